/*
 * A TextView whose background is a rounded rectangle built from labelColor and labelCorner; each
 * setter rebuilds the background only when its value actually changes.
 */
package com.bramerix.common.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description: 标签
 */
public class TextLabelView extends TextView {
	/**
	 * 标签背景颜色
	 */
	private int labelColor;

	/**
	 * 标签背景圆角
	 */
	private int labelCorner;

	/**
	 * 设置标签背景颜色
	 * @param labelColor 标签背景颜色
	 */
	public void setLabelColor(int labelColor) {
		// Both fields start at 0, so calling setLabelColor(0) on a new view applies no background.
		if (labelColor != this.labelColor) {
			this.labelColor = labelColor;
			applyBackground();
		}
	}

	/**
	 * 设置标签背景圆角
	 * @param labelCorner 标签背景圆角
	 */
	public void setLabelCorner(int labelCorner) {
		if (labelCorner != this.labelCorner) {
			this.labelCorner = labelCorner;
			applyBackground();
		}
	}

	/**
	 * Builds a new GradientDrawable on each call, filled with labelColor and using labelCorner as
	 * the corner radius in pixels.
	 */
	private Drawable createBackground() {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(labelColor);
		gd.setCornerRadius(labelCorner);
		return gd;
	}

	private void applyBackground() {
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			setBackground(createBackground());
		} else {
			setBackgroundDrawable(createBackground());
		}
	}

	public TextLabelView(Context context) {
		super(context);
	}

	public TextLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected TextLabelView() {
		super(null);
	}
}
