// Stand-in for the B4A AriaSharedPreferences library: the app's SharedPreferences.
package ariagp.sharedprefrences;

import android.content.Context;
import android.content.SharedPreferences;

import anywheresoftware.b4a.BA;

public class AriaSharedPreferences {
    SharedPreferences prefs;

    /** An empty name opens the app's default preferences file. */
    public void Initialize(String name) {
        Context context = BA.applicationContext;
        prefs = context.getSharedPreferences(name.length() > 0 ? name : context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public boolean GetBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public long GetLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void SaveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void SaveLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
