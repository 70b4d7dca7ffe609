// Stand-in for the B4A AppCompat library's menu: here the items of the bottom navigation bar.
package de.amberhome.objects.appcompat;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ACMenuWrapper {
    final LinearLayout bar;
    final Runnable onAdd;

    public ACMenuWrapper(LinearLayout bar, Runnable onAdd) {
        this.bar = bar;
        this.onAdd = onAdd;
    }

    public ACMenuItemWrapper Add2(int groupId, int itemId, CharSequence title, Drawable icon) {
        TextView item = new TextView(bar.getContext());
        item.setId(itemId);
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        item.setCompoundDrawables(null, icon, null, null);
        bar.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        ACMenuItemWrapper wrapper = new ACMenuItemWrapper();
        wrapper.setObject(item);
        onAdd.run();
        return wrapper;
    }
}
