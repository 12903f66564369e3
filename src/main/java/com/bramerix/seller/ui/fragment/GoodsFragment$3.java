/*
 * Opens ClothDetailActivity for the ClothDetail in the clicked row of the goods list.
 */
package com.bramerix.seller.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.ui.ClothDetailActivity;

class GoodsFragment$3 implements AdapterView.OnItemClickListener {
	final GoodsFragment fragment;

	GoodsFragment$3(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClothDetail item = (ClothDetail)parent.getAdapter().getItem(position);
		// If the adapter gives no item for the position, the click does nothing.
		if (item != null) {
			Intent intent = new Intent(this.fragment.getActivity(), ClothDetailActivity.class);
			// The item goes into the intent under "goods_data", which needs ClothDetail to be
			// parcelable or serializable, and the thumbnail size is always 300.
			intent.putExtra("goods_data", item);
			intent.putExtra("goods_thumb_size", 300);
			this.fragment.startActivity(intent);
		}
	}
}
