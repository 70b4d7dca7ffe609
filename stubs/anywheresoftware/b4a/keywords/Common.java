// Stand-in for the B4A runtime's Common keywords: views, dialogs, activities, timing and resumable subs.
package anywheresoftware.b4a.keywords;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1;
    public static B4AApplication Application;
    public static Colors Colors;
    public static File File;
    public static KeyCodes KeyCodes;
    public static Regex Regex;
    public static TypefaceWrapper Typeface;
    static final Random random = new Random();
    static ProgressDialog progressDialog;

    public static int DipToCurrent(int dip) {
        return (int) (dip * BALayout.getDeviceScale());
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    public static List ArrayToList(Object[] array) {
        List list = new List();
        list.Initialize();
        list.getObject().addAll(Arrays.asList(array));
        return list;
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        java.text.NumberFormat format = java.text.NumberFormat.getInstance(Locale.US);
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        return format.format(number);
    }

    public static double Round2(double number, int digits) {
        double factor = Math.pow(10, digits);
        return Math.round(number * factor) / factor;
    }

    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
            boolean keepAspectRatio) throws Exception {
        try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
            CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
            // keepAspectRatio is ignored in this stub, so the bitmap is always stretched to
            // exactly width by height, unlike B4A, which keeps the aspect ratio when it is True.
            bitmap.setObject(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, true));
            return bitmap;
        }
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(ba.context, "", text, true, cancelable);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) throws Exception {
        // The icon is ignored in this stub, unlike B4A, which shows it in the dialog's title.
        return Msgbox.showModal(ba.context, message, title, positive, cancel, negative);
    }

    public static void StartActivity(BA ba, Object activity) {
        Context context = ba.currentContext();
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(context, (Class<?>) activity);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void StartService(BA ba, Object service) {
        BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) service));
    }

    /** An activity or service is paused while it has no current instance. */
    public static boolean IsPaused(BA ba, Object component) throws Exception {
        return ((Class<?>) component).getField("mostCurrent").get(null) == null;
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        // This stub only posts the call, unlike B4A, which first starts the target activity or
        // service if it is not running.
        BA.handler.post(() -> {
            try {
                Class<?> cls = component instanceof Class ? (Class<?>) component : component.getClass();
                Method m = cls.getMethod("_" + sub.toLowerCase(BA.cul));
                m.invoke(component instanceof Class ? null : component);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static void Sleep(BA ba, BA.ResumableSub rsub, int milliseconds) {
        BA.handler.postDelayed(() -> resume(rsub, ba, null), milliseconds);
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        BA.addWaiter(ba, event, rsub, sender);
    }

    /** Ends a resumable sub: whoever waits for its "complete" event resumes with the value. */
    public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object value) {
        BA.handler.post(() -> {
            Object[] waiter = BA.takeWaiter(null, "complete", rsub);
            if (waiter != null) {
                BA.ResumableSub parked = (BA.ResumableSub) waiter[3];
                resume(parked, parked.waitForBA, new Object[]{value});
            }
        });
    }

    static void resume(BA.ResumableSub rsub, BA ba, Object[] result) {
        try {
            rsub.resume(ba, result);
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }
}
