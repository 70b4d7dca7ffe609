// Stand-in for the B4A AppCompat library's menu item: here an item of the bottom navigation bar.
package de.amberhome.objects.appcompat;

import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ACMenuItemWrapper extends AbsObjectWrapper<TextView> {
    public int getId() {
        return getObject().getId();
    }

    /** Checks this item and unchecks the others of its bar. */
    public void setChecked(boolean checked) {
        android.view.ViewGroup bar = (android.view.ViewGroup) getObject().getParent();
        for (int i = 0; checked && i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(false);
        }
        getObject().setSelected(checked);
    }
}
