/*
 * Runs the settings screen. onCreate waits through WaitForLayout for the starter service and the
 * first layout pass, and afterFirstLayout then raises "activity_create". That sub draws the header
 * through utils and adds one clickable label row. A click on that row raises _lblprivacy_click,
 * which opens privacyact; _btnback_click finishes this activity.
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

import java.lang.ref.WeakReference;

/**
 * The settings screen: a header with back, and the privacy policy row.
 */
public class settingsactivity extends AppCompatActivity {
    /**
     * The instance in front, null after it pauses, which halts its pending layout wait.
     */
    public static settingsactivity mostCurrent;
    /**
     * Created by the first onCreate of the process and shared by later instances.
     */
    public static BA processBA;
    /**
     * Marks that the current creation's layout has been handled, so WaitForLayout stops.
     */
    static boolean afterFirstLayout;
    /**
     * True only for the first creation in the process; activity_create receives it as its
     * first-time flag.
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
                    "com.brariria.fastinstasaverpro.settingsactivity");
            processBA.loadHtSubs(getClass());
        }
        // The activity stays marked paused until the first layout pass calls afterFirstLayout.
        processBA.setActivityPaused(true);
        // No activity BA is exposed until this instance has finished its first layout.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The wait is posted here only once the starter is ready; otherwise the starter helper
        // takes it over.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5);
        }
    }

    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            // Polls every 5 ms until the layout has been measured.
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
        // An instance replaced during the wait goes no further.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "com.brariria.fastinstasaverpro",
                "com.brariria.fastinstasaverpro.settingsactivity");
        // A weak reference, so the process BA does not pin this activity.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        BA.LogInfo("** Activity (settingsactivity) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this == mostCurrent) {
            processBA.setActivityPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returns early when layout never finished or another instance is in front.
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
        // The activity stays paused until afterFirstLayout has created activityBA.
        if (activityBA != null) {
            processBA.setActivityPaused(false);
        }
    }

    public static Class<?> getObject() {
        return settingsactivity.class;
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _btnback_click() throws Exception {
        // Closes settings and returns to the previous screen.
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.setColor(Colors.White);
        int _top = utils._createheader(mostCurrent.activityBA, mostCurrent._activity, "Settings");
        LabelWrapper _lblprivacy = new LabelWrapper();
        // The "lblPrivacy" event name routes the label's click to _lblprivacy_click.
        _lblprivacy.Initialize(mostCurrent.activityBA, "lblPrivacy");
        // A 50 dip row with 24 dip side insets, starting 16 dip below the header; on a 360 px wide
        // screen at 1 dip = 1 px it is 312 px wide.
        mostCurrent._activity.AddView(_lblprivacy.getObject(), Common.DipToCurrent(24), _top + Common.DipToCurrent(16),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(48), Common.DipToCurrent(50));
        _lblprivacy.setText(BA.ObjectToCharSequence("Privacy policy"));
        _lblprivacy.setTypeface(utils._font_poppins_reqular.getObject());
        _lblprivacy.setTextColor(Colors.DarkGray);
        _lblprivacy.setTextSize(14.0F);
        // The text is vertically centered in the row and flush left.
        _lblprivacy.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
        return "";
    }

    public static String _lblprivacy_click() throws Exception {
        // Opens the privacy policy screen over this one, which stays beneath it.
        Common.StartActivity(processBA, privacyact.getObject());
        return "";
    }
}
