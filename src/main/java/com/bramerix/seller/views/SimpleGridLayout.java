/*
 * Lays out children in a fixed three-column grid of square cells sized from the available width.
 * onMeasure computes one cell size, gives it to every child as an exact width and height, and
 * sizes the group to the rows used; onLayout then places each child by row and column from those
 * measured sizes. Both spacings are set to 8dp at construction, replacing the 24px defaults.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.service.utils.MeasureUtils;

/***
 * 实现了一个简单的表格布局，类似GridLayout
 */
public class SimpleGridLayout extends ViewGroup {

    private int columns = 3;
    private int verticalSpacing = 24;
    private int horizontalSpacing = 24;

    public SimpleGridLayout(Context context) {
        super(context);
        init(context);
    }

    public SimpleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        verticalSpacing = MeasureUtils.dpToPx(context, 8);
        horizontalSpacing = MeasureUtils.dpToPx(context, 8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        if (count > 0) {
            // getDefaultSize with a zero suggestion lets the parent's spec decide the width;
            // padding is removed before dividing.
            int width = getDefaultSize(0, widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // Cell side is (inner width minus two gaps) / 3; with 336px inner width and 24px gaps
            // (8dp at 3x density) that is (336 - 48) / 3 = 96px, and integer division drops any
            // remainder.
            int cWidth = (width - (columns - 1) * verticalSpacing) / columns;

            int row = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // After the loop row holds the last child's row index, e.g. seven children end on
                // row 2.
                row = i / columns;
                int cWidthSpec = MeasureSpec.makeMeasureSpec(cWidth, MeasureSpec.EXACTLY);
                int cHeightSpec = MeasureSpec.makeMeasureSpec(cWidth, MeasureSpec.EXACTLY);
                child.measure(cWidthSpec, cHeightSpec);
            }
            // Height is rows times cell plus the gaps between rows plus vertical padding; seven
            // children with 96px cells and 24px gaps give 3 * 96 + 2 * 24 = 336px before padding.
            setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                    (row + 1) * cWidth + row * horizontalSpacing + getPaddingTop() + getPaddingBottom());
        } else {
            // With no children the default ViewGroup measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count > 0) {
            for (int j = 0; j < count; j++) {
                int row = j / columns;
                int column = j % columns;
                View child = getChildAt(j);
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                // Rows start at the top edge; only the left padding is added, to every
                // column.
                int top = row * (ch + verticalSpacing);
                // Each column step is one cell plus one gap, so column 2 with 96px cells and 24px
                // gaps starts at 240px before padding.
                int left = column * (cw + horizontalSpacing);
                // 偏移一个padding
                left += getPaddingLeft();

                int right = left + cw;
                int bottom = top + ch;

                child.layout(left, top, right, bottom);
            }
        }
    }
}
