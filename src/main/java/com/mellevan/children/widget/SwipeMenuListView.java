/*
 * Turns an ordinary ListView into one whose rows slide left to show per-row buttons. setAdapter
 * wraps the caller's adapter in MenuAdapter, which puts each content view in a MenuRow that holds
 * the content at full width and the menu strip just past its right edge. Touch handling shares
 * fields across three steps: dispatchTouchEvent records the down point and the touched row and
 * closes any other open row, onInterceptTouchEvent or onTouchEvent decides that a drag is
 * horizontal, and onTouchEvent scrolls the row and settles it open or shut on release. At most one
 * row is open at a time, tracked in openRow.
 */
package com.mellevan.children.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A ListView whose rows slide left under the finger to show a menu made by the SwipeMenuCreator.
 * A tap on a menu item reports (position, menu, index) to the OnMenuItemClickListener; when the
 * listener returns false the menu closes.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Horizontal travel in pixels that a drag must exceed before it counts as a swipe, taken from
     * the platform's scaled touch slop.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once a drag is judged horizontal, until the finger lifts or the gesture is cancelled;
     * while it is set, moves scroll the row instead of the list.
     */
    private boolean swiping;
    /**
     * The row under the finger at ACTION_DOWN, or null when the down landed outside any row; the
     * swipe code dereferences it only while swiping, which requires it to be non-null.
     */
    private MenuRow touchedRow;
    /**
     * The row left showing its menu, or null; cleared whenever that row is closed or recycled.
     */
    private MenuRow openRow;
    /**
     * The touched row's scrollX at the down, so dragging a row that is already open continues from
     * where it sits.
     */
    private int startScroll;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.listViewStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * The adapter's rows are wrapped, each followed by its menu.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null stays null so the list can be cleared; otherwise every row the list shows is a
        // MenuRow, which the touch code relies on.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void onMenuItemClick(MenuRow row, int position, SwipeMenu menu, int index) {
        // The listener's answer decides the outcome: true keeps the row open, while false or no
        // listener scrolls the row back and drops it as the open row.
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(position, menu, index);
        if (!keepOpen && row != null) {
            row.scrollTo(0, 0);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event resets state, so each gesture starts with swiping false and a fresh
        // touched row.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchedRow = null;
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // getChildAt takes an index among the visible children, hence the subtraction; an
            // out-of-range index yields null, which fails the instanceof test below.
            View child = getChildAt(position - getFirstVisiblePosition());
            if (position != INVALID_POSITION && child instanceof MenuRow) {
                touchedRow = (MenuRow) child;
            }
            // A touch anywhere but on the open row closes that row before the list handles the
            // down; touching the open row keeps it, so it can be dragged shut.
            if (openRow != null && openRow != touchedRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            // For example, an open row with a 240 px menu gives startScroll 240, and a closed row
            // or no row gives 0.
            startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
        }
        // The down is always passed on, so child views and the list still see the start of every
        // gesture.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Example with a slop of 16: dx 20 and dy 5 qualifies, dx 20 and dy 25 does not, and with
        // no touched row nothing is ever horizontal.
        return touchedRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting here sends ACTION_CANCEL to the child that had the touch and routes later
        // moves to onTouchEvent with swiping already set.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalMove(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Covers moves that reach the list's own onTouchEvent without passing through
                // interception, for instance when no child took the down.
                if (!swiping && isHorizontalMove(ev)) {
                    swiping = true;
                    // 列表自己的点击和滚动取消
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // A leftward finger move raises scrollX: from startScroll 0, moving 100 px
                    // left gives x 100; from 240 with a 240 px menu, moving 300 px right gives
                    // -60, which is clamped to 0 (closed). The upper clamp is the menu width
                    // (fully open).
                    int x = startScroll - (int) (ev.getX() - downX);
                    touchedRow.scrollTo(Math.max(0, Math.min(touchedRow.menuWidth(), x)), 0);
                    // Consuming the move keeps the list from scrolling vertically during a swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // 滑过一半就打开，否则关闭
                    boolean open = touchedRow.getScrollX() * 2 > touchedRow.menuWidth();
                    touchedRow.scrollTo(open ? touchedRow.menuWidth() : 0, 0);
                    openRow = open ? touchedRow : null;
                    // Consuming the release keeps the list from treating the end of a swipe as an
                    // item click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * One row: the adapter's view at full width, its menu laid out to the right of it. Scrolling
     * the row brings the menu into sight.
     */
    private class MenuRow extends ViewGroup {
        private View content;
        private LinearLayout menuView;
        /**
         * Built once per row and kept across recycling, so a recycled row keeps the menu it was
         * first built with.
         */
        private SwipeMenu menu;
        /**
         * Adapter position of the content the row currently shows; getView rewrites it every time,
         * so clicks report the current position.
         */
        private int position;

        MenuRow(Context context, View content) {
            super(context);
            menu = new SwipeMenu();
            if (menuCreator != null) {
                // The creator gets no position, so every row's menu comes from the same call with
                // an empty SwipeMenu.
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                View itemView = items.get(i).createView();
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position field at click time rather than capturing it, so a
                        // recycled row reports the position it shows now.
                        onMenuItemClick(MenuRow.this, position, menu, index);
                    }
                });
                menuView.addView(itemView);
            }
            setContent(content);
            addView(menuView);
        }

        void setContent(View newContent) {
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            // Index 0 keeps the content as the first child, ahead of menuView, both on the first
            // build and on replacement.
            addView(content, 0);
        }

        /**
         * Recomputed on every call from the item widths. An empty menu gives 0, so swipes clamp to
         * 0 and the row never opens.
         */
        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // The content's own height param decides its height: an exact height stays exact,
            // while MATCH_PARENT or WRAP_CONTENT are resolved against the list's spec by
            // getChildMeasureSpec; missing params fall back to wrap.
            int contentHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, contentHeight));
            int height = content.getMeasuredHeight();
            // The menu is forced to the content's height, so the buttons are as tall as the row.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row reports only the content's width; the menu lies outside its bounds and shows
            // only when the row is scrolled.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu starts at x = width, just past the right edge, so scrolling the row by
            // scrollX brings that many pixels of it into view.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    /**
     * Wraps the given adapter's views in MenuRows; its data changes pass through.
     */
    private class MenuAdapter extends BaseAdapter {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwarding the wrapped adapter's notifications makes the list refresh when the
            // wrapped data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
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
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // A recycled row keeps its menu and hands its old content to the wrapped adapter as
            // convertView; the content is swapped only when the adapter returns a different view.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
                // A recycled row may come back scrolled open; it is reset to closed and, if it was
                // the open row, openRow is cleared so it isn't closed again later.
                row.scrollTo(0, 0);
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                row = new MenuRow(parent.getContext(), adapter.getView(position, null, parent));
            }
            // Set on both paths after the view is ready; menu clicks read this value.
            row.position = position;
            return row;
        }
    }
}
