// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): a ListView whose rows show their
// menu buttons at the right end after a swipe to the left (a swipe to the right hides them).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The library's swipe direction, open and close interpolators, swipe and menu-state listeners and
 * smoothOpenMenu are all missing here.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returning false closes the menu. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (track(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasSwiping = swiping;
        if (track(ev)) {
            if (!wasSwiping) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        if (wasSwiping) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Follows a gesture; true while it is a sideways swipe. Opens or closes the row's menu at its end. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && touchPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    View child = getChildAt(touchPosition - getFirstVisiblePosition());
                    if (child instanceof MenuRow) {
                        // Only the direction of the finished swipe decides here; the library moves
                        // the row with the finger and opens only past half the menu width or on a
                        // fling.
                        boolean open = ev.getX() < downX;
                        closeAll();
                        ((MenuRow) child).setOpen(open);
                    }
                }
                swiping = false;
                return false;
            default:
                return swiping;
        }
    }

    private void closeAll() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MenuRow) {
                ((MenuRow) getChildAt(i)).setOpen(false);
            }
        }
    }

    /** A list row: the adapter's view, then the menu buttons (hidden until opened). */
    private class MenuRow extends LinearLayout {
        int position;
        View content;
        SwipeMenu menu;
        LinearLayout menuView;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            int height = view.getLayoutParams() != null ? view.getLayoutParams().height : LayoutParams.WRAP_CONTENT;
            // Weight 1 lets a shown menu squeeze the content from the right, whereas the library
            // slides the content aside over the menu.
            addView(view, 0, new LayoutParams(0, height, 1));
        }

        /**
         * The menu is built once per row view and reused; the library sets the adapter's view type
         * on each SwipeMenu before calling the creator, which this stub does not.
         */
        void buildMenu() {
            if (menu != null || menuCreator == null) {
                return;
            }
            menu = new SwipeMenu(getContext());
            menuCreator.create(menu);
            menuView = new LinearLayout(getContext());
            menuView.setVisibility(GONE);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                // Each button shows only the title; the library's menu view also shows the item's
                // icon.
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            setOpen(false);
                        }
                    }
                });
                menuView.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setOpen(boolean open) {
            if (menuView != null) {
                menuView.setVisibility(open ? VISIBLE : GONE);
            }
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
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
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.position = position;
            row.setContent(inner.getView(position, row.content, parent));
            row.buildMenu();
            row.setOpen(false);
            return row;
        }
    }
}
