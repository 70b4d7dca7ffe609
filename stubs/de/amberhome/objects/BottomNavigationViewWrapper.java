// Stand-in for the B4A BottomNavigationView library: a bar of items; a tap checks the item and
// raises <event>_NavigationItemSelected(item).
package de.amberhome.objects;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import de.amberhome.objects.appcompat.ACMenuItemWrapper;
import de.amberhome.objects.appcompat.ACMenuWrapper;

public class BottomNavigationViewWrapper extends ViewWrapper<LinearLayout> {
    String event;
    ColorStateList iconColors;
    ColorStateList textColors;

    @Override
    protected LinearLayout createView(Context context) {
        return new LinearLayout(context);
    }

    @Override
    public void Initialize(BA ba, String eventName) {
        super.Initialize(ba, eventName);
        event = eventName.toLowerCase(BA.cul) + "_navigationitemselected";
    }

    public ACMenuWrapper getMenu() {
        return new ACMenuWrapper(getObject(), this::styleItems);
    }

    static ColorStateList colors(int normal, int checked, int disabled) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}},
                new int[]{disabled, checked, normal});
    }

    public void SetItemIconColors(int normal, int checked, int disabled) {
        iconColors = colors(normal, checked, disabled);
        styleItems();
    }

    public void SetItemTextColors(int normal, int checked, int disabled) {
        textColors = colors(normal, checked, disabled);
        styleItems();
    }

    void styleItems() {
        for (int i = 0; i < getObject().getChildCount(); i++) {
            final TextView item = (TextView) getObject().getChildAt(i);
            if (iconColors != null) {
                item.setCompoundDrawableTintList(iconColors);
            }
            if (textColors != null) {
                item.setTextColor(textColors);
            }
            item.setOnClickListener(v -> {
                ACMenuItemWrapper selected = new ACMenuItemWrapper();
                selected.setObject(item);
                selected.setChecked(true);
                ba.raiseEvent(selected, event, selected);
            });
        }
    }

    public void setCheckedItem(int id) {
        ACMenuItemWrapper item = new ACMenuItemWrapper();
        item.setObject((TextView) getObject().findViewById(id));
        item.setChecked(true);
    }
}
