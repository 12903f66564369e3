/*
 * A LinearLayout that clips its drawing to a rounded rectangle the size of its measured area. The
 * corner radius comes from the first styleable attribute or from setRadius, and defaults to 10 px.
 * onMeasure resizes the bounds rectangle and onDraw clips the canvas to it before drawing.
 */
package com.bramerix.seller.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bramerix.seller.R;

public class RoundClippingLinearLayout extends LinearLayout {
	
	private RectF bounds;
	private int radius = 10;
	
	public RoundClippingLinearLayout(Context context){
		this(context,null);
	}
	
	public RoundClippingLinearLayout(Context context,AttributeSet attrs){
		super(context,attrs);
		readStyle(attrs);
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RoundClippingLinearLayout(Context context,AttributeSet attrs,int style){
		super(context,attrs,style);
		readStyle(attrs);
		init();
	}

	private void readStyle(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundClippingLinearLayout);
			// Reads styleable index 0 in pixels, keeping the current radius as the default.
			setRadius(ta.getDimensionPixelOffset(0, radius));
			ta.recycle();
		}
	}
	
	protected void init(){
		// Replaced with the measured width and height on every onMeasure.
		bounds = new RectF(0,0,10,10);
		// Layouts skip onDraw by default; turning drawing on makes the clip in onDraw run.
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Path clipPath = new Path();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// The clip is set before super.onDraw, so whatever that call draws is cut to the rounded
		// shape.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}
	
	public void setRadius(int radius){
		// Does not invalidate, so the new radius appears only on the next draw.
		this.radius = radius;
	}
}
