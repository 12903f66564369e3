/*
 * Lists UserRelation records, one row each, showing the related user's avatar, name and address
 * and the relation's time string. setRelations replaces the list and redraws. Rows reuse their
 * views through a ViewHolder kept as the view tag.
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
import com.bramerix.seller.pojo.UserRelation;
import com.bramerix.seller.utils.Utils;

import java.util.ArrayList;

public class WhoCollectMeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<UserRelation> relations = new ArrayList<UserRelation>();

	public WhoCollectMeAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list itself, so changes made to it later appear on the next redraw; null
	 * is ignored.
	 */
	public void setRelations(ArrayList<UserRelation> relations) {
		if (relations != null) {
			this.relations = relations;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return relations.size();
	}

	@Override
	public Object getItem(int position) {
		return relations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Non-static inner holder that keeps a reference to its adapter. Its lookups reuse the avatar
	 * and phone ids from the request list row, here found inside the who-collect-me item layout.
	 */
	class ViewHolder {
		final WhoCollectMeAdapter adapter;
		ImageView avatar;
		TextView name;
		TextView address;
		TextView time;

		ViewHolder(WhoCollectMeAdapter adapter, View view) {
			this.adapter = adapter;
			avatar = (ImageView) view.findViewById(R.id.my_request_avatar);
			// The user's name goes into the view with the request_phone id.
			name = (TextView) view.findViewById(R.id.request_phone);
			address = (TextView) view.findViewById(R.id.request_tv_from);
			time = (TextView) view.findViewById(R.id.request_tv_time);
			view.setTag(this);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_who_collect_me_item,
					parent, false);
			holder = new ViewHolder(this, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserRelation userRelation = (UserRelation) getItem(position);
		if(userRelation != null){
			// Each relation must carry a non-null user, since its fields are read here without a
			// check.
			ImageLoader.getInstance().displayImage(Utils.resolveUrl(userRelation.user.headUrl), holder.avatar);
			holder.name.setText(Utils.formatDisplayText(userRelation.user.name));
			holder.address.setText(userRelation.user.addr);
			// The time string is shown as received, without formatting.
			holder.time.setText(userRelation.createTimeString);
		}
		return convertView;
	}

}
