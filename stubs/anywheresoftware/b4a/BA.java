// Stand-in for the B4A runtime's BA: event dispatch to "_" subs, resumable subs and the main-looper handler.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    /** Resumable subs parked by WaitFor, each resumed once by the next matching event. */
    static final ArrayList<Object[]> waiters = new ArrayList<>();
    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    final Object eventsTarget;
    HashMap<String, Method> htSubs = new HashMap<>();
    Exception lastException;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean paused;
        Object sender;
    }

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.eventsTarget = null;
    }

    /** The BA of a class module instance: its events go to the instance's subs. */
    public BA(BA parent, Object target) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.processBA = null;
        this.sharedProcessBA = new SharedProcessBA();
        this.eventsTarget = target;
        loadHtSubs(target.getClass());
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public BA waitForBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** The module's activity in front, else its context. */
    public Context currentContext() {
        BA current = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return current != null && current.activity != null ? current.activity : context;
    }

    BA root() {
        return processBA == null ? this : processBA;
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return root().htSubs.containsKey("_" + sub.toLowerCase(cul));
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.paused = paused;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void setLastException(Exception e) {
        root().lastException = e;
    }

    public Exception getLastException() {
        return root().lastException;
    }

    public Object getSender() {
        return root().sharedProcessBA.sender;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        BA root = root();
        String ev = event.toLowerCase(cul);
        Object[] waiter = takeWaiter(root, ev, sender);
        if (waiter != null) {
            ResumableSub rsub = (ResumableSub) waiter[3];
            try {
                rsub.resume(rsub.waitForBA, params);
            } catch (Exception e) {
                throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
            }
            return null;
        }
        if (root.sharedProcessBA.paused && !allowDuringPause) {
            LogInfo("ignoring event: " + ev);
            return null;
        }
        Method m = root.htSubs.get("_" + ev);
        if (m == null) {
            return null;
        }
        Object oldSender = root.sharedProcessBA.sender;
        root.sharedProcessBA.sender = sender;
        try {
            return m.invoke(root.eventsTarget, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            root.sharedProcessBA.sender = oldSender;
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean convertExceptions, Object[] params) {
        raiseEventFromUI(sender, event, params);
    }

    public static void addWaiter(BA ba, String event, ResumableSub rsub, Object sender) {
        rsub.waitForBA = ba;
        waiters.add(new Object[]{ba.root(), event.toLowerCase(cul), sender, rsub});
    }

    public static Object[] takeWaiter(BA root, String event, Object sender) {
        for (int i = 0; i < waiters.size(); i++) {
            Object[] w = waiters.get(i);
            if (w[1].equals(event) && (w[2] != null ? w[2] == sender : w[0] == root)) {
                return waiters.remove(i);
            }
        }
        return null;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static String __b(byte[] data, int key) {
        return String.valueOf(key);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(test)) {
                return i;
            }
        }
        return -1;
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    /** Lists a type's public fields as [name=value, ...]. */
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            try {
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }
}
