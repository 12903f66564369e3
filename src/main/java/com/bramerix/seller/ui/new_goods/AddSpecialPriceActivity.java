/*
 * Edits a list of per-color special prices, each a row holding a color name, a cost price and a
 * unit price, and returns the filled rows to the caller. Rows are built from the "specialPrice"
 * parcelable list in the launching intent, or a single blank row is added when that list is absent
 * or empty. Each price field gets an EditTextListener that keeps its text a plain decimal with at
 * most two fraction digits. Saving rebuilds colorPrices from the rows on screen and sends it back
 * under the same "specialPrice" key.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.CustomAlertDialog;
import com.bramerix.service.pojo.ColorPrice;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddSpecialPriceActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.add_special_item) TextView addSpecialItem;
	@Bind(R.id.item_layout)      LinearLayout specialItemLayout;
	@Bind(R.id.save_special)     TextView saveSpecialPrice;

	/**
	 * Holds the incoming prices until save, where it is cleared and refilled from the rows.
	 */
	private List<ColorPrice> colorPrices = new ArrayList<ColorPrice>();
	/**
	 * Locale.US keeps the decimal separator a dot, so the formatted text parses back with
	 * Double.parseDouble.
	 */
	private DecimalFormat priceFormat    = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

	private LayoutInflater inflater;
	private Context context;
	private Activity activity;


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addspecialprice);
		inflater = LayoutInflater.from(this);
		activity = this;
		context = this;
		ButterKnife.bind(this);
		actionBar.setTitle("特殊价格");

		saveSpecialPrice.setOnClickListener(this);
		addSpecialItem.setOnClickListener(this);

		if (getIntent() != null && getIntent().hasExtra("specialPrice")) {
			colorPrices = getIntent().getParcelableArrayListExtra("specialPrice");
			if (colorPrices != null && colorPrices.size() > 0) {
				for (int i=0; i<colorPrices.size(); i++) {
					addPriceItem(colorPrices.get(i));
				}
			} else {
				addPriceItem(null);
			}
		} else {
			addPriceItem(null);
		}

	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_special_item:
				// Adding is refused once the layout already holds 10 rows.
				if (specialItemLayout.getChildCount() >= 10) {
					Toast.makeText(context, "最多只能新增10组特殊价格", Toast.LENGTH_SHORT).show();
					return;
				}
				addPriceItem(null);
				break;
			case R.id.save_special:
					int count = specialItemLayout.getChildCount();
					// The intent extra can yield null, so the list is recreated before being
					// cleared.
					if (colorPrices == null) {
						colorPrices = new ArrayList<ColorPrice>();
					}
					colorPrices.clear();
					for (int i=0; i<count; i++) {
						ColorPrice colorPrice = new ColorPrice();
						View view = specialItemLayout.getChildAt(i);

						EditText color = (EditText) view.findViewById(R.id.special_color_text);
						EditText costPrice = (EditText) view.findViewById(R.id.edit_costprice);
						EditText price = (EditText) view.findViewById(R.id.edit_perprice);

						// A row is kept only when its color is filled and at least one of its two
						// prices is; rows failing either test are dropped without notice.
						boolean save = false;
						// save non-empty items
						if (!TextUtils.isEmpty(costPrice.getText()) || !TextUtils.isEmpty(price.getText())) {
							save = true;
						}

						if (!TextUtils.isEmpty(color.getText()) && save) {
							colorPrice.setColor(color.getText().toString());
							if (!TextUtils.isEmpty(costPrice.getText())) {
								// Prices pass through the two-decimal format and back, e.g. "3"
								// becomes "3.00" and then 3.0; an empty price is stored as -1,
								// which addPriceItem shows as an empty field.
								double databuyerprice = Double.parseDouble(costPrice.getText().toString());
								colorPrice.setCostPrice(Double.parseDouble(priceFormat.format(databuyerprice)));
							} else {
								colorPrice.setCostPrice(-1);
							}
							if (!TextUtils.isEmpty(price.getText())) {
								double datasellerprice = Double.parseDouble(price.getText().toString());
								colorPrice.setPrice(Double.parseDouble(priceFormat.format(datasellerprice)));
							} else {
								colorPrice.setPrice(-1);
							}
							colorPrices.add(colorPrice);
						}
					}

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("specialPrice", (ArrayList<? extends Parcelable>) colorPrices);
					intent.putExtras(bundle);
					// -1 is Activity.RESULT_OK.
					setResult(-1,intent);
					finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Inflates one price row, fills it from specialPrice when given, and appends it to the layout;
	 * null gives a blank row.
	 */
	private void addPriceItem(ColorPrice specialPrice) {
		final View itemView = inflater.inflate(R.layout.add_special_price_item, null);

		final EditText specialColorText  = (EditText) itemView.findViewById(R.id.special_color_text);
		final EditText editCostPrice = (EditText) itemView.findViewById(R.id.edit_costprice);
		final EditText editPrice     = (EditText) itemView.findViewById(R.id.edit_perprice);
		editCostPrice.addTextChangedListener(new EditTextListener(editCostPrice));
		editPrice.addTextChangedListener(new EditTextListener(editPrice));
		final RelativeLayout delPriceView = (RelativeLayout) itemView.findViewById(R.id.delete_special_price);

		if (specialPrice != null) {
			specialColorText.setText(specialPrice.getColor() != null ? specialPrice.getColor() : "");
			// Negative prices, including the -1 used for empty, show as empty text; others are
			// formatted with two decimals.
			editCostPrice.setText(specialPrice.getCostPrice() >= 0 ? "" + priceFormat.format(specialPrice.getCostPrice()) : "");
			editPrice.setText(specialPrice.getPrice() >= 0 ? "" + priceFormat.format(specialPrice.getPrice()) : "");
		}

		delPriceView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				CustomAlertDialog alertDialog = new CustomAlertDialog(AddSpecialPriceActivity.this);
				alertDialog.setMessage("确认删除该色号价格吗？");
				alertDialog.setCancelText("取消");
				alertDialog.setConfirmText("确定");
				alertDialog.confirmListener = new CustomAlertDialog.ConfirmListener() {
					// On confirm the row removes its own view, so later saves no longer see it.
					@Override public void onConfirm() {
						specialItemLayout.removeView(itemView);
					}
				};
			}
		});

		// The delete control is hidden only on a row added to an empty layout, so the first row
		// has no delete control.
		if (specialItemLayout.getChildCount() > 0) {
			delPriceView.setVisibility(View.VISIBLE);
		} else {
			delPriceView.setVisibility(View.GONE);
		}
		specialItemLayout.addView(itemView);
	}

	/**
	 * Rewrites a price field while the user types; each setText call fires this watcher again on
	 * the new text.
	 */
	private class EditTextListener implements TextWatcher {
		private EditText editText;

		public EditTextListener(EditText editText) {
			this.editText = editText;
		}

		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (s.toString().contains(".")) {
				// Digits past the second fraction digit are cut: "1.234" has its dot at index 1
				// and 3 digits after it, so it becomes "1.23".
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					editText.setText(s);
					editText.setSelection(s.length());
					Toast.makeText(activity, "最多只能输入两位小数", Toast.LENGTH_SHORT).show();
				}
			}
			if (s.length() > 0) {
				// A leading dot gets a zero in front, so ".5" becomes "0.5" with the cursor after
				// the dot.
				if (s.toString().trim().substring(0, 1).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}
			}

			// A leading zero not followed by a dot is dropped, so "05" becomes "5", while "0.5" is
			// left alone.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					editText.setText(s.subSequence(1, s.length()));
					editText.setSelection(1);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
