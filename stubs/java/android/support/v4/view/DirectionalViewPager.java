// Stand-in for DirectionalViewPager (a copy of J. Wharton's pager placed in android.support.v4.view):
// the orientation is kept, paging itself is the plain ViewPager's.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class DirectionalViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Only HORIZONTAL and VERTICAL are valid orientations.");
        }
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
