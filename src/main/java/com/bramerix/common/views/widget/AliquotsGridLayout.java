/*
 * Lays children out in a grid of equal cells. Every child gets the same width, taken from the
 * available width, the column count and the horizontal gap, and a height of that width times
 * ratio. onMeasure measures each child to exactly that size and adds up the rows and gaps to get
 * its own height. onLayout then places child i at row i / columns and column i % columns, using
 * those measured sizes. Defaults come from initDefaults, and XML attributes in the two-argument
 * constructor can override them.
 */
package com.bramerix.common.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.common.views.R;

/**
 * Description: 宫格自适应布局
 */
public class AliquotsGridLayout extends ViewGroup {
	/**
	 * 列数
	 */
	private int columns;

	/**
	 * 横向间隔
	 */
	private int horizontalSpace;

	/**
	 * 竖向间隔
	 */
	private int verticalSpace;

	/**
	 * 子view宽高比
	 * <p>子view高度为计算后的宽度乘以该值</p>
	 */
	private float ratio;

	public AliquotsGridLayout(Context context) {
		super(context);
		initDefaults();
	}

	/**
	 * Defaults are set before the attributes are read, so any attribute missing from the XML keeps
	 * its default value.
	 */
	public AliquotsGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AliquotsGridLayout);
		columns = a.getInt(R.styleable.AliquotsGridLayout_agl_column, columns);
		horizontalSpace = a.getDimensionPixelOffset(R.styleable.AliquotsGridLayout_agl_horizontalSpace, horizontalSpace);
		verticalSpace = a.getDimensionPixelOffset(R.styleable.AliquotsGridLayout_agl_verticalSpace, verticalSpace);
		ratio = a.getFloat(R.styleable.AliquotsGridLayout_agl_radio, ratio);
		a.recycle();
	}

	private void initDefaults() {
		columns = 3;
		horizontalSpace = dpToPx();
		verticalSpace = dpToPx();
		ratio = 1f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
		// getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so
		// under an unspecified width the cells come out with no room.
		int measuredWidth = getDefaultSize(0, widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

		if (childCount > 0) {
			int measuredRows = 0;
			// Example: a width of 1080, 3 columns and a 24px gap give (1080 - 2 * 24) / 3 = 344
			// per cell, and ratio 1 gives a height of 344.
			final int childWidth = (measuredWidth - (columns - 1) * horizontalSpace) / columns;
			final int childHeight = (int) (childWidth * ratio);
			for (int i = 0; i < childCount; i++) {
				// Ends as the zero-based index of the last row; 7 children in 3 columns give 6 / 3
				// = 2, so three rows and two vertical gaps.
				measuredRows = i / columns;
				View v = getChildAt(i);
				int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
				int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
				v.measure(widthSpec, heightSpec);
			}

			// Height is the rows of childHeight plus one verticalSpace between each pair of rows,
			// plus the vertical padding.
			setMeasuredDimension(measuredWidth + getPaddingLeft() + getPaddingRight(),
					childHeight * (measuredRows + 1) + verticalSpace * measuredRows + getPaddingTop() + getPaddingBottom());
		} else {
			setMeasuredDimension(measuredWidth + getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		if (childCount > 0) {
			int paddingLeft = getPaddingLeft();
			int top = 0;
			int left = 0;
			for (int row, grid, i = 0; i < childCount; i++) {
				row = i / columns;
				grid = i % columns;
				View v = getChildAt(i);
				int w = v.getMeasuredWidth();
				int h = v.getMeasuredHeight();
				// For i = 4 with 344px cells and 24px gaps, row 1 and column 1 both give 1 * (344
				// + 24) = 368 before padding is added.
				top = row * (h + verticalSpace);
				top += getPaddingTop();
				left = grid * (w + horizontalSpace);
				left += paddingLeft;
				v.layout(left, top, left + w, top + h);
			}
		}
	}

	/**
	 * Converts a fixed 8dp to pixels for the display density, truncating the result; at density 3
	 * it returns 24.
	 */
	private int dpToPx() {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	}
}
