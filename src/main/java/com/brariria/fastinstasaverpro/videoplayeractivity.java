/*
 * Runs the video screen. onCreate waits through WaitForLayout for the starter and the first layout
 * pass. afterFirstLayout then raises "globals", which creates the VideoView wrapper, and
 * "activity_create", which adds it full screen, picks a source from the static _filename and
 * _videourl, and starts playback. Both statics are read only at create time.
 */
package com.brariria.fastinstasaverpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.VideoViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

/**
 * Plays a saved video file or a video address; back closes it.
 */
public class videoplayeractivity extends AppCompatActivity {
    /**
     * The current front instance, null after it pauses.
     */
    public static videoplayeractivity mostCurrent;
    /**
     * Built once per process by the first onCreate.
     */
    public static BA processBA;
    /**
     * Set once the current instance's layout has been handled, so WaitForLayout stops.
     */
    static boolean afterFirstLayout;
    /**
     * The first-time flag for activity_create, true only for the first creation in the process.
     */
    static boolean isFirst = true;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * A saved file's name in the app folder, or a video's address; _videourl is the address used
     * when _filename is a name that is not in the app folder.
     */
    public static String _filename = "";
    public static String _videourl = "";
    /**
     * The per-instance player, created in _globals before activity_create initializes it.
     */
    public VideoViewWrapper _videoview = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.brariria.fastinstasaverpro",
                    "com.brariria.fastinstasaverpro.videoplayeractivity");
            processBA.loadHtSubs(getClass());
        }
        // The activity stays marked paused until the first layout pass calls afterFirstLayout.
        processBA.setActivityPaused(true);
        // No activity BA is reachable until this instance's layout is done.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Posts the layout wait only when the starter helper reports the starter ready.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5);
        }
    }

    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            // Retries every 5 ms until the layout has a width.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // A replaced instance stops here.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "com.brariria.fastinstasaverpro",
                "com.brariria.fastinstasaverpro.videoplayeractivity");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        // "globals" must come first, because _activity_create calls Initialize on _videoview,
        // which _globals creates.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        BA.LogInfo("** Activity (videoplayeractivity) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this == mostCurrent) {
            processBA.setActivityPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused before layout, or no longer in front: nothing to update.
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
        // Before afterFirstLayout runs, the activity stays paused.
        if (activityBA != null) {
            processBA.setActivityPaused(false);
        }
    }

    public static Class<?> getObject() {
        return videoplayeractivity.class;
    }

    public static String _process_globals() throws Exception {
        _filename = "";
        _videourl = "";
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent._videoview = new VideoViewWrapper();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        String _folder = File.getDirRootExternal() + utils._app_folder;
        mostCurrent._activity.setColor(Colors.Black);
        // The view's events use the "VideoView" prefix.
        mostCurrent._videoview.Initialize(mostCurrent.activityBA, "VideoView");
        mostCurrent._activity.AddView(mostCurrent._videoview.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        if (_filename.contains("://")) {
            mostCurrent._videoview.LoadVideo("http", _filename);
        } else if (!_filename.equals("") && File.Exists(_folder, _filename)) {
            mostCurrent._videoview.LoadVideo(_folder, _filename);
        } else {
            // Anything else, including a name whose file is missing, plays _videourl.
            mostCurrent._videoview.LoadVideo("http", _videourl);
        }
        // Playback starts as soon as the screen is created.
        mostCurrent._videoview.Play();
        return "";
    }
}
