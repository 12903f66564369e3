/*
 * Loads goods through the fragment's dataProvider on a background thread, then puts the items into
 * the adapter on the main thread.
 */
package com.bramerix.seller.ui.fragment;

import android.os.AsyncTask;

import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.views.LoadingFooterView$State;

import java.util.List;

class GoodsFragment$GetDataTask extends AsyncTask<Void, Void, Boolean> {
	final GoodsFragment fragment;

	GoodsFragment$GetDataTask(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	protected Boolean loadInBackground(Void... params) {
		return this.fragment.dataProvider.load();
	}

	protected void showResult(Boolean success) {
		// On success the adapter gets the provider's items and the footer goes to SUCCESS, which
		// lets GoodsFragment$4 call loadMore again.
		if (success.booleanValue() == true) {
			List<ClothDetail> items = this.fragment.dataProvider.getItems();
			this.fragment.adapter.setItems(items);
			this.fragment.footerView.setState(LoadingFooterView$State.SUCCESS);
		} else {
			// A failed load falls back to a full refresh.
			this.fragment.refresh();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		showResult(success);
	}
}
