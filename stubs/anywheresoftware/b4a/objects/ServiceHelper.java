// Stand-in for the B4A runtime's ServiceHelper: activities wait for the starter service before their layout.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public static class StarterHelper {
        static final ArrayList<Runnable> waiting = new ArrayList<>();

        /** True when the starter runs already; else starts it and runs the task once it is created. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable task, boolean isService) {
            try {
                Class<?> starter = Class.forName(activity.getPackageName() + ".starter");
                if (starter.getField("mostCurrent").get(null) != null) {
                    return true;
                }
                waiting.add(task);
                activity.startService(new Intent(activity, starter));
                return false;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static void starterCreated() {
            for (Runnable task : waiting) {
                BA.handler.post(task);
            }
            waiting.clear();
        }
    }
}
