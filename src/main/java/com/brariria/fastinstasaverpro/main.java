package com.brariria.fastinstasaverpro;

import aghajari.retrofit.Amir_ResponseBody;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import ariagp.sharedprefrences.AriaSharedPreferences;

import b4a.example.intentid;
import b4a.util.BClipboard;

import com.ParsBottomSheetBuilder.ParsBottomSheet;
import com.aghajari.emoji.EmojiManager;
import com.aghajari.rv.Amir_RecyclerView;
import com.qintong.library.InsLoadingView;

import de.amberhome.objects.BottomNavigationViewWrapper;
import de.amberhome.objects.appcompat.ACEditTextWrapper;
import de.amberhome.objects.appcompat.ACMenuItemWrapper;
import de.amberhome.objects.appcompat.AppCompatBase;
import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;
import de.donmanfred.SimpleTooltipBuilder;

import flm.b4a.datacollection.KeyValueList;

import ir.aghajari.animation.animation;
import ir.aghajari.retrofitglide.Amir_Glide;
import ir.hitex.insta.ir.hitex.insta.Hitex_InstaLoading;
import ir.hitexroid.lottie.Hitex_LottieAnimationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends AppCompatActivity implements B4AActivity {
    /**
     * Cleared by every onCreate and set by WaitForLayout once the root layout has a nonzero width,
     * so each instance runs its startup exactly once, after the real screen size is known.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * The instance every static handler acts on. onCreate and onResume set it and onPause clears
     * it, so a handler that runs while the screen is paused finds null here.
     */
    public static main mostCurrent;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it if it still exists and is a different object.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created on the first onCreate of the process and reused by later instances; it holds the
     * loaded handlers and the paused flag that the lifecycle methods toggle.
     */
    public static BA processBA;
    /**
     * True only for the first activity_create of the process; afterFirstLayout passes it to the
     * create event and then clears it.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-wide globals of all modules are created once
     * per process.
     */
    private static boolean processGlobalsRun = false;
    public static SQL _database = null;
    /**
     * Saved downloads read from the database, keyed by save time as a long and sorted newest
     * first; the saved-files grid reads entries by position through GetValueAt.
     */
    public static KeyValueList _savedfiles = null;
    public static instagramdownloader._post _lastpost = null;
    /**
     * Checked and cleared in _activity_resume; when true, the saved-files list is reloaded from
     * the database on that resume.
     */
    public static boolean _pendingadapterupdate = false;
    /**
     * Together with _currentpost, the post and author already fetched for the link now in the
     * input field. Every path that puts a new link in the field sets both to null so the next
     * download click fetches again, while a non-null pair lets the download flow open the info
     * screen at once.
     */
    public static instagramdownloader._user _currentuser = null;
    public static instagramdownloader._post _currentpost = null;
    public static String _oembedpath = "";
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached answers to whether activity_keypress and activity_keyup handlers exist. Null means
     * not looked up yet, so the lookup runs only on the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public instagramdownloader._post _selectedpost = null;
    public SimpleTooltipBuilder _infotooltip = null;
    public SimpleTooltipBuilder _pastetooltip = null;
    public animation _fadeinanimation = null;
    public LabelWrapper _emptylabel = null;
    public Hitex_LottieAnimationView _emptyanimation = null;
    public AriaSharedPreferences _prefs = null;
    public LabelWrapper _downloadcounterlabel = null;
    public Amir_RecyclerView _savedfileslist = null;
    public Amir_RecyclerView _downloadhistorylist = null;
    public Amir_RecyclerView _trendslist = null;
    public instagramdownloader _downloader = null;
    public ProgressBarWrapper _progressbar = null;
    public PanelWrapper _topbar = null;
    public AppCompatBase _appcompat = null;
    public XmlLayoutBuilder _layoutbuilder = null;
    public BottomNavigationViewWrapper _bottomnav = null;
    public PanelWrapper _downloadpanel = null;
    public PanelWrapper _savedfilespanel = null;
    public PanelWrapper _trendspanel = null;
    public PanelWrapper _pnl_window = null;
    public LabelWrapper _titlelabel = null;
    public AHPageContainer _pagecontainer = null;
    public AHViewPager _pager = null;
    public ACEditTextWrapper _linkinput = null;
    public Amir_Glide _imageloader = null;
    public RuntimePermissions _permissions = null;
    /**
     * Posts fetched during this instance, keyed by the trimmed link text; a repeated link is
     * answered from here without another request.
     */
    public KeyValueList _downloadedposts = null;
    /**
     * Recent downloads from the backend, keyed by post id so a repeated id replaces the earlier
     * entry; backs the horizontal history list.
     */
    public KeyValueList _historyitems = null;
    /**
     * Trending posts from the backend, keyed by post id; backs the trends grid.
     */
    public KeyValueList _trenditems = null;
    public EmojiManager _emojimanager = null;
    public postinfoactivity _postinfoactivity = null;
    public starter _starter = null;
    public api _api = null;
    public autolaunchsrv _autolaunchservice = null;
    public firebasemessaging _firebasemessaging = null;
    public utils _utils = null;
    public imagevieweractivity _imagevieweractivity = null;
    public settingsactivity _settingsactivity = null;
    public videoplayeractivity _videoplayeractivity = null;
    public privacyact _privacyact = null;

    /**
     * Starts an instance. It sets up the shared BA on first use, or retires a paused earlier
     * instance, and then installs an empty BALayout as the content view. The real startup is
     * deferred to WaitForLayout, which waits until that layout has a size.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before anything else so WaitForLayout and the handlers it triggers act on this
        // instance.
        mostCurrent = this;
        if (processBA == null) {
            // First instance in the process: builds the shared BA, loads the handler table for
            // this class and records the display density used for dip conversions.
            processBA = new BA(getApplicationContext(), null, null, "com.brariria.fastinstasaverpro",
                    "com.brariria.fastinstasaverpro.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (main).");
                activity.finish();
            }
        }
        // Stays marked paused until afterFirstLayout clears the flag after raising the create
        // event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the shared link to the previous instance's activity BA; afterFirstLayout installs
        // a weak reference to this one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Reset so that WaitForLayout, which tests this static flag, also runs the startup for
        // this instance.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When the helper returns true, layout polling starts 5 ms later. When it returns false,
        // this method does not post the runnable itself.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the root layout has a size, and only if this instance is still mostCurrent. The
     * order matters: it creates the activity BA, runs process globals once, then the globals event
     * that fills every view field, then activity_create, and finally resume. activity_create
     * builds views into the fields that the globals step creates.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.brariria.fastinstasaverpro",
                    "com.brariria.fastinstasaverpro.main");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Restarts the automatic view id counter for the views this instance creates.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // The SHELL and CREATE events are raised only when the runtime reports shell mode, and
            // SHELL only for the first create in the process.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.brariria.fastinstasaverpro.main", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared after the create event, so later instances in the same process pass false.
            isFirst = false;
            // Checked again after the create event; resume is raised only if this instance is
            // still the current one.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // On API 11 and above, invalidateOptionsMenu is called through reflection so the
                // menu is rebuilt with items added during create; a failure is only printed.
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Collects menu items in insertion order, creating the list on first use; onCreateOptionsMenu
     * turns them into entries.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * Returns true when a hook built the menu or when any items were added. With neither, it
     * returns false and the platform shows no menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean showMenu = false;
        super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar's home button through reflection only when a home-click
            // handler exists; any exception is printed and menu building goes on.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            showMenu = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        if (item.addToBar) {
                            // Reflection keeps the call working on the API 11 and higher check
                            // path; items flagged addToBar are shown in the bar if there is room.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem,
                                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lower-cased with BA.cul to match the lower-case handler names,
                // the same way btnPaste reaches _btnpaste_click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            showMenu = true;
        }
        return showMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // The home button is reported as activity_actionbarhomeclick and counted as consumed;
        // every other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The hook may change the menu before it is shown; the method always returns true so the
        // menu is displayed.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop only forward to hooks of the same name, after the platform call.
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raised only when a handler exists, with hasFocus as the single argument.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Class handle that other modules pass to StartActivity and CallSubDelayed, as
     * _activity_resume does to queue UpdateAdapter.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * A hook that returns true consumes the key. Otherwise an activity_keypress handler decides,
     * and only when that handler lets the key through does default handling run.
     */
    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean consumed = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // the back key is handled after the current event on newer platforms
                if (kc == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                    // The runnable carries the key code. Returning true now stops the platform's
                    // default back action, and HandleKeyDelayed finishes the activity later only
                    // if the handler returns false.
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return consumed;
                }
                // Other keys run the handler at once; a key it does not consume falls through to
                // the platform.
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return consumed;
                }
            }
            consumed = super.onKeyDown(kc, event);
        }
        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed;
        // A hook returning true consumes the key-up. Otherwise an activity_keyup handler that
        // returns true or nothing consumes it; for example, a handler returning false leads to
        // default handling.
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            consumed = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (handled == null || handled) {
                    return true;
                }
            }
            consumed = super.onKeyUp(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // started the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only for the current instance that finished startup; _activity is null until
        // afterFirstLayout.
        if (_activity != null && this == mostCurrent) {
            // Closes any open message box before the pause event.
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                // The pause event receives isFinishing as its UserClosed argument.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            // Cleared so static handlers that run while paused see no current instance.
            mostCurrent = null;
            // Only an instance that is not finishing is remembered; the next onCreate finishes it
            // if a new instance is created instead.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a destroyed instance is not finished again by a later onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this as the current instance before the resume event is queued.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null until the first layout, and that first resume event is raised by
        // afterFirstLayout, so only later resumes post a ResumeMessage.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards the result to the shared BA for pending callbacks; the hook receives only the
        // two codes, not the intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals and gives every view field of mostCurrent a
     * fresh wrapper.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult event per permission. The two arrays are read in
        // step.
        for (int index = 0; index < permissions.length; index++) {
            // The granted flag is a comparison with PERMISSION_GRANTED. Resumable subs waiting on
            // activity_permissionresult read these two values as result[0] and result[1].
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * True when any of the six activities has a current instance. The non-short-circuit |
     * evaluates every reference, with the same result as ||.
     */
    public static boolean isAnyActivityVisible() {
        boolean visible = mostCurrent != null | postinfoactivity.mostCurrent != null
                | imagevieweractivity.mostCurrent != null | settingsactivity.mostCurrent != null;
        return videoplayeractivity.mostCurrent != null | visible | privacyact.mostCurrent != null;
    }

    /**
     * Wraps the create logic in a resumable sub so it can yield while the starter service starts;
     * this call returns at the first wait.
     */
    public static void _activity_create(boolean firstTime) throws Exception {
        new ResumableSub_Activity_Create(null, firstTime).resume(processBA, null);
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    /**
     * Refreshes the download counter and picks up a post link from the clipboard each time the
     * screen returns.
     */
    public static String _activity_resume() throws Exception {
        // A missing counter reads as 1.
        long counter = mostCurrent._prefs.GetLong("download_counter", 1L);
        mostCurrent._downloadcounterlabel.setText(BA.ObjectToCharSequence(Long.valueOf(counter)));
        // The raw number is written first and then reformatted with no fraction digits, so the
        // parse reads plain digits rather than an already formatted value.
        mostCurrent._downloadcounterlabel.setText(BA.ObjectToCharSequence(Common.NumberFormat(
                Double.parseDouble(mostCurrent._downloadcounterlabel.getText()), 0, 0)));
        // Only these four link prefixes are pasted automatically; any other clipboard text, such
        // as an address on a different site, leaves the field unchanged.
        if (BClipboard.hasText(mostCurrent.activityBA) && (BClipboard.getText(mostCurrent.activityBA)
                .startsWith("https://www.instagram.com/p/")
                || BClipboard.getText(mostCurrent.activityBA).startsWith("https://instagram.com/p/")
                || BClipboard.getText(mostCurrent.activityBA).startsWith("https://www.instagram.com/tv/")
                || BClipboard.getText(mostCurrent.activityBA).startsWith("https://instagram.com/tv/"))) {
            mostCurrent._linkinput.setText(BA.ObjectToCharSequence(BClipboard.getText(mostCurrent.activityBA)));
            // A new link invalidates the cached post and author, so the next download click
            // fetches them again.
            _currentpost = (instagramdownloader._post) Common.Null;
            _currentuser = (instagramdownloader._user) Common.Null;
        }
        if (_pendingadapterupdate) {
            _pendingadapterupdate = false;
            // The reload is queued with CallSubDelayed, so UpdateAdapter runs after this handler
            // returns instead of during it.
            Common.CallSubDelayed(processBA, getObject(), "UpdateAdapter");
        }
        return "";
    }

    /**
     * Reports a fetched post to the backend as a JSON object with a single postinfo entry that
     * holds id, link, preview, type and device id; any reply arrives in _apiretrofit_onnext with
     * sender AddPost.
     */
    public static String _add_post(instagramdownloader._post post, instagramdownloader._user user) throws Exception {
        Map postInfo = new Map();
        Map data = new Map();
        JSONParser.JSONGenerator json = new JSONParser.JSONGenerator();
        postInfo.Initialize();
        data.Initialize();
        String preview;
        // Multi-item posts use the first node's display_url as the preview; a post with no nodes
        // falls back to its Thumbnail.
        if (post.Nodes.getSize() > 0) {
            Map node = new Map();
            node.setObject((Map.MyMap) post.Nodes.Get(0));
            preview = BA.ObjectToString(node.Get("display_url"));
        } else {
            preview = post.Thumbnail;
        }
        postInfo.Put("postid", post.pID);
        postInfo.Put("postlink", post.pLink);
        postInfo.Put("postpreview", preview);
        postInfo.Put("posttype", post.pType);
        postInfo.Put("deviceid", utils._getdeviceid(mostCurrent.activityBA));
        data.Put("postinfo", postInfo.getObject());
        json.Initialize(data);
        // The pretty-printed body is logged only when debug is enabled.
        if (utils._isdebugenabled(mostCurrent.activityBA)) {
            Common.LogImpl("82162711", json.ToPrettyString(1), 0);
        }
        api._addpost(mostCurrent.activityBA, json.ToString());
        return "";
    }

    /**
     * Backend errors are only logged, and only in debug mode; no list or message changes.
     */
    public static String _apiretrofit_onerror(String message, int code) throws Exception {
        if (utils._isdebugenabled(mostCurrent.activityBA)) {
            Common.LogImpl("82293761", message, 0);
        }
        return "";
    }

    /**
     * Handles every backend reply. The body is decoded with utils._decodetext, parsed as one JSON
     * object and its Result code read, and the sender's request name then picks how the body is
     * used.
     */
    public static String _apiretrofit_onnext(Amir_ResponseBody response) throws Exception {
        String text = utils._decodetext(mostCurrent.activityBA, response.getString(), "string");
        JSONParser parser = new JSONParser();
        parser.Initialize(text);
        Map data = parser.NextObject();
        int result = (int) BA.ObjectToNumber(data.Get("Result"));
        // switchObjectToInt returns the position of the matching name, or -1 for no match; for
        // example, sender GetTrendsPost gives 2 and any other name lands in default.
        switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA), "AddPost", "GetTenRandomDownloads",
                "GetTrendsPost")) {
            case 0:
                if (utils._isdebugenabled(mostCurrent.activityBA)) {
                    Common.LogImpl("82097160", text, 0);
                }
                break;
            case 1:
                // Only a Result of 200 fills the list; other codes leave the current entries as
                // they are.
                if (result == 200) {
                    List posts = new List();
                    posts.setObject((java.util.List) data.Get("Posts"));
                    // One Map wrapper is re-pointed at each element in turn with setObject.
                    Map item = new Map();
                    int size = posts.getSize();
                    for (int index = 0; index < size; index++) {
                        item.setObject((Map.MyMap) posts.Get(index));
                        String postLink = BA.ObjectToString(item.Get("postLink"));
                        String postPreview = BA.ObjectToString(item.Get("postPreview"));
                        String postType = BA.ObjectToString(item.Get("postType"));
                        String postId = BA.ObjectToString(item.Get("postId"));
                        _historyitem historyItem = new _historyitem();
                        historyItem.Initialize();
                        historyItem.PostLink = postLink;
                        historyItem.PreviewLink = postPreview;
                        historyItem.PostType = postType;
                        historyItem.ItemTag = postId;
                        // A repeated post id replaces the earlier entry, so each post shows once.
                        mostCurrent._historyitems.Put(postId, historyItem);
                    }
                    // Tells the adapter to re-read everything, so _rvhistory_getitemcount sees the
                    // new size.
                    mostCurrent._downloadhistorylist.getAdapter2().NotifyDataSetChanged();
                }
                break;
            case 2:
                if (result == 200) {
                    List posts = new List();
                    posts.setObject((java.util.List) data.Get("Posts"));
                    Map item = new Map();
                    int size = posts.getSize();
                    for (int index = 0; index < size; index++) {
                        item.setObject((Map.MyMap) posts.Get(index));
                        String preview = BA.ObjectToString(item.Get("postPreview"));
                        String postType = BA.ObjectToString(item.Get("postType"));
                        // The repeat count appears on the item's badge, shortened for large values
                        // in _rvtrend_onbindviewholder.
                        int repeat = (int) BA.ObjectToNumber(item.Get("repeat"));
                        String postId = BA.ObjectToString(item.Get("postId"));
                        String postLink = BA.ObjectToString(item.Get("postLink"));
                        _trends trendItem = new _trends();
                        trendItem.Initialize();
                        trendItem.PostId = postId;
                        trendItem.Preview = preview;
                        trendItem.repeat = repeat;
                        trendItem.PostType = postType;
                        trendItem.PostLink = postLink;
                        mostCurrent._trenditems.Put(postId, trendItem);
                    }
                    // The grid is refreshed only when at least one trend is stored.
                    if (mostCurrent._trenditems.getSize() > 0) {
                        mostCurrent._trendslist.getAdapter2().NotifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Ad banner callbacks only write log lines, and only when debug is enabled.
     */
    public static String _bannerad_failedtoreceivead(String errorCode) throws Exception {
        if (utils._isdebugenabled(mostCurrent.activityBA)) {
            Common.LogImpl("81769473", "BannerAd_FailedToReceiveAd - ErrorCode : " + errorCode, Colors.Cyan);
        }
        return "";
    }

    public static String _bannerad_receivead() throws Exception {
        if (utils._isdebugenabled(mostCurrent.activityBA)) {
            Common.LogImpl("81835009", "BannerAd_ReceiveAd", 0);
        }
        return "";
    }

    /**
     * id is 1 to 4, the item ids added to the sheet in _rvsavedfiles_onitemclick.
     */
    public static void _bottomsheet_bottomsheetitemclick(int id) throws Exception {
        new ResumableSub_bottomsheet_BottomSheetItemClick(null, id).resume(processBA, null);
    }

    public static void _activity_permissionresult(String permission, boolean result) throws Exception {}

    /**
     * Also called by _ilv_click and _rvtrend_onitemclick after they have put a link in the input
     * field.
     */
    public static void _btndownload_click() throws Exception {
        new ResumableSub_btnDownload_Click(null).resume(processBA, null);
    }

    public static void _complete(instagramdownloader._post post) throws Exception {}

    public static String _btninfo_click() throws Exception {
        try {
            IntentWrapper intent = new IntentWrapper();
            intent.Initialize("android.intent.action.VIEW", "market://details?id=" + B4AApplication.getPackageName());
            JavaObject intentObject = new JavaObject();
            intentObject.setObject(intent.getObject());
            intentObject.RunMethod("setPackage", new Object[]{"com.android.vending"});
            Common.StartActivity(processBA, intent.getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("8720904", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    /**
     * Copies clipboard text into the link field whatever it contains, unlike the prefix-checked
     * paste in _activity_resume.
     */
    public static String _btnpaste_click() throws Exception {
        try {
            if (BClipboard.hasText(mostCurrent.activityBA)) {
                mostCurrent._linkinput.setText(BA.ObjectToCharSequence(BClipboard.getText(mostCurrent.activityBA)));
                _currentuser = (instagramdownloader._user) Common.Null;
                _currentpost = (instagramdownloader._post) Common.Null;
            } else {
                _showtoast("Clipboard is empty , please first copy your instagram link", 14, Colors.White);
            }
            // Any paste ends the first-run hints for good by saving show_info as false.
            mostCurrent._infotooltip.dismiss();
            mostCurrent._pastetooltip.dismiss();
            mostCurrent._prefs.SaveBoolean("show_info", false);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("81966094", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    public static String _btnsettings_click() throws Exception {
        Common.StartActivity(processBA, settingsactivity.getObject());
        return "";
    }

    /**
     * Menu ids 1, 2 and 3 map to positions 0, 1 and 2, which are also the page numbers; for
     * example, id 2 gives position 1 and opens the saved-files page.
     */
    public static String _dsbmenu_navigationitemselected(ACMenuItemWrapper item) throws Exception {
        switch (BA.switchObjectToInt(item.getId(), 1, 2, 3)) {
            case 0:
                mostCurrent._pager.GotoPage(0, true);
                break;
            case 1:
                mostCurrent._pager.GotoPage(1, true);
                break;
            case 2:
                mostCurrent._pager.GotoPage(2, true);
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Builds the new-download page: a history strip, the link input with paste and download
     * buttons, and a total-download card. Each view is placed from the top and height of the one
     * above it, so the order of the AddView calls matters. It reads prefs, so _prefs must be
     * initialized first, as ResumableSub_Activity_Create does before _createpager.
     */
    public static String _fill_pnldownload() throws Exception {
        LabelWrapper newestLabel = new LabelWrapper();
        newestLabel.Initialize(mostCurrent.activityBA, "");
        newestLabel.setText(BA.ObjectToCharSequence("Newest other downloads"));
        newestLabel.setTextColor(Colors.DarkGray);
        newestLabel.setTextSize(13.0F);
        newestLabel.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
        newestLabel.setTypeface(utils._font_poppins_reqular.getObject());
        mostCurrent._downloadpanel.AddView(newestLabel.getObject(), Common.DipToCurrent(24), Common.DipToCurrent(16),
                Common.DipToCurrent(280), Common.DipToCurrent(35));
        // Initialized here so the adapter reports zero items until the backend reply fills it.
        mostCurrent._historyitems.Initialize();
        // The RVHistory prefix routes the adapter callbacks to the _rvhistory_ handlers.
        mostCurrent._downloadhistorylist.Initializer(mostCurrent.activityBA, "RVHistory").FixableListView(true)
                .Horizontal().Build();
        mostCurrent._downloadhistorylist.DefaultAdapter();
        // Top is the label's bottom minus 10dip: 16 + 35 - 10 = 41dip, so the list slightly
        // overlaps the label.
        mostCurrent._downloadpanel.AddView(mostCurrent._downloadhistorylist.getObject(), 0,
                newestLabel.getHeight() + newestLabel.getTop() - Common.DipToCurrent(10),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(100));
        mostCurrent._downloadhistorylist.setColor(Colors.Transparent);

        LabelWrapper newDownloadLabel = new LabelWrapper();
        newDownloadLabel.Initialize(mostCurrent.activityBA, "");
        newDownloadLabel.setText(BA.ObjectToCharSequence("New Download"));
        newDownloadLabel.setTextColor(Colors.DarkGray);
        newDownloadLabel.setTextSize(13.0F);
        newDownloadLabel.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
        newDownloadLabel.setTypeface(utils._font_poppins_reqular.getObject());
        mostCurrent._downloadpanel.AddView(newDownloadLabel.getObject(), Common.DipToCurrent(24),
                mostCurrent._downloadhistorylist.getTop() + mostCurrent._downloadhistorylist.getHeight()
                + Common.DipToCurrent(10), Common.DipToCurrent(200), Common.DipToCurrent(35));

        PanelWrapper inputPanel = new PanelWrapper();
        inputPanel.Initialize(mostCurrent.activityBA, "");
        ColorDrawable drawable = new ColorDrawable();
        // Initialize2 takes fill color, corner radius, border width and border color, giving a
        // white pill with a 1dip light gray border.
        drawable.Initialize2(Colors.RGB(255, 255, 255), Common.DipToCurrent(30), Common.DipToCurrent(1),
                Colors.LightGray);
        inputPanel.setBackground(drawable.getObject());
        // Width is the full screen minus 48dip, leaving 24dip on each side.
        mostCurrent._downloadpanel.AddView(inputPanel.getObject(), Common.DipToCurrent(24),
                newDownloadLabel.getTop() + newDownloadLabel.getHeight() + Common.DipToCurrent(5),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(48), Common.DipToCurrent(50));

        LabelWrapper downloadButton = new LabelWrapper();
        // The btnDownload event name routes clicks to _btndownload_click.
        downloadButton.Initialize(mostCurrent.activityBA, "btnDownload");
        // A 40dip button right-aligned 5dip inside the panel: left = panel width - 45dip.
        inputPanel.AddView(downloadButton.getObject(), inputPanel.getWidth() - Common.DipToCurrent(45), 0,
                Common.DipToCurrent(40), inputPanel.getHeight());
        mostCurrent._appcompat.SetClickEffect(mostCurrent.activityBA, downloadButton.getObject(), true);
        // The icon is a single character drawn with the Material Icons typeface set on the next
        // line.
        downloadButton.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(0xE5DB))));
        downloadButton.setTypeface(TypefaceWrapper.getMATERIALICONS());
        downloadButton.setTextSize(28.0F);
        downloadButton.setTextColor(Colors.RGB(255, 109, 41));
        downloadButton.setGravity(Gravity.CENTER);

        LabelWrapper pasteButton = new LabelWrapper();
        // The btnPaste event name routes clicks to _btnpaste_click.
        pasteButton.Initialize(mostCurrent.activityBA, "btnPaste");
        inputPanel.AddView(pasteButton.getObject(), Common.DipToCurrent(5), 0, Common.DipToCurrent(40),
                inputPanel.getHeight());
        mostCurrent._appcompat.SetClickEffect(mostCurrent.activityBA, pasteButton.getObject(), true);
        pasteButton.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(0xE14F))));
        pasteButton.setTypeface(TypefaceWrapper.getMATERIALICONS());
        pasteButton.setTextSize(26.0F);
        pasteButton.setTextColor(Colors.RGB(255, 109, 41));
        pasteButton.setGravity(Gravity.CENTER);

        mostCurrent._linkinput.Initialize(mostCurrent.activityBA, "txtDownload");
        // The field sits between the two 40dip buttons. On a 360dip-wide screen the panel is
        // 312dip, so left = 40 - 1 = 39dip and width = 312 - (80 - 1) = 233dip.
        inputPanel.AddView(mostCurrent._linkinput.getObject(), pasteButton.getWidth() - Common.DipToCurrent(1),
                Common.DipToCurrent(2), inputPanel.getWidth() - (pasteButton.getWidth() * 2 - Common.DipToCurrent(1)),
                inputPanel.getHeight());
        mostCurrent._linkinput.setSingleLine(true);
        // The same drawable wrapper is re-initialized as transparent with no corner radius, for
        // the field's background.
        drawable.Initialize(Colors.Transparent, 0);
        mostCurrent._linkinput.setBackground(drawable.getObject());
        mostCurrent._linkinput.setHint("Paste your instagram link here");
        mostCurrent._linkinput.setHintColor(Colors.LightGray);
        mostCurrent._linkinput.setTextSize(11.0F);
        mostCurrent._linkinput.setTypeface(utils._font_poppins_reqular.getObject());
        mostCurrent._linkinput.setTextColor(Colors.DarkGray);
        // Disabled, so its text comes only from code: paste, clipboard check or a list tap.
        mostCurrent._linkinput.setEnabled(false);

        PanelWrapper totalPanel = new PanelWrapper();
        totalPanel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._downloadpanel.AddView(totalPanel.getObject(), Common.DipToCurrent(24),
                inputPanel.getTop() + inputPanel.getHeight() + Common.DipToCurrent(35),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(48),
                Common.DipToCurrent(120));
        drawable.Initialize2(Colors.White, Common.DipToCurrent(12), Common.DipToCurrent(1), Colors.LightGray);
        totalPanel.setBackground(drawable.getObject());
        LabelWrapper totalLabel = new LabelWrapper();
        totalLabel.Initialize(mostCurrent.activityBA, "");
        totalPanel.AddView(totalLabel.getObject(), 0, Common.DipToCurrent(12), totalPanel.getWidth(),
                Common.DipToCurrent(40));
        totalLabel.setText(BA.ObjectToCharSequence("Total Download"));
        totalLabel.setTypeface(utils._font_poppins_reqular.getObject());
        totalLabel.setTextColor(Colors.Black);
        totalLabel.setGravity(Gravity.CENTER);
        totalLabel.setTextSize(16.0F);

        mostCurrent._downloadcounterlabel.Initialize(mostCurrent.activityBA, "");
        totalPanel.AddView(mostCurrent._downloadcounterlabel.getObject(), 0,
                totalLabel.getTop() + totalLabel.getHeight(), totalPanel.getWidth(), Common.DipToCurrent(60));
        // The stored count, 1 when none is saved, is written raw and reformatted on the next
        // lines.
        mostCurrent._downloadcounterlabel.setText(BA.ObjectToCharSequence(mostCurrent._prefs.GetLong("download_counter",
                Long.valueOf(1L))));
        mostCurrent._downloadcounterlabel.setTypeface(utils._font_poppins_reqular.getObject());
        mostCurrent._downloadcounterlabel.setTextColor(utils.primaryColor);
        mostCurrent._downloadcounterlabel.setGravity(Gravity.CENTER);
        mostCurrent._downloadcounterlabel.setTextSize(22.0F);
        mostCurrent._downloadcounterlabel.setText(BA.ObjectToCharSequence(Common.NumberFormat(
                Double.parseDouble(mostCurrent._downloadcounterlabel.getText()), 0, 0)));

        // first-run hints for the download and paste buttons
        if (mostCurrent._prefs.GetBoolean("show_info", true)) {
            // STT is the event prefix for tooltip events.
            mostCurrent._infotooltip.Initialize(processBA, "STT");
            mostCurrent._infotooltip.animated(true).animationDuration(500L).arrowColor(Colors.LightGray)
                    .dismissOnInsideTouch(true).dismissOnOutsideTouch(true);
            mostCurrent._infotooltip.backgroundColor(Colors.LightGray).modal(true)
                    .text("Get post info button is here").textColor(Colors.DarkGray);
            mostCurrent._infotooltip.anchorView(downloadButton.getObject()).gravityBottom().build();
            mostCurrent._infotooltip.show();
            mostCurrent._pastetooltip.Initialize(processBA, "STT");
            mostCurrent._pastetooltip.animated(true).animationDuration(500L).arrowColor(Colors.LightGray)
                    .dismissOnInsideTouch(true).dismissOnOutsideTouch(true);
            mostCurrent._pastetooltip.backgroundColor(Colors.LightGray).modal(true).text("Paste button is here")
                    .textColor(Colors.DarkGray);
            mostCurrent._pastetooltip.anchorView(pasteButton.getObject()).gravityTop().build();
            mostCurrent._pastetooltip.show();
        }
        return "";
    }

    /**
     * Builds the saved-files page: a three-column grid filled by _loadposts, plus a looping
     * animation and a tappable label shown when there is nothing saved. It uses the bars' heights,
     * so it must run after _createtopbar and _createbottomnav.
     */
    public static String _fill_pnlsavedfiles() throws Exception {
        // _savedfiles is process-wide, but it is re-initialized for each instance before
        // _loadposts fills it.
        _savedfiles.Initialize();
        // The RVSavedFiles prefix routes the grid's adapter callbacks to the _rvsavedfiles_
        // handlers.
        mostCurrent._savedfileslist.Initializer(mostCurrent.activityBA, "RVSavedFiles").GridView(3).Vertical().Build();
        mostCurrent._savedfileslist.DefaultAdapter();
        // The height leaves room for both bars: with both at 56dip, it is the screen height minus
        // 112dip.
        mostCurrent._savedfilespanel.AddView(mostCurrent._savedfileslist.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA)
                - (mostCurrent._topbar.getHeight() + mostCurrent._bottomnav.getHeight()));
        mostCurrent._savedfileslist.setColor(Colors.Transparent);
        mostCurrent._emptyanimation.Initialize(mostCurrent.activityBA, "");
        // The animation is inset 40dip on each side and is 80dip shorter than the grid.
        mostCurrent._savedfilespanel.AddView(mostCurrent._emptyanimation.getObject(), Common.DipToCurrent(40),
                Common.DipToCurrent(5), Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(80),
                mostCurrent._savedfileslist.getHeight() - Common.DipToCurrent(80));
        // Plays data.json from the assets folder in a loop; _loadposts hides it once rows exist.
        mostCurrent._emptyanimation.SetAnimation(File.getDirAssets(), "data.json");
        mostCurrent._emptyanimation.SetLoop(true);
        mostCurrent._emptyanimation.PlayAnimation();
        // The lblEmpty event name sends taps to _lblempty_click, which opens the download page.
        mostCurrent._emptylabel.Initialize(mostCurrent.activityBA, "lblEmpty");
        mostCurrent._savedfilespanel.AddView(mostCurrent._emptylabel.getObject(), Common.DipToCurrent(24),
                mostCurrent._emptyanimation.getTop() + mostCurrent._emptyanimation.getHeight() - Common.DipToCurrent(20),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(48), Common.DipToCurrent(80));
        mostCurrent._emptylabel.setText(BA.ObjectToCharSequence("It looks like you have not started downloading yet !\nWhy waiting start to download your favorite files now!"));
        mostCurrent._emptylabel.setTypeface(utils._font_poppins_reqular.getObject());
        mostCurrent._emptylabel.setTextColor(Colors.DarkGray);
        mostCurrent._emptylabel.setGravity(Gravity.CENTER);
        mostCurrent._emptylabel.setTextSize(12.0F);
        return "";
    }

    /**
     * Builds the trends page as a three-column staggered grid, filled later from the GetTrendsPost
     * reply.
     */
    public static String _fill_pnltrends() throws Exception {
        mostCurrent._trenditems.Initialize();
        // The RVTrend prefix routes adapter callbacks to the _rvtrend_ handlers.
        mostCurrent._trendslist.Initializer(mostCurrent.activityBA, "RVTrend").StaggeredGridView(3).Vertical().Build();
        mostCurrent._trendslist.DefaultAdapter();
        mostCurrent._trendslist.ItemOffsetsListener(true);
        mostCurrent._trendspanel.AddView(mostCurrent._trendslist.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA)
                - (mostCurrent._topbar.getHeight() + mostCurrent._bottomnav.getHeight()));
        mostCurrent._trendslist.setColor(Colors.Transparent);
        return "";
    }

    public static String _getpostpreview_onnext(Amir_ResponseBody response) throws Exception {
        return "";
    }

    public static String _gettrendsposts_onerror(String message, int code) throws Exception {
        // Errors and replies for the trends request are only written to the log here.
        Common.LogImpl("81507329", message, 0);
        return "";
    }

    public static String _gettrendsposts_onnext(Amir_ResponseBody response) throws Exception {
        Common.LogImpl("81441793", response.getString(), 0);
        return "";
    }

    /**
     * Runs once per instance through the globals event and gives every view field of mostCurrent a
     * new, uninitialized wrapper. The create handlers then initialize and place each one.
     */
    public static String _globals() throws Exception {
        main.mostCurrent._selectedpost = new instagramdownloader._post();
        main.mostCurrent._infotooltip = new SimpleTooltipBuilder();
        main.mostCurrent._pastetooltip = new SimpleTooltipBuilder();
        main.mostCurrent._fadeinanimation = new animation();
        main.mostCurrent._emptylabel = new LabelWrapper();
        main.mostCurrent._emptyanimation = new Hitex_LottieAnimationView();
        main.mostCurrent._prefs = new AriaSharedPreferences();
        main.mostCurrent._downloadcounterlabel = new LabelWrapper();
        main.mostCurrent._savedfileslist = new Amir_RecyclerView();
        main.mostCurrent._downloadhistorylist = new Amir_RecyclerView();
        main.mostCurrent._trendslist = new Amir_RecyclerView();
        main.mostCurrent._downloader = new instagramdownloader();
        _oembedpath = "/oembed/";
        main.mostCurrent._progressbar = new ProgressBarWrapper();
        main.mostCurrent._topbar = new PanelWrapper();
        main.mostCurrent._appcompat = new AppCompatBase();
        main.mostCurrent._layoutbuilder = new XmlLayoutBuilder();
        main.mostCurrent._bottomnav = new BottomNavigationViewWrapper();
        main.mostCurrent._downloadpanel = new PanelWrapper();
        main.mostCurrent._savedfilespanel = new PanelWrapper();
        main.mostCurrent._trendspanel = new PanelWrapper();
        main.mostCurrent._pnl_window = new PanelWrapper();
        main.mostCurrent._titlelabel = new LabelWrapper();
        main.mostCurrent._pagecontainer = new AHPageContainer();
        main.mostCurrent._pager = new AHViewPager();
        main.mostCurrent._linkinput = new ACEditTextWrapper();
        main.mostCurrent._imageloader = new Amir_Glide();
        main.mostCurrent._permissions = new RuntimePermissions();
        main.mostCurrent._downloadedposts = new KeyValueList();
        main.mostCurrent._historyitems = new KeyValueList();
        main.mostCurrent._trenditems = new KeyValueList();
        return "";
    }

    /**
     * Copies clipboard text into the link field and shows the download page. Unlike the paste
     * button, it leaves _currentpost and _currentuser unchanged.
     */
    public static String _grab_link() throws Exception {
        if (BClipboard.hasText(mostCurrent.activityBA)) {
            mostCurrent._linkinput.setText(BA.ObjectToCharSequence(BClipboard.getText(mostCurrent.activityBA)));
            mostCurrent._pager.GotoPage(0, true);
        }
        return "";
    }

    /**
     * Handles a tap on a history bubble. The sender is the loading view whose tag
     * _rvhistory_onbindviewholder set to the item, and its link is then sent through the download
     * flow.
     */
    public static String _ilv_click(Object sender) throws Exception {
        Hitex_InstaLoading loadingView = new Hitex_InstaLoading();
        loadingView.setObject((InsLoadingView) Common.Sender(mostCurrent.activityBA));
        _historyitem item = (_historyitem) loadingView.getTag();
        mostCurrent._linkinput.setText(BA.ObjectToCharSequence(item.PostLink));
        // IndexOfKey returns -1 when the link was never fetched during this instance.
        if (mostCurrent._downloadedposts.IndexOfKey(item.PostLink) != -1) {
            _downloadedpost downloaded = (_downloadedpost) mostCurrent._downloadedposts.Get(item.PostLink);
            // A cached pair makes the download flow open the info screen without a request.
            _currentpost = downloaded.Post;
            _currentuser = downloaded.user;
        } else {
            _currentpost = (instagramdownloader._post) Common.Null;
            _currentuser = (instagramdownloader._user) Common.Null;
        }
        // With both fields set, the flow goes straight to the info screen; with both null, it
        // fetches.
        _btndownload_click();
        return "";
    }

    /**
     * Adds the bottom navigation with three items whose ids, 1 to 3, link it to the pager through
     * _dsbmenu_navigationitemselected and _pager_pagechanged.
     */
    public static String _createbottomnav() throws Exception {
        mostCurrent._bottomnav.Initialize(mostCurrent.activityBA, "DSBMenu");
        // Both bars are 56dip tall, so subtracting the top bar's height puts this bar flush with
        // the bottom edge.
        mostCurrent._activity.AddView(mostCurrent._bottomnav.getObject(), 0,
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - mostCurrent._topbar.getHeight(),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(56));
        // The background is the theme's colorPrimary, read at run time.
        mostCurrent._bottomnav.setColor(mostCurrent._appcompat.GetThemeAttribute(mostCurrent.activityBA,
                "colorPrimary"));
        // Both numeric arguments use the same value, 1, 2 or 3, the ids the navigation handlers
        // switch on; Home starts checked, matching page 0.
        mostCurrent._bottomnav.getMenu().Add2(1, 1, BA.ObjectToCharSequence("Home"),
                mostCurrent._layoutbuilder.GetDrawable("ic_home_black_24dp")).setChecked(true);
        mostCurrent._bottomnav.getMenu().Add2(2, 2, BA.ObjectToCharSequence("Download"),
                mostCurrent._layoutbuilder.GetDrawable("ic_download_black_24dp"));
        mostCurrent._bottomnav.getMenu().Add2(3, 3, BA.ObjectToCharSequence("Trend"),
                mostCurrent._layoutbuilder.GetDrawable("ic_trend_black_24dp"));
        mostCurrent._bottomnav.SetItemIconColors(Colors.DarkGray, utils.primaryColor, Colors.LightGray);
        mostCurrent._bottomnav.SetItemTextColors(Colors.DarkGray, Colors.DarkGray, Colors.LightGray);
        return "";
    }

    /**
     * Creates the three page panels, fills them, puts them into a page container at positions 0 to
     * 2 and shows the pager in a window panel between the two bars. It reads both bars' heights,
     * so it must run after _createtopbar and _createbottomnav.
     */
    public static String _createpager() throws Exception {
        // Only the download panel gets an event name, pnlDownload, whose clicks reach
        // _pnldownload_click.
        mostCurrent._downloadpanel.Initialize(mostCurrent.activityBA, "pnlDownload");
        mostCurrent._savedfilespanel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._trendspanel.Initialize(mostCurrent.activityBA, "");
        _fill_pnldownload();
        _fill_pnlsavedfiles();
        _fill_pnltrends();
        mostCurrent._downloadpanel.setColor(Colors.Transparent);
        mostCurrent._savedfilespanel.setColor(Colors.Transparent);
        mostCurrent._trendspanel.setColor(Colors.Transparent);
        mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
        mostCurrent._pagecontainer.AddPageAt(mostCurrent._downloadpanel.getObject(), "Download", 0);
        mostCurrent._pagecontainer.AddPageAt(mostCurrent._savedfilespanel.getObject(), "Saved Files", 1);
        mostCurrent._pagecontainer.AddPageAt(mostCurrent._trendspanel.getObject(), "Tops", 2);
        // The Pager prefix routes page events to _pager_pagechanged, _pager_pagecreated and
        // _pager_pagedestroyed.
        mostCurrent._pager.Initialize2(mostCurrent.activityBA, mostCurrent._pagecontainer, "Pager");
        mostCurrent._pnl_window.Initialize(mostCurrent.activityBA, "Pnl_Window");
        mostCurrent._activity.AddView(mostCurrent._pnl_window.getObject(), 0, mostCurrent._topbar.getHeight(),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA)
                - (mostCurrent._topbar.getHeight() + mostCurrent._bottomnav.getHeight()));
        mostCurrent._pnl_window.setColor(Colors.Transparent);
        // The -1 width and height make the pager fill the window panel.
        mostCurrent._pnl_window.AddView(mostCurrent._pager.getObject(),
                Common.PerXToCurrent(0.0F, mostCurrent.activityBA), Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                -1, -1);
        return "";
    }

    /**
     * Builds the 56dip white top bar: a centered title, an info button on the left, a settings
     * button on the right and a hidden 5dip progress bar along the bottom edge.
     */
    public static String _createtopbar() throws Exception {
        mostCurrent._titlelabel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._topbar.Initialize(mostCurrent.activityBA, "");
        mostCurrent._activity.AddView(mostCurrent._topbar.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(56));
        // The title starts 60dip in and is 120dip narrower than the screen, so it clears the 50dip
        // buttons on both sides.
        mostCurrent._topbar.AddView(mostCurrent._titlelabel.getObject(), Common.DipToCurrent(60), 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(120),
                mostCurrent._topbar.getHeight());
        mostCurrent._topbar.setColor(Colors.White);
        mostCurrent._topbar.setElevation(Common.DipToCurrent(2));
        mostCurrent._titlelabel.setText(BA.ObjectToCharSequence(utils._app_name));
        mostCurrent._titlelabel.setTextColor(Colors.DarkGray);
        mostCurrent._titlelabel.setTextSize(15.0F);
        mostCurrent._titlelabel.setTypeface(utils._font_poppins_reqular.getObject());
        mostCurrent._titlelabel.setGravity(Gravity.CENTER_VERTICAL + Gravity.CENTER_HORIZONTAL);

        LabelWrapper settingsButton = new LabelWrapper();
        // The btnSettings and btnInfo event names route clicks to _btnsettings_click and
        // _btninfo_click.
        settingsButton.Initialize(mostCurrent.activityBA, "btnSettings");
        mostCurrent._topbar.AddView(settingsButton.getObject(),
                mostCurrent._topbar.getWidth() - Common.DipToCurrent(50), 0, Common.DipToCurrent(50),
                mostCurrent._topbar.getHeight());
        settingsButton.setTypeface(TypefaceWrapper.getMATERIALICONS());
        settingsButton.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(0xE8B8))));
        settingsButton.setTextColor(utils.primaryColor);
        settingsButton.setGravity(Gravity.CENTER);
        settingsButton.setTextSize(26.0F);
        mostCurrent._appcompat.SetClickEffect(mostCurrent.activityBA, settingsButton.getObject(), true);

        LabelWrapper infoButton = new LabelWrapper();
        infoButton.Initialize(mostCurrent.activityBA, "btnInfo");
        mostCurrent._topbar.AddView(infoButton.getObject(), 0, 0, Common.DipToCurrent(50),
                mostCurrent._topbar.getHeight());
        infoButton.setTypeface(TypefaceWrapper.getMATERIALICONS());
        infoButton.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(0xE87F))));
        infoButton.setTextColor(utils.primaryColor);
        infoButton.setGravity(Gravity.CENTER);
        infoButton.setTextSize(26.0F);
        mostCurrent._appcompat.SetClickEffect(mostCurrent.activityBA, infoButton.getObject(), true);

        // The title fades in over 1100 ms each time the bar is built.
        mostCurrent._fadeinanimation.initialize(mostCurrent._fadeinanimation.getAnimations().FadeIn());
        mostCurrent._fadeinanimation.duration(1100L);
        mostCurrent._fadeinanimation.play(mostCurrent._titlelabel.getObject());
        mostCurrent._progressbar.Initialize(mostCurrent.activityBA, "progressBar");
        // The progress bar covers the bar's bottom 5dip across its full width and starts hidden.
        mostCurrent._topbar.AddView(mostCurrent._progressbar.getObject(), 0,
                mostCurrent._topbar.getHeight() - Common.DipToCurrent(5),
                mostCurrent._topbar.getWidth(), Common.DipToCurrent(5));
        mostCurrent._progressbar.setVisible(false);
        return "";
    }

    public static boolean _isfull_version() throws Exception {
        // The full_version flag is read from prefs, and is false when never saved.
        return mostCurrent._prefs.GetBoolean("full_version", false);
    }

    public static String _lblempty_click() throws Exception {
        mostCurrent._pager.GotoPage(0, true);
        return "";
    }

    /**
     * Reloads the saved-files grid from the tblFiles table, rebuilding _savedfiles from scratch.
     * It then switches between the grid and the empty-state views depending on whether any rows
     * were read.
     */
    public static String _loadposts() throws Exception {
        SQL.CursorWrapper cursor = new SQL.CursorWrapper();
        mostCurrent._savedfileslist.DefaultAdapter();
        _savedfiles.Clear();
        // Rows come back in table order; the key sort below sets the display order.
        cursor.setObject(_database.ExecQuery("SELECT * FROM tblFiles"));
        int last = cursor.getRowCount() - 1;
        for (int index = 0; index <= last; index++) {
            instagramdownloader._post post = new instagramdownloader._post();
            cursor.setPosition(index);
            String fileName = cursor.GetString("Filename");
            String tileType = cursor.GetString("TileType");
            String postLink = cursor.GetString("PostLink");
            String postDownload = cursor.GetString("PostDownload");
            String postId = cursor.GetString("PostID");
            String postSaveTime = cursor.GetString("PostSaveTime");
            // The save time is stored as text and parsed through double, so a value such as
            // 1600000000000 or 1.6E12 both become the long key 1600000000000.
            long saveTime = (long) Double.parseDouble(postSaveTime);
            post.Initialize();
            post.DownloadedTime = (long) Double.parseDouble(postSaveTime);
            post.DownloadLink = postDownload;
            post.pID = postId;
            post.Filename = fileName;
            post.pType = tileType;
            post.pLink = postLink;
            post.Thumbnail = postDownload;
            // Rows that share a save time share one key, so only one of them stays in the list.
            _savedfiles.Put(saveTime, post);
        }
        cursor.Close();
        // newest downloads first
        _savedfiles.SortKeys(false, false);
        // With rows, the empty state is hidden and the grid scrolls back to the newest entry; with
        // none, the empty animation is shown and raised above the grid.
        if (cursor.getRowCount() > 0) {
            mostCurrent._emptyanimation.setVisible(false);
            mostCurrent._emptylabel.setVisible(false);
            mostCurrent._savedfileslist.getAdapter2().NotifyDataSetChanged();
            mostCurrent._savedfileslist.ScrollToPosition(0);
        } else {
            mostCurrent._emptylabel.setVisible(true);
            mostCurrent._emptyanimation.setVisible(true);
            mostCurrent._emptyanimation.BringToFront();
        }
        return "";
    }

    /**
     * Any page change ends the first-run hints. It then checks the bottom menu item for the new
     * page, position + 1, so page 2 checks item 3.
     */
    public static String _pager_pagechanged(int position) throws Exception {
        mostCurrent._infotooltip.dismiss();
        mostCurrent._pastetooltip.dismiss();
        mostCurrent._prefs.SaveBoolean("show_info", false);
        switch (position) {
            case 0:
                mostCurrent._bottomnav.setCheckedItem(1);
                break;
            case 1:
                mostCurrent._bottomnav.setCheckedItem(2);
                break;
            case 2:
                mostCurrent._bottomnav.setCheckedItem(3);
                break;
            default:
                break;
        }
        return "";
    }

    public static String _pager_pagecreated(int index, Object view) throws Exception {
        return "";
    }

    public static String _pager_pagedestroyed(int index, Object view) throws Exception {
        return "";
    }

    /**
     * A tap on the download page background ends the first-run hints, the same way paste and page
     * changes do.
     */
    public static String _pnldownload_click() throws Exception {
        mostCurrent._infotooltip.dismiss();
        mostCurrent._pastetooltip.dismiss();
        mostCurrent._prefs.SaveBoolean("show_info", false);
        return "";
    }

    /**
     * Creates process-wide globals for this module and the other modules in a fixed order. The
     * flag is set before the calls, so a failure is not retried; it is rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                postinfoactivity._process_globals();
                starter._process_globals();
                api._process_globals();
                autolaunchsrv._process_globals();
                firebasemessaging._process_globals();
                utils._process_globals();
                imagevieweractivity._process_globals();
                settingsactivity._process_globals();
                videoplayeractivity._process_globals();
                privacyact._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Values that outlive any one instance. The database object is created here but is opened only
     * in the create handler.
     */
    public static String _process_globals() throws Exception {
        _database = new SQL();
        _savedfiles = new KeyValueList();
        _lastpost = new instagramdownloader._post();
        _pendingadapterupdate = false;
        _currentuser = new instagramdownloader._user();
        _currentpost = new instagramdownloader._post();
        return "";
    }

    public static int _rvhistory_getitemcount() throws Exception {
        return mostCurrent._historyitems.getSize();
    }

    /**
     * Fills a recycled history bubble: child 0 is the loading view and child 1 the video badge, in
     * the order _rvhistory_oncreateviewholder added them. It loads the preview as a circle and
     * attaches a click listener that reaches _ilv_click.
     */
    public static String _rvhistory_onbindviewholder(PanelWrapper holder, int position) throws Exception {
        _historyitem item = (_historyitem) mostCurrent._historyitems.GetValueAt(position);
        Hitex_InstaLoading loadingView = new Hitex_InstaLoading();
        loadingView.setObject((InsLoadingView) holder.GetView(0).getObject());
        LabelWrapper typeLabel = new LabelWrapper();
        typeLabel.setObject((TextView) holder.GetView(1).getObject());
        // The tag is cleared first, so a recycled view does not keep the previous item while the
        // new preview loads.
        loadingView.setTag(Common.Null);
        // The comparison is case-sensitive; only the exact type video shows the badge.
        if (item.PostType.equals("video")) {
            typeLabel.setVisible(true);
        } else {
            typeLabel.setVisible(false);
        }
        mostCurrent._imageloader.As().Bitmap().LoadURL(item.PreviewLink)
                .Apply(mostCurrent._imageloader.getRO().CircleCrop()).Into(loadingView.getObject());
        holder.setWidth(Common.DipToCurrent(100));
        holder.setHeight(Common.DipToCurrent(100));
        holder.setTag(item);
        // The last bubble is 12dip wider than the others, 112dip instead of 100dip.
        if (position == mostCurrent._historyitems.getSize() - 1) {
            holder.setWidth(Common.DipToCurrent(112));
        }
        // _ilv_click reads the item back from this tag.
        loadingView.setTag(item);
        Reflection reflection = new Reflection();
        reflection.Target = loadingView.getObject();
        // The listener raises ILV_Click with the loading view as sender.
        reflection.SetOnClickListener(processBA, "ILV_Click");
        return "";
    }

    /**
     * Builds an empty bubble: a 96dip loading view inset 12dip by 4dip and a badge over it. The
     * child order fixes the indexes _rvhistory_onbindviewholder uses with GetView.
     */
    public static String _rvhistory_oncreateviewholder(PanelWrapper holder, int viewType) throws Exception {
        Hitex_InstaLoading loadingView = new Hitex_InstaLoading();
        loadingView.Initialize(mostCurrent.activityBA);
        loadingView.setStatus(loadingView.STATUS_LOADING);
        holder.AddView(loadingView.getObject(), Common.DipToCurrent(12), Common.DipToCurrent(4), Common.DipToCurrent(96),
                Common.DipToCurrent(96));
        LabelWrapper typeLabel = new LabelWrapper();
        typeLabel.Initialize(mostCurrent.activityBA, "");
        typeLabel.setTypeface(TypefaceWrapper.getMATERIALICONS());
        typeLabel.setGravity(Gravity.CENTER);
        typeLabel.setTextColor(Colors.White);
        typeLabel.setTextSize(30.0F);
        typeLabel.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(0xE037))));
        // The badge copies the loading view's layout values, which AddView has just set, so it
        // covers the bubble exactly.
        holder.AddView(typeLabel.getObject(), loadingView.getLeft(), loadingView.getTop(), loadingView.getWidth(),
                loadingView.getHeight());
        return "";
    }

    /**
     * A tap on the cell itself only logs its tag in debug mode; taps on the bubble go to
     * _ilv_click.
     */
    public static String _rvhistory_onitemclick(PanelWrapper holder, int position) throws Exception {
        if (utils._isdebugenabled(mostCurrent.activityBA)) {
            Common.LogImpl("82621441", BA.ObjectToString(holder.getTag()), 0);
        }
        return "";
    }

    public static int _rvsavedfiles_getitemcount() throws Exception {
        return _savedfiles.getSize();
    }

    /**
     * Fills a saved-files cell from the post at this position: the image at child 0 and the play
     * overlay at child 1.
     */
    public static String _rvsavedfiles_onbindviewholder(PanelWrapper holder, int position) throws Exception {
        instagramdownloader._post post = (instagramdownloader._post) _savedfiles.GetValueAt(position);
        ImageViewWrapper image = new ImageViewWrapper();
        image.setObject((ImageView) holder.GetView(0).getObject());
        PanelWrapper playPanel = new PanelWrapper();
        playPanel.setObject((ViewGroup) holder.GetView(1).getObject());
        // Only names ending in .mp4 show the play overlay.
        if (!post.Filename.endsWith(".mp4")) {
            playPanel.setVisible(false);
        } else {
            playPanel.setVisible(true);
        }
        mostCurrent._imageloader.Load(post.DownloadLink).Apply(mostCurrent._imageloader.getRO().CenterCrop())
                .Into(image.getObject());
        // The height matches the image width, 33% of the screen, so cells are square.
        holder.setHeight(Common.PerXToCurrent(33.0F, mostCurrent.activityBA));
        holder.setTag(post);
        return "";
    }

    /**
     * Builds a saved-files cell: a square image a third of the screen wide and a centered 46dip
     * play overlay, in that child order.
     */
    public static String _rvsavedfiles_oncreateviewholder(PanelWrapper holder, int viewType) throws Exception {
        ImageViewWrapper image = new ImageViewWrapper();
        image.Initialize(mostCurrent.activityBA, "");
        holder.AddView(image.getObject(), 0, 0, Common.PerXToCurrent(33.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(33.0F, mostCurrent.activityBA));
        PanelWrapper playPanel = new PanelWrapper();
        playPanel.Initialize(mostCurrent.activityBA, "");
        // Centered by subtracting half the overlay size from half the cell; for a 1080px-wide
        // screen at density 3, 356 / 2 - 69 = 109px on each axis.
        holder.AddView(playPanel.getObject(),
                (int) (Common.PerXToCurrent(33.0F, mostCurrent.activityBA) / 2.0 - Common.DipToCurrent(23)),
                (int) (Common.PerXToCurrent(33.0F, mostCurrent.activityBA) / 2.0 - Common.DipToCurrent(23)),
                Common.DipToCurrent(46), Common.DipToCurrent(46));
        ColorDrawable drawable = new ColorDrawable();
        drawable.Initialize(Colors.White, Common.DipToCurrent(40));
        playPanel.setBackground(drawable.getObject());
        // shadow.png from the assets is scaled to the overlay's size and stretched with FILL
        // gravity as its background.
        BitmapDrawable shadow = playPanel.SetBackgroundImageNew(Common.LoadBitmapResize(File.getDirAssets(),
                "shadow.png", playPanel.getWidth(), playPanel.getWidth(), false).getObject());
        shadow.setGravity(Gravity.FILL);
        LabelWrapper playLabel = new LabelWrapper();
        playLabel.Initialize(mostCurrent.activityBA, "");
        playPanel.AddView(playLabel.getObject(), 0, 0, playPanel.getWidth(), playPanel.getWidth());
        playLabel.setTypeface(TypefaceWrapper.getMATERIALICONS());
        playLabel.setTextColor(utils.primaryColor);
        playLabel.setTextSize(22.0F);
        playLabel.setGravity(Gravity.CENTER);
        playLabel.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(0xE037))));
        return "";
    }

    /**
     * Remembers the tapped post for the bottom-sheet flow and shows four actions whose ids, 1 to
     * 4, ResumableSub_bottomsheet_BottomSheetItemClick dispatches on.
     */
    public static String _rvsavedfiles_onitemclick(PanelWrapper holder, int position) throws Exception {
        mostCurrent._selectedpost = (instagramdownloader._post) holder.getTag();
        instagramdownloader._post post = (instagramdownloader._post) holder.getTag();
        // Initialize followed by Clear leaves the post's node list empty before the sheet is
        // shown.
        post.Nodes.Initialize();
        post.Nodes.Clear();
        ParsBottomSheet sheet = new ParsBottomSheet();
        XmlLayoutBuilder builder = new XmlLayoutBuilder();
        sheet.Initialize(mostCurrent.activityBA, "bottomsheet");
        sheet.addItem(1, "Open", builder.GetDrawable("ic_open_48dp"));
        sheet.addItem(2, "Remove", builder.GetDrawable("ic_bin_48dp"));
        sheet.addItem(3, "Share", builder.GetDrawable("ic_share_48dp"));
        sheet.addItem(4, "Repost", builder.GetDrawable("ic_repost_48dp"));
        sheet.show(mostCurrent.activityBA);
        return "";
    }

    public static int _rvtrend_getitemcount() throws Exception {
        return mostCurrent._trenditems.getSize();
    }

    /**
     * Fills a trend cell. Its view tree, built by _rvtrend_oncreateviewholder, is container, then
     * image holder (image, video overlay) and count panel (count label); each GetView index
     * follows that order.
     */
    public static String _rvtrend_onbindviewholder(PanelWrapper holder, int position) throws Exception {
        _trends trend = (_trends) mostCurrent._trenditems.GetValueAt(position);
        PanelWrapper container = new PanelWrapper();
        container.setObject((ViewGroup) holder.GetView(0).getObject());
        PanelWrapper imageHolder = new PanelWrapper();
        imageHolder.setObject((ViewGroup) container.GetView(0).getObject());
        ImageViewWrapper image = new ImageViewWrapper();
        image.setObject((ImageView) imageHolder.GetView(0).getObject());
        PanelWrapper countPanel = new PanelWrapper();
        countPanel.setObject((ViewGroup) container.GetView(1).getObject());
        LabelWrapper countLabel = new LabelWrapper();
        countLabel.setObject((TextView) countPanel.GetView(0).getObject());
        PanelWrapper videoPanel = new PanelWrapper();
        videoPanel.setObject((ViewGroup) imageHolder.GetView(1).getObject());
        // The check ignores case, so Picture and picture both hide the overlay, and any other type
        // shows it.
        if (trend.PostType.toLowerCase().equals("picture")) {
            videoPanel.setVisible(false);
        } else {
            videoPanel.setVisible(true);
        }
        image.setTag(Common.Null);
        countLabel.setText(BA.ObjectToCharSequence(Integer.valueOf(trend.repeat)));
        // From 1000 up, the count is shortened to one decimal with a k suffix: 1530 / 1000 = 1.53,
        // rounded to 1.5, gives 1.5k in smaller text.
        if (trend.repeat >= 1000) {
            countLabel.setText(BA.ObjectToCharSequence(BA.NumberToString(Common.Round2(trend.repeat / 1000.0, 1)) + "k"));
            countLabel.setTextSize(10.0F);
        } else {
            countLabel.setTextSize(12.0F);
        }
        mostCurrent._imageloader.As().Bitmap().LoadURL(trend.Preview)
                .Apply(mostCurrent._imageloader.getRO().CircleCrop()).Into(image.getObject());
        ColorDrawable drawable = new ColorDrawable();
        // red, green and blue parts of the theme's primary color
        int[] rgb = new int[3];
        // The masks keep bits 16 to 23, 8 to 15 and 0 to 7. For a color of 0xFF336699 this gives
        // 0x33 = 51, 0x66 = 102 and 0x99 = 153.
        rgb[0] = Bit.UnsignedShiftRight(Bit.And(mostCurrent._appcompat.GetThemeAttribute(mostCurrent.activityBA,
                "colorPrimary"), 16711680), 16);
        rgb[1] = Bit.UnsignedShiftRight(Bit.And(mostCurrent._appcompat.GetThemeAttribute(mostCurrent.activityBA,
                "colorPrimary"), 65280), 8);
        rgb[2] = Bit.And(mostCurrent._appcompat.GetThemeAttribute(mostCurrent.activityBA, "colorPrimary"), 255);
        // Rnd excludes its upper bound, so the alpha is 50, 100, 150 or 200 at random on each
        // bind. A corner radius of half the height makes the background round.
        drawable.Initialize(Colors.ARGB(Common.Rnd(1, 5) * 50, rgb[0], rgb[1], rgb[2]),
                (int) (imageHolder.getHeight() / 2.0));
        imageHolder.setBackground(drawable.getObject());
        // The second cell is pushed down half its height to stagger the grid: for a 200px
        // container, top 100 and holder height 300. Every other cell is reset to top 0, because
        // holders are recycled.
        if (position == 1) {
            container.setTop((int) (container.getHeight() / 2.0));
            holder.setHeight((int) (container.getHeight() / 2.0 + container.getHeight()));
        } else {
            container.setTop(0);
            holder.setHeight(container.getHeight());
        }
        holder.setTag(trend);
        return "";
    }

    /**
     * Builds a trend cell a third of the list's width wide and the width / 2.2 tall, with a square
     * image inset 12dip, a round count badge at the top right and a centered video overlay.
     */
    public static String _rvtrend_oncreateviewholder(PanelWrapper holder, int viewType) throws Exception {
        PanelWrapper container = new PanelWrapper();
        container.Initialize(mostCurrent.activityBA, "ItemHolder");
        // For a 1080px-wide list the container is 1080 / 3 = 360px wide and 1080 / 2.2, about
        // 490px, tall.
        holder.AddView(container.getObject(), 0, 0, (int) (mostCurrent._trendslist.getWidth() / 3.0),
                (int) (mostCurrent._trendslist.getWidth() / 2.2));
        PanelWrapper imageHolder = new PanelWrapper();
        imageHolder.Initialize(mostCurrent.activityBA, "imgTrendHolder");
        container.AddView(imageHolder.getObject(), Common.DipToCurrent(12), Common.DipToCurrent(16),
                container.getWidth() - Common.DipToCurrent(24), container.getWidth() - Common.DipToCurrent(24));
        ImageViewWrapper image = new ImageViewWrapper();
        image.Initialize(mostCurrent.activityBA, "imgTrend");
        imageHolder.AddView(image.getObject(), 0, 0, imageHolder.getWidth(), imageHolder.getHeight());
        PanelWrapper countPanel = new PanelWrapper();
        countPanel.Initialize(mostCurrent.activityBA, "");
        ColorDrawable drawable = new ColorDrawable();
        drawable.Initialize(utils._parsecolor(mostCurrent.activityBA, "#FF6633"), Common.DipToCurrent(50));
        countPanel.setBackground(drawable.getObject());
        // The badge's left is the image width minus 15dip, so it overlaps the image's right edge.
        container.AddView(countPanel.getObject(), image.getWidth() - Common.DipToCurrent(15), Common.DipToCurrent(15),
                Common.DipToCurrent(30), Common.DipToCurrent(30));
        LabelWrapper countLabel = new LabelWrapper();
        countLabel.Initialize(mostCurrent.activityBA, "");
        countLabel.setGravity(Bit.Or(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL));
        countLabel.setSingleLine(true);
        countLabel.setTextSize(13.0F);
        countLabel.setTextColor(Colors.White);
        countLabel.setTypeface(utils._font_poppins_reqular.getObject());
        countPanel.AddView(countLabel.getObject(), 0, 0, countPanel.getWidth(), countPanel.getHeight());
        PanelWrapper videoPanel = new PanelWrapper();
        videoPanel.Initialize(mostCurrent.activityBA, "");
        drawable.Initialize(Colors.White, Common.DipToCurrent(40));
        videoPanel.setBackground(drawable.getObject());
        imageHolder.AddView(videoPanel.getObject(), (int) (imageHolder.getWidth() / 2.0 - Common.DipToCurrent(19)),
                (int) (imageHolder.getWidth() / 2.0 - Common.DipToCurrent(19)), Common.DipToCurrent(38),
                Common.DipToCurrent(38));
        BitmapDrawable shadow = videoPanel.SetBackgroundImageNew(Common.LoadBitmapResize(File.getDirAssets(),
                "shadow.png", videoPanel.getWidth(), videoPanel.getWidth(), false).getObject());
        shadow.setGravity(Gravity.FILL);
        LabelWrapper videoLabel = new LabelWrapper();
        videoLabel.Initialize(mostCurrent.activityBA, "");
        videoLabel.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(0xE037))));
        videoLabel.setTypeface(TypefaceWrapper.getMATERIALICONS());
        videoLabel.setGravity(Gravity.CENTER);
        videoLabel.setTextColor(utils.primaryColor);
        videoLabel.setTextSize(24.0F);
        videoPanel.AddView(videoLabel.getObject(), 0, 0, videoPanel.getWidth(), videoPanel.getWidth());
        return "";
    }

    /**
     * Puts the tapped trend's link into the field, drops the cached post and author so it is
     * fetched fresh, and runs the download flow.
     */
    public static String _rvtrend_onitemclick(PanelWrapper holder, int position) throws Exception {
        _trends trend = (_trends) holder.getTag();
        // The post id is logged on every tap and a second time when debug is enabled.
        Common.LogImpl("83604482", trend.PostId, 0);
        mostCurrent._linkinput.setText(BA.ObjectToCharSequence(trend.PostLink));
        if (utils._isdebugenabled(mostCurrent.activityBA)) {
            Common.LogImpl("83604484", trend.PostId, 0);
        }
        _currentpost = (instagramdownloader._post) Common.Null;
        _currentuser = (instagramdownloader._user) Common.Null;
        _btndownload_click();
        return "";
    }

    /**
     * Shares a file from the app folder through an explicit SEND intent aimed at the Instagram
     * share screen, or at the Twitter composer when twitter is true. The intent starts only if
     * utils._isappinstalled finds the target app; otherwise a toast says it is not installed.
     */
    public static String _sharefile(String fileName, String mimeType, boolean twitter) throws Exception {
        try {
            ContentResolverWrapper.UriWrapper uri = new ContentResolverWrapper.UriWrapper();
            uri.Parse("file://" + File.Combine(File.getDirRootExternal() + utils._app_folder, fileName));
            IntentWrapper intent = new IntentWrapper();
            intent.Initialize("android.intent.action.SEND", "");
            intent.SetType(mimeType);
            intent.PutExtra("android.intent.extra.STREAM", uri.getObject());
            if (twitter) {
                intent.SetComponent("com.twitter.android/com.twitter.composer.ComposerActivity");
            } else {
                intent.SetComponent("com.instagram.android/com.instagram.share.handleractivity.ShareHandlerActivity");
            }
            if (!twitter) {
                if (utils._isappinstalled(mostCurrent.activityBA, "Instagram")) {
                    Common.StartActivity(processBA, intent.getObject());
                } else {
                    _showtoast("Instagram not installed", 14, Colors.White);
                }
            } else {
                if (utils._isappinstalled(mostCurrent.activityBA, "Twitter")) {
                    Common.StartActivity(processBA, intent.getObject());
                } else {
                    _showtoast("Twitter not installed", 14, Colors.White);
                }
            }
        } catch (Exception e) {
            // Exceptions are recorded and logged only in debug mode, with no message to the user.
            processBA.setLastException(e);
            if (utils._isdebugenabled(mostCurrent.activityBA)) {
                Common.LogImpl("83211293", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            }
        }
        return "";
    }

    public static void _showfileingallery(String fileName) throws Exception {
        new ResumableSub_ShowFileInGallery(null, fileName).resume(processBA, null);
    }

    /**
     * Shows a bold, centered toast in the app font at the given size and color; PopAll closes
     * every open span before the text is used.
     */
    public static String _showtoast(String message, int size, int color) throws Exception {
        CSBuilder builder = new CSBuilder();
        builder.Initialize().Bold().Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"));
        builder.Typeface(utils._font_poppins_reqular.getObject()).Size(size).Color(color);
        builder.Append(BA.ObjectToCharSequence(message));
        builder.PopAll();
        Common.ToastMessageShow(BA.ObjectToCharSequence(builder.getObject()), true);
        return "";
    }

    public static String _update_downloadcounter(long counter) throws Exception {
        mostCurrent._downloadcounterlabel.setText(BA.ObjectToCharSequence(Long.valueOf(counter)));
        // Same raw-then-formatted step as in _activity_resume, so the count shows with no fraction
        // digits.
        mostCurrent._downloadcounterlabel.setText(BA.ObjectToCharSequence(Common.NumberFormat(
                Double.parseDouble(mostCurrent._downloadcounterlabel.getText()), 0, 0)));
        return "";
    }

    /**
     * The target of the queued UpdateAdapter call from _activity_resume; it simply reloads from
     * the database.
     */
    public static String _updateadapter() throws Exception {
        _loadposts();
        return "";
    }

    /**
     * Asks for storage write permission and, if granted, has the gallery scan the named file in
     * the app folder. API 18 and below use a scanner broadcast and newer versions call
     * MediaScannerConnection.scanFile. Each resume call advances through numbered states until it
     * reaches a wait or state -1.
     */
    public static class ResumableSub_ShowFileInGallery extends BA.ResumableSub {
        String _permission = "";
        boolean _result = false;
        String _filepath = "";
        Phone _phone = null;
        IntentWrapper _i = null;
        JavaObject _ctxt = null;
        JavaObject _mediascannerconnection = null;
        Object _interface = null;
        main parent;
        String _filename;

        public ResumableSub_ShowFileInGallery(main parent, String fileName) {
            this.parent = parent;
            _filename = fileName;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each case sets the next state and either continues the loop or breaks out, and the
            // return below then ends this call.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        // A fresh permissions object is stored in the shared field before the
                        // request.
                        main.mostCurrent._permissions = new RuntimePermissions();
                        main.mostCurrent._permissions.CheckAndRequest(main.processBA,
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                        // After registering the wait, the break returns from resume; the
                        // permission event later resumes at state 17 with its two values.
                        Common.WaitFor("activity_permissionresult", main.processBA, this, null);
                        state = 17;
                        break;
                    case 1:
                        state = 16;
                        // A denied permission goes through 16 to -1, so nothing is scanned.
                        if (_result) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _filepath = File.Combine(File.getDirRootExternal() + utils._app_folder, _filename);
                        _phone = new Phone();
                        continue;
                    case 4:
                        state = 15;
                        // Versions up to 18 broadcast a scan request for the file URI; newer ones
                        // take the MediaScannerConnection path at state 8.
                        if (Phone.getSdkVersion() <= 18) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 15;
                        _i = new IntentWrapper();
                        _i.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE", "file://" + _filepath);
                        Phone.SendBroadcastIntent(_i.getObject());
                        continue;
                    case 8:
                        state = 9;
                        _ctxt = new JavaObject();
                        _ctxt.InitializeContext(main.processBA);
                        _mediascannerconnection = new JavaObject();
                        _mediascannerconnection.InitializeStatic("android.media.MediaScannerConnection");
                        // The listener turns scan completions into events with the ScanCompleted
                        // prefix.
                        _interface = _mediascannerconnection.CreateEventFromUI(main.processBA,
                                "android.media.MediaScannerConnection.OnScanCompletedListener", "ScanCompleted",
                                Common.Null);
                        continue;
                    case 9:
                        state = 14;
                        // The type passed to the scanner is video/mp4 for .mp4 names and
                        // image/jpeg for everything else.
                        if (_filename.endsWith(".mp4")) {
                            state = 11;
                            continue;
                        }
                        state = 13;
                        continue;
                    case 11:
                        state = 14;
                        _mediascannerconnection.RunMethod("scanFile",
                                new Object[]{_ctxt.getObject(), new String[]{_filepath}, new String[]{"video/mp4"},
                                _interface});
                        continue;
                    case 13:
                        state = 14;
                        _mediascannerconnection.RunMethod("scanFile",
                                new Object[]{_ctxt.getObject(), new String[]{_filepath}, new String[]{"image/jpeg"},
                                _interface});
                        continue;
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 1;
                        // result holds the permission name and the granted flag raised by
                        // onRequestPermissionsResult.
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Download button flow. It checks that the link field holds a post or tv link, then opens the
     * info screen from a cached post when one exists. Otherwise it fetches the post and then its
     * author, caches and reports them, and opens the info screen. Each fetch is a wait on a
     * complete event that resumes at state 30 or at state 31 or 32.
     */
    public static class ResumableSub_btnDownload_Click extends BA.ResumableSub {
        _downloadedpost _dlpost = null;
        int _find = 0;
        _downloadedpost _p = null;
        instagramdownloader._post _result = null;
        instagramdownloader._user _r = null;
        instagramdownloader._user _user = null;
        main parent;

        public ResumableSub_btnDownload_Click(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // An exception while catchState is nonzero sends the machine to that state, recording
            // the exception; with catchState 0 it is rethrown.
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 29;
                                // Enters the protected region: from here, errors lead to state 28,
                                // which logs them.
                                catchState = 28;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 28;
                                // Starting a download ends the first-run hints for good.
                                main.mostCurrent._infotooltip.dismiss();
                                main.mostCurrent._pastetooltip.dismiss();
                                main.mostCurrent._prefs.SaveBoolean("show_info", false);
                                continue;
                            case 4:
                                state = 7;
                                // An empty field shows a toast, and the break ends the sub, since
                                // no wait is registered.
                                if (main.mostCurrent._linkinput.getText().equals("")) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                main._showtoast("Please copy instagram post link first", 14, Colors.White);
                                break;
                            case 7:
                                state = 26;
                                // The link is trimmed before the same four prefix checks used on
                                // the clipboard; anything else reaches state 25 and a toast.
                                if (main.mostCurrent._linkinput.getText().trim().startsWith("https://www.instagram.com/p/")
                                        || main.mostCurrent._linkinput.getText().trim().startsWith("https://instagram.com/p/")
                                        || main.mostCurrent._linkinput.getText().trim().startsWith("https://instagram.com/tv/")
                                        || main.mostCurrent._linkinput.getText().trim().startsWith("https://www.instagram.com/tv/")) {
                                    state = 9;
                                } else {
                                    state = 25;
                                }
                                continue;
                            case 9:
                                state = 10;
                                _dlpost = new _downloadedpost();
                                continue;
                            case 10:
                                state = 13;
                                // Both must be non-null, which the link-changing paths prevent by
                                // nulling them.
                                if (main._currentpost != null && main._currentuser != null) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                postinfoactivity._post = main._currentpost;
                                postinfoactivity._user = main._currentuser;
                                Common.StartActivity(main.processBA, postinfoactivity.getObject());
                                break;
                            case 13:
                                state = 14;
                                // Looks up the trimmed link among posts fetched during this
                                // instance.
                                _find = main.mostCurrent._downloadedposts.IndexOfKey(
                                        main.mostCurrent._linkinput.getText().trim());
                                continue;
                            case 14:
                                state = 17;
                                if (_find != -1) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 17;
                                _p = (_downloadedpost) main.mostCurrent._downloadedposts.Get(
                                        main.mostCurrent._linkinput.getText().trim());
                                main._currentpost = _p.Post;
                                main._currentuser = _p.user;
                                postinfoactivity._post = main._currentpost;
                                postinfoactivity._user = main._currentuser;
                                Common.StartActivity(main.processBA, postinfoactivity.getObject());
                                break;
                            case 17:
                                state = 18;
                                // The downloader is re-initialized with an empty map before every
                                // fetch.
                                main.mostCurrent._downloader._initialize(main.processBA,
                                        (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) Common.Null));
                                // Shows a progress dialog that the user can cancel while the post
                                // is fetched.
                                Common.ProgressDialogShow2(main.mostCurrent.activityBA,
                                        BA.ObjectToCharSequence("Geting post info ..."), true);
                                // The wait matches complete events from the object _getpost
                                // returns, and state 30 then reads the post from result[0].
                                Common.WaitFor("complete", main.processBA, this,
                                        main.mostCurrent._downloader._getpost(main.mostCurrent._linkinput.getText()
                                        .trim()));
                                state = 30;
                                break;
                            case 18:
                                state = 23;
                                // Both branches make the same author request and differ only in
                                // resuming at state 31 or 32, which handle the reply the same way.
                                if (_result.Nodes.getSize() > 0) {
                                    state = 20;
                                    continue;
                                }
                                state = 22;
                                continue;
                            case 20:
                                state = 23;
                                Common.WaitFor("complete", main.processBA, this,
                                        main.mostCurrent._downloader._getuser(_result.AuthorID));
                                state = 31;
                                break;
                            case 22:
                                state = 23;
                                Common.WaitFor("complete", main.processBA, this,
                                        main.mostCurrent._downloader._getuser(_result.AuthorID));
                                state = 32;
                                break;
                            case 23:
                                state = 26;
                                continue;
                            case 25:
                                state = 26;
                                main._showtoast("Please check your link it is not an instagram post link", 14,
                                        Colors.White);
                                continue;
                            case 26:
                                state = 29;
                                continue;
                            case 28:
                                state = 29;
                                catchState = 0;
                                // Any exception in the protected region is logged, and the sub
                                // then ends at state 29.
                                Common.LogImpl("82031688",
                                        BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                                continue;
                            case 29:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 30:
                                state = 18;
                                _result = (instagramdownloader._post) result[0];
                                postinfoactivity._post = _result;
                                main._currentpost = _result;
                                continue;
                            case 31:
                                state = 23;
                                _r = (instagramdownloader._user) result[0];
                                // The dialog closes only once the author has arrived.
                                Common.ProgressDialogHide();
                                postinfoactivity._user = _r;
                                main._currentuser = _r;
                                _dlpost.Initialize();
                                _dlpost.Post = _result;
                                _dlpost.user = _r;
                                _dlpost.postLink = main.mostCurrent._linkinput.getText().trim();
                                // Cached under the trimmed link, so the same link later skips both
                                // requests.
                                main.mostCurrent._downloadedposts.Put(_dlpost.postLink, _dlpost);
                                // The fetched post is reported to the backend before the info
                                // screen opens.
                                main._add_post(_result, _r);
                                Common.StartActivity(main.processBA, postinfoactivity.getObject());
                                continue;
                            case 32:
                                state = 23;
                                _user = (instagramdownloader._user) result[0];
                                Common.ProgressDialogHide();
                                postinfoactivity._user = _user;
                                main._currentuser = _user;
                                _dlpost.Initialize();
                                _dlpost.Post = _result;
                                _dlpost.user = _user;
                                _dlpost.postLink = main.mostCurrent._linkinput.getText().trim();
                                main.mostCurrent._downloadedposts.Put(_dlpost.postLink, _dlpost);
                                main._add_post(_result, _user);
                                Common.StartActivity(main.processBA, postinfoactivity.getObject());
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Runs the bottom-sheet action chosen for the selected saved file: open, remove, share or
     * repost. It first asks for storage read permission. When that is granted and the file is
     * gone, it drops the record and grid entry and stops with a toast.
     */
    public static class ResumableSub_bottomsheet_BottomSheetItemClick extends BA.ResumableSub {
        instagramdownloader._post _po = null;
        String _permission = "";
        boolean _res = false;
        int _inx = 0;
        int _result = 0;
        intentid _intshare = null;
        main parent;
        int _id;

        public ResumableSub_bottomsheet_BottomSheetItemClick(main parent, int id) {
            this.parent = parent;
            _id = id;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 75;
                                catchState = 68;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 68;
                                // The post is taken from the one _rvsavedfiles_onitemclick stored.
                                _po = main.mostCurrent._selectedpost;
                                main.mostCurrent._permissions = new RuntimePermissions();
                                main.mostCurrent._permissions.CheckAndRequest(main.processBA,
                                        "android.permission.READ_EXTERNAL_STORAGE");
                                // The permission event resumes at state 76 with the name and
                                // granted flag.
                                Common.WaitFor("activity_permissionresult", main.processBA, this, null);
                                state = 76;
                                break;
                            case 4:
                                state = 17;
                                // When permission is denied, the existence check is skipped and
                                // the chosen action still runs.
                                if (_res) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 16;
                                if (!File.Exists(File.getDirRootExternal() + utils._app_folder, _po.Filename)) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                // the file is gone: drop its record and list entry
                                state = 10;
                                // The record is keyed by the save time converted to text.
                                utils._deleterecord(main.mostCurrent.activityBA, BA.NumberToString(_po.DownloadedTime));
                                // The index is taken before removal, so the adapter is told which
                                // row position disappeared.
                                _inx = main._savedfiles.IndexOfKey(_po.DownloadedTime);
                                main._savedfiles.Remove(_po.DownloadedTime);
                                main.mostCurrent._savedfileslist.getAdapter2().NotifyDataItemRemoved(_inx);
                                continue;
                            case 10:
                                state = 15;
                                // The empty state follows the database's record count, not the
                                // in-memory list.
                                if (utils._getrecordcount(main.mostCurrent.activityBA) == 0) {
                                    state = 12;
                                    continue;
                                }
                                state = 14;
                                continue;
                            case 12:
                                state = 15;
                                main.mostCurrent._emptyanimation.setVisible(true);
                                main.mostCurrent._emptylabel.setVisible(true);
                                continue;
                            case 14:
                                state = 15;
                                main.mostCurrent._emptyanimation.setVisible(false);
                                main.mostCurrent._emptylabel.setVisible(false);
                                continue;
                            case 15:
                                state = 16;
                                main._showtoast("File not found", 14, Colors.White);
                                // After the toast, the break ends the sub without running the
                                // chosen action.
                                break;
                            case 16:
                                state = 17;
                                continue;
                            case 17:
                                state = 66;
                                // Ids 1 to 4 come from the sheet; any other id falls through to
                                // state 66 and ends.
                                switch (_id) {
                                    case 1:
                                        state = 19;
                                        continue;
                                    case 2:
                                        state = 39;
                                        continue;
                                    case 3:
                                        state = 57;
                                        continue;
                                    case 4:
                                        state = 59;
                                        continue;
                                    default:
                                        continue;
                                }
                            case 19:
                                state = 20;
                                continue;
                            case 20:
                                state = 37;
                                // Both branches of the video check pick the viewer by the .mp4
                                // suffix in the same way.
                                if (utils._isvideo(main.mostCurrent.activityBA, _po.Filename)) {
                                    state = 22;
                                    continue;
                                }
                                state = 30;
                                continue;
                            case 22:
                                state = 23;
                                continue;
                            case 23:
                                state = 28;
                                if (_po.Filename.endsWith(".mp4")) {
                                    state = 25;
                                    continue;
                                }
                                state = 27;
                                continue;
                            case 25:
                                state = 28;
                                // The video player receives both the local file name and the
                                // original download link.
                                videoplayeractivity._filename = _po.Filename;
                                videoplayeractivity._videourl = _po.DownloadLink;
                                Common.StartActivity(main.processBA, videoplayeractivity.getObject());
                                continue;
                            case 27:
                                state = 28;
                                // The image viewer starts at the first item of the post.
                                imagevieweractivity._startposition = 0;
                                imagevieweractivity._post = _po;
                                Common.StartActivity(main.processBA, imagevieweractivity.getObject());
                                continue;
                            case 28:
                                state = 37;
                                continue;
                            case 30:
                                state = 31;
                                continue;
                            case 31:
                                state = 36;
                                if (_po.Filename.endsWith(".mp4")) {
                                    state = 33;
                                    continue;
                                }
                                state = 35;
                                continue;
                            case 33:
                                state = 36;
                                videoplayeractivity._filename = _po.Filename;
                                videoplayeractivity._videourl = _po.DownloadLink;
                                Common.StartActivity(main.processBA, videoplayeractivity.getObject());
                                continue;
                            case 35:
                                state = 36;
                                imagevieweractivity._startposition = 0;
                                imagevieweractivity._post = _po;
                                Common.StartActivity(main.processBA, imagevieweractivity.getObject());
                                continue;
                            case 36:
                                state = 37;
                                continue;
                            case 37:
                                state = 66;
                                continue;
                            case 39:
                                state = 40;
                                _result = 0;
                                // Only the Yes button, DialogResponse.POSITIVE, goes on to delete;
                                // Cancel ends the sub.
                                _result = Common.Msgbox2(BA.ObjectToCharSequence("Do you want to remove this file ?"),
                                        BA.ObjectToCharSequence("Remove"), "Yes", "", "Cancel",
                                        (Bitmap) Common.Null, main.mostCurrent.activityBA);
                                continue;
                            case 40:
                                state = 55;
                                if (_result == DialogResponse.POSITIVE) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                // The database record goes first, then the file only if it still
                                // exists, then the grid entry.
                                utils._deleterecord(main.mostCurrent.activityBA, BA.NumberToString(_po.DownloadedTime));
                                continue;
                            case 43:
                                state = 48;
                                if (File.Exists(File.getDirRootExternal() + utils._app_folder, _po.Filename)) {
                                    state = 45;
                                }
                                continue;
                            case 45:
                                state = 48;
                                File.Delete(File.getDirRootExternal() + utils._app_folder, _po.Filename);
                                continue;
                            case 48:
                                state = 49;
                                _inx = main._savedfiles.IndexOfKey(_po.DownloadedTime);
                                main._savedfiles.Remove(_po.DownloadedTime);
                                main.mostCurrent._savedfileslist.getAdapter2().NotifyDataItemRemoved(_inx);
                                // Runs the gallery scan on the deleted path through the same
                                // permission-checked sub.
                                main._showfileingallery(_po.Filename);
                                main._showtoast("File removed successfully", 14, Colors.White);
                                continue;
                            case 49:
                                state = 54;
                                if (utils._getrecordcount(main.mostCurrent.activityBA) == 0) {
                                    state = 51;
                                    continue;
                                }
                                state = 53;
                                continue;
                            case 51:
                                state = 54;
                                main.mostCurrent._emptyanimation.setVisible(true);
                                main.mostCurrent._emptylabel.setVisible(true);
                                continue;
                            case 53:
                                state = 54;
                                main.mostCurrent._emptyanimation.setVisible(false);
                                main.mostCurrent._emptylabel.setVisible(false);
                                continue;
                            case 54:
                                state = 55;
                                continue;
                            case 55:
                                state = 66;
                                continue;
                            case 57:
                                state = 66;
                                _intshare = new intentid();
                                _intshare._initialize(main.processBA);
                                // Passes the app folder and the file name to intentid's share with
                                // its flag set to true.
                                _intshare._share_file(File.getDirRootExternal() + utils._app_folder, _po.Filename, true);
                                continue;
                            case 59:
                                state = 60;
                                continue;
                            case 60:
                                state = 65;
                                if (_po.Filename.endsWith(".mp4")) {
                                    state = 62;
                                    continue;
                                }
                                state = 64;
                                continue;
                            case 62:
                                state = 65;
                                // Repost sends the file to the Instagram share screen as video/mp4
                                // or as any image type.
                                main._sharefile(_po.Filename, "video/mp4", false);
                                continue;
                            case 64:
                                state = 65;
                                main._sharefile(_po.Filename, "image/*", false);
                                continue;
                            case 65:
                                state = 66;
                                continue;
                            case 66:
                                state = 75;
                                continue;
                            case 68:
                                state = 69;
                                catchState = 0;
                                continue;
                            case 69:
                                state = 74;
                                // Caught exceptions are logged only in debug mode before the sub
                                // ends.
                                if (utils._isdebugenabled(main.mostCurrent.activityBA)) {
                                    state = 71;
                                }
                                continue;
                            case 71:
                                state = 74;
                                Common.LogImpl("83145809",
                                        BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                                continue;
                            case 74:
                                state = 75;
                                continue;
                            case 75:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 76:
                                state = 4;
                                _permission = (String) result[0];
                                _res = (Boolean) result[1];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Startup for each instance. It makes sure the starter service runs, initializes prefs, image
     * loader and counter, and opens the database once per process. It then builds the top bar,
     * bottom bar and pager in that order, loads saved posts and, with a network, starts the
     * backend requests. Exceptions are logged in debug mode and end the sub.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        main parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(main parent, boolean firstTime) {
            this.parent = parent;
            _firsttime = firstTime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 26;
                                catchState = 19;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 19;
                                continue;
                            case 4:
                                state = 7;
                                // The starter service is started first if it is paused.
                                if (Common.IsPaused(main.processBA, starter.getObject())) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                // make sure the starter service runs before continuing
                                state = 7;
                                Common.StartService(main.processBA, starter.getObject());
                                // Sleep(0) yields once, so the service can start, and resumes at
                                // state 27, which continues at 7.
                                Common.Sleep(main.mostCurrent.activityBA, this, 0);
                                state = 27;
                                break;
                            case 7:
                                state = 8;
                                utils._disablestatusbar(main.mostCurrent.activityBA);
                                main.mostCurrent._downloadedposts.Initialize();
                                // Prefs are initialized before the pages are built, because the
                                // download page reads show_info and download_counter.
                                main.mostCurrent._prefs.Initialize("");
                                starter._logger._logmessage("log message...");
                                main.mostCurrent._activity.setColor(Colors.White);
                                main.mostCurrent._imageloader.Initializer(main.processBA).Default();
                                utils._updatedownloadcounter(main.mostCurrent.activityBA);
                                continue;
                            case 8:
                                state = 13;
                                // _database is process-wide, so it is opened only on the first
                                // create of the process, in the app's external folder, using
                                // utils._db_name.
                                if (!main._database.IsInitialized()) {
                                    state = 10;
                                }
                                continue;
                            case 10:
                                state = 13;
                                main._database.Initialize(main.mostCurrent._permissions.GetSafeDirDefaultExternal(""),
                                        utils._db_name, false);
                                continue;
                            case 13:
                                state = 14;
                                // The pager reads both bars' heights, so the bars are created
                                // first, and _loadposts needs the grid that _createpager builds.
                                main._createtopbar();
                                main._createbottomnav();
                                main._createpager();
                                main._loadposts();
                                continue;
                            case 14:
                                state = 17;
                                // Ads and the backend's two lists are set up only when a connection is
                                // available.
                                if (utils._isnetworkavailable(main.mostCurrent.activityBA)) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 17;
                                api._initializemobileads(main.mostCurrent.activityBA);
                                api._createadbanner(main.mostCurrent.activityBA, 100);
                                // The replies to these two requests are handled in
                                // _apiretrofit_onnext, by sender name.
                                api._gettenrandomdownloads(main.mostCurrent.activityBA);
                                api._gettrendspost(main.mostCurrent.activityBA);
                                continue;
                            case 17:
                                state = 26;
                                continue;
                            case 19:
                                state = 20;
                                catchState = 0;
                                continue;
                            case 20:
                                state = 25;
                                if (utils._isdebugenabled(main.mostCurrent.activityBA)) {
                                    state = 22;
                                }
                                continue;
                            case 22:
                                state = 25;
                                Common.LogImpl("8131103",
                                        BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                                continue;
                            case 25:
                                state = 26;
                                continue;
                            case 26:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 27:
                                state = 7;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * One trending post from the GetTrendsPost reply; repeat is the count shown on the cell's
     * badge.
     */
    public static class _trends {
        public boolean IsInitialized;
        public String PostId;
        public String PostLink;
        public String PostType;
        public String Preview;
        public int repeat;

        /**
         * Sets empty text, a zero count and the initialized flag; toString uses the runtime's
         * generic type formatting.
         */
        public void Initialize() {
            IsInitialized = true;
            PostId = "";
            Preview = "";
            repeat = 0;
            PostType = "";
            PostLink = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * One recent download from the GetTenRandomDownloads reply; ItemTag holds its post id.
     */
    public static class _historyitem {
        public boolean IsInitialized;
        public Object ItemTag;
        public String PostLink;
        public String PostType;
        public String PreviewLink;

        public void Initialize() {
            IsInitialized = true;
            PreviewLink = "";
            PostLink = "";
            PostType = "";
            ItemTag = new Object();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Record type with an id and a link, set to empty text by Initialize.
     */
    public static class _stickersfiles {
        public String Fileid;
        public boolean IsInitialized;
        public String Link;

        public void Initialize() {
            IsInitialized = true;
            Link = "";
            Fileid = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Record type with an id, a price with its type and a list of files; Initialize sets zero and
     * empty values and a new list.
     */
    public static class _stickerpackinfo {
        public List Files;
        public String Id;
        public boolean IsInitialized;
        public float Price;
        public String PriceType;

        public void Initialize() {
            IsInitialized = true;
            Id = "";
            PriceType = "";
            Price = 0.0F;
            Files = new List();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * A fetched post and its author, cached in _downloadedposts under postLink.
     */
    public static class _downloadedpost {
        public boolean IsInitialized;
        public instagramdownloader._post Post;
        public String postId;
        public String postLink;
        public instagramdownloader._user user;

        public void Initialize() {
            IsInitialized = true;
            Post = new instagramdownloader._post();
            user = new instagramdownloader._user();
            postId = "";
            postLink = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Raises the resume event for an instance that resumed after its first layout. It holds the
     * instance weakly and acts only if that instance is still mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main current = main.mostCurrent;
            if (current != null && current == activity.get()) {
                // The paused flag is cleared before the event, so the handler runs as active.
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                if (current == main.mostCurrent) {
                    main.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Runs the activity_keypress handler for a key, either at once or posted for the back key.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Returns true when the key counts as consumed. A handler result of true or nothing
         * consumes it; false falls through, except that for the back key this finishes the
         * activity and still returns true.
         */
        public boolean runDirectly(int keyCode) {
            boolean consumed = false;
            Boolean handled = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false,
                    keyCode);
            if (handled != null && !handled) {
                if (keyCode == KeyCodes.KEYCODE_BACK) {
                    main.this.finish();
                    consumed = true;
                }
            } else {
                consumed = true;
            }
            return consumed;
        }
    }

    /**
     * Sends a menu item's clicks to its handler, with the item's title as sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // For an event name of mnuabout, this raises mnuabout_click and always reports the
            // click as handled.
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the current layout has a nonzero width, then runs afterFirstLayout
     * once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // The measured size is written into the layout parameters, fixing the root
                    // layout to the size first reported.
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    // The flag is set before the startup call, so a pending poll that runs later
                    // does nothing.
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
