/*
 * Feeds a list with one blank spacer row on top, then one row per buyer's purchase request.
 * Positions below headerCount map to the spacer, sized by headerHeight. Every later position maps
 * to buyers at position minus headerCount, so getCount, getItem, getItemViewType and isEnabled all
 * apply the same offset. setBuyers replaces the backing list and appendBuyers extends it, and both
 * trigger a redraw. Buyer rows reuse their views through a ViewHolder stored as the view tag.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CollectNeedsAdapter extends BaseAdapter {
	private int headerHeight;
	/**
	 * Number of spacer rows before the first buyer; every position lookup subtracts it.
	 */
	private int headerCount = 1;
	private LayoutInflater inflater;
	private Context context;
	private List<BuyerUser> buyers = new ArrayList<BuyerUser>();

	public CollectNeedsAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends only when data is non-null and holds at least one entry not already present; an
	 * empty list passes containsAll and is skipped. Once the check passes, the whole of data is
	 * added, including entries already held.
	 */
	public void appendBuyers(ArrayList<BuyerUser> data) {
		if (data != null
				&& !this.buyers.containsAll(data)) {
			this.buyers.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show on the next
	 * redraw; null is ignored.
	 */
	public void setBuyers(List<BuyerUser> buyers) {
		if (buyers != null) {
			this.buyers = buyers;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// For example, three buyers give a count of four, with position 0 being the spacer.
		return buyers.size() + headerCount;
	}

	@Override
	public Object getItem(int position) {
		// With one header, position 2 returns buyers.get(1), while the spacer returns null.
		return position < headerCount ? null : buyers.get(position
				- headerCount);
	}

	@Override
	public long getItemId(int position) {
		return position < headerCount ? 0 : position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the spacer and 1 a buyer row, matching the two types from getViewTypeCount, so
		// a recycled view is never handed to the other kind of row.
		return position < headerCount ? 0 : 1;
	}

	static class ViewHolder {
		ImageView avatar;
		TextView name;
		View voiceIcon;
		TextView time;
		TextView count;
		TextView status;

		public ViewHolder(View view) {
			avatar = (ImageView) view
					.findViewById(R.id.collect_item_needs_avatar);
			name = (TextView) view.findViewById(R.id.collect_item_needs_name);
			voiceIcon = view
					.findViewById(R.id.collect_item_needs_voice_indicator);
			time = (TextView) view.findViewById(R.id.collect_item_needs_time);
			count = (TextView) view.findViewById(R.id.collect_item_needs_count);
			status = (TextView) view
					.findViewById(R.id.collect_item_needs_status);
			view.setTag(this);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < headerCount) {
			if (convertView == null) {
				// The spacer is a bare View whose height is set from headerHeight on every bind.
				convertView = new View(context);
			}
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, headerHeight);
			convertView.setLayoutParams(params);
		} else {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.fragment_collect_item_needs, parent, false);
				holder = new ViewHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BuyerUser buyer = (BuyerUser) getItem(position);
			if (buyer != null) {
				RequestCloth buy = buyer.buy;
				if (buy != null) {
					String imgUrl = Utils.resolveUrl(buy.imgUrl);
					ImageLoader.getInstance().displayImage(imgUrl, holder.avatar);
					String name = buy.name;
					if (!TextUtils.isEmpty(name)) {
						// A name of 12 characters keeps its first 10 plus an ellipsis, 11
						// characters in all.
						if (name.length() > 10) {
							name = name.substring(0, 10) + "…";
						}
						holder.name.setText(name);
					} else {
						holder.name.setText("暂无描述");
					}
					String numUnit = buy.numUnit;
					if (TextUtils.isEmpty(numUnit)){
						// Falls back to a fixed default unit when the request gives none.
						numUnit = "米";
					}
					holder.count.setText("采购" + buy.num + numUnit);
					String voice = buy.voice;
					if (!TextUtils.isEmpty(voice)) {
						holder.voiceIcon.setVisibility(View.VISIBLE);
					} else {
						holder.voiceIcon.setVisibility(View.GONE);
					}
					int status = buy.status;
					
					// Status values 0, 1 and 2 each get their own label; any other value sets no
					// text here.
					switch (status){
					case 0:
						holder.status.setText("状态：已过期");
						break;
					case 1:
						holder.status.setText("状态：寻找中");
						break;
					case 2:
						holder.status.setText("状态：已找到");
						break;
					}
					TimeUtils timeUtils = new TimeUtils();
					holder.time.setText(timeUtils.formatTime(buy.createTimeString));
				}
			}
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// The spacer row cannot be clicked or selected.
		return position < headerCount ? false : true;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
