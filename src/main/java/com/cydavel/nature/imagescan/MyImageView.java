/*
 * Plain ImageView subclass for the album grids that adds no behaviour. It provides the three
 * standard constructors, so it can be created in code or inflated from XML.
 */
package com.cydavel.nature.imagescan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture cell of the album grids; a plain ImageView.
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
