// Stand-in for the B4A SimpleTooltip library: a text bubble with an arrow, shown above or below a view.
package de.donmanfred;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class SimpleTooltipBuilder {
    View anchor;
    String text = "";
    int textColor;
    int backgroundColor;
    int arrowColor;
    boolean top;
    boolean insideDismiss;
    boolean outsideDismiss;
    boolean dismissed;
    PopupWindow popup;

    public void Initialize(BA ba, String eventName) {
        dismissed = false;
    }

    public SimpleTooltipBuilder animated(boolean animated) {
        return this;
    }

    public SimpleTooltipBuilder animationDuration(long duration) {
        return this;
    }

    public SimpleTooltipBuilder arrowColor(int color) {
        arrowColor = color;
        return this;
    }

    public SimpleTooltipBuilder dismissOnInsideTouch(boolean dismiss) {
        insideDismiss = dismiss;
        return this;
    }

    public SimpleTooltipBuilder dismissOnOutsideTouch(boolean dismiss) {
        outsideDismiss = dismiss;
        return this;
    }

    public SimpleTooltipBuilder backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SimpleTooltipBuilder modal(boolean modal) {
        return this;
    }

    public SimpleTooltipBuilder text(String text) {
        this.text = text;
        return this;
    }

    public SimpleTooltipBuilder textColor(int color) {
        textColor = color;
        return this;
    }

    public SimpleTooltipBuilder anchorView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public SimpleTooltipBuilder gravityBottom() {
        top = false;
        return this;
    }

    public SimpleTooltipBuilder gravityTop() {
        top = true;
        return this;
    }

    public void build() {
        int pad = (int) (8 * BALayout.getDeviceScale());
        LinearLayout bubble = new LinearLayout(anchor.getContext());
        bubble.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(anchor.getContext());
        label.setText(text);
        label.setTextColor(textColor);
        label.setBackgroundColor(backgroundColor);
        label.setPadding(pad, pad, pad, pad);
        View arrow = new View(anchor.getContext());
        arrow.setBackgroundColor(arrowColor);
        bubble.addView(label);
        bubble.addView(arrow, top ? 1 : 0, new LinearLayout.LayoutParams(pad, pad));
        popup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(outsideDismiss);
        if (insideDismiss) {
            bubble.setOnClickListener(v -> dismiss());
        }
    }

    /** Shows the bubble once the anchor is in a window. */
    public void show() {
        anchor.post(() -> {
            if (!dismissed && anchor.getWindowToken() != null) {
                View content = popup.getContentView();
                content.measure(0, 0);
                popup.showAsDropDown(anchor, 0, top ? -anchor.getHeight() - content.getMeasuredHeight() : 0);
            }
        });
    }

    public void dismiss() {
        dismissed = true;
        if (popup != null) {
            popup.dismiss();
        }
    }
}
