/*
 * Shows a user's details as a vertical stack of property rows placed around an inflated contact
 * section, with thin dividers between rows. Callers queue rows with addHeaderProperty and
 * addDetailProperty, then call addPropertyViews to build them, which puts headers above the
 * inflated layout and details below it. setContactInfo fills in the contact text and makes the
 * contact area dial that number when tapped.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.pojo.UserProperty;
import com.bramerix.service.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDetailView extends LinearLayout {
	private View contactView;
	private TextView contactText;
	private TextView titleText;
	private List<UserProperty> headerProperties;
	private List<UserProperty> detailProperties;
	public UserInfoDetailView(Context context) {
		this(context, null);
	}
	public UserInfoDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.headerProperties = new ArrayList<>();
		this.detailProperties = new ArrayList<>();
		setOrientation(VERTICAL);
		// Inflating into this view first means the inflated children hold the indexes that header
		// rows are later inserted ahead of.
		LayoutInflater.from(context).inflate(R.layout.view_layout_user_info, this);
		contactText = (TextView)findViewById(R.id.tv_user_contact);
		titleText = (TextView)findViewById(R.id.tv_contact_title);
		contactView = findViewById(R.id.layout_contact);
		// In the layout editor, sample data is queued and built so the preview shows rows and a
		// contact.
		if (isInEditMode()) {
			addHeaderProperty(new UserProperty("店铺:", "示例布业"));
			setUserContact("010-000000");
			addDetailProperty(new UserProperty("地址:", "广州市番禺区大学城"));
			addDetailProperty(new UserProperty("职业:", "服装设计师"));
			addPropertyViews();
		}
	}

	private void addDivider() {
		View dividerView = new View(getContext());
		dividerView.setBackgroundColor(getResources().getColor(R.color.divider_color));
		// Height 1 is in raw pixels, not dp, so the line is one physical pixel thick on any
		// screen.
		LinearLayout.LayoutParams layoutParams= new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		addView(dividerView, layoutParams);
	}

	private View createPropertyView(UserProperty property) {
		// attachToRoot is false, so the row gets layout params generated for this LinearLayout but
		// is added by the caller at the index it chooses.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_layout_user_property, this, false);
		TextView keyText = (TextView)view.findViewById(R.id.key_text);
		TextView valueText = (TextView)view.findViewById(R.id.value_text);

		keyText.setText(property.name);
		// A null or empty value shows as empty text.
		valueText.setText(TextUtils.isEmpty(property.value) ? "" : property.value);

		return view;
	}

	public void addPropertyViews() {
		// Each header goes in at index 2*i with its divider right after it, ahead of the inflated
		// layout, so headers keep the order added: A, B gives A, divider, B, divider. The
		// lists are not cleared, so a second call adds every row again.
		if (this.headerProperties != null && this.headerProperties.size() > 0) {
			// header properties go to the top, each followed by a divider
			for (int i = 0; i < this.headerProperties.size(); i++) {
				addView(createPropertyView(this.headerProperties.get(i)), 2 * i);
				View dividerView = new View(getContext());
				dividerView.setBackgroundColor(getResources().getColor(R.color.divider_color));
				LinearLayout.LayoutParams layoutParams= new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				addView(dividerView, 2 * i + 1, layoutParams);
			}
		}
		if (this.detailProperties != null && this.detailProperties.size() > 0) {
			for (int i = 0; i < this.detailProperties.size(); i++) {
				addView(createPropertyView(this.detailProperties.get(i)));
				// No divider follows the last detail row, so three details A, B, C give A,
				// divider, B, divider, C.
				if (i != this.detailProperties.size() - 1) {
					addDivider();
				}
			}
		}
	}
	public void addDetailProperty(UserProperty property) {
		this.detailProperties.add(property);
	}

	private static class ContactClickListener implements OnClickListener {
		final UserInfoDetailView infoView;
		final String contact;

		ContactClickListener(UserInfoDetailView infoView, String contact) {
			this.infoView = infoView;
			this.contact = contact;
		}

		@Override
		public void onClick(View v) {
            SystemUtils.callPhone(this.infoView.getContext(), contact);
		}
	}

	public void setContactInfo(String title, final String contact) {
		if (!TextUtils.isEmpty(title)) {
			// A null or empty title leaves the current title text as it was, which lets
			// setUserContact change only the number.
			titleText.setText(title);
		}
		contactText.setText(contact);
		// The listener captures this contact, so each call replaces the tap target with the newest
		// number.
		contactView.setOnClickListener(new ContactClickListener(this, contact));
	}

	public void addHeaderProperty(UserProperty property) {
		// Only queued here; nothing appears until addPropertyViews runs.
		this.headerProperties.add(property);
	}

	public void setUserContact(String contact) {
		this.setContactInfo(null, contact);
	}
}
