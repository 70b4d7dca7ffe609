/*
 * Shows the details of one post: a header with a back button, an avatar, a name and a save button,
 * then a media area, then a rounded panel with the author's stats, the caption and a share button.
 * The media area is a horizontal pager when the post has child nodes and a single cropped image
 * otherwise. The Android lifecycle methods feed a BA event runtime, which calls the
 * underscore-prefixed static handlers by name, such as activity_create, the rvp_ handlers and the
 * downloadsinglefile_ handlers. The static fields _post and _user supply the data, while
 * _currentmediaurl and _currentfilename track the media now shown and are read by the pager, save,
 * share and gallery steps. Saving asks for storage permission, downloads with Retrofit, copies the
 * file into the app folder, has it media-scanned and records it in main._savedfiles and through
 * utils._insertrecord.
 */
package com.brariria.fastinstasaverpro;

import aghajari.retrofit.Builder;
import aghajari.retrofit.Retrofit;

import android.app.Activity;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.intentid;
import b4a.util.BClipboard;

import com.ParsBottomSheetBuilder.ParsBottomSheet;
import com.aghajari.emoji.EmojiManager;
import com.aghajari.rv.Amir_RecyclerViewPager;

import de.amberhome.objects.appcompat.AppCompatBase;

import ir.aghajari.retrofitglide.Amir_Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class postinfoactivity extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance now in front. It is set in onCreate and onResume and cleared in onPause, and
	 * the posted runnables check it so that late callbacks for a replaced instance do nothing.
	 */
	public static postinfoactivity mostCurrent;
	/**
	 * True once WaitForLayout has seen a non-zero width; each onCreate sets it back to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag and cleared after the first create in the
	 * process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime shared by every instance; it is built only when onCreate finds it still
	 * null.
	 */
	public static BA processBA;
	ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it, so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
/**
 * The post shown on this screen. Its Nodes list holds one map per child media, and an empty list
 * means a single media item described by DownloadLink, Thumbnail and pType.
 */
public static instagramdownloader._post _post = null;
public static instagramdownloader._user _user = null;
/**
 * URL of the pager's current media. It stays "" for posts without nodes, and ShowFileInGallery
 * relies on that to choose the record's link.
 */
public static String _currentmediaurl = "";
/**
 * Name under which the current media is stored in the app folder; the share actions need it
 * non-empty and need the file to exist.
 */
public static String _currentfilename = "";
 /**
  * Per-instance runtime bound to this layout. It is null until afterFirstLayout runs, which is how
  * onResume knows to skip its resume message.
  */
 BA activityBA;
    
    /**
     * Caches the subExists lookups so that each key event does not search for the handler again;
     * null means not looked up yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
public Common common = null;

public intentid intentHelper = null;

public XmlLayoutBuilder layoutBuilder = null;

public ParsBottomSheet bottomSheet = null;

public Builder retrofitBuilder = null;

public Retrofit retrofit = null;

public PanelWrapper headerPanel = null;

public AppCompatBase appCompat = null;

public Amir_Glide glide = null;

public Amir_RecyclerViewPager mediaPager = null;

public ProgressBarWrapper progressBar = null;

public LabelWrapper saveLabel = null;

public EmojiManager emojiManager = null;

public main mainModule = null;
public starter starterModule = null;
public api apiModule = null;
public autolaunchsrv autoLaunchService = null;
public firebasemessaging firebaseMessaging = null;
public utils utilsModule = null;
public imagevieweractivity imageViewerActivity = null;
public settingsactivity settingsActivity = null;
public videoplayeractivity videoPlayerActivity = null;
public privacyact privacyActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that WaitForLayout and afterFirstLayout can tell whether
        // this instance is still the current one.
        mostCurrent = this;
		// First instance in the process: this creates the shared BA, loads its hook subs from this
		// class and sets the display density that scales dip values.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.brariria.fastinstasaverpro", "com.brariria.fastinstasaverpro.postinfoactivity");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			// In an existing process, an older instance paused without finishing is finished now,
			// unless it is this same object.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (postinfoactivity).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout raises the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Clears the shared weak reference, so no code reaches an older instance's activity BA
        // while this one has none yet.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);

        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is handed to the starter helper, and it is posted here 5 ms later only
        // when the helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width, because the handlers place views with
	 * percent-of-screen sizes that need real dimensions.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops when the layout was already handled or when the activity was paused in the
			// meantime and mostCurrent is null.
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
			    BA.handler.postDelayed(this, 5);
                return;
            }
			// Fixes the layout params to the measured size so that later window changes do not
			// resize the root.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

    /**
     * Builds the per-instance BA and then raises create and resume, in that order, so the handlers
     * run only once the layout has its size.
     */
    private void afterFirstLayout() {
        // A newer instance may have replaced this one while the poll was waiting.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.brariria.fastinstasaverpro", "com.brariria.fastinstasaverpro.postinfoactivity");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance will create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode only: raises SHELL on the first run, raises CREATE with the objects the shell
        // needs, then rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.brariria.fastinstasaverpro.postinfoactivity", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before activity globals, and both run before activity_create,
        // because _activity_create reads the objects and statics that _globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (postinfoactivity) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may finish the activity; onPause then clears mostCurrent, and the resume
		// below is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (postinfoactivity) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu through reflection once the items added during create exist; a
        // failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects menu items added by the handlers; onCreateOptionsMenu turns each one into a real
	 * MenuItem.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button through reflection, but only when an
            // activity_actionbarhomeclick handler exists; any failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false shows no menu when no item was added.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items marked addToBar are shown on the action bar when there is room.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with the runtime's locale, so an item with the event name
			// Save raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the click; other items go to
    // their own listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Returns true whatever the hook does, so the menu stays shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * Raises the focus event only when a handler for it exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * One listener per menu item, holding that item's lowercased event name.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Lets other modules start this activity with StartActivity, in the same way this file starts
     * imagevieweractivity and videoplayeractivity.
     */
    public static Class<?> getObject() {
		return postinfoactivity.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Hooks run first, and a hook that returns true consumes the key.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is consumed at once and handled in a posted
			// runnable, so the handler runs after the key dispatch ends; all other keys are
			// handled inline.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				// On the inline path, a false result lets the default handling run.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs the activity_keypress handler and turns its Boolean result into whether the key is
	 * consumed.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key. A false result on the back key finishes the
            // activity, and on any other key leaves the key to the system.
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// The same lazy cache as in onKeyDown, here for activity_keyup.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null or true result consumes the key up.
            if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls see it instead of the intent that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skips pause handling for an instance that never finished its layout step or that was
        // already replaced.
        if (_activity == null || this != mostCurrent)
            return;
		// Closes any open message box before the pause.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (postinfoactivity) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause receives isFinishing as UserClosed: true when the activity is going away,
        // false when it is only hidden.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes any pending WaitForLayout or ResumeMessage for this instance
        // do nothing.
        mostCurrent = null;
        // Only an instance that may come back is remembered; the next instance's onCreate finishes
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Set again because onPause cleared it.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume after onResume returns, and only if the activity it was made for is
     * still mostCurrent.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            postinfoactivity current = mostCurrent;
            // Guards against an instance that was paused or replaced between the post and the run.
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (postinfoactivity) Resume **");
		    if (current == mostCurrent)
                processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The runtime dispatches the result for the request; the hook receives only the two codes,
		// not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals to create this instance's view and helper
	 * objects.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission, with its name and a granted flag. The
     * Wait For calls in the resumable subs receive these as result[0] and result[1].
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            // Each grantResults[i] pairs with permissions[i].
            if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Runs the process globals of the app's main class through reflection; a failure is rethrown
 * unchecked and stops creation.
 */
public static void initializeProcessGlobals() {
    
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

/**
 * The toolbar is built before the media viewer because the media views are placed below
 * headerPanel using its height. _post and _user are read as they stand; this class only creates
 * them empty in _process_globals.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent.intentHelper._initialize(processBA);
mostCurrent.glide.Initializer(processBA).Default();
_buildtoolbar();
_buildmediaviewer();
// Chooses the starting file name: from DownloadLink for a post without nodes, otherwise from the
// first node's video_url or display_url according to its is_video flag.
if (_post.Nodes.getSize()==0) { 
_currentfilename = utils._getfilename(mostCurrent.activityBA,_post.DownloadLink);
 }else {
Map _m = new Map();
_m.setObject((Map.MyMap)(_post.Nodes.Get(0)));
if (BA.ObjectToBoolean(_m.Get("is_video"))) { 
_currentfilename = utils._getfilename(mostCurrent.activityBA,BA.ObjectToString(_m.Get("video_url")));
 }else {
_currentfilename = utils._getfilename(mostCurrent.activityBA,BA.ObjectToString(_m.Get("display_url")));
 };
 };
return "";
}
/**
 * Returns False for every key, so back is the only key acted on here.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._activity.Finish();
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Starts the resumable sub with the clicked item id; the sub runs until its Wait For and continues
 * when the permission answer arrives.
 */
public static void  _bottomsheet_bottomsheetitemclick(int _id) throws Exception{
ResumableSub_bottomsheet_BottomSheetItemClick rsub = new ResumableSub_bottomsheet_BottomSheetItemClick(null,_id);
rsub.resume(processBA, null);
}
// State machine behind the bottom sheet item click: copy caption, share, repost, Facebook or Twitter.
public static class ResumableSub_bottomsheet_BottomSheetItemClick extends BA.ResumableSub {
/**
 * parent stays null when called from this file, so the sub reads static state and mostCurrent
 * instead.
 */
public ResumableSub_bottomsheet_BottomSheetItemClick(com.brariria.fastinstasaverpro.postinfoactivity parent,int _id) {
this.parent = parent;
this._id = _id;
}
com.brariria.fastinstasaverpro.postinfoactivity parent;
int _id;
/**
 * The handler's locals live in fields so that their values survive each return at a Wait For.
 */
BClipboard _clipboard = null;
RuntimePermissions _rp = null;
String _permission = "";
boolean _result = false;

/**
 * Each call steps through numbered states until it returns at a Wait For or reaches -1; state 107
 * is the resume point after the permission request. The steps from state 3 on run with catchState
 * 99, so an exception jumps to the logging states instead of escaping.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 106;
this.catchState = 99;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 99;
break;

case 4:
this.state = 97;
// Item ids: 1 copies the caption, 2 shares the saved file, 3 sends it to the Instagram share
// handler, 4 to Facebook and 5 to the Twitter composer. Any other id goes to state 97 and ends.
switch (_id) {
case 1:
this.state = 6;
break;
case 2:
this.state = 8;
break;
case 3:
this.state = 32;
break;
case 4:
this.state = 58;
break;
case 5:
this.state = 78;
break;
}
break;

case 6:
this.state = 97;
_clipboard = new BClipboard();
// Copies the post's caption to the system clipboard.
BClipboard.setText(mostCurrent.activityBA,postinfoactivity._post.Caption);
_showtoast("Caption of post copied",14,Colors.White);
break;

case 8:
this.state = 9;
_rp = new RuntimePermissions();
// Requests read permission and suspends. The answer arrives in state 107, which stores it and
// moves on to state 9.
_rp.CheckAndRequest(processBA,"android.permission.READ_EXTERNAL_STORAGE");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 107;
return;

case 9:
this.state = 30;
// Without permission the flow passes through states 30 and 97 and ends with no message.
if (_result) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
break;

case 12:
this.state = 17;
// Debug builds log the file name before it is checked.
if (utils._isdebugenabled(mostCurrent.activityBA)) { 
this.state = 14;
}
break;

case 14:
this.state = 17;
Common.LogImpl("84587532",_currentfilename,Colors.Cyan);
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 29;
// An empty name means there is nothing to share; that case and a missing file show the same toast.
if (_currentfilename.equals("") == false) { 
this.state = 20;
}else {
this.state = 28;
}
break;

case 20:
this.state = 21;
break;

case 21:
this.state = 26;
// The file must already be in the app folder under external storage, because sharing never
// downloads it.
if (File.Exists(File.getDirRootExternal()+utils._app_folder,_currentfilename)) { 
this.state = 23;
}else {
this.state = 25;
}
break;

case 23:
this.state = 26;
mostCurrent.intentHelper._share_file(File.getDirRootExternal()+utils._app_folder,_currentfilename,true);
break;

case 25:
this.state = 26;
_showtoast("First download the file",14,Colors.White);
break;

case 26:
this.state = 29;
break;

case 28:
this.state = 29;
_showtoast("First download the file",14,Colors.White);
break;

case 29:
this.state = 30;
break;

case 30:
this.state = 97;
break;

case 32:
this.state = 33;
break;

case 33:
this.state = 56;
// Repost makes no permission request, unlike Share, and checks the name and the file directly.
if (_currentfilename.equals("") == false) { 
this.state = 35;
}else {
this.state = 55;
}
break;

case 35:
this.state = 36;
break;

case 36:
this.state = 41;
if (utils._isdebugenabled(mostCurrent.activityBA)) { 
this.state = 38;
}
break;

case 38:
this.state = 41;
Common.LogImpl("84587545",_currentfilename,Colors.Cyan);
break;

case 41:
this.state = 42;
break;

case 42:
this.state = 53;
if (File.Exists(File.getDirRootExternal()+utils._app_folder,_currentfilename)) { 
this.state = 44;
}else {
this.state = 52;
}
break;

case 44:
this.state = 45;
break;

case 45:
this.state = 50;
if (_currentfilename.endsWith(".mp4")) { 
this.state = 47;
}else {
this.state = 49;
}
break;

case 47:
this.state = 50;
// false selects the Instagram target.
_sharetoinstagramortwitter(_currentfilename,"video/*",false);
break;

case 49:
this.state = 50;
_sharetoinstagramortwitter(_currentfilename,"image/*",false);
break;

case 50:
this.state = 53;
break;

case 52:
this.state = 53;
_showtoast("First download the file",14,Colors.White);
break;

case 53:
this.state = 56;
break;

case 55:
this.state = 56;
_showtoast("First download the file",14,Colors.White);
break;

case 56:
this.state = 97;
break;

case 58:
this.state = 59;
break;

case 59:
this.state = 76;
// The same name and file checks as Repost, sent to the Facebook share instead.
if (_currentfilename.equals("") == false) { 
this.state = 61;
}else {
this.state = 75;
}
break;

case 61:
this.state = 62;
break;

case 62:
this.state = 73;
if (File.Exists(File.getDirRootExternal()+utils._app_folder,_currentfilename)) { 
this.state = 64;
}else {
this.state = 72;
}
break;

case 64:
this.state = 65;
break;

case 65:
this.state = 70;
if (_currentfilename.endsWith(".mp4")) { 
this.state = 67;
}else {
this.state = 69;
}
break;

case 67:
this.state = 70;
_sharetofacebook(_currentfilename,"video/*");
break;

case 69:
this.state = 70;
_sharetofacebook(_currentfilename,"image/*");
break;

case 70:
this.state = 73;
break;

case 72:
this.state = 73;
_showtoast("First download the file",14,Colors.White);
break;

case 73:
this.state = 76;
break;

case 75:
this.state = 76;
_showtoast("First download the file",14,Colors.White);
break;

case 76:
this.state = 97;
break;

case 78:
this.state = 79;
break;

case 79:
this.state = 96;
if (_currentfilename.equals("") == false) { 
this.state = 81;
}else {
this.state = 95;
}
break;

case 81:
this.state = 82;
break;

case 82:
this.state = 93;
if (File.Exists(File.getDirRootExternal()+utils._app_folder,_currentfilename)) { 
this.state = 84;
}else {
this.state = 92;
}
break;

case 84:
this.state = 85;
break;

case 85:
this.state = 90;
if (_currentfilename.endsWith(".mp4")) { 
this.state = 87;
}else {
this.state = 89;
}
break;

case 87:
this.state = 90;
// true selects the Twitter composer target.
_sharetoinstagramortwitter(_currentfilename,"video/*",true);
break;

case 89:
this.state = 90;
_sharetoinstagramortwitter(_currentfilename,"image/*",true);
break;

case 90:
this.state = 93;
break;

case 92:
this.state = 93;
_showtoast("First download the file",14,Colors.White);
break;

case 93:
this.state = 96;
break;

case 95:
this.state = 96;
_showtoast("First download the file",14,Colors.White);
break;

case 96:
this.state = 97;
break;

case 97:
this.state = 106;
break;

case 99:
// Catch path. catchState is cleared first, so an exception during logging is rethrown instead of
// looping.
this.state = 100;
this.catchState = 0;
break;

case 100:
this.state = 105;
if (utils._isdebugenabled(mostCurrent.activityBA)) { 
this.state = 102;
}
break;

case 102:
this.state = 105;
// The last exception is logged only in debug builds; either way the sub then ends.
Common.LogImpl("84587588",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
break;

case 105:
this.state = 106;
break;

case 106:
this.state = -1;
this.catchState = 0;
break;

case 107:
this.state = 9;
// result holds the two values raised by onRequestPermissionsResult: the permission name, then the
// granted flag.
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

            }
        } 
        catch (Exception e) {
            // With no catch target the exception leaves resume; otherwise the next pass runs the
            // catch state, with the exception recorded for LastException.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                processBA.setLastException(e);            }
        }
    }

}
}
/**
 * Empty; the permission answers are taken by the Wait For calls in the resumable subs.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static String  _btnback_click() throws Exception{
// Click handler for the back label in the toolbar, whose event name is btnBack.
mostCurrent._activity.Finish();
return "";
}
public static String  _btnshare_click() throws Exception{
// The sheet is set up again on every click, with the event prefix bottomsheet so that item clicks
// reach _bottomsheet_bottomsheetitemclick; ids 1 to 3 are added here.
mostCurrent.bottomSheet.Initialize(mostCurrent.activityBA,"bottomsheet");
mostCurrent.bottomSheet.addItem(1,"Copy",mostCurrent.layoutBuilder.GetDrawable("ic_copy_48dp"));
mostCurrent.bottomSheet.addItem(2,"Share",mostCurrent.layoutBuilder.GetDrawable("ic_share_48dp"));
mostCurrent.bottomSheet.addItem(3,"Repost",mostCurrent.layoutBuilder.GetDrawable("ic_repost_48dp"));
mostCurrent.bottomSheet.show(mostCurrent.activityBA);
return "";
}
public static String  _downloadsinglefile_onerror(String _filename,int _errornumber) throws Exception{
// Resets and hides the progress bar; no message is shown on error.
mostCurrent.progressBar.setProgress((int) (0));
mostCurrent.progressBar.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _downloadsinglefile_onprogress(String _file,int _percent,long _progress,long _total) throws Exception{
mostCurrent.progressBar.setProgress(_percent);
// The bar hides itself at 100 percent, even before the success callback arrives.
if (_percent==100) { 
mostCurrent.progressBar.setProgress((int) (0));
mostCurrent.progressBar.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * The file name is the one the download wrote, so a page change during the download does not
 * change what is saved.
 */
public static String  _downloadsinglefile_onsucess(String _filename,String _txt,String _message,long _size) throws Exception{
// The toast comes before the gallery step, which itself waits for a permission answer.
anywheresoftware.b4a.keywords.Common.LogImpl("84194305",_filename,(int) (0));
_showtoast("File Saved to your gallery",(int) (14),Colors.White);
_showfileingallery(_filename);
return "";
}
/**
 * Creates this instance's helper and view objects before activity_create runs. The two statics are
 * reset so a new instance does not keep the previous post's media state.
 */
public static String  _globals() throws Exception{
mostCurrent.intentHelper = new intentid();
mostCurrent.layoutBuilder = new XmlLayoutBuilder();
mostCurrent.bottomSheet = new ParsBottomSheet();
mostCurrent.retrofitBuilder = new Builder();
mostCurrent.retrofit = new Retrofit();
_currentmediaurl = "";
_currentfilename = "";
mostCurrent.headerPanel = new PanelWrapper();
mostCurrent.appCompat = new AppCompatBase();
mostCurrent.glide = new Amir_Glide();
mostCurrent.mediaPager = new Amir_RecyclerViewPager();
mostCurrent.progressBar = new ProgressBarWrapper();
mostCurrent.saveLabel = new LabelWrapper();
return "";
}
/**
 * Opens the viewer with the post and, for posts with nodes, with the pager's current page, so the
 * viewer starts on that page.
 */
public static String  _imagepost_click() throws Exception{
imagevieweractivity._post = _post;
if (_post.Nodes.getSize()>0) { 
imagevieweractivity._pageindex = mostCurrent.mediaPager.getCurrentPage();
 };
Common.StartActivity(processBA,imagevieweractivity.getObject());
return "";
}
/**
 * With nodes this builds a horizontal pager with a page indicator; without them, one
 * centre-cropped thumbnail, plus a play overlay when the post is a video. Both start below
 * headerPanel and take 60 percent of the screen height, and the description panel, progress bar
 * and share button follow in both cases.
 */
public static String  _buildmediaviewer() throws Exception{
if (_post.Nodes.getSize()>0) { 
// The event prefix RVP routes the adapter callbacks to the _rvp_ handlers.
mostCurrent.mediaPager.Initializer(processBA,"RVP").Horizontal().Build();
// The indicator sits at the top, padded by the status bar height plus 10 dip.
mostCurrent.mediaPager.Indicator().Color(Colors.White).ActiveColor(Colors.RGB((int) (255),(int) (118),(int) (64))).Gravity(Gravity.TOP,0).Padding((int) (utils._getstatusbarheight(mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)))).Build();
mostCurrent.mediaPager.DefaultAdapter();
mostCurrent._activity.AddView(mostCurrent.mediaPager.getObject(),(int) (0),mostCurrent.headerPanel.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (60),mostCurrent.activityBA));
// Seeds _currentmediaurl from the first node, because _rvp_onpagechanged fires only on a change.
Map _m = new Map();
_m.setObject((Map.MyMap)(_post.Nodes.Get((int) (0))));
if ((_m.Get((Object)("is_video"))).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_currentmediaurl = BA.ObjectToString(_m.Get((Object)("video_url")));
 }else {
_currentmediaurl = BA.ObjectToString(_m.Get((Object)("display_url")));
 };
 }else {
ImageViewWrapper _imageview = new ImageViewWrapper();
_imageview.Initialize(mostCurrent.activityBA,"imagePost");
mostCurrent._activity.AddView((android.view.View)(_imageview.getObject()),(int) (0),mostCurrent.headerPanel.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (60),mostCurrent.activityBA));
_imageview.setTag(anywheresoftware.b4a.keywords.Common.Null);
mostCurrent.glide.Load(_post.Thumbnail).Apply(mostCurrent.glide.getRO().CenterCrop()).Into(_imageview.getObject());
// The play overlay is centred on the media area: its left edge is 50%x minus half its 96 dip
// width, and its top is 35%y minus 32 dip. On an 800 px tall screen at density 1 with a 56 px
// header, the top is 280 − 32 = 248 and the centre is 296, the middle of the area from 56 to 536.
if (_post.pType.equals("video")) { 
PanelWrapper _pnlplay = new PanelWrapper();
_pnlplay.Initialize(mostCurrent.activityBA,"pnlPlay");
mostCurrent._activity.AddView((android.view.View)(_pnlplay.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48))),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (35),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)));
// The asset bitmap is resized to the panel's width in both directions and stretched to fill the
// panel.
BitmapDrawable _background = _pnlplay.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(File.getDirAssets(),"shadow.png",_pnlplay.getWidth(),_pnlplay.getWidth(),false).getObject());
_background.setGravity(Gravity.FILL);
LabelWrapper _lbltemp = new LabelWrapper();
_lbltemp.Initialize(mostCurrent.activityBA,"");
_pnlplay.AddView((android.view.View)(_lbltemp.getObject()),(int) (0),(int) (0),_pnlplay.getWidth(),_pnlplay.getWidth());
_lbltemp.setTypeface(TypefaceWrapper.getMATERIALICONS());
_lbltemp.setTextColor(utils.primaryColor);
_lbltemp.setTextSize((float) (48));
_lbltemp.setGravity(Gravity.CENTER);
_lbltemp.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe037))));
 };
 };
// Rounded light panel holding the avatar, stats, caption and share button; it starts at 62 percent
// of the screen height, 16 dip in from each side.
PanelWrapper _paneldesc = new PanelWrapper();
_paneldesc.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(_paneldesc.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (62),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32))),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (45),mostCurrent.activityBA));
ColorDrawable _colored = new ColorDrawable();
// Corner radius of 24 dip, with a 1 dip light grey border.
_colored.Initialize2(Colors.RGB((int) (252),(int) (252),(int) (252)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),Colors.LightGray);
_paneldesc.setBackground(_colored.getObject());
ImageViewWrapper _imgavatar = new ImageViewWrapper();
_imgavatar.Initialize(mostCurrent.activityBA,"");
_paneldesc.AddView((android.view.View)(_imgavatar.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
mostCurrent.glide.Load(_user.Avatar).Apply(mostCurrent.glide.getRO().CircleCrop()).Into(_imgavatar.getObject());
LabelWrapper _lblstats = new LabelWrapper();
_lblstats.Initialize(mostCurrent.activityBA,"");
// The stats label is aligned on the avatar's centre less 25 dip: 16 + 48/2 − 25 = 15 dip from the
// panel top, and 80 dip from the left, beside the 48 dip avatar.
_paneldesc.AddView((android.view.View)(_lblstats.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),(int) (_imgavatar.getTop()+_imgavatar.getHeight()/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25))),_paneldesc.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (95)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
_lblstats.setTypeface(utils._font_poppins_reqular.getObject());
_lblstats.setGravity((int) (Gravity.LEFT+Gravity.TOP));
_lblstats.setTextColor(Colors.DarkGray);
_lblstats.setTextSize((float) (12));
_lblstats.setSingleLine(false);
_lblstats.setEllipsize("END");
CSBuilder _sb_star = new CSBuilder();
// Styled text: the user ID in size 16 bold, then two lines in size 11 bold, with labels in the
// primary colour and counts in dark grey. Pop ends the size 16 run, and PopAll closes the rest.
_sb_star.Initialize().Typeface(utils._font_poppins_reqular.getObject()).Size((int) (16)).Bold().Append(BA.ObjectToCharSequence(_user.ID)).Pop().Size((int) (11)).Bold().Color(utils.primaryColor).Append(BA.ObjectToCharSequence("\nFollowers :  ")).Color(Colors.DarkGray).Append(BA.ObjectToCharSequence(_user.Followers)).Append(BA.ObjectToCharSequence("\n")).Color(utils.primaryColor).Append(BA.ObjectToCharSequence("Following :  ")).Color(Colors.DarkGray).Append(BA.ObjectToCharSequence(_user.Following)).PopAll();
_lblstats.setText(BA.ObjectToCharSequence(_sb_star.getObject()));
LabelWrapper _lblcaption = new LabelWrapper();
_lblcaption.Initialize(mostCurrent.activityBA,"");
_paneldesc.AddView((android.view.View)(_lblcaption.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),_paneldesc.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),_paneldesc.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130)));
_lblcaption.setTypeface(utils._font_poppins_reqular.getObject());
_lblcaption.setGravity(Gravity.TOP);
_lblcaption.setTextColor(Colors.DarkGray);
_lblcaption.setTextSize((float) (14));
// Caption, bio and profile URL, separated by blank lines; links in them become clickable and the
// label scrolls.
_lblcaption.setText(BA.ObjectToCharSequence(_post.Caption+"\n\n"+_user.Bio+"\n\n"+_user.URL));
utils._setautolinkmask(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _lblcaption.getObject()),android.text.util.Linkify.ALL);
utils._enablescrolling(mostCurrent.activityBA,_lblcaption);
mostCurrent.progressBar.Initialize(mostCurrent.activityBA,"");
// A 5 dip progress bar just under the header, hidden until a download starts.
mostCurrent._activity.AddView((android.view.View)(mostCurrent.progressBar.getObject()),(int) (0),mostCurrent.headerPanel.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent.progressBar.setVisible(anywheresoftware.b4a.keywords.Common.False);
LabelWrapper _lblshare = new LabelWrapper();
_lblshare.Initialize(mostCurrent.activityBA,"btnShare");
// Share icon 56 dip from the panel's right edge; its event prefix btnShare reaches
// _btnshare_click.
_paneldesc.AddView((android.view.View)(_lblshare.getObject()),(int) (_paneldesc.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_lblshare.setTypeface(TypefaceWrapper.getMATERIALICONS());
_lblshare.setGravity(Gravity.CENTER);
_lblshare.setTextColor(utils.primaryColor);
_lblshare.setTextSize((float) (26));
_lblshare.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe80d))));
mostCurrent.appCompat.SetClickEffect(mostCurrent.activityBA,_lblshare.getObject(),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Builds the 56 dip header across the full width, holding the back icon, a round avatar, the user
 * name and the save icon.
 */
public static String  _buildtoolbar() throws Exception{
LabelWrapper _lblback = null;
ImageViewWrapper _imageview = null;
LabelWrapper _lblname = null;
mostCurrent.headerPanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent.headerPanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)));
mostCurrent.headerPanel.setColor(mostCurrent.appCompat.GetThemeAttribute(mostCurrent.activityBA,"colorPrimary"));
mostCurrent.headerPanel.setElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
_lblback = new LabelWrapper();
_lblback.Initialize(mostCurrent.activityBA,"btnBack");
// The children take headerPanel.getHeight(), which is already 56 dip because the panel was added
// just above.
mostCurrent.headerPanel.AddView((android.view.View)(_lblback.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),mostCurrent.headerPanel.getHeight());
_lblback.setTypeface(TypefaceWrapper.getMATERIALICONS());
_lblback.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe5c4))));
_lblback.setTextSize((float) (28));
_lblback.setTextColor(utils.primaryColor);
_lblback.setGravity(Gravity.CENTER);
mostCurrent.appCompat.SetClickEffect(mostCurrent.activityBA,_lblback.getObject(),anywheresoftware.b4a.keywords.Common.True);
_imageview = new ImageViewWrapper();
_imageview.Initialize(mostCurrent.activityBA,"");
_imageview.setTag(anywheresoftware.b4a.keywords.Common.Null);
mostCurrent.headerPanel.AddView((android.view.View)(_imageview.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (7)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent.glide.Load(_user.Avatar).Apply(mostCurrent.glide.getRO().CircleCrop()).Into(_imageview.getObject());
_lblname = new LabelWrapper();
_lblname.Initialize(mostCurrent.activityBA,"");
// Name label starting at 115 dip and 185 dip wide, kept to one line and cut at the end.
mostCurrent.headerPanel.AddView((android.view.View)(_lblname.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (115)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (185)),mostCurrent.headerPanel.getHeight());
_lblname.setText(BA.ObjectToCharSequence(_user.Name));
_lblname.setTypeface(utils._font_poppins_reqular.getObject());
_lblname.setTextColor(Colors.DarkGray);
_lblname.setGravity((int) (Gravity.CENTER_VERTICAL+Gravity.LEFT));
_lblname.setTextSize((float) (14));
_lblname.setSingleLine(true);
_lblname.setEllipsize("END");
// The event prefix lblSaveSingleFile reaches _lblsavesinglefile_click.
mostCurrent.saveLabel.Initialize(mostCurrent.activityBA,"lblSaveSingleFile");
mostCurrent.headerPanel.AddView((android.view.View)(mostCurrent.saveLabel.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),mostCurrent.headerPanel.getHeight());
mostCurrent.saveLabel.setTextColor(utils.primaryColor);
mostCurrent.saveLabel.setTypeface(TypefaceWrapper.getMATERIALICONS());
mostCurrent.saveLabel.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe161))));
mostCurrent.saveLabel.setGravity(Gravity.CENTER);
mostCurrent.saveLabel.setTextSize((float) (26));
// The tag carries the post's download link, which the save flow reads for posts without nodes.
mostCurrent.saveLabel.setTag((Object)(_post.DownloadLink));
mostCurrent.appCompat.SetClickEffect(mostCurrent.activityBA,mostCurrent.saveLabel.getObject(),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _lblsavemultifile_click() throws Exception{
// Only logs the current media URL.
anywheresoftware.b4a.keywords.Common.LogImpl("84390913",_currentmediaurl,(int) (0));
return "";
}
public static void  _lblsavesinglefile_click() throws Exception{
ResumableSub_lblSaveSingleFile_Click rsub = new ResumableSub_lblSaveSingleFile_Click(null);
rsub.resume(processBA, null);
}
// State machine behind the save button: asks for storage permission, then downloads the current media.
public static class ResumableSub_lblSaveSingleFile_Click extends BA.ResumableSub {
public ResumableSub_lblSaveSingleFile_Click(com.brariria.fastinstasaverpro.postinfoactivity parent) {
this.parent = parent;
}
com.brariria.fastinstasaverpro.postinfoactivity parent;
RuntimePermissions _rp = null;
/**
 * _slashindex and _tagurl live in fields so that they survive the Wait For.
 */
int _slashindex = 0;
String _tagurl = "";
String _permission = "";
boolean _result = false;

/**
 * This sub has no catch state, so an exception leaves resume.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_rp = new RuntimePermissions();
_slashindex = 0;
// The tag is read before the permission prompt appears.
_tagurl = BA.ObjectToString(mostCurrent.saveLabel.getTag());
_rp.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 36;
return;

case 1:
this.state = 35;
// A denied permission shows "Permission needed" and ends the sub.
if (_result) { 
this.state = 3;
}else {
this.state = 34;
}
break;

case 3:
this.state = 4;
// Calls utils to create the app folder, then clears the name before it is derived again.
utils._createappfolder(mostCurrent.activityBA);
_currentfilename = "";
break;

case 4:
this.state = 21;
if (_post.Nodes.getSize()>0) { 
this.state = 6;
}else {
this.state = 14;
}
break;

case 6:
this.state = 7;
_slashindex = _currentmediaurl.lastIndexOf("/");
break;

case 7:
this.state = 12;
if (_currentmediaurl.contains(".mp4")) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
_currentfilename = _currentmediaurl.substring(_slashindex+1,_currentmediaurl.indexOf(".mp4")+4);
break;

case 11:
this.state = 12;
_currentfilename = utils._getfilename(mostCurrent.activityBA,_currentmediaurl);
break;

case 12:
this.state = 21;
break;

case 14:
this.state = 15;
// Posts without nodes derive the name from the tag URL in the same way, but choose by pType
// instead of by the URL text.
_slashindex = _tagurl.lastIndexOf("/");
break;

case 15:
this.state = 20;
if (_post.pType.equals("video")) { 
this.state = 17;
}else {
this.state = 19;
}
break;

case 17:
this.state = 20;
_currentfilename = _tagurl.substring(_slashindex+1,_tagurl.indexOf(".mp4")+4);
break;

case 19:
this.state = 20;
_currentfilename = utils._getfilename(mostCurrent.activityBA,_tagurl);
break;

case 20:
this.state = 21;
break;

case 21:
this.state = 32;
// A file already in the app folder stops the download with a toast.
if (!utils._fileexistsinappfolder(mostCurrent.activityBA,_currentfilename)) { 
this.state = 23;
}else {
this.state = 31;
}
break;

case 23:
this.state = 24;
// Shows the bar, then sets up a client for the base URL with connect, write and read timeouts of 2
// × 1000 = 2000 ms each, following plain and SSL redirects.
mostCurrent.progressBar.setVisible(true);
mostCurrent.retrofitBuilder.Initialize(processBA);
mostCurrent.retrofitBuilder.baseUrl("https://instagram.com/");
mostCurrent.retrofitBuilder.connectTimeout((int) (2*1000));
mostCurrent.retrofitBuilder.writeTimeout((int) (2*1000));
mostCurrent.retrofitBuilder.readTimeout((int) (2*1000));
mostCurrent.retrofitBuilder.FollowRedirects(true);
mostCurrent.retrofitBuilder.FollowSslRedirects(true);
mostCurrent.retrofit.Initialize(processBA,mostCurrent.retrofitBuilder);
break;

case 24:
this.state = 29;
if (_post.Nodes.getSize()>0) { 
this.state = 26;
}else {
this.state = 28;
}
break;

case 26:
this.state = 29;
// Sender holds the URL being fetched, and ShowFileInGallery later reads it back as the record's
// link. The event name DownloadSingleFile routes progress, error and success to the
// _downloadsinglefile_ handlers.
mostCurrent.retrofit.Sender = _currentmediaurl;
mostCurrent.retrofit.Download("DownloadSingleFile",_currentmediaurl);
break;

case 28:
this.state = 29;
// The same download for a single-media post, using the tag URL.
mostCurrent.retrofit.Sender = mostCurrent.saveLabel.getTag();
mostCurrent.retrofit.Download("DownloadSingleFile",BA.ObjectToString(mostCurrent.saveLabel.getTag()));
break;

case 29:
this.state = 32;
break;

case 31:
this.state = 32;
_showtoast("File already downloaded",(int) (14),Colors.White);
break;

case 32:
this.state = 35;
break;

case 34:
this.state = 35;
_showtoast("Permission needed",(int) (14),Colors.White);
break;

case 35:
this.state = -1;
break;

case 36:
// Unpacks the permission answer and goes back to state 1.
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

            }
    }

}
}
public static String  _pnlplay_click() throws Exception{
// Single-media play overlay: plays the post's DownloadLink.
videoplayeractivity._filename = _post.DownloadLink;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,videoplayeractivity.getObject());
return "";
}
public static String  _pnlplay2_click() throws Exception{
// Pager play overlay: the panel that raised the click holds its node's video_url in its tag, set
// in _rvp_onbindviewholder.
PanelWrapper _sender = null;
_sender = new PanelWrapper();
_sender.setObject((ViewGroup)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
videoplayeractivity._filename = BA.ObjectToString(_sender.getTag());
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,videoplayeractivity.getObject());
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process, and both objects start empty.
_post = new instagramdownloader._post();
_user = new instagramdownloader._user();
return "";
}
public static int  _rvp_getitemcount() throws Exception{
// One page per node.
return _post.Nodes.getSize();
}
/**
 * Fills a holder made by _rvp_oncreateviewholder, which added the image at index 0 and the play
 * panel at index 1; this method depends on that order.
 */
public static String  _rvp_onbindviewholder(PanelWrapper _holder,int _position) throws Exception{
ImageViewWrapper _imageview = null;
PanelWrapper _pnlplay = null;
Amir_Glide _glidetemp = null;
Map _m = null;
String _imgurl = "";
_imageview = new ImageViewWrapper();
_imageview.setObject((ImageView)(_holder.GetView((int) (0)).getObject()));
_pnlplay = new PanelWrapper();
_pnlplay.setObject((ViewGroup)(_holder.GetView((int) (1)).getObject()));
// A new Glide wrapper is set up for each bind.
_glidetemp = new Amir_Glide();
_glidetemp.Initializer(processBA).Default();
_m = new Map();
_m.setObject((Map.MyMap)(_post.Nodes.Get(_position)));
_imgurl = BA.ObjectToString(_m.Get((Object)("display_url")));
// The video URL goes into the play panel's tag even for images, but the panel is visible only when
// is_video is true.
_pnlplay.setTag(_m.Get((Object)("video_url")));
if ((_m.Get((Object)("is_video"))).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_pnlplay.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_pnlplay.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
_glidetemp.As().Bitmap().LoadURL(_imgurl).Apply(_glidetemp.getRO().CenterCrop()).Into(_imageview.getObject());
// The holder's height is set to the full screen height.
_holder.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
return "";
}
/**
 * Adds the views that _rvp_onbindviewholder fills: the image, whose clicks go to _imagepost_click,
 * and a 96 dip play panel at 20 percent of the screen height, centred across as in the single
 * layout.
 */
public static String  _rvp_oncreateviewholder(PanelWrapper _holder,int _viewtype) throws Exception{
ImageViewWrapper _imageview = null;
PanelWrapper _pnlplay = null;
LabelWrapper _lbltemp = null;
_imageview = new ImageViewWrapper();
_imageview.Initialize(mostCurrent.activityBA,"imagePost");
_holder.AddView((android.view.View)(_imageview.getObject()),(int) (0),(int) (0),_holder.getWidth(),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (60),mostCurrent.activityBA));
_pnlplay = new PanelWrapper();
_pnlplay.Initialize(mostCurrent.activityBA,"pnlPlay2");
_holder.AddView((android.view.View)(_pnlplay.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48))),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96)));
BitmapDrawable _background = _pnlplay.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(File.getDirAssets(),"shadow.png",_pnlplay.getWidth(),_pnlplay.getWidth(),false).getObject());
_background.setGravity(Gravity.FILL);
_lbltemp = new LabelWrapper();
_lbltemp.Initialize(mostCurrent.activityBA,"");
_pnlplay.AddView((android.view.View)(_lbltemp.getObject()),(int) (0),(int) (0),_pnlplay.getWidth(),_pnlplay.getWidth());
_lbltemp.setTypeface(TypefaceWrapper.getMATERIALICONS());
_lbltemp.setTextColor(utils.primaryColor);
_lbltemp.setTextSize((float) (48));
_lbltemp.setGravity(Gravity.CENTER);
_lbltemp.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe037))));
return "";
}
/**
 * Keeps the viewer's start page, the current URL and the file name in step with the page shown, so
 * that save and share act on that page.
 */
public static String  _rvp_onpagechanged(int _oldpos,int _newpos) throws Exception{
Map _m = null;
imagevieweractivity._pageindex = mostCurrent.mediaPager.getCurrentPage();
_m = new Map();
_m.setObject((Map.MyMap)(_post.Nodes.Get(_newpos)));
if ((_m.Get((Object)("is_video"))).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_currentmediaurl = BA.ObjectToString(_m.Get((Object)("video_url")));
_currentfilename = utils._getfilename(mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("video_url"))));
 }else {
_currentmediaurl = BA.ObjectToString(_m.Get((Object)("display_url")));
_currentfilename = utils._getfilename(mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("display_url"))));
 };
return "";
}
public static Object  _scancompleted_event(String _methodname,Object[] _args) throws Exception{
String _scannedname = "";
// This runs after the media scan. It removes the temporary copy left in the Downloads folder,
// since the file now lives in the app folder. The copy has the scanned file's name.
_scannedname = BA.ObjectToString(_args[(int) (0)]);
// For /x/App/clip.mp4, lastIndexOf("/") + 1 leaves clip.mp4.
_scannedname = _scannedname.substring(_scannedname.lastIndexOf("/")+1);
if (File.Exists(starter._permissions.GetSafeDirDefaultExternal("Downloads"),_scannedname)) { 
File.Delete(starter._permissions.GetSafeDirDefaultExternal("Downloads"),_scannedname);
 };
// Returns null to the listener method.
return anywheresoftware.b4a.keywords.Common.Null;
}
public static String  _sharetofacebook(String _f,String _mimetype) throws Exception{
ContentResolverWrapper.UriWrapper _u = null;
IntentWrapper _i = null;
_u = new ContentResolverWrapper.UriWrapper();
_u.Parse("file://"+File.Combine(File.getDirRootExternal()+utils._app_folder,_f));
_i = new IntentWrapper();
_i.Initialize("android.intent.action.SEND","");
_i.SetType(_mimetype);
_i.PutExtra("android.intent.extra.STREAM",(Object)(_u.getObject()));
_i.SetComponent("com.facebook.katana");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
/**
 * Builds the same SEND intent, aimed at the Twitter composer when _istwitter is true and at the
 * Instagram share handler otherwise. It starts the intent only if that app is installed and shows
 * a toast if it is not.
 */
public static String  _sharetoinstagramortwitter(String _f,String _mimetype,boolean _istwitter) throws Exception{
ContentResolverWrapper.UriWrapper _u = null;
IntentWrapper _i = null;
try {
_u = new ContentResolverWrapper.UriWrapper();
_u.Parse("file://"+File.Combine(File.getDirRootExternal()+utils._app_folder,_f));
_i = new IntentWrapper();
_i.Initialize("android.intent.action.SEND","");
_i.SetType(_mimetype);
_i.PutExtra("android.intent.extra.STREAM",(Object)(_u.getObject()));
if (_istwitter) { 
_i.SetComponent("com.twitter.android/com.twitter.composer.ComposerActivity");
 }else {
_i.SetComponent("com.instagram.android/com.instagram.share.handleractivity.ShareHandlerActivity");
 };
if (_istwitter==anywheresoftware.b4a.keywords.Common.False) { 
if (utils._isappinstalled(mostCurrent.activityBA,"Instagram")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
 }else {
_showtoast("Instagram not installed",(int) (14),Colors.White);
 };
 }else {
if (utils._isappinstalled(mostCurrent.activityBA,"Twitter")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
 }else {
_showtoast("Twitter not installed",(int) (14),Colors.White);
 };
 };
 } 
       catch (Exception e18) {
			// The exception is recorded and, in debug builds, logged; the caller carries on.
			processBA.setLastException(e18);
if (utils._isdebugenabled(mostCurrent.activityBA)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("84718621",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 };
return "";
}
/**
 * Starts the sub, which returns to the caller at its Wait For for the permission answer.
 */
public static void  _showfileingallery(String _filename) throws Exception{
ResumableSub_ShowFileInGallery rsub = new ResumableSub_ShowFileInGallery(null,_filename);
rsub.resume(processBA, null);
}
// State machine that copies the downloaded file to the app folder, has it scanned and records it.
public static class ResumableSub_ShowFileInGallery extends BA.ResumableSub {
public ResumableSub_ShowFileInGallery(com.brariria.fastinstasaverpro.postinfoactivity parent,String _filename) {
this.parent = parent;
this._filename = _filename;
}
com.brariria.fastinstasaverpro.postinfoactivity parent;
String _filename;
RuntimePermissions _rp = null;
String _permission = "";
boolean _result = false;
String _filepath = "";
Phone _phone = null;
IntentWrapper _intent = null;
JavaObject _ctxt = null;
JavaObject _mediascannerconnection = null;
Object _interface = null;
/**
 * A local record, kept apart from the static post shown on this screen.
 */
instagramdownloader._post _post = null;
String _fileNameValue = "";
String _ftype = "";

/**
 * The steps run as permission, copy, scan, then record. From state 3 on, an exception goes to
 * state 40, which logs it and ends.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 41;
this.catchState = 40;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 40;
_rp = new RuntimePermissions();
// Asks for write permission again; state 42 stores the answer and continues at state 4. If
// permission is denied, states 38 and 41 end the sub with nothing done.
_rp.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 42;
return;

case 4:
this.state = 38;
if (_result) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// Copies the downloaded file, under the same name, from the Downloads safe folder into the app
// folder under external storage.
File.Copy(_rp.GetSafeDirDefaultExternal("Downloads"),_filename,File.getDirRootExternal()+utils._app_folder,_filename);
_filepath = File.Combine(File.getDirRootExternal()+utils._app_folder,_filename);
_phone = new Phone();
break;

case 7:
this.state = 18;
// API 18 and lower broadcast a scan request for the file URI. Newer versions call
// MediaScannerConnection.scanFile with a listener whose completion raises ScanCompleted, handled
// by _scancompleted_event, which deletes the Downloads copy.
if (Phone.getSdkVersion()<=18) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 18;
_intent = new IntentWrapper();
_intent.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+_filepath);
Phone.SendBroadcastIntent(_intent.getObject());
break;

case 11:
this.state = 12;
_ctxt = new JavaObject();
_ctxt.InitializeContext(processBA);
_mediascannerconnection = new JavaObject();
_mediascannerconnection.InitializeStatic("android.media.MediaScannerConnection");
_interface = _mediascannerconnection.CreateEventFromUI(processBA,"android.media.MediaScannerConnection.OnScanCompletedListener","ScanCompleted",anywheresoftware.b4a.keywords.Common.Null);
break;

case 12:
this.state = 17;
// The MIME type goes by the name: .mp4 is video/mp4 and anything else is image/jpeg.
if (_filename.endsWith(".mp4")) { 
this.state = 14;
}else {
this.state = 16;
}
break;

case 14:
this.state = 17;
_mediascannerconnection.RunMethod("scanFile",new Object[]{_ctxt.getObject(),new String[]{_filepath},new String[]{"video/mp4"},_interface});
break;

case 16:
this.state = 17;
_mediascannerconnection.RunMethod("scanFile",new Object[]{_ctxt.getObject(),new String[]{_filepath},new String[]{"image/jpeg"},_interface});
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 37;
// The save record is written only when the download gave a file name.
if (_filename.equals("") == false) { 
this.state = 20;
}
break;

case 20:
this.state = 21;
anywheresoftware.b4a.keywords.Common.LogImpl("84784157",_filename,Colors.Cyan);
anywheresoftware.b4a.keywords.Common.LogImpl("84784158",_currentmediaurl,Colors.Yellow);
// A new record for this file, so that each saved file keeps its own name, time and link and the
// post shown on this screen is left as it is.
_post = new instagramdownloader._post();
_post.Initialize();
// The id and link come from the post on screen, and DownloadedTime is the current time.
_post.pID = postinfoactivity._post.pID;
_post.pLink = postinfoactivity._post.pLink;
_post.DownloadedTime = DateTime.getNow();
_post.Filename = _filename;
break;

case 21:
this.state = 28;
// _currentmediaurl stays "" for posts without nodes, because only _buildmediaviewer and
// _rvp_onpagechanged set it, and only for posts with nodes.
if (_currentmediaurl.equals("")) { 
this.state = 23;
}else {
this.state = 25;
}
break;

case 23:
this.state = 28;
// A single-media post keeps the post's own download link.
_post.DownloadLink = postinfoactivity._post.DownloadLink;
break;

case 25:
this.state = 28;
// Posts with nodes take the URL stored as Sender when the download started.
_post.DownloadLink = BA.ObjectToString(mostCurrent.retrofit.Sender);
break;

case 28:
this.state = 29;
// Stores the record keyed by its download time, sorts the keys again and sets the flag that main
// reads to refresh its list.
main._savedfiles.Put(_post.DownloadedTime,_post);
main._savedfiles.SortKeys(false,false);
main._pendingadapterupdate = true;
_fileNameValue = _filename;
_ftype = "";
break;

case 29:
this.state = 36;
// .mp4 files are recorded as video, and all others as picture.
if (_fileNameValue.endsWith(".mp4")) { 
this.state = 31;
}else {
this.state = 33;
}
break;

case 31:
this.state = 36;
_ftype = "video";
break;

case 33:
this.state = 36;
_ftype = "picture";
break;

case 36:
this.state = 37;
// Inserts the record with the file name, type, post link, download link, post id and a new time
// reading, separate from DownloadedTime.
utils._insertrecord(mostCurrent.activityBA,_filename,_ftype,_post.pLink,_post.DownloadLink,_post.pID,DateTime.getNow());
break;

case 37:
this.state = 38;
break;

case 38:
this.state = 41;
break;

case 40:
this.state = 41;
// catchState is cleared before logging, so an exception during logging is rethrown.
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("84784177",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
break;

case 41:
this.state = -1;
this.catchState = 0;
break;

case 42:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

            }
        } 
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                processBA.setLastException(e);            }
        }
    }

}
}
/**
 * Shows a long toast with bold, centred text in the app font, at the given size and colour.
 */
public static String  _showtoast(String _txt,int _size,int _color) throws Exception{
CSBuilder _cs = null;
_cs = new CSBuilder();
_cs.Initialize().Bold().Alignment(BA.getEnumFromString(Layout.Alignment.class,"ALIGN_CENTER"));
_cs.Typeface(utils._font_poppins_reqular.getObject()).Size(_size).Color(_color);
_cs.Append(BA.ObjectToCharSequence(_txt));
_cs.PopAll();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),anywheresoftware.b4a.keywords.Common.True);
return "";
}
}
