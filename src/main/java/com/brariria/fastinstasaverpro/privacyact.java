/*
 * Runs the privacy policy screen. onCreate waits through WaitForLayout for the starter service and
 * the first layout pass. afterFirstLayout then builds the activity BA and raises
 * "activity_create", which draws the header through utils and fills the rest of the screen with
 * one label holding the asset text. _btnback_click finishes the activity.
 */
package com.brariria.fastinstasaverpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

/**
 * The privacy policy screen: a header with back, and the policy text from the privacy.txt asset.
 */
public class privacyact extends AppCompatActivity {
    /**
     * The front instance; it is cleared on pause, so pending layout work for it stops.
     */
    public static privacyact mostCurrent;
    /**
     * Shared by all instances of this screen and built only by the first onCreate.
     */
    public static BA processBA;
    /**
     * Keeps afterFirstLayout from running twice for one creation.
     */
    static boolean afterFirstLayout;
    /**
     * Passed to activity_create as its first-time flag and cleared after the first call.
     */
    static boolean isFirst = true;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.brariria.fastinstasaverpro",
                    "com.brariria.fastinstasaverpro.privacyact");
            processBA.loadHtSubs(getClass());
        }
        // The activity stays marked paused until the first layout pass calls afterFirstLayout.
        processBA.setActivityPaused(true);
        // Until this instance has laid out, there is no activity BA for process-wide events to
        // reach.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter is not ready yet, wl is not posted here and the layout wait is left to
        // the starter helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5);
        }
    }

    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            // No width yet, so it retries in 5 ms, repeating until the view is measured or the
            // activity leaves.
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
        // Skips an instance that was replaced while waiting for layout.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "com.brariria.fastinstasaverpro",
                "com.brariria.fastinstasaverpro.privacyact");
        // Held weakly, so the shared BA does not keep this activity in memory.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        BA.LogInfo("** Activity (privacyact) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this == mostCurrent) {
            processBA.setActivityPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // There is nothing to pause if layout never finished or another instance is current.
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
        // Unpauses only once afterFirstLayout has built the activity BA.
        if (activityBA != null) {
            processBA.setActivityPaused(false);
        }
    }

    public static Class<?> getObject() {
        return privacyact.class;
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _btnback_click() throws Exception {
        // Ends this screen, so the one beneath it shows again.
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.setColor(Colors.White);
        // The header returns the y just below it, where the policy text starts.
        int _top = utils._createheader(mostCurrent.activityBA, mostCurrent._activity, "Privacy policy");
        LabelWrapper _lblpolicy = new LabelWrapper();
        _lblpolicy.Initialize(mostCurrent.activityBA, "");
        // Insets are 24 dip at each side and 16 dip above and below. With 1 dip = 1 px, a 360 by
        // 640 screen and _top 56, the label is 312 wide and 552 high.
        mostCurrent._activity.AddView(_lblpolicy.getObject(), Common.DipToCurrent(24), _top + Common.DipToCurrent(16),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(48),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - _top - Common.DipToCurrent(32));
        // Reads the whole privacy.txt asset at once; a missing asset throws out of
        // activity_create.
        _lblpolicy.setText(BA.ObjectToCharSequence(File.ReadString(File.getDirAssets(), "privacy.txt")));
        _lblpolicy.setTypeface(utils._font_poppins_reqular.getObject());
        _lblpolicy.setTextColor(Colors.DarkGray);
        _lblpolicy.setTextSize(13.0F);
        // Text starts at the top-left instead of being centered.
        _lblpolicy.setGravity(Gravity.TOP + Gravity.LEFT);
        utils._enablescrolling(mostCurrent.activityBA, _lblpolicy);
        return "";
    }
}
