// Stand-in for the B4A Phone library's PackageManagerWrapper: installed packages and their labels.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class PackageManagerWrapper {
    final PackageManager pm = BA.applicationContext.getPackageManager();

    public List GetInstalledPackages() {
        List list = new List();
        list.Initialize();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            list.getObject().add(info.packageName);
        }
        return list;
    }

    public String GetApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
    }
}
