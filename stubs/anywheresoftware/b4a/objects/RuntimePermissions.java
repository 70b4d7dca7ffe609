// Stand-in for the B4A runtime's RuntimePermissions: platform permission requests and the app's external folder.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** Raises activity_permissionresult: at once when granted, else after the platform's answer. */
    public void CheckAndRequest(BA ba, String permission) {
        if (BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, true);
        } else if (ba.currentContext() instanceof Activity) {
            ((Activity) ba.currentContext()).requestPermissions(new String[]{permission}, 1);
        } else {
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, false);
        }
    }

    public String GetSafeDirDefaultExternal(String subFolder) {
        java.io.File dir = new java.io.File(BA.applicationContext.getExternalFilesDir(null), subFolder);
        dir.mkdirs();
        return dir.getPath();
    }
}
