/*
 * Wraps the set adapter in a MenuAdapter that puts each row's view first in a SwipeRow, followed
 * by freshly built buttons from the menu creator. SwipeRow lays the buttons out past its right
 * edge and shows them by changing its own scroll offset. It takes over sideways drags, follows the
 * finger within the menu width and snaps on release. A tap on a shut row becomes the list's item
 * click, while a button click shuts its row and reports the position, menu and button index.
 */
package com.zz.component.view.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left to reveal the action buttons a SwipeMenuCreator gives them.
 */
public class SwipeMenuListView extends ListView {
    /**
     * position is the row's position in the adapter that was set; index is the button's order in
     * the menu.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /** Inside a scroll view (no height limit) the list is as tall as all its rows, as MyListView measures. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an unbounded height, as inside a scroll view, is replaced. Integer.MAX_VALUE >> 2
        // fits the spec's size bits and exceeds any real list, so AT_MOST lets the list grow to
        // all its rows.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter therefore returns the wrapper rather than the adapter passed in; passing null
        // clears the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Forwards every ListAdapter call except getView to the wrapped adapter, so counts, ids, view
     * types and data observers stay those of the original.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views this adapter returns are always SwipeRows, so a recycled view casts safely,
            // and its first child is offered back to the wrapped adapter for reuse.
            SwipeRow row = (SwipeRow) convertView;
            View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            // If the wrapped adapter returned a different view instead of reusing the old content,
            // a new SwipeRow is built around it rather than changing the old row.
            if (row == null || row.getChildAt(0) != content) {
                row = new SwipeRow(getContext());
                row.addView(content);
            }
            // Removes the buttons from the row's previous use, leaving only the content, because
            // the menu is rebuilt on every call.
            while (row.getChildCount() > 1) {
                row.removeViewAt(1);
            }
            // A recycled row may have been left open, so it is shut before reuse.
            row.scrollTo(0, 0);
            // A new menu is made on each call, typed by the wrapped adapter's view type, so a
            // creator can give different buttons to different row types.
            SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setBackground(item.getBackground());
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                // row is reassigned above and so cannot be captured by the lambda; these copies
                // hold this button's index and row.
                int index = i;
                SwipeRow owner = row;
                // A click shuts the row first and then reports; with no listener set, the row
                // still shuts.
                button.setOnClickListener(v -> {
                    owner.scrollTo(0, 0);
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                });
                // The MATCH_PARENT height is not used: SwipeRow measures each button to the item's
                // width and the content's height.
                row.addView(button, new ViewGroup.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * Row content at full width, its menu buttons laid out beyond the right edge; a horizontal
     * drag scrolls them in, and on release the menu snaps fully open or shut.
     */
    private static class SwipeRow extends ViewGroup {
        /**
         * Touch x and scroll offset at ACTION_DOWN, so a drag is measured from where the gesture
         * began and from the row's open state at that moment.
         */
        private float downX;
        private int downScroll;
        /**
         * Becomes true once a move goes more than 20 px sideways; from then on the row keeps the
         * gesture.
         */
        private boolean dragging;

        SwipeRow(Context context) {
            super(context);
        }

        /**
         * Sum of the buttons' layout widths, which is also the furthest the row can scroll open.
         */
        private int menuWidth() {
            int w = 0;
            for (int i = 1; i < getChildCount(); i++) {
                w += getChildAt(i).getLayoutParams().width;
            }
            return w;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content gets the full incoming specs; the row takes the content's height and the
            // full spec width, and each button is forced to its own width at that height.
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = content.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getChildAt(i).getLayoutParams().width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Children are placed left to right from x 0, with the content spanning the row's
            // width. Example: a 400 px row with buttons of 120 and 80 places them at 400-520 and
            // 520-600, shown by scrolling up to 200.
            int x = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = i == 0 ? r - l : child.getMeasuredWidth();
                child.layout(x, 0, x + w, child.getMeasuredHeight());
                x += w;
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // ACTION_DOWN is never intercepted, so children still get taps. A move more than 20 px
            // sideways from the down point takes over the gesture and stops the list from
            // intercepting it to scroll.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downScroll = getScrollX();
                dragging = false;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The down offset plus the finger's leftward travel, clamped to 0 through menu width.
            // Example: a shut row with a 200 px menu gives 150 after moving 150 px left, and 200
            // after moving 300 px left.
            int scroll = Math.max(0, Math.min(menuWidth(), downScroll + (int) (downX - ev.getX())));
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    scrollTo(scroll, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap on a shut row that nothing in it took is the list's item click.
                    if (downScroll == 0 && Math.abs(ev.getX() - downX) <= 20) {
                        // The row's position is found from where it sits in the parent list, and
                        // the list's item click is run with that position and its id.
                        ListView list = (ListView) getParent();
                        int position = list.getPositionForView(this);
                        list.performItemClick(this, position, list.getItemIdAtPosition(position));
                    }
                // ACTION_UP has no break and runs into here, so any release or cancel snaps the
                // row open if it is past half the menu width, otherwise shut: 150 of 200 opens, 90
                // shuts.
                case MotionEvent.ACTION_CANCEL:
                    scrollTo(scroll * 2 > menuWidth() ? menuWidth() : 0, 0);
                    break;
            }
            // Every event is claimed, so the row keeps receiving the rest of the gesture.
            return true;
        }
    }
}
