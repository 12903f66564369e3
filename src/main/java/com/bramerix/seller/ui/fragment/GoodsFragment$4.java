/*
 * Calls the fragment's loadMore when the list is scrolled to its end; direction changes are
 * ignored.
 */
package com.bramerix.seller.ui.fragment;

import android.widget.AbsListView;

import com.bramerix.seller.ui.delegate.ScrollDirectionListener;
import com.bramerix.seller.views.LoadingFooterView$State;

class GoodsFragment$4 extends ScrollDirectionListener {
	final GoodsFragment fragment;

	GoodsFragment$4(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With first 15, visible 5 and total 20 the sum reaches the end; loadMore runs only while
		// the footer is SUCCESS, the state GetDataTask sets after a successful load.
		if (view.getAdapter().getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && this.fragment.footerView.getState() == LoadingFooterView$State.SUCCESS) {
			this.fragment.loadMore();
		}

	}

	@Override
	public void onScrollDirectionChanged(boolean scrollingUp) {
	}
}
