/*
 * A Picasso transformation that copies a bitmap into a new ARGB_8888 bitmap of the same size with
 * rounded corners. The visible shape is a round rect drawn with radiusX and radiusY, clipped by a
 * path whose top corners are rounded and whose bottom corners are square. The source is then drawn
 * with SRC_ATOP, so only pixels inside that shape appear.
 */
package com.bramerix.seller.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class PicassoRoundTransform implements Transformation {
	/**
	 * Holds x,y radius pairs for the top-left, top-right, bottom-right and bottom-left corners, so
	 * only the top two corners are rounded by the clip.
	 */
	private float[] corners = new float[] { 22, 22, 22, 22, 0, 0, 0, 0 };
	public float radiusX;
	public float radiusY;

	public PicassoRoundTransform(float radiusX, float radiusY) {
		this.radiusX = radiusX;
		this.radiusY = radiusY;
	}

	@Override
	public final Bitmap transform(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		RectF rectF = new RectF(new Rect(0, 0, width, height));
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, width, height), corners, Path.Direction.CW);
		canvas.clipPath(path);
		canvas.drawRoundRect(rectF, radiusX, radiusY, paint);

		final Paint paint2 = new Paint();
		// SRC_ATOP keeps the destination's alpha, so the source shows only where the rounded shape
		// was painted and stays transparent elsewhere.
		paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

		canvas.drawBitmap(bitmap, 0, 0, paint2);

		// The input is recycled because a different bitmap is returned in its place.
		bitmap.recycle();
		return output;
	}

	@Override
	public final String key() {
		// The key includes the radii so that transforms with different radii are cached apart.
		return "roundcorner(radiusX=" + radiusX + ", radiusY=" + radiusY + ")";
	}
}
