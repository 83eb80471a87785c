/*
 * Splits its height into equal cells, one per entry of letters, draws each letter centred in its
 * cell and tints the one at index choose. onTouchEvent maps the touch's y to a cell and reports a
 * newly entered letter to the listener set by setAdapter. Release or cancel clears the highlight.
 */
package com.cydavel.nature.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valremex.utils.ISideBar;

/**
 * Vertical letter index A-Z and #; touching or sliding over a letter reports it to the ISideBar.
 */
public class SideBar extends View {

    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private ISideBar iSideBar;
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ISideBar iSideBar) {
        this.iSideBar = iSideBar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float cell = getHeight() / (float) letters.length;
        // Text is capped at 12sp and shrinks to 80% of the cell on short bars, so letters do not
        // overlap.
        paint.setTextSize(Math.min(cell * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF5A5F") : Color.GRAY);
            float x = (width - paint.measureText(letters[i])) / 2;
            // The baseline sits 80% down the cell: on a 540 px bar each cell is 20 px, so letter i
            // is drawn at y = 20i + 16.
            canvas.drawText(letters[i], x, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a cell: with height 540 and 27 letters, y = 250 gives 12.5, truncated to 12,
        // the letter M.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                // A move within the same cell does not report again, and positions below the bar
                // are ignored.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (iSideBar != null) {
                        iSideBar.getIndex(letters[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true claims the gesture, so move and up events keep arriving here.
        return true;
    }
}
