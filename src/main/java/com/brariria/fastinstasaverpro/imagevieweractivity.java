/*
 * Runs the image viewer screen. onCreate waits through WaitForLayout for the starter service and
 * the first layout pass. afterFirstLayout then raises "globals", which builds the pager and image
 * loader, and "activity_create", which lays them out. The pager asks the RVImages subs for its
 * page count, its page views and each bound image, all read from the static _post. The static
 * _post, _startposition and _pageindex are shared by every instance and read when the screen is
 * created, so they need to be set before it starts.
 */
package com.brariria.fastinstasaverpro;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import com.aghajari.rv.Amir_RecyclerViewPager;

import ir.aghajari.retrofitglide.Amir_Glide;

import java.lang.ref.WeakReference;

/**
 * Shows a post's image, or a carousel's images page by page; back closes it.
 */
public class imagevieweractivity extends AppCompatActivity {
    /**
     * The instance in front; it is set to null once that instance pauses, which stops a pending
     * WaitForLayout and makes a late afterFirstLayout return early.
     */
    public static imagevieweractivity mostCurrent;
    /**
     * Created on the first onCreate of the process and reused by later instances; events are
     * raised through it.
     */
    public static BA processBA;
    /**
     * Set once the current instance's first layout has been handled; onCreate clears it again.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process, which receives it as its first-time
     * flag.
     */
    static boolean isFirst = true;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * The post to show. A carousel opens at _pageindex (set by the post screen); other posts show
     * their one image, the saved file when it is in the app folder, else the thumbnail.
     */
    public static instagramdownloader._post _post = null;
    /**
     * The page shown first for a post without carousel children.
     */
    public static int _startposition = 0;
    public static int _pageindex = 0;
    /**
     * Built per instance in _globals, before _activity_create uses them.
     */
    public Amir_RecyclerViewPager _pager = null;
    public Amir_Glide _glide = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.brariria.fastinstasaverpro",
                    "com.brariria.fastinstasaverpro.imagevieweractivity");
            processBA.loadHtSubs(getClass());
        }
        // The activity stays marked paused until the first layout pass calls afterFirstLayout.
        processBA.setActivityPaused(true);
        // Drops the previous instance's BA until this instance builds its own after layout.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // startFromActivity reports whether the starter service is ready; only then is the wait
        // posted here, 5 ms on, otherwise the wait is left to the starter helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5);
        }
    }

    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            // A width of 0 means no layout pass yet, so the check repeats every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Copies the measured size into the layout params, replacing whatever they held.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have taken over during the wait; only the current one goes on.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "com.brariria.fastinstasaverpro",
                "com.brariria.fastinstasaverpro.imagevieweractivity");
        // Held weakly, so the process BA does not keep this activity from being freed.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        // Order matters: "globals" creates _pager and _glide, and _activity_create uses both, so
        // raising activity_create first would dereference null fields.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        BA.LogInfo("** Activity (imagevieweractivity) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this == mostCurrent) {
            processBA.setActivityPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An instance paused before its first layout (no _activity yet), or one no longer in
        // front, leaves the shared state alone.
        if (_activity == null || this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(true);
        mostCurrent = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        // A null activityBA means afterFirstLayout has not run, so the activity stays paused until
        // it does.
        if (activityBA != null) {
            processBA.setActivityPaused(false);
        }
    }

    public static Class<?> getObject() {
        return imagevieweractivity.class;
    }

    public static String _process_globals() throws Exception {
        // Resets the shared post and both start positions.
        _post = new instagramdownloader._post();
        _startposition = 0;
        _pageindex = 0;
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent._pager = new Amir_RecyclerViewPager();
        mostCurrent._glide = new Amir_Glide();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.setColor(Colors.Black);
        // Glide gets its default options before any page binds an image.
        mostCurrent._glide.Initializer(processBA).Default();
        // The "RVImages" prefix ties the pager to the _rvimages_ subs below, and DefaultAdapter
        // then lets them supply the pages.
        mostCurrent._pager.Initializer(mostCurrent.activityBA, "RVImages").Horizontal().Build();
        mostCurrent._activity.AddView(mostCurrent._pager.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        mostCurrent._pager.DefaultAdapter();
        // A carousel opens at _pageindex; any other post opens at _startposition.
        if (_post.Nodes.getSize() > 0) {
            mostCurrent._pager.ScrollToPosition(_pageindex);
        } else {
            mostCurrent._pager.ScrollToPosition(_startposition);
        }
        return "";
    }

    public static int _rvimages_getitemcount() throws Exception {
        // A post without carousel children still gets one page, and a carousel with 4 children
        // gets 4.
        return Math.max(1, _post.Nodes.getSize());
    }

    /**
     * Makes one ImageView per page as child 0 of the holder, which is where onbind looks for it.
     */
    public static String _rvimages_oncreateviewholder(PanelWrapper _holder, int _viewtype) throws Exception {
        ImageViewWrapper _imageview = new ImageViewWrapper();
        _imageview.Initialize(mostCurrent.activityBA, "");
        _holder.AddView(_imageview.getObject(), 0, 0, _holder.getWidth(),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        return "";
    }

    public static String _rvimages_onbindviewholder(PanelWrapper _holder, int _position) throws Exception {
        String _url;
        String _folder = File.getDirRootExternal() + utils._app_folder;
        if (_post.Nodes.getSize() > 0) {
            Map _m = new Map();
            _m.setObject((Map.MyMap) _post.Nodes.Get(_position));
            _url = BA.ObjectToString(_m.Get("display_url"));
        } else if (!_post.Filename.equals("") && File.Exists(_folder, _post.Filename)) {
            _url = "file://" + File.Combine(_folder, _post.Filename);
        } else {
            _url = _post.Thumbnail;
        }
        // CenterCrop fills the page with the image and cuts off whatever overflows.
        mostCurrent._glide.Load(_url).Apply(mostCurrent._glide.getRO().CenterCrop())
                .Into((ImageView) _holder.GetView(0).getObject());
        // Each page is stretched to the full screen height.
        _holder.setHeight(Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        return "";
    }
}
