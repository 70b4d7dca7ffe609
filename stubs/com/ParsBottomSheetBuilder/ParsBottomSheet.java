// Stand-in for the ParsBottomSheet library: a sheet of items; a tap raises <event>_BottomSheetItemClick(id).
package com.ParsBottomSheetBuilder;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ParsBottomSheet {
    BA ba;
    String event;
    LinearLayout items;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul);
        items = new LinearLayout(ba.context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(0xFFFFFFFF);
    }

    public void addItem(final int id, String title, Drawable icon) {
        int pad = (int) (16 * BALayout.getDeviceScale());
        TextView item = new TextView(ba.context);
        item.setText(title);
        item.setTextColor(0xFF444444);
        item.setTextSize(16);
        item.setPadding(pad, pad, pad, pad);
        item.setCompoundDrawablePadding(pad);
        icon.setBounds(0, 0, pad * 2, pad * 2);
        item.setCompoundDrawables(icon, null, null, null);
        item.setTag(id);
        items.addView(item);
    }

    public void show(BA ba) {
        final Dialog dialog = new Dialog(ba.context);
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setOnClickListener(v -> {
                dialog.dismiss();
                this.ba.raiseEvent(v, event + "_bottomsheetitemclick", v.getTag());
            });
        }
        dialog.setContentView(items);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
