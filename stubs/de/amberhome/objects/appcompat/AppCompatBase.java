// Stand-in for the B4A AppCompat library's helpers: theme attributes, status bar height, click effects.
package de.amberhome.objects.appcompat;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import anywheresoftware.b4a.BA;

public class AppCompatBase {
    public int GetStatusBarHeight(BA ba) {
        int id = ba.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : ba.context.getResources().getDimensionPixelSize(id);
    }

    /** The value of the current theme's attribute with this name, looked up in the app's attributes. */
    public int GetThemeAttribute(BA ba, String name) {
        Context context = ba.context;
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(
                context.getResources().getIdentifier(name, "attr", context.getPackageName()), value, true);
        return value.data;
    }

    public void SetClickEffect(BA ba, View view, boolean borderless) {
        TypedValue value = new TypedValue();
        ba.context.getTheme().resolveAttribute(borderless ? android.R.attr.selectableItemBackgroundBorderless
                : android.R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }
}
