/*
 * Shows one row per comment on a buyer request, each with an avatar image, the comment text, a
 * time string and the request's name. setComments replaces the backing list and redraws. getView
 * inflates the row layout only when no view is recycled and caches the row's children in a
 * ViewHolder kept as the view tag.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.utils.Utils;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<BuyerUser> comments = new ArrayList<BuyerUser>();

	public MyCommentAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class ViewHolder {
		ImageView avatar;
		TextView time;
		TextView content;
		TextView goodsName;

		public ViewHolder(View view) {
			avatar = (ImageView) view.findViewById(R.id.request_item_image);
			time = (TextView) view.findViewById(R.id.my_comment_item_time);
			content = (TextView) view
					.findViewById(R.id.my_comment_item_commentContent);
			goodsName = (TextView) view
					.findViewById(R.id.my_comment_item_title);
			view.setTag(this);
		}
	}

	/**
	 * Indexes straight into the list, so a position outside 0 to size minus one throws
	 * IndexOutOfBoundsException.
	 */
	public BuyerUser getBuyer(int position) {
		return comments.get(position);
	}

	public void setComments(ArrayList<BuyerUser> comments) {
		if (comments != null) {
			this.comments = comments;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getBuyer(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_my_comment_item,
					parent, false);
			holder = new ViewHolder(convertView);
		} else {
			// A recycled view already carries the ViewHolder its constructor set as the tag, so no
			// id lookups are repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		BuyerUser buyer = getBuyer(position);
		if (buyer != null) {
			ImageLoader.getInstance().displayImage(Utils.resolveUrl(buyer.imgUrl), holder.avatar);
			holder.content.setText(buyer.content);
			// The time is shown as the raw string from the record, without formatting.
			holder.time.setText(buyer.createTimeString);
			holder.goodsName.setText(buyer.buy.name);
		}
		return convertView;
	}

}
