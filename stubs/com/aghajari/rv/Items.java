// Stand-in for the B4A RecyclerView library's list engine: one holder panel per item, placed in rows,
// columns or a staggered grid inside a scroll view. Holders are made anew on every data change.
package com.aghajari.rv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.ArrayList;

class Items extends FrameLayout {
    final BA ba;
    final String event;
    final boolean horizontal;
    final int span;
    final boolean staggered;
    final ViewGroup scroller;
    final BALayout content;
    final ArrayList<PanelWrapper> holders = new ArrayList<>();
    boolean dirty;
    int pendingScroll = -1;

    Items(BA ba, String event, boolean horizontal, int span, boolean staggered, boolean paging) {
        super(ba.context);
        this.ba = ba;
        this.event = event;
        this.horizontal = horizontal;
        this.span = span;
        this.staggered = staggered;
        Context context = ba.context;
        scroller = !horizontal ? new ScrollView(context) : new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (paging) {
                    scrolled(l);
                }
            }
        };
        content = new BALayout(context);
        scroller.addView(content, new ViewGroup.LayoutParams(0, 0));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void scrolled(int x) {
    }

    int listWidth() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : getWidth();
    }

    int listHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : getHeight();
    }

    /** Rebuilds the holders now when the list has a size, else at its first layout. */
    void dataChanged() {
        if (listWidth() > 0) {
            rebuild();
        } else {
            dirty = true;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dirty) {
            dirty = false;
            rebuild();
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        super.onLayout(changed, left, top, right, bottom);
        if (pendingScroll >= 0) {
            scrollToPosition(pendingScroll);
        }
    }

    /** Scrolls to a holder, or at the next layout while the holders are not laid out yet. */
    void scrollToPosition(int position) {
        pendingScroll = position;
        if (position < holders.size() && holders.get(position).getObject().isLaidOut()) {
            pendingScroll = -1;
            BALayout.LayoutParams lp = (BALayout.LayoutParams) holders.get(position).getObject().getLayoutParams();
            scroller.scrollTo(lp.left, lp.top);
        }
    }

    void rebuild() {
        content.removeAllViews();
        holders.clear();
        int count = (Integer) ba.raiseEvent2(null, true, event + "_getitemcount", false);
        int cell = listWidth() / span;
        int[] columns = new int[span];
        int x = 0;
        int rowHeight = 0;
        for (int position = 0; position < count; position++) {
            // Every position gets its own holder and its own OnCreateViewHolder call here, whereas
            // RecyclerView, which the library wraps, creates holders only for rows near the screen
            // and reuses them, so there OnBindViewHolder can receive a holder last bound to
            // another position.
            final PanelWrapper holder = new PanelWrapper();
            holder.setObject(new BALayout(ba.context));
            holder.getObject().setLayoutParams(new BALayout.LayoutParams(0, 0, cell, cell));
            content.addView(holder.getObject());
            ba.raiseEvent2(null, true, event + "_oncreateviewholder", false, holder, 0);
            ba.raiseEvent2(null, true, event + "_onbindviewholder", false, holder, position);
            final int index = position;
            holder.getObject().setOnClickListener(v -> ba.raiseEvent(v, event + "_onitemclick", holder, index));
            BALayout.LayoutParams lp = (BALayout.LayoutParams) holder.getObject().getLayoutParams();
            if (horizontal) {
                lp.left = x;
                x += lp.width;
            } else {
                int column = position % span;
                if (staggered) {
                    for (int c = 0; c < span; c++) {
                        column = columns[c] < columns[column] ? c : column;
                    }
                } else if (column == 0) {
                    columns = new int[span];
                    java.util.Arrays.fill(columns, rowHeight);
                }
                lp.left = column * cell;
                lp.top = columns[column];
                columns[column] += lp.height;
                rowHeight = Math.max(rowHeight, columns[column]);
            }
            holders.add(holder);
        }
        int extent = 0;
        for (int c : columns) {
            extent = Math.max(extent, c);
        }
        content.setLayoutParams(horizontal ? new FrameLayout.LayoutParams(x, listHeight())
                : new FrameLayout.LayoutParams(listWidth(), extent));
        content.requestLayout();
    }
}
