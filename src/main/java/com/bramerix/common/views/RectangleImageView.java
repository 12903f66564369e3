/*
 * ImageView whose height is its measured width times a ratio read from the rec_radio attribute,
 * with a default of 1 that gives a square.
 */
package com.bramerix.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p>四边一样长的ImageView
 * 长度跟随宽度的变量变化，也可以和宽度相同比例变化
 */
public class RectangleImageView extends ImageView {

    private float ratio = 1;    // 竖向放大比,高/宽

    public RectangleImageView(Context context) {
        super(context);
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RectangleImageView);
        ratio = ta.getFloat(R.styleable.RectangleImageView_rec_radio, 1f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int m = getMeasuredWidth();
        // The scaled height is truncated, so width 300 with ratio 1.5 gives 450, and width 100
        // with 0.333 gives 33.
        setMeasuredDimension(m, (int) (m * ratio));
    }

    public void setRadio(float r) {
        // Requests a new layout only when the ratio actually changes.
        if (ratio != r) {
            ratio = r;
            requestLayout();
        }
    }
}
