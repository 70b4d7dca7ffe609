// Stand-in for the B4A AHViewPager library: full-width pages side by side, scrolled page by page;
// a page change raises <event>_PageChanged(position).
package de.amberhome.viewpager;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AHViewPager extends ViewWrapper<HorizontalScrollView> {
    int page;

    public void Initialize2(final BA ba, AHPageContainer container, String eventName) {
        final String event = eventName.toLowerCase(BA.cul) + "_pagechanged";
        Context context = ba.context;
        final LinearLayout row = new LinearLayout(context);
        HorizontalScrollView pager = new HorizontalScrollView(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int width = MeasureSpec.getSize(widthSpec);
                for (int i = 0; i < row.getChildCount(); i++) {
                    row.getChildAt(i).getLayoutParams().width = width;
                }
                super.onMeasure(widthSpec, heightSpec);
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                int now = getWidth() == 0 ? page : Math.round(l / (float) getWidth());
                if (now != page) {
                    page = now;
                    ba.raiseEvent(AHViewPager.this, event, now);
                }
            }
        };
        pager.setFillViewport(true);
        pager.setHorizontalScrollBarEnabled(false);
        for (View view : container.pages) {
            row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addView(row);
        this.ba = ba;
        setObject(pager);
    }

    public void GotoPage(int position, boolean smooth) {
        getObject().scrollTo(position * getObject().getWidth(), 0);
    }
}
