/*
 * Lets the user reorder pictures in a grid that sits at full height inside an outer ScrollView. A
 * long press on a picture cell snapshots it into a bitmap and hides its slot. While the finger
 * moves, the bitmap follows it, and entering another picture cell swaps the two through
 * GridViewCutAdapter. Lifting or cancelling clears the drag and shows the hidden slot again.
 * dragPosition is the drag state shared by onTouchEvent, drawChild and dispatchDraw.
 */
package com.cydavel.nature.ListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * Picture grid inside a ScrollView (full height: a MyGridView). A long press on a picture picks it
 * up; moving over another picture swaps them through the GridViewCutAdapter; lifting drops it.
 */
public class DragGridView extends MyGridView {

    private ScrollView sv;
    /**
     * INVALID_POSITION means no drag is in progress. Otherwise this holds the adapter position of
     * the item being dragged.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private Bitmap dragBitmap;
    /**
     * downX/downY hold the latest touch point in grid coordinates. offsetX/offsetY hold where the
     * finger is inside the picked cell, so the floating image keeps the same grip.
     */
    private float downX, downY, offsetX, offsetY;
    private final Paint dragPaint = new Paint();

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // An alpha of 180 out of 255 draws the dragged image partly transparent.
        dragPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false for the add cell or any non-picture position leaves the long
                // press unconsumed, and no drag starts.
                if (!isPicture(position)) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    /** 外层的ScrollView，拖拽时不让它拦截触摸，靠近边缘时滚动它 */
    public void setSv(ScrollView sv) {
        this.sv = sv;
    }

    private GridViewCutAdapter getCutAdapter() {
        return getAdapter() instanceof GridViewCutAdapter ? (GridViewCutAdapter) getAdapter() : null;
    }

    // The trailing add-photo cell has no item in the adapter.
    private boolean isPicture(int position) {
        // Position -1 from pointToPosition over a gap is rejected here. Any other position counts
        // as a picture when getItem returns without throwing IndexOutOfBoundsException.
        GridViewCutAdapter adapter = getCutAdapter();
        if (adapter == null || position < 0) {
            return false;
        }
        try {
            adapter.getItem(position);
            return true;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    private void startDrag(View view, int position) {
        // Bitmap.createBitmap rejects a zero width or height, so a cell not yet laid out still
        // gets a 1x1 bitmap.
        dragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        // Example: a cell with left 200 pressed at x 230 gives offsetX 30, and dispatchDraw then
        // places the image at downX - 30, keeping the finger 30 px inside its left edge.
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        dragPosition = position;
        if (sv != null) {
            // Stops the outer ScrollView from taking the gesture over as a scroll while the
            // picture is being dragged.
            sv.requestDisallowInterceptTouchEvent(true);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        // getCutAdapter is non-null here because isPicture already required it.
        getCutAdapter().hideView(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The long-click listener gets no coordinates, so the press point is saved here for
        // startDrag to compute the offsets.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                downX = ev.getX();
                downY = ev.getY();
                // Over a gap pointToPosition returns INVALID_POSITION, which isPicture rejects.
                int dest = pointToPosition((int) downX, (int) downY);
                if (dest != dragPosition && isPicture(dest)) {
                    getCutAdapter().swapView(dragPosition, dest);
                    // dragPosition follows the moved item, so the next swap starts from its new
                    // slot and drawChild hides the right cell.
                    dragPosition = dest;
                }
                // Each move event can scroll the outer view by one step, so holding near an edge
                // keeps scrolling only while the finger keeps moving.
                scrollNearEdge(ev);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                // A copy of the event turned into ACTION_CANCEL is passed to GridView so it drops
                // its pressed and long-press state without treating the lift as an item click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
        }
        // Every event during a drag is consumed, so GridView's own scrolling and click handling
        // stay out of it.
        return true;
    }

    private void scrollNearEdge(MotionEvent ev) {
        if (sv == null) {
            return;
        }
        int[] gridLoc = new int[2];
        int[] svLoc = new int[2];
        getLocationOnScreen(gridLoc);
        sv.getLocationOnScreen(svLoc);
        // Converts the finger's y into ScrollView coordinates through both on-screen positions.
        // Example: with a ScrollView height of 800, edge is 100, so a finger within 100 px of
        // either end scrolls 20 px per move event.
        float yInSv = gridLoc[1] + ev.getY() - svLoc[1];
        int edge = sv.getHeight() / 8;
        if (yInSv < edge) {
            sv.scrollBy(0, -20);
        } else if (yInSv > sv.getHeight() - edge) {
            sv.scrollBy(0, 20);
        }
    }

    private void stopDrag() {
        // Reset before showHideView and invalidate so drawChild draws the restored cell and
        // dispatchDraw stops drawing the bitmap.
        dragPosition = AdapterView.INVALID_POSITION;
        dragBitmap = null;
        if (sv != null) {
            sv.requestDisallowInterceptTouchEvent(false);
        }
        GridViewCutAdapter adapter = getCutAdapter();
        if (adapter != null) {
            adapter.showHideView();
        }
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The picked-up cell is drawn under the finger instead of in its slot.
        if (dragPosition != AdapterView.INVALID_POSITION
                && getFirstVisiblePosition() + indexOfChild(child) == dragPosition) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the dragged picture floats above the grid.
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, downX - offsetX, downY - offsetY, dragPaint);
        }
    }
}
