/*
 * Draws a filled anti-aliased circle in the paint color. The color is read from the fitColor
 * attribute with blue as the default, and setFitColor changes it and triggers a redraw.
 */
package com.bramerix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bramerix.ui.R;

/**
 * The notify view is a circle view which is used to notify something
 * <p>
 * We can set the color by {@see #setFitColor}
 */
public class NotifyView extends View {

    private Paint paint;

    public NotifyView(Context context) {
        this(context, null);
    }

    public NotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NotifyView);

        int fitColor = array.getColor(R.styleable.NotifyView_fitColor, Color.BLUE);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fitColor);

        // The TypedArray is recycled once the color has been read, since nothing else is taken
        // from it.
        array.recycle();
    }

    public void setFitColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle fits the shorter side and is centered, with integer division; e.g. a 40 by 30
        // px view gives radius 15 centered at (20, 15).
        int radius = Math.min(getMeasuredWidth(), getMeasuredHeight())/2;
        canvas.drawCircle(
                getMeasuredWidth()/2,
                getMeasuredHeight()/2,
                radius,
                paint
        );
    }
}
