/*
 * Draws a filled, anti-aliased circle centred in the view and sized to its smaller side, in the
 * color from the fitColor attribute, opaque blue by default.
 */
package com.bramerix.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>简单的显示一个实心的圆形</p>
 */
public class NotifyView extends View {

    private int fitColor = Color.BLUE;
    private Paint paint;

    public NotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NotifyView);
        fitColor = ta.getColor(R.styleable.NotifyView_fitColor, 0xff0000ff);
        setFitColor(fitColor);
        ta.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paint gets its color only here, in the constructor.
        paint.setColor(fitColor);
    }

    public NotifyView(Context context) {
        this(context, null);
    }

    /**
     * 充满颜色
     */
    private void setFitColor(int fitColor) {
        this.fitColor = fitColor;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取控件宽高
        float radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        // Uses integer division, so a 25 by 40 view gets radius 12 and centre (12, 20).
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, paint);
    }
}
