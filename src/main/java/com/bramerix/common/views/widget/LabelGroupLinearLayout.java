/*
 * Lays all children out in one horizontal row, each centered vertically and separated by its own
 * left and right margins. FrameLayout measures everything first. If the row would then overflow,
 * the children that are neither LabelGroup nor TextLabelView are shrunk so that the labels keep
 * their full width. Any child that comes after the width budget is used up is measured to zero.
 */
package com.bramerix.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 带标签的布局
 */
public class LabelGroupLinearLayout extends FrameLayout {

	public LabelGroupLinearLayout(Context context) {
		this(context, null);
	}

	public LabelGroupLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LabelGroupLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int childCount = getChildCount();
		if (childCount > 0) {
			List<View> children = new ArrayList<View>();
			int childrenMeasuredWidth = 0;
			int totalGap = 0;
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}

				// Labels count as fixed space, margins included; other children are collected for
				// shrinking, and only their measured widths are summed.
				if (child instanceof LabelGroup || child instanceof TextLabelView) {
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					totalGap += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				} else {
					children.add(child);
					childrenMeasuredWidth += child.getMeasuredWidth();
				}
			}
			// Example: width 500, labels taking 120, and two other children of 300 and 200. Since
			// 500 + 120 >= 500, expectWidth is 380. The first child keeps 300, the second gets 380
			// - 300 = 80, and any later child gets zero.
			if (childrenMeasuredWidth != 0 && childrenMeasuredWidth + totalGap >= getMeasuredWidth()) {
				final int expectWidth = getMeasuredWidth() - totalGap;
				int lastChildWidth = 0;
				for (View v : children) {
					if (v.getVisibility() == GONE) {
						continue;
					}
					if (lastChildWidth >= expectWidth) {
						measureChild(v, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
					} else {
						int viewWidth = v.getMeasuredWidth();
						// A child at least as wide as the remaining budget is clamped to it. Narrower
						// children keep their measured width.
						if (viewWidth >= expectWidth - lastChildWidth) {
							measureChild(v, MeasureSpec.makeMeasureSpec(expectWidth - lastChildWidth, MeasureSpec.EXACTLY),
									heightMeasureSpec);
						}
						// Adds the original measured width, not the clamped one, so once the
						// budget is reached every following child takes the zero-size branch.
						lastChildWidth += viewWidth;
					}
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Positions are recomputed on every layout pass.
		final int childCount = getChildCount();
		if (childCount > 0) {
			int currentLeft = 0;
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();
				currentLeft = currentLeft + lp.leftMargin;
				int childLeft = 0;
				int childTop = 0;
				int childRight = 0;
				int childBottom = 0;
				childLeft = currentLeft;
				// Centers each child vertically within this layout's measured height.
				childTop = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
				childRight = childLeft + child.getMeasuredWidth();
				childBottom = childTop + child.getMeasuredHeight();
				child.layout(childLeft, childTop, childRight, childBottom);
				currentLeft = childRight + lp.rightMargin;
			}
		}
	}
}
