// Stand-in for the B4A RecyclerView library's pager: one full-width page per item, scrolled page by
// page, with dots for the pages; a page change raises <event>_onPageChanged(old, new).
package com.aghajari.rv;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class Amir_RecyclerViewPager extends Amir_RecyclerView {
    static class Pages extends Items {
        int page;
        LinearLayout dots;
        int color;
        int activeColor;

        Pages(BA ba, String event) {
            super(ba, event, true, 1, false, true);
        }

        @Override
        void scrolled(int x) {
            int width = listWidth();
            // This stub's scroll view does not snap, so it can stop between pages, and the page
            // reported is the nearest by rounding: x 700 on a 500-wide pager gives 1. A pager in
            // the library settles on whole pages.
            int now = width == 0 ? 0 : Math.round(x / (float) width);
            if (now != page) {
                int old = page;
                page = now;
                paintDots();
                ba.raiseEvent(this, event + "_onpagechanged", old, now);
            }
        }

        @Override
        void rebuild() {
            super.rebuild();
            if (dots != null) {
                dots.removeAllViews();
                int size = (int) (8 * BALayout.getDeviceScale());
                for (int i = 0; i < holders.size(); i++) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    lp.setMargins(size / 2, 0, size / 2, 0);
                    dots.addView(new View(getContext()), lp);
                }
                paintDots();
            }
        }

        void paintDots() {
            for (int i = 0; dots != null && i < dots.getChildCount(); i++) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(i == page ? activeColor : color);
                dots.getChildAt(i).setBackground(dot);
            }
        }
    }

    public int getCurrentPage() {
        return ((Pages) getObject()).page;
    }

    public Indicator Indicator() {
        return new Indicator((Pages) getObject());
    }

    public static class Indicator {
        final Pages pages;
        int gravity;
        int padding;

        Indicator(Pages pages) {
            this.pages = pages;
        }

        public Indicator Color(int color) {
            pages.color = color;
            return this;
        }

        public Indicator ActiveColor(int color) {
            pages.activeColor = color;
            return this;
        }

        public Indicator Gravity(int gravity, int offset) {
            this.gravity = gravity;
            return this;
        }

        public Indicator Padding(int padding) {
            this.padding = padding;
            return this;
        }

        public void Build() {
            pages.dots = new LinearLayout(pages.getContext());
            pages.dots.setPadding(0, padding, 0, padding);
            pages.addView(pages.dots, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, gravity | android.view.Gravity.CENTER_HORIZONTAL));
        }
    }
}
