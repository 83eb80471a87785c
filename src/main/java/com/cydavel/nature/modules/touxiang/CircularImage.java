/*
 * Supplies MaskedImage with a mask bitmap the size of the view, holding a filled black
 * anti-aliased oval that touches all four edges, so the shape is a circle only when width equals
 * height.
 */
package com.cydavel.nature.modules.touxiang;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 用来截取掩码的圆形图像
 */
public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {

		// getWidth() and getHeight() must both be above zero here, because Bitmap.createBitmap
		// throws IllegalArgumentException for a zero dimension, so the mask can only be built
		// after layout.
		final Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
				Config.ARGB_8888);

		final Canvas canvas = new Canvas(mask);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		final float width = getWidth();
		final float height = getHeight();

		// Pixels outside the oval stay fully transparent and the inside is opaque black; a 100x60
		// view gives an ellipse 100 wide and 60 tall.
		canvas.drawOval(new RectF(0, 0, width, height), paint);

		return mask;
	}
}
