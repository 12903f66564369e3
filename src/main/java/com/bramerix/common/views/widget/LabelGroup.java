/*
 * Reads the lg_space dimension attribute into space in pixels and keeps 0 when the attribute is
 * absent.
 */
package com.bramerix.common.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bramerix.common.views.R;

/**
 * Description: 标签组
 */
public class LabelGroup extends LinearLayout {

	/**
	 * 标签间隔
	 */
	private int space;

	public LabelGroup(Context context) {
		this(context, null);
	}

	public LabelGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors delegate here, so the attributes are read on every construction
	 * path.
	 */
	public LabelGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelGroup);
		space = a.getDimensionPixelOffset(R.styleable.LabelGroup_lg_space, space);
		a.recycle();
	}
}
