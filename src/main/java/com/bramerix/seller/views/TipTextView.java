/*
 * Draws a short text, "0" by default, centred on a filled circle, as a badge. Measuring sets the
 * circle's radius to half the diagonal of the text's box plus circlePadding, and sizes the view to
 * that circle plus padding unless the spec is EXACTLY. onDraw uses the radius and the text metrics
 * stored during measuring to place the circle and the text. setText requests a new layout because
 * the text's width changes the radius, while the colour setters only redraw.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bramerix.seller.R;

public class TipTextView extends View {

	private String text = "0";
	private int textColor = 0xffFFffFF;
	private int circleColor = 0xff0000FF;
	private int circlePadding = 5;

	private Paint textPaint;
	private Paint circlePaint;

	/**
	 * Recomputed only for non-EXACTLY specs; under EXACTLY the last value (30 px at first) stays.
	 */
	private float radius = 30f;
	private float textWidth = 0;
	private float textHeight = 0;

	public TipTextView(Context context) {
		super(context);
		
		initPaints();
	}

	public TipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(attrs);
		
		initPaints();
	}

	private float diagonal(float width, float height) {
		// Half-diagonal of a width by height box: width 40 and height -20 give sqrt(400 + 100),
		// about 22.4; the sign of the height doesn't matter once squared.
		return (float) Math.sqrt(Math.pow(width / 2, 2) + Math.pow(height / 2, 2));
	}
	
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// Stored for measureHeight and onDraw; onMeasure evaluates measureWidth first, so this
		// value is current when measureHeight runs.
		textWidth = textPaint.measureText(text);

		if (specMode == MeasureSpec.EXACTLY) {
		} else {
			// Computes the radius from the current text, the same way measureHeight does.
			radius = diagonal(textWidth, textPaint.descent() + textPaint.ascent()) + circlePadding;
			// For example, radius 22.4 with 3 px padding on each side gives (int) 50.8 = 50.
			int desiredSize = (int) (getPaddingLeft() + radius * 2 + getPaddingRight());
			if (specMode == MeasureSpec.AT_MOST) {
				specSize = Math.min(desiredSize, specSize);
			} else {
				specSize = desiredSize;
			}
		}
		if(specSize == textWidth){}
		return specSize;
	}

	private final void initPaints() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
	    // 16 times the screen density: a size in dp converted to pixels, not scaled by the user's
	    // font setting.
	    textPaint.setTextSize(16f * getResources().getDisplayMetrics().density);
		textPaint.setColor(textColor);
		// Fixed 3 px on all sides, replacing any padding set in XML, since this runs after the
		// superclass constructor.
		setPadding(3, 3, 3, 3);

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(circleColor);
	}
	
	private void	 readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TipTextView);
		text = a.getString(0);
		if (text == null) {text = "0";}
		textColor = a.getColor(1, 0xffFFffFF);
		circleColor = a.getColor(2, 0xfF0000FF);
		circlePadding = a.getDimensionPixelSize(3, 5);
		a.recycle();
	}
	
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// ascent is negative, so this is usually negative: ascent -30 and descent 8 give -22.
		textHeight = textPaint.descent() + textPaint.ascent();

		if (specMode == MeasureSpec.EXACTLY) {
		} else {
			radius = diagonal(textWidth,textHeight) + circlePadding;
			int desiredSize = (int) (getPaddingTop() + radius * 2 + getPaddingBottom());
			if (specMode == MeasureSpec.AT_MOST) {
				specSize = Math.min(desiredSize, specSize);
			} else {
				specSize = desiredSize;
			}
		}
		if(specSize == textHeight){}
		return specSize;
	}

	public int getCircleColr() {
		return circleColor;
	}

	public int getTextColor() {
		return textColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final float x = radius + getPaddingLeft();
		final float y = radius + getPaddingTop();
		canvas.drawCircle(x, y, radius, circlePaint);

		final float textX = x - textWidth/2;
		// Subtracting half of the negative textHeight moves the baseline down: y 30 with
		// textHeight -22 gives 41, roughly centring the glyphs on the circle.
		final float textY = y - textHeight/2;
		canvas.drawText(text, textX, textY, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	public void setCircleColr(int circleColr) {
		this.circleColor = circleColr;
		// Colour doesn't affect size, so a redraw is enough.
		circlePaint.setColor(circleColr);
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		// The text's width feeds the radius, so the view must be measured again before it is
		// redrawn.
		requestLayout();
		invalidate();
	}

	public void setTextColor(int textColor) {
		// The paint is updated so the new colour is drawn.
		this.textColor = textColor;
		textPaint.setColor(textColor);
		invalidate();
	}

}
