/*
 * Runs the app under Robolectric for the test classes. launch ensures the HTTP servers are
 * running, resets the app's statics with newProcess and builds main; every later wait goes through
 * settle or settleUntil, which call step repeatedly. Each step advances the main looper by 10 ms,
 * starts at most one queued starter service and one queued activity (open pushes it on screens),
 * answers a new permission request and pops a finishing screen. The servers are static and kept
 * for the whole JVM, while screens, outside and answered belong to one instance. tap, find and
 * texts read only shown views, gathered by collect.
 */
package com.brariria.fastinstasaverpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Android for the app in Robolectric: starts the stand-in servers and points the settings at
 * them, launches main as the launcher does, creates the services and activities the app starts,
 * answers permission requests as a user would, and lets the main looper run while replies arrive.
 */
public class AppHost {
    /**
     * Started on the first startServers call and reused by every later test in the JVM; port 0
     * lets the system pick a free port.
     */
    static HttpServer instagram;
    /**
     * Replaced by newBackend, and reassigned by a test that stops it, so its port can change
     * between tests.
     */
    static HttpServer backend;
    /**
     * Stack of live screens with the one in front at the head; open pushes, step pops a finishing
     * screen, and top reads the head.
     */
    public final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** Intents for activities outside the app (share, store, Instagram). */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * When false, step answers every requested permission as denied instead of granting it.
     */
    public boolean grantPermissions = true;
    /**
     * Shadow keeps returning the same last request, so step compares by identity with this one to
     * answer each request once.
     */
    ShadowActivity.PermissionsRequest answered;

    /** The media scanner calls back once a file is scanned, as on a device. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        /**
         * Posts one callback per path to the main looper instead of calling it at once, so it runs
         * on a later step; mimeTypes are ignored.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, Uri.fromFile(new File(path))));
            }
        }
    }

    /**
     * Only the first call starts servers, but each call rewrites both properties from the live
     * ports, which picks up a backend restarted on a new port.
     */
    public static void startServers() {
        if (instagram == null) {
            // Files are served from this directory, resolved against the working directory of the
            // test run.
            instagram = standin.InstagramServer.start(0, new File("stubs/standin/instagram"));
            backend = standin.BackendServer.start(0);
        }
        System.setProperty("instagram.url", "http://127.0.0.1:" + instagram.getAddress().getPort());
        System.setProperty("api.url", "http://127.0.0.1:" + backend.getAddress().getPort());
    }

    /** A new backend, with nothing stored. */
    public static void newBackend() {
        // Needs startServers to have run first; with no backend yet, backend is null and this
        // throws.
        backend.stop(0);
        backend = standin.BackendServer.start(0);
        System.setProperty("api.url", "http://127.0.0.1:" + backend.getAddress().getPort());
    }

    /** Clears the process-wide statics of the app and the B4A runtime, as a new process would have them. */
    public static void newProcess() throws Exception {
        // The private db field of each open SQL wrapper is closed before the loop below nulls the
        // statics, so no connection stays open once its holder is cleared.
        Field db = anywheresoftware.b4a.sql.SQL.class.getDeclaredField("db");
        db.setAccessible(true);
        for (anywheresoftware.b4a.sql.SQL sql : new anywheresoftware.b4a.sql.SQL[]{main._database, utils.database}) {
            if (sql != null && sql.IsInitialized()) {
                ((android.database.sqlite.SQLiteDatabase) db.get(sql)).close();
            }
        }
        // Statics of these classes are reset; utils is not listed, so only its database is closed
        // above.
        Class<?>[] classes = {main.class, postinfoactivity.class, starter.class, imagevieweractivity.class,
                videoplayeractivity.class, settingsactivity.class, privacyact.class,
                anywheresoftware.b4a.BA.class, anywheresoftware.b4a.keywords.Common.class,
                anywheresoftware.b4a.keywords.constants.TypefaceWrapper.class, anywheresoftware.b4a.Msgbox.class};
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                // Collection statics are emptied in place, even when final; other final fields
                // keep their values.
                if (Collection.class.isAssignableFrom(f.getType())) {
                    ((Collection<?>) f.get(null)).clear();
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    // Non-final fields get a start value by type: boolean is true only for the
                    // field named isFirst and false otherwise, int becomes 0, float becomes 1f,
                    // and object fields become null.
                    Class<?> t = f.getType();
                    f.set(null, t == boolean.class ? (Object) f.getName().equals("isFirst") : t == int.class ? (Object) 0
                            : t == float.class ? (Object) 1f : null);
                }
            }
        }
        // Clears the starter helper's waiting collection as well, since it is static too.
        Field waiting = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class.getDeclaredField("waiting");
        waiting.setAccessible(true);
        ((Collection<?>) waiting.get(null)).clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * An empty string is what tests use to stand for an empty clipboard; the clip label is left
     * empty.
     */
    public static void setClipboard(String text) {
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * Registers a package under that name with the shadow package manager so the app's package
     * lookups find it.
     */
    public static void installInstagram() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Instagram";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Launches main as the launcher does and waits for its screen. */
    public main launch() throws Exception {
        // Order matters: properties point at the servers before main starts, and statics are reset
        // before the new main fills them.
        startServers();
        newProcess();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), main.class);
        // setup() takes the activity through create, start, resume and making it visible in one
        // call.
        screens.push(Robolectric.buildActivity(main.class, intent).setup());
        // An initialized counter label is taken as the sign that main has built its screen.
        settleUntil(() -> main.mostCurrent != null && main.mostCurrent._downloadcounterlabel != null
                && main.mostCurrent._downloadcounterlabel.IsInitialized());
        // A further 300 ms lets work that main posted after building its screen finish.
        settle(300);
        return main.mostCurrent;
    }

    /**
     * Needs launch to have run; with an empty stack, peek returns null and this throws.
     */
    public Activity top() {
        return screens.peek().get();
    }

    /** Runs the app for the given time. */
    public void settle(long millis) throws Exception {
        // Wall-clock time, not looper time: each step moves the looper 10 ms and sleeps 2 ms, so
        // how much looper time passes depends on how fast steps run; the do-while gives at least
        // one step even for 0.
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    public void settleUntil(BooleanSupplier condition) throws Exception {
        // Fails after 15 s of wall-clock time; a condition already true returns without a step.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            step();
        }
    }

    void step() throws Exception {
        // Runs main-looper tasks due within the next 10 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Robolectric records service starts instead of running them; each recorded start builds
        // the starter service, whatever the intent names, one per step.
        Intent service = shadowOf(app()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(starter.class, service).create().startCommand(0, 1);
        }
        // One recorded activity start per step; the rest wait for later steps.
        Intent started = shadowOf(app()).getNextStartedActivity();
        if (started != null) {
            open(started);
        }
        // Only requests made by the screen in front are seen.
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            // Left as zeros the results read as PERMISSION_GRANTED (0); filled with -1 they read
            // as PERMISSION_DENIED.
            int[] results = new int[request.requestedPermissions.length];
            if (grantPermissions) {
                // Also granted at application level, so later permission checks by the app pass.
                shadowOf(app()).grantPermissions(request.requestedPermissions);
            } else {
                java.util.Arrays.fill(results, -1);
            }
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // The last screen is never popped, so a finishing main stays on the stack.
        if (top().isFinishing() && screens.size() > 1) {
            // Tears down the finishing screen and brings the one beneath back through restart and
            // resume, as when returning to it.
            screens.pop().pause().stop().destroy();
            screens.peek().restart().resume();
        }
        // Gives background threads, such as those waiting on server replies, time to run between
        // steps.
        Thread.sleep(2);
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent) throws Exception {
        // An intent without a component gets an empty name, which fails the package test below and
        // is treated as outside.
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        if (!name.startsWith(app().getPackageName())) {
            // Permission request intents are dropped because step answers those requests itself.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                outside.add(intent);
            }
            return;
        }
        // The screen beneath is paused and stopped before the new one is set up on top of it.
        screens.peek().pause();
        screens.peek().stop();
        // The activity class is loaded by the component's class name, so it must be a class of the
        // app.
        screens.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup());
    }

    /** Pastes a link into main's link field through the clipboard. */
    public void paste(String link) throws Exception {
        setClipboard(link);
        tap("\ue14f");
    }

    /** Looks a link up from main and waits for the post screen. */
    public postinfoactivity openPost(String link) throws Exception {
        paste(link);
        // Taps the view showing this glyph, then waits for the post screen to come to the front.
        tap("\ue5db");
        settleUntil(() -> top() instanceof postinfoactivity);
        settle(300);
        // Returns the post screen's static mostCurrent, set by the screen itself.
        return postinfoactivity.mostCurrent;
    }

    /**
     * Presses a button of the next alert dialog once it shows, from outside the main thread as a
     * person would, so that a modal dialog's own message loop receives the press.
     */
    public static void answerDialog(int button) {
        // Shared by the polling thread and the checks it posts; once set, the thread stops and any
        // checks still queued do nothing.
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        Handler main = new Handler(Looper.getMainLooper());
        // Polls every 50 ms from its own thread and posts each check to the main looper, since the
        // dialog must be touched on the main thread; the posts only run while the main looper is
        // being run.
        new Thread(() -> {
            while (!done.get()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                main.post(() -> {
                    android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
                    // Checking done here too stops a second queued check from pressing again after
                    // the first press.
                    if (!done.get() && dialog != null && dialog.isShowing()) {
                        done.set(true);
                        // button is a dialog button constant such as AlertDialog.BUTTON_POSITIVE,
                        // as getButton expects.
                        dialog.getButton(button).performClick();
                    }
                });
            }
        }).start();
    }

    /** Taps the post screen's save button and waits until the file is saved. */
    public void save() throws Exception {
        // Clears earlier toasts so only a toast from this save can end the wait.
        ShadowToast.reset();
        tap("\ue161");
        settleUntil(() -> "File Saved to your gallery".equals(lastToast()));
        settle(300);
    }

    /** Swipes the post screen's carousel to a page, as a finger would. */
    public void swipeCarousel(int page) throws Exception {
        // Expects child 0 of the pager's view to be the scrolling view; another layout makes this
        // cast throw.
        android.widget.HorizontalScrollView pages = (android.widget.HorizontalScrollView) ((ViewGroup)
                postinfoactivity.mostCurrent.mediaPager.getObject()).getChildAt(0);
        // Each page is one view width, so page 2 of a 360 px wide pager scrolls to x = 720.
        pages.scrollTo(page * pages.getWidth(), 0);
        settle(100);
    }

    /** Presses back on the screen in front. */
    public void back() throws Exception {
        top().onBackPressed();
        settle(100);
    }

    public static String lastToast() {
        // With no toast shown the text is null, which comes back as the string "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The texts a person sees on the screen in front, top to bottom. */
    public List<String> texts() {
        List<TextView> views = new ArrayList<>();
        collect(top().getWindow().getDecorView(), views);
        // Sorts top to bottom by screen y, and by x within a row.
        views.sort((a, b) -> {
            int[] p = new int[2];
            int[] q = new int[2];
            a.getLocationOnScreen(p);
            b.getLocationOnScreen(q);
            return p[1] != q[1] ? Integer.compare(p[1], q[1]) : Integer.compare(p[0], q[0]);
        });
        List<String> texts = new ArrayList<>();
        for (TextView v : views) {
            // An empty text falls back to the hint; views with neither are left out.
            CharSequence text = v.getText().length() > 0 ? v.getText() : v.getHint();
            if (text != null && text.length() == 1 && text.charAt(0) >= 0xe000 && text.charAt(0) <= 0xf8ff) {
                texts.add("[icon " + Integer.toHexString(text.charAt(0)) + "]");
            } else if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        return texts;
    }

    /** The shown text view with this text on the screen in front, or on a dialog over it. */
    public TextView find(String text) {
        List<TextView> views = new ArrayList<>();
        // Only the latest dialog is searched, and only while it shows; its views come first, so a
        // match on the dialog wins over the screen beneath.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), views);
        }
        collect(top().getWindow().getDecorView(), views);
        for (TextView v : views) {
            // Matches the exact text, not the hint, and returns the first match in tree order.
            if (v.getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Taps the view showing this text and lets the app answer. */
    public void tap(String text) throws Exception {
        find(text).performClick();
        settle(100);
    }

    static void collect(View view, List<TextView> out) {
        // A view that is not shown, for itself or through a hidden ancestor, is skipped with its
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
