/*
 * Lists sample requests, one row per RequestTemplate. Each row shows the requester's avatar and
 * phone, how many samples were asked for, and the requested cloth items, which a
 * RequestTemplateDelegate draws into a nested layout. Tapping a cloth item opens
 * GoodsDetailActivity with that item as the "goods_data" extra, started from the constructor's
 * context. setTemplates replaces the list and redraws.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.RequestTemplate;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.ui.GoodsDetailActivity;
import com.bramerix.seller.ui.delegate.RequestTemplateDelegate;
import com.bramerix.seller.utils.Utils;

import java.util.ArrayList;

public class RequestListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<RequestTemplate> templates = new ArrayList<RequestTemplate>();
	/**
	 * Used to start the detail activity from item clicks, so it has to be a context able to start
	 * activities.
	 */
	Context context;

	public RequestListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	/**
	 * Inner class that keeps a reference to the adapter. One RequestTemplateDelegate is built per
	 * inflated row and reused each time that row is rebound.
	 */
	class ViewHolder {
		final RequestListAdapter adapter;
		ImageView avatar;
		TextView phone;
		TextView requestCount;
		RequestTemplateDelegate delegate;

		ViewHolder(RequestListAdapter adapter, View view) {
			this.adapter = adapter;
			avatar = (ImageView) view.findViewById(R.id.my_request_avatar);
			phone = (TextView) view.findViewById(R.id.request_phone);
			requestCount = (TextView) view
					.findViewById(R.id.request_list_asktip);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.my_request_template);
			delegate = new RequestTemplateDelegate(layout);
			view.setTag(this);
		}
	}

	public void setTemplates(ArrayList<RequestTemplate> templates) {
		if (templates != null) {
			this.templates = templates;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return templates.size();
	}

	@Override
	public Object getItem(int position) {
		return templates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_request_item,
					parent, false);
			holder = new ViewHolder(this, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RequestTemplate template = (RequestTemplate) getItem(position);
		if (template != null) {
			User user = template.user;
			if (user != null) {
				// Avatar and phone are set only when the template carries a user.
				ImageLoader.getInstance().displayImage(Utils.resolveUrl(user.headUrl), holder.avatar);
				holder.phone.setText(Utils.formatDisplayText(user.phone));
			}
			// For a template whose number is 3, the text is the fixed prefix, then 3, then the
			// fixed suffix.
			int requestCount = template.number;
			holder.requestCount.setText("索要了" + requestCount + "个样板");

			ArrayList<ClothDetail> data = template.cloth;
			// If the cloth list is null or empty, the delegate is given an empty list.
			if (data != null && data.size() > 0) {
				holder.delegate.setData(data);
				// The listener is set again on every bind. It reads the tapped item from the list
				// the delegate passes back, not from template, so it follows whatever data the
				// delegate currently holds.
				holder.delegate
						.setOnItemClickListener(new RequestTemplateDelegate.OnItemClickListener() {
							
							@Override
							public void onItemClick(View view, int position, ArrayList<ClothDetail> data) {
								ClothDetail goods = data.get(position);
								// A null entry at the tapped position opens nothing.
								if (goods != null) {
									Intent intent = new Intent(context,
											GoodsDetailActivity.class);
									intent.putExtra("goods_data", goods);
									context.startActivity(intent);
								}
							}
						});
			} else {
				holder.delegate.setData(new ArrayList<ClothDetail>());
			}
		}
		return convertView;
	}
}
