/*
 * A LinearLayout subclass that stores an optional tab click listener and declares an empty
 * listener interface and a three-value SORT enum; its only constructor passes a null context to
 * the superclass.
 */
package com.bramerix.seller.views;

import android.widget.LinearLayout;

public class SearchTabView extends LinearLayout {

	private OnTabClickListener tabClickListener;

	public void setOnTabClickListener(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	protected SearchTabView() {
		super(null);
	}

	public static interface OnTabClickListener {

	}

	public static enum SORT {
		ASC,
		DESC,
		NONE
	}
}
