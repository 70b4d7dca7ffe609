// Stand-in for the B4A emoji library's label wrapper: the height a label's text needs.
package com.aghajari.emoji;

import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Amir_EmojiLabelWrapper extends AbsObjectWrapper<TextView> {
    public int MultilineTextHeight() {
        TextView tv = getObject();
        int width = tv.getLayoutParams() != null && tv.getLayoutParams().width > 0 ? tv.getLayoutParams().width
                : tv.getWidth();
        tv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredHeight();
    }
}
