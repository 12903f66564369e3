/*
 * Shows a vertical list of title/value rows, each inflated from listitem_certificate beneath one
 * divider. addItem ignores an item equal to one already present. Otherwise it appends the item and
 * rebuilds every child view from the full list. itemSpacing comes from the PrefView styleable and
 * becomes the top margin of every row except the first.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.seller.R;

import java.util.ArrayList;
import java.util.List;

public class PrefView extends LinearLayout {

	private List<DataItem> items = new ArrayList<>();
	private int itemSpacing = 10;

	public PrefView(Context context) {
		this(context, null);
	}

	public PrefView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PrefView);
		// Reads styleable index 0 as a pixel offset; when the attribute is absent, the default is
		// 10 pixels, not 10dp.
		itemSpacing = arr.getDimensionPixelOffset(0, itemSpacing);
		arr.recycle();

		if (isInEditMode()) {
			// Only the layout editor preview gets this sample row.
			addItem("满减", "全场满200元减20元");
		}
	}

	public final void addItem(String fld, String txt) {
		DataItem item = new DataItem(fld, txt);
		// Items count as duplicates only when both title and subtitle match; the same title with
		// different text is added as a new row.
		if (!items.contains(item)) {
			items.add(item);

			// Remove all child views
			removeAllViews();

			View divider = LayoutInflater.from(getContext()).inflate(R.layout.widget_divider, this, false);
			addView(divider);

			// Every addition re-inflates all rows, so adding n items one by one inflates 1 + 2 + …
			// + n rows in total.
			for (int i = 0; i < items.size(); i++) {
				DataItem itm = items.get(i);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_certificate, this, false);
				TextView fldView = (TextView) view.findViewById(R.id.field);
				TextView v = (TextView) view.findViewById(R.id.value);
				fldView.setText(itm.title);
				v.setText(itm.subtitle);

				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				if (i != 0) {
					params.setMargins(0, itemSpacing, 0, 0);
				}

				view.setLayoutParams(params);

				addView(view);
			}
		}
	}

	static class DataItem {
		String title;
		String subtitle;

		DataItem(String title, String sub) {
			this.title = title;
			this.subtitle = sub;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof DataItem)) return false;
			DataItem other = (DataItem) o;
			return TextUtils.equals(title, other.title) && TextUtils.equals(subtitle, other.subtitle);
		}

		@Override
		public int hashCode() {
			// Combines both fields the same way equals compares them and treats null as 0, so
			// equal items hash equally.
			int h = title == null ? 0 : title.hashCode();
			return 31 * h + (subtitle == null ? 0 : subtitle.hashCode());
		}
	}
}
