/*
 * Static helpers shared by the app's activities and services. They cover the tblFiles table of
 * saved posts, file and folder checks, a persistent device id, icon bitmaps and gradients, label
 * sizing, and window and status bar changes made through reflection. _process_globals has to run
 * first, because it creates the SQL object and fills the name, folder, color and font fields that
 * the other helpers read. Each record helper opens the shared connection from the safe external
 * directory on first use, so callers never open it themselves. Most helpers take a BA, use its
 * processBA when that is set, and return an empty string as their result.
 */
package com.brariria.fastinstasaverpro;

import adr.stringfunctions.stringfunctions;

import aghajari.retrofit.Amir_Utils;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import ariagp.sharedprefrences.AriaSharedPreferences;

import com.aghajari.emoji.Amir_EmojiLabelWrapper;
import com.aghajari.emoji.EmojiManager;

import de.amberhome.objects.appcompat.AppCompatBase;

public class utils {
    private static utils mostCurrent = new utils();
    /**
     * Shared connection for tblFiles. _process_globals creates it unopened, and _getrecordcount,
     * _insertrecord and _deleterecord open it lazily under _db_name.
     */
    public static SQL database = null;
    public static String _app_name = "";
    public static String _db_name = "";
    /**
     * Accent color set in _process_globals to RGB 27,156,252; _createheader paints the back glyph
     * with it.
     */
    public static int primaryColor = 0;
    public static TypefaceWrapper _font_poppins_reqular = null;
    /**
     * Folder paths appended to File.getDirRootExternal() by _fileexistsinappfolder and
     * _createappfolder.
     */
    public static String _app_folder = "";
    public static String _app_folder2 = "";
    public Common __c = null;
    public EmojiManager _emojimanager = null;
    public main _main = null;
    public postinfoactivity _postinfoactivity = null;
    public starter _starter = null;
    public api _api = null;
    public autolaunchsrv _autolaunchsrv = null;
    public firebasemessaging _firebasemessaging = null;
    public imagevieweractivity _imagevieweractivity = null;
    public settingsactivity _settingsactivity = null;
    public videoplayeractivity _videoplayeractivity = null;
    public privacyact _privacyact = null;

    public static Object getObject() {
        // A code module has no instance object, so every call ends in a RuntimeException.
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Compares the requested name with each installed package's application label, not its package
     * name, and stops at the first exact, case-sensitive match; with no match or no packages the
     * result stays false.
     */
    public static boolean _isappinstalled(BA _ba, String _app) throws Exception {
        boolean _installed = false;
        String _pkgname = "";
        PackageManagerWrapper _pm = new PackageManagerWrapper();
        BA.IterableList list1 = _pm.GetInstalledPackages();
        int limit4 = list1.getSize() - 1;
        int index4 = 0;
        while (true) {
            if (index4 > limit4) {
                break;
            }
            _pkgname = BA.ObjectToString(list1.Get(index4));
            if (_pm.GetApplicationLabel(_pkgname).equals(_app)) {
                _installed = true;
                break;
            }
            index4++;
        }
        return _installed;
    }

    /**
     * An empty file name makes File.Exists test the directory path itself.
     */
    public static boolean _fileexists(BA _ba, String _dir) throws Exception {
        return File.Exists(_dir, "");
    }

    public static boolean _fileexistsinappfolder(BA _ba, String _filename) throws Exception {
        return File.Exists(File.getDirRootExternal() + _app_folder, _filename);
    }

    public static boolean _isnetworkavailable(BA _ba) throws Exception {
        return Amir_Utils.IsNetworkAvailable(_ba.processBA != null ? _ba.processBA : _ba);
    }

    /**
     * Returns the row count of tblFiles, or -1 when opening or querying fails. The single result
     * comes back as text, so it is parsed as a double and cast, for example "12" gives 12.
     */
    public static int _getrecordcount(BA _ba) throws Exception {
        int _result;
        try {
            RuntimePermissions _rp = new RuntimePermissions();
            if (!database.IsInitialized()) {
                // The false argument stops SQL from creating a missing file, so the database must
                // already have been copied by _copydatabaseifmissing.
                database.Initialize(_rp.GetSafeDirDefaultExternal(""), _db_name, false);
            }
            _result = (int) Double.parseDouble(database.ExecQuerySingleResult("SELECT count(*) FROM tblFiles"));
        } catch (Exception e14) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e14);
            _result = -1;
            if (_isdebugenabled(_ba)) {
                Common.LogImpl("", BA.ObjectToString(Common.LastException(_ba)), 0);
            }
        }
        return _result;
    }

    public static String _copydatabaseifmissing(BA _ba) throws Exception {
        RuntimePermissions _rp = new RuntimePermissions();
        // Copies the bundled database out of the assets only when no file of that name exists yet,
        // so an existing database keeps its rows.
        if (!File.Exists(_rp.GetSafeDirDefaultExternal(""), _db_name)) {
            File.Copy(File.getDirAssets(), _db_name, _rp.GetSafeDirDefaultExternal(""), _db_name);
        }
        return "";
    }

    /**
     * Cuts the name from after the last slash to three characters past the next dot. For
     * "/sdcard/App/abc.jpg" the slash is at 11 and the dot at 15, giving substring(12, 19) =
     * "abc.jpg". For "a/b.gz" the end index 7 is past the length 6, so the exception path returns
     * "".
     */
    public static String _getfilename(BA _ba, String _filepath) throws Exception {
        String _result = "";
        try {
            int _lastslashindex = _filepath.lastIndexOf("/");
            int _dotindex = _filepath.indexOf(".", _lastslashindex);
            _result = _filepath.substring(_lastslashindex + 1, _dotindex + 3 + 1);
        } catch (Exception e7) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e7);
            _result = "";
            if (_isdebugenabled(_ba)) {
                Common.LogImpl("", BA.ObjectToString(Common.LastException(_ba)), 0);
            }
        }
        return _result;
    }

    /**
     * Draws one font glyph onto the canvas of a 32dip square panel and wraps the bitmap in a
     * drawable. The flag chooses Material Icons or Font Awesome.
     */
    public static BitmapDrawable _createicondrawable(BA _ba, String _text, float _fontsize, int _color, boolean _ismaterialicon) throws Exception {
        BitmapDrawable _result = null;
        B4XViewWrapper.B4XFont _f;
        PanelWrapper _p = new PanelWrapper();
        _p.setObject((ViewGroup) B4XViewWrapper.XUI.CreatePanel(_ba.processBA == null ? _ba : _ba.processBA, "").getObject());
        _p.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(32), Common.DipToCurrent(32));
        B4XCanvas cvs = new B4XCanvas();
        cvs.Initialize((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _p.getObject()));
        if (_ismaterialicon) {
            _f = B4XViewWrapper.XUI.CreateFont(TypefaceWrapper.getMATERIALICONS(), _fontsize);
        } else {
            _f = B4XViewWrapper.XUI.CreateFont(TypefaceWrapper.getFONTAWESOME(), _fontsize);
        }
        // The measured rect has a negative top for the part above the baseline. With centerY 48,
        // height 40 and top -32, the baseline is 48 - 20 + 32 = 60.
        B4XCanvas.B4XRect _r = cvs.MeasureText(_text, _f);
        // Vertically centers the glyph on the canvas baseline
        cvs.DrawText(_ba.processBA == null ? _ba : _ba.processBA, _text, cvs.getTargetRect().getCenterX(), (int) ((((double) cvs.getTargetRect().getCenterY()) - (_r.getHeight() / 2.0d)) - ((double) _r.getTop())), _f, _color, BA.getEnumFromString(Paint.Align.class, "CENTER"));
        B4XViewWrapper.B4XBitmapWrapper b = cvs.CreateBitmap();
        _result = new BitmapDrawable();
        _result.Initialize(b.getObject());
        // The canvas is released only after CreateBitmap, because the drawable keeps the bitmap
        // taken from it.
        cvs.Release();
        return _result;
    }

    public static String _getdeviceid(BA _ba) throws Exception {
        String _androidid = "";
        String _packagename = "";
        String _dir = "";
        stringfunctions _sf = null;
        try {
            Reflection _ref = new Reflection();
            // Below SDK 9 the id comes from the android_id setting. From 9 up it comes from
            // Build.SERIAL, and a serial that reads "unknown" in any letter case falls back to
            // android_id.
            if ((int) BA.ObjectToNumber(_ref.GetStaticField("android.os.Build$VERSION", "SDK_INT")) < 9) {
                _androidid = Phone.GetSettings("android_id");
            } else {
                _androidid = BA.ObjectToString(_ref.GetStaticField("android.os.Build", "SERIAL"));
                if (_androidid.toLowerCase().equals("unknown")) {
                    _androidid = Phone.GetSettings("android_id");
                }
            }
            _sf = new stringfunctions();
            _sf._initialize(_ba.processBA == null ? _ba : _ba.processBA);
            _packagename = B4AApplication.getPackageName() + "";
            // The fallback id file is named after the package and stored in starter's data folder,
            // so later calls read the same id.
            _dir = starter._datafolder;
            // Missing or placeholder serials fall back to a generated id stored in a file
            if (_androidid.length() <= 0) {
                if (File.Exists(_dir + "/", _packagename)) {
                    _androidid = File.ReadString(_dir + "/", _packagename);
                } else {
                    // Writes and then reads back, so the returned id is exactly the file content
                    // produced by _randomstring(24, 0).
                    File.WriteString(_dir + "/", _packagename, "" + _sf._randomstring(24, 0));
                    _androidid = File.ReadString(_dir + "/", _packagename);
                }
            } else if (_androidid.equals("0123456789ABCDEF") || _androidid.equals("unknown") || _androidid.startsWith("01234") || _androidid.startsWith("0000")) {
                if (File.Exists(_dir + "/", _packagename)) {
                    _androidid = File.ReadString(_dir + "/", _packagename);
                } else {
                    File.WriteString(_dir + "/", _packagename, "" + _sf._randomstring(24, 0));
                    _androidid = File.ReadString(_dir + "/", _packagename);
                }
            }
        } catch (Exception e36) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e36);
            if (File.Exists(_dir + "/", _packagename)) {
                _androidid = File.ReadString(_dir + "/", _packagename);
            } else {
                File.WriteString(_dir + "/", _packagename, "" + _sf._randomstring(24, 0));
                _androidid = File.ReadString(_dir + "/", _packagename);
            }
        }
        return _androidid;
    }

    /**
     * Sets the label's width from its widest text line and its height from the emoji label
     * measurement, and returns {width, height} in pixels.
     */
    public static int[] _fitlabelsize(BA _ba, LabelWrapper _lbl, int _maxwidth) throws Exception {
        CanvasWrapper cvs = new CanvasWrapper();
        int _result = 0;
        float _widest = 0.0f;
        int _h = 0;
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        // A 1x1 mutable bitmap is enough, because the canvas is used only to measure string
        // widths.
        b.InitializeMutable(1, 1);
        cvs.Initialize2(b.getObject());
        String[] _lines = Regex.Split("\n", _lbl.getText());
        int limit6 = _lines.length - 1;
        int index6 = 0;
        while (true) {
            if (index6 > limit6) {
                break;
            }
            float _linewidth = cvs.MeasureStringWidth(_lines[index6], _lbl.getTypeface(), _lbl.getTextSize());
            if (_linewidth > _widest) {
                _widest = _linewidth;
            }
            index6++;
        }
        // switchObjectToInt maps true to case 0, meaning the widest line already reaches the
        // limit. With maxwidth 300 at density 2: widest 310 gives 300, widest 200 gives 200 + 4 =
        // 204, and widest 298 gives 302, which is capped to 300.
        switch (BA.switchObjectToInt(_widest >= ((float) _maxwidth), true, false)) {
            case 0:
                _result = _maxwidth;
                break;
            case 1:
                int _tmpresult = (int) (((float) Common.DipToCurrent(2)) + _widest);
                if (_tmpresult <= _maxwidth) {
                    _result = _tmpresult;
                    break;
                } else {
                    _result = _maxwidth;
                    break;
                }
        }
        _lbl.setWidth(_result);
        _h = Common.DipToCurrent(40);
        Amir_EmojiLabelWrapper em = new Amir_EmojiLabelWrapper();
        em.setObject((TextView) _lbl.getObject());
        // Measured after setWidth so that the text wraps at the new width.
        _h = em.MultilineTextHeight();
        _lbl.setHeight(_h);
        return new int[]{_result, _h};
    }

    /**
     * When _downward is set, the pink-to-purple pair is used and _orientation is not read.
     * Otherwise the red-to-pink pair uses the Orientation constant named by _orientation, for
     * example "TOP_BOTTOM".
     */
    public static GradientDrawable _creategradientdrawable(BA _ba, boolean _downward, String _orientation) throws Exception {
        GradientDrawable _result = null;
        if (_downward) {
            _result = new GradientDrawable();
            android.graphics.drawable.GradientDrawable.Orientation orientation = BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "");
            int[] _colors = new int[2];
            _colors[0] = Colors.RGB(253, 78, 197);
            _colors[1] = Colors.RGB(132, 53, 255);
            _result.Initialize(orientation, _colors);
        } else {
            _result = new GradientDrawable();
            android.graphics.drawable.GradientDrawable.Orientation orientation = BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, _orientation);
            int[] _colors = new int[2];
            _colors[0] = Colors.RGB(252, 61, 61);
            _colors[1] = Colors.RGB(223, 54, 153);
            _result.Initialize(orientation, _colors);
        }
        return _result;
    }

    /**
     * Returns 0 for a null or uninitialized view. Otherwise it calls View.getScrollBarSize by
     * reflection, which gives pixels.
     */
    public static int _getscrollbarsize(BA _ba, ConcreteViewWrapper _cvw) throws Exception {
        if (_cvw == null || !_cvw.IsInitialized()) {
            return 0;
        }
        JavaObject javaObject = new JavaObject();
        javaObject.setObject(_cvw.getObject());
        return (int) BA.ObjectToNumber(javaObject.RunMethod("getScrollBarSize", (Object[]) Common.Null));
    }

    public static float _getstatusbarheight(BA _ba) throws Exception {
        float _result = 0.0f;
        AppCompatBase _appcompat = new AppCompatBase();
        // The lollipop branch and the SDK 19 check give the same answer from 21 up, so the height
        // is reported from SDK 19 and is 0 below it.
        if (_islollipoporabove(_ba)) {
            _result = (float) _appcompat.GetStatusBarHeight(_ba);
        } else {
            if (Phone.getSdkVersion() >= 19) {
                _result = (float) _appcompat.GetStatusBarHeight(_ba);
            } else {
                _result = 0.0f;
            }
        }
        return _result;
    }

    /**
     * Positional insert: the six values must follow the tblFiles column order, with the save time
     * stored as decimal text. _deleterecord later matches rows on this value through PostSaveTime.
     * Errors are not caught here and reach the caller.
     */
    public static String _insertrecord(BA _ba, String _postid, String _postowner, String _caption, String _mediaurl, String _mediatype, long _savetime) throws Exception {
        RuntimePermissions _rp = new RuntimePermissions();
        if (!database.IsInitialized()) {
            database.Initialize(_rp.GetSafeDirDefaultExternal(""), _db_name, false);
        }
        database.ExecNonQuery2("INSERT INTO tblFiles VALUES(?,?,?,?,?,?)", Common.ArrayToList(new String[]{_postid, _postowner, _caption, _mediaurl, _mediatype, BA.NumberToString(_savetime)}));
        if (_isdebugenabled(_ba)) {
            Common.LogImpl("", "--- New record ---", Colors.Cyan);
        }
        return "";
    }

    public static boolean _isdebugenabled(BA _ba) throws Exception {
        // Always true, so every helper writes its debug log line.
        return true;
    }

    public static boolean _islollipoporabove(BA _ba) throws Exception {
        return Phone.getSdkVersion() >= 21;
    }

    /**
     * Calls TextView.setAutoLinkMask by reflection with a Linkify bit mask. The mask applies to
     * text set afterwards.
     */
    public static String _setautolinkmask(BA _ba, ConcreteViewWrapper _cvw, int _mask) throws Exception {
        JavaObject javaObject = new JavaObject();
        javaObject.setObject(_cvw.getObject());
        javaObject.RunMethod("setAutoLinkMask", new Object[]{Integer.valueOf(_mask)});
        return "";
    }

    public static String _createappfolder(BA _ba) throws Exception {
        // Uses the directory-only form of _fileexists before making the folder under the external
        // root.
        if (!_fileexists(_ba, File.getDirRootExternal() + _app_folder)) {
            File.MakeDir(File.getDirRootExternal(), _app_folder2);
        }
        return "";
    }

    public static String _openbrowser(BA _ba, String _url) throws Exception {
        Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba, Phone.PhoneIntents.OpenBrowser(_url));
        return "";
    }

    public static int _parsecolor(BA _ba, String _color) throws Exception {
        // Delegates to android.graphics.Color.parseColor, so "#FF0000" gives 0xFFFF0000 (opaque
        // red) and an unknown format throws IllegalArgumentException to the caller.
        return (int) BA.ObjectToNumber(new JavaObject().InitializeStatic("android.graphics.Color").RunMethod("parseColor", new Object[]{_color}));
    }

    /**
     * Must run before the other helpers. It creates the shared SQL object without opening it, and
     * loads the names, folders and title font from the assets.
     */
    public static String _process_globals() throws Exception {
        database = new SQL();
        _app_name = BA.__b(new byte[]{}, 551015);
        _db_name = BA.__b(new byte[]{}, 158743);
        primaryColor = Colors.RGB(27, 156, 252);
        _font_poppins_reqular = new TypefaceWrapper();
        _font_poppins_reqular.setObject(TypefaceWrapper.LoadFromAssets(BA.__b(new byte[]{}, 379236)));
        _app_folder = BA.__b(new byte[]{}, 282728);
        _app_folder2 = BA.__b(new byte[]{}, 868740);
        return "";
    }

    /**
     * Deletes every row whose save time matches. Errors are only logged, so the caller cannot tell
     * a failure from zero matches.
     */
    public static String _deleterecord(BA _ba, String _postsavetime) throws Exception {
        try {
            RuntimePermissions _rp = new RuntimePermissions();
            if (!database.IsInitialized()) {
                database.Initialize(_rp.GetSafeDirDefaultExternal(""), _db_name, false);
            }
            database.ExecNonQuery2("DELETE FROM tblFiles WHERE PostSaveTime = ?", Common.ArrayToList(new String[]{_postsavetime}));
            if (_isdebugenabled(_ba)) {
                Common.LogImpl("", "---  Record removed ---", Colors.Cyan);
            }
        } catch (Exception e13) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e13);
            if (_isdebugenabled(_ba)) {
                Common.LogImpl("", BA.ObjectToString(Common.LastException(_ba)), 0);
            }
        }
        return "";
    }

    public static String _setdrawablecornerradii(BA _ba, ColorDrawable _cd, float _topleftx, float _toplefty, float _toprightx, float _toprighty, float _bottomrightx, float _bottomrighty, float _bottomleftx, float _bottomlefty) throws Exception {
        JavaObject javaObject = new JavaObject();
        javaObject.setObject(_cd.getObject());
        // The eight floats are x and y radius pairs, clockwise from top-left, in the order
        // setCornerRadii expects.
        javaObject.RunMethod("setCornerRadii", new Object[]{new float[]{_topleftx, _toplefty, _toprightx, _toprighty, _bottomrightx, _bottomrighty, _bottomleftx, _bottomlefty}});
        return "";
    }

    /**
     * Looks up this class at run time as the package name plus ".utils" and calls
     * SetLightStatusBar on the current activity. It works only while the package name equals this
     * class's package.
     */
    public static String _setlightstatusbarreflective(BA _ba) throws Exception {
        JavaObject _activity = new JavaObject();
        _activity.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
        JavaObject _u = new JavaObject();
        _u.InitializeStatic(B4AApplication.getPackageName() + ".utils");
        _u.RunMethod("SetLightStatusBar", new Object[]{_activity.getObject()});
        return "";
    }

    public static String _enablescrolling(BA _ba, LabelWrapper _lbl) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(_lbl.getObject());
        JavaObject moveobj = new JavaObject();
        // The ScrollingMovementMethod lets the label's text be dragged when it is taller than the
        // view.
        moveobj.InitializeNewInstance("android.text.method.ScrollingMovementMethod", (Object[]) Common.Null);
        jo.RunMethod("setMovementMethod", new Object[]{moveobj.getObject()});
        return "";
    }

    public static String _setstatusbarcolor(BA _ba, int _color) throws Exception {
        // Below API 21 Window.setStatusBarColor does not exist, so nothing is done.
        if (Phone.getSdkVersion() < 21) {
            return "";
        }
        JavaObject _activity = new JavaObject();
        _activity.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
        JavaObject window = _activity.RunMethodJO("getWindow", (Object[]) Common.Null);
        // The window must draw the system bar background and must not be translucent, or the color
        // set below is not shown.
        window.RunMethod("addFlags", new Object[]{WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
        window.RunMethod("clearFlags", new Object[]{WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
        window.RunMethod("setStatusBarColor", new Object[]{Integer.valueOf(_color)});
        return "";
    }

    /**
     * Returns the text between the opening tag, with or without attributes, and the last closing
     * tag. For "<p class=x>Hi</p>" and tag "p", the content starts at 11 and the closing tag is at
     * 13, giving "Hi". A missing tag or empty content returns the Null conversion, and an
     * exception returns its message.
     */
    public static String _extracttagcontent(BA _ba, String _htm, String _tagname) throws Exception {
        String _result = "";
        try {
            int _starttagpos = 0;
            int _contentstart = 0;
            int _endtagpos = 0;
            _starttagpos = _htm.indexOf("<" + _tagname + ">");
            if (_starttagpos < 0) {
                _starttagpos = _htm.indexOf("<" + _tagname + " ");
            }
            if (_starttagpos < 0) {
                return BA.ObjectToString(Common.Null);
            }
            _contentstart = _htm.indexOf(">", _starttagpos) + 1;
            // lastIndexOf means that repeated tags yield everything from the first opening tag to
            // the final closing tag.
            _endtagpos = _htm.lastIndexOf("</" + _tagname + ">");
            if (_contentstart >= _endtagpos) {
                return BA.ObjectToString(Common.Null);
            }
            return _htm.substring(_contentstart, _endtagpos);
        } catch (Exception e18) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e18);
            _result = Common.LastException(_ba).getMessage();
            return _result;
        }
    }

    /**
     * Adds a white header with a back button (event btnBack) and the title along the top of the
     * activity; returns its height.
     */
    public static int _createheader(BA _ba, ActivityWrapper _activity, String _title) throws Exception {
        PanelWrapper _header = new PanelWrapper();
        _header.Initialize(_ba, "");
        _activity.AddView(_header.getObject(), 0, 0, Common.PerXToCurrent(100.0F, _ba), Common.DipToCurrent(56));
        _header.setColor(Colors.White);
        _header.setElevation(Common.DipToCurrent(2));
        LabelWrapper _lblback = new LabelWrapper();
        _lblback.Initialize(_ba, "btnBack");
        // _header.getHeight() reads the 56dip height given by AddView above, so the back label
        // fills the header's height.
        _header.AddView(_lblback.getObject(), Common.DipToCurrent(5), 0, Common.DipToCurrent(50), _header.getHeight());
        _lblback.setTypeface(TypefaceWrapper.getMATERIALICONS());
        _lblback.setText(BA.ObjectToCharSequence(Common.Chr(0xe5c4)));
        _lblback.setTextSize(28.0F);
        _lblback.setTextColor(primaryColor);
        _lblback.setGravity(Gravity.CENTER);
        LabelWrapper _lbltitle = new LabelWrapper();
        _lbltitle.Initialize(_ba, "");
        // The title starts at 60dip and leaves 120dip of the width free, so on a 360dip-wide
        // screen it gets 240dip.
        _header.AddView(_lbltitle.getObject(), Common.DipToCurrent(60), 0,
                Common.PerXToCurrent(100.0F, _ba) - Common.DipToCurrent(120), _header.getHeight());
        _lbltitle.setText(BA.ObjectToCharSequence(_title));
        _lbltitle.setTypeface(_font_poppins_reqular.getObject());
        _lbltitle.setTextColor(Colors.DarkGray);
        _lbltitle.setTextSize(15.0F);
        _lbltitle.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
        return _header.getHeight();
    }

    /** Decodes Base64 text into a UTF-8 string. */
    public static String _decodetext(BA _ba, String _text, String _type) throws Exception {
        // DEFAULT accepts line breaks in the input; padding that is not valid throws
        // IllegalArgumentException to the caller.
        return new String(android.util.Base64.decode(_text, android.util.Base64.DEFAULT), "UTF-8");
    }

    public static String _disablestatusbar(BA _ba) throws Exception {
        JavaObject _activity = new JavaObject();
        _activity.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
        // FLAG_FULLSCREEN hides the status bar for the current activity's window.
        _activity.RunMethodJO("getWindow", (Object[]) Common.Null).RunMethod("addFlags", new Object[]{WindowManager.LayoutParams.FLAG_FULLSCREEN});
        return "";
    }

    public static boolean _isvideo(BA _ba, String _filename) throws Exception {
        // The suffix check is case-sensitive, so "clip.MP4" is not treated as a video.
        return _filename.endsWith(".mp4");
    }

    /** Stores the number of saved files as the download_counter preference that main shows. */
    public static String _updatedownloadcounter(BA _ba) throws Exception {
        AriaSharedPreferences _prefs = new AriaSharedPreferences();
        _prefs.Initialize("");
        // A failed count stores -1 as the counter.
        _prefs.SaveLong("download_counter", _getrecordcount(_ba));
        return "";
    }

    public static void SetLightStatusBar(Activity activity) {
        // The light status bar flag exists only from API 23. It is ORed into the current flags so
        // that other visibility flags are kept.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void ClearLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Clears only the light status bar bit and leaves the other visibility flags as they
            // are.
            activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
