/*
 * ViewGroup that places children left to right and wraps to a new row when the next child would
 * pass the right padding edge. onMeasure measures each visible child, counts rows and stores one
 * shared row step in lineHeight. onLayout reuses that field, so it relies on onMeasure having run
 * first. horizontalSpacing follows every child.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.seller.R;

public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;
    int lineHeight = 0;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            // Attributes are read by index into R.styleable.FlowLayout, so the order of that
            // styleable's entries decides which values land here. Both spacings default to 0.
            horizontalSpacing = a.getDimensionPixelSize(3, 0);
            verticalSpacing = a.getDimensionPixelSize(4, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //不支持warp_content,这里使用断言
        assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int widthWithoutPadding = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightWithoutPadding = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();

        int x = getPaddingLeft();
        int y = getPaddingTop();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //如果是warp_content,需要根据每个子View的大小来计算自己的大小
        int childHeightSpec = heightMode == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(heightWithoutPadding, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxLineHeight = 0;
        int rows = 1;
        for (int i = 0; i < count; i++) {
            View measureView = getChildAt(i);
            if (measureView.getVisibility() == View.GONE) {
                continue;
            }
            int childWidthSpec = MeasureSpec.makeMeasureSpec(widthWithoutPadding, MeasureSpec.AT_MOST);
            measureView.measure(childWidthSpec, childHeightSpec);
            int childWidth = measureView.getMeasuredWidth();
            // This is the tallest child plus verticalSpacing over all children so far, not per
            // row, and it is not reset at a wrap. Example: children 40 and 60 tall with spacing 8
            // give 68 as the step for every row.
            maxLineHeight = Math.max(maxLineHeight, measureView.getMeasuredHeight() + verticalSpacing);
            // Example: with padding 10, inner width 300 and children 120 wide with spacing 10, the
            // first ends at 130 and the second at 260. The third, starting at 270, would end at
            // 390, past 310, so it wraps and rows becomes 2.
            if (x + childWidth > getPaddingLeft() + widthWithoutPadding) {
                x = getPaddingLeft();
                rows++;
            }
            x += childWidth + horizontalSpacing;
        }
        lineHeight = maxLineHeight;
        // Height is rows times the shared step, so the last row also gets verticalSpacing below
        // it. With no visible children, rows stays 1 and the height is 0.
        int height = rows * maxLineHeight;
        int heightSize = heightWithoutPadding;
        // UNSPECIFIED takes the computed height, EXACTLY keeps the given size, and AT_MOST takes
        // the smaller of the two.
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSize = height;
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                if (height < heightSize) {
                    heightSize = height;
                }
                break;
            default:
                break;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSize + getPaddingTop() + getPaddingBottom());

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();


        for (int i = 0; i < count; i++) {
            View layoutView = getChildAt(i);
            if (layoutView.getVisibility() == GONE) {
                continue;
            }
            int childWidth = layoutView.getMeasuredWidth();
            int childHeight = layoutView.getMeasuredHeight();
            // Wraps at the right padding edge, as onMeasure does.
            if (x + childWidth > width - getPaddingRight()) {
                x = getPaddingLeft();
                // Rows advance by lineHeight from the last onMeasure, not by the height of the row
                // just placed.
                y += lineHeight;
            }
            layoutView.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
        }

    }


    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Inside a ViewGroup, LayoutParams names ViewGroup.LayoutParams, so any params object
        // passes this check.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT
                , LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        // Copies only width and height, so margins carried by other params types are dropped.
        return new LayoutParams(p.width, p.height);
    }
}
