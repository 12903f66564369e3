/*
 * Shows cloth items as rows, each with a thumbnail, an item-number title and a price. setClothes
 * replaces the list and redraws. getView reuses views through a ViewHolder kept in the tag and
 * uses fallback texts when the title or price is missing.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RequestSettingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ClothDetail> clothes = new ArrayList<ClothDetail>();

	public RequestSettingAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView priceSymbol;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.request_item_image);
			title = (TextView) view.findViewById(R.id.request_item_title);
			price = (TextView) view.findViewById(R.id.request_item_price);
			priceSymbol = (TextView) view
					.findViewById(R.id.request_item_price_symbol);
			view.setTag(this);
		}
	}

	public void setClothes(List<ClothDetail> clothes) {
		if (clothes != null) {
			this.clothes = clothes;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return clothes.size();
	}

	@Override
	public Object getItem(int position) {
		return clothes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.request_item, parent,
					false);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClothDetail cloth = (ClothDetail) getItem(position);
		if (cloth != null) {
			// Loads the URL that Utils.getThumbnailUrl builds from the item's image URL, not that
			// URL itself.
			String url = Utils.getThumbnailUrl(cloth.imgUrl);
			ImageLoader.getInstance().displayImage(url, holder.image);
			// An empty or null title shows the item-number prefix followed by a not-edited
			// placeholder.
			if (TextUtils.isEmpty(cloth.title)) {
				holder.title.setText("货号：未编辑");
			} else {
				holder.title.setText("货号：" + cloth.title);
			}
			// A price is shown as a number only when it is non-empty and does not contain the
			// negotiable marker. For example, "12" displays as ￥12 with the symbol view visible,
			// while null or any text containing the marker displays the negotiable label.
			if (!TextUtils.isEmpty(cloth.price)
					&& !cloth.price.contains("面议")) {
				holder.price.setText("￥" + cloth.price);
				holder.priceSymbol.setVisibility(View.VISIBLE);
			} else {
				holder.price.setText("价格面议");
				// INVISIBLE rather than GONE keeps the symbol's space, so the row layout does not
				// shift between the two cases.
				holder.priceSymbol.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}
}
