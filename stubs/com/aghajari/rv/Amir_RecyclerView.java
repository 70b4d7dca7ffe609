// Stand-in for the B4A RecyclerView library's list: rows, grids and staggered grids filled through
// <event>_GetItemCount, _OnCreateViewHolder, _OnBindViewHolder, and tapped through _onItemClick.
package com.aghajari.rv;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class Amir_RecyclerView extends ViewWrapper<View> {
    public Initializer Initializer(BA ba, String eventName) {
        return new Initializer(this, ba, eventName.toLowerCase(BA.cul));
    }

    public static class Initializer {
        final ViewWrapper<View> target;
        final BA ba;
        final String event;
        boolean horizontal;
        int span = 1;
        boolean staggered;

        Initializer(ViewWrapper<View> target, BA ba, String event) {
            this.target = target;
            this.ba = ba;
            this.event = event;
        }

        public Initializer FixableListView(boolean fixedSize) {
            return this;
        }

        public Initializer Horizontal() {
            horizontal = true;
            return this;
        }

        public Initializer Vertical() {
            horizontal = false;
            return this;
        }

        public Initializer GridView(int columns) {
            span = columns;
            return this;
        }

        public Initializer StaggeredGridView(int columns) {
            staggered = true;
            return GridView(columns);
        }

        public void Build() {
            target.setObject(target instanceof Amir_RecyclerViewPager ? new Amir_RecyclerViewPager.Pages(ba, event)
                    : new Items(ba, event, horizontal, span, staggered, false));
        }
    }

    public static class Adapter {
        final Items items;

        Adapter(Items items) {
            this.items = items;
        }

        public void NotifyDataSetChanged() {
            items.dataChanged();
        }

        /**
         * A removal here rebuilds and rebinds every holder, while RecyclerView, which the library
         * wraps, drops only the removed row and shifts the rows after it.
         */
        public void NotifyDataItemRemoved(int position) {
            items.dataChanged();
        }
    }

    public void DefaultAdapter() {
        ((Items) getObject()).dataChanged();
    }

    public Adapter getAdapter2() {
        return new Adapter((Items) getObject());
    }

    public void ItemOffsetsListener(boolean enabled) {
    }

    public void ScrollToPosition(int position) {
        ((Items) getObject()).scrollToPosition(position);
    }
}
