/*
 * Shows one product's details. onCreate reads a "goodId" extra, shows a progress dialog and queues
 * a GetGoodsDetailJob for that id. onEventMainThread receives the result, dismisses the dialog
 * and, on status 1, stores the GoodsBean in goods and fills each view, showing "--" where a value
 * is missing; on any other status it shows the event message. goods is the state onClick depends
 * on: clicks are ignored until it is set, then they open the color list, shop info, special price
 * or special stock screens with data taken from it.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.HorizontalScrollImageView;
import com.bramerix.service.jobs.GetGoodsDetailJob;
import com.bramerix.service.jobs.events.GetGoodsDetailEvent;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.ui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** 商品详情 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-private rather than private, because GoodsDetailActivity$$ViewBinder assigns these
	 * fields directly.
	 */
	@Bind(R.id.goods_type) TextView goodsType;
	@Bind(R.id.goods_title) TextView goodsTitle;
	@Bind(R.id.goods_code_tv) TextView goodsCodeTv;
	@Bind(R.id.goods_number) TextView goodsNumber;
	@Bind(R.id.goods_colors_tv) TextView goodsColorsTv;
	@Bind(R.id.goods_on_date) TextView goodsOnDate;
	@Bind(R.id.goods_speciality) TextView goodsSpeciality;
	@Bind(R.id.goods_image_list) HorizontalScrollImageView goodsImageList;
	@Bind(R.id.colors_image_list) HorizontalScrollImageView colorsImageList;
	@Bind(R.id.first_layout) LinearLayout firstLayout;
	@Bind(R.id.goods_compositions) TextView goodsCompositions;
	@Bind(R.id.goods_structures) TextView goodsStructures;
	@Bind(R.id.goods_usages) TextView goodsUsages;
	@Bind(R.id.goods_width) TextView goodsWidth;
	@Bind(R.id.goods_weight) TextView goodsWeight;
	@Bind(R.id.goods_short_weight) TextView goodsShortWeight;
	@Bind(R.id.goods_paper_tube) TextView goodsPaperTube;
	@Bind(R.id.goods_metre_per_kilo) TextView goodsMetrePerKilo;
	@Bind(R.id.second_layout) LinearLayout secondLayout;
	@Bind(R.id.special_price_tv) TextView specialPriceTv;
	@Bind(R.id.goods_color_price) TextView goodsColorPrice;
	@Bind(R.id.goods_cut_cost_price) TextView goodsCutCostPrice;
	@Bind(R.id.goods_cut_price) TextView goodsCutPrice;
	@Bind(R.id.goods_cost_price) TextView goodsCostPrice;
	@Bind(R.id.goods_price) TextView goodsPrice;
	@Bind(R.id.special_inventory_tv) TextView specialInventoryTv;
	@Bind(R.id.goods_color_stock) TextView goodsColorStock;
	@Bind(R.id.goods_cut_stock) TextView goodsCutStock;
	@Bind(R.id.goods_stock) TextView goodsStock;
	@Bind(R.id.goods_seller_company) TextView goodsSellerCompany;
	@Bind(R.id.goods_mark) TextView goodsMark;

	/**
	 * Set only when the launching intent has a "goodId" extra; without it no job is queued and the
	 * views keep their layout defaults.
	 */
	private String goodId;

	private ProgressDialog progressDialog;

	/**
	 * Null until a status-1 event arrives with goods. A failed event leaves the previous value
	 * unchanged, while a status-1 event with null goods resets it to null.
	 */
	private GoodsBean goods;

	/**
	 * Always two decimals with at least one integer digit and no grouping, e.g. 0.5 → "0.50" and
	 * 1234.5 → "1234.50".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#0.00");

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		// Must follow setContentView, because binding looks the views up in that content and
		// throws if any is missing.
		ButterKnife.bind(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");

		if (getIntent() != null && getIntent().hasExtra("goodId")) {
			goodId = getIntent().getStringExtra("goodId");
			// The dialog is shown only when a job is queued; onEventMainThread is what dismisses
			// it.
			progressDialog.show();
			GetGoodsDetailJob job = new GetGoodsDetailJob(goodId);
			// Tags the job with "GoodsDetailActivity" as its session.
			job.setSession(getClass().getSimpleName());
			jobManager.addJob(job);
		}

		// actionBar and jobManager are not declared here and come from BaseActivity.
		actionBar.setTitle("详情");
		actionBar.setBackgroundRes(R.color.white);

		// All four views share this listener, which tells them apart by view id.
		goodsColorsTv.setOnClickListener(this);
		specialPriceTv.setOnClickListener(this);
		specialInventoryTv.setOnClickListener(this);
		goodsSellerCompany.setOnClickListener(this);
	}

	/**
	 * The name follows the event-bus convention for delivery on the main thread, which is why it
	 * can update views directly.
	 */
	public void onEventMainThread(GetGoodsDetailEvent event) {
		// Dismissed before the status check so the dialog closes on failure as well.
		progressDialog.dismiss();
		if (event.status == 1) {

			goods = event.goods;

			if (goods != null) {

				// 商品类别
				goodsType.setText(goods.getType() != null && !goods.getType().equals("") ? goods.getType() : "--");

				// 商品标题
				goodsTitle.setText(goods.getTitle() != null && !goods.getTitle().equals("") ? goods.getTitle() : "--");

				// 商品编码
				goodsCodeTv.setText(goods.getCode() != null && !goods.getCode().equals("") ? goods.getCode() : "--");

				// 商品编号
				goodsNumber.setText(goods.getNumber() != null && !goods.getNumber().equals("") ? goods.getNumber() : "--");

				// 色号
				if (goods.getColors() != null && goods.getColors().size() > 0) {
					// Shows the number of colors, not the colors themselves, e.g. a list of 12 →
					// "12".
					goodsColorsTv.setText(goods.getColors().size() + "");
				} else {
					goodsColorsTv.setText("--");
					// With no colors, clears any compound drawables and left-aligns the text.
					// onClick applies the same empty check, so a click here opens nothing.
					goodsColorsTv.setCompoundDrawables(null, null, null, null);
					goodsColorsTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}

				// 上市时间
				goodsOnDate.setText(goods.getOnDate() != null && !goods.getOnDate().equals("") ? goods.getOnDate() : "--");

				// 商品特点
				goodsSpeciality.setText(
						(goods.getSpeciality() != null && !goods.getSpeciality().equals("")) ? goods.getSpeciality() : "--");

				// 商品展示图
				if (goods.getImgUrls() != null && goods.getImgUrls().size() > 0) {
					goodsImageList.setImageData(goods.getImgUrls());
				} else {
					// An empty list is passed rather than nothing, so a view reused for a second
					// load also drops images from an earlier one.
					goodsImageList.setImageData(new ArrayList<String>());
				}

				// 商品色号图
				if (goods.getColorUrls() != null && goods.getColorUrls().size() > 0) {
					colorsImageList.setImageData(goods.getColorUrls());
				} else {
					colorsImageList.setImageData(new ArrayList<String>());
				}

				// 商品成分
				goodsCompositions.setText(goods.getComposition() != null && !goods.getComposition().equals("") ? goods.getComposition() : "--");

				// 布匹结构
				if (goods.getStructures() != null && goods.getStructures().size() > 0) {
					StringBuffer stringBuffer = new StringBuffer("");
					for (int i = 0; i < goods.getStructures().size(); i++) {
						stringBuffer.append(goods.getStructures().get(i));
						stringBuffer.append(",");
					}
					// Removes the comma appended after the last item; this is safe because the
					// size > 0 check guarantees at least one comma, e.g. ["a","b"] → "a,b," →
					// "a,b".
					stringBuffer.deleteCharAt(stringBuffer.length() - 1);
					goodsStructures.setText(stringBuffer.toString());
				} else {
					goodsStructures.setText("--");
				}

				// 商品用途
				if (goods.getUsages() != null && goods.getUsages().size() > 0) {
					StringBuffer stringBuffer = new StringBuffer("");
					for (int i = 0; i < goods.getUsages().size(); i++) {
						stringBuffer.append(goods.getUsages().get(i));
						stringBuffer.append(",");
					}
					stringBuffer.deleteCharAt(stringBuffer.length() - 1);
					goodsUsages.setText(stringBuffer.toString());
				} else {
					goodsUsages.setText("--");
				}

				// 平均门幅
				if (goods.getWidth() != null && !goods.getWidth().equals("")) {
					// Value and unit are joined without a space, e.g. "150" and "cm" → "150cm".
					goodsWidth.setText(goods.getWidth() + goods.getWidthUnit());
				} else {
					goodsWidth.setText("--");
				}

				// 克重
				if (goods.getWeight() != null && !goods.getWeight().equals("")) {
					goodsWeight.setText(goods.getWeight() + goods.getWeightUnit());
				} else {
					goodsWeight.setText("--");
				}

				// 平均短重
				goodsShortWeight.setText(goods.getShortWeight() != null && !goods.getShortWeight().equals("") ? goods.getShortWeight() : "--");

				// 纸筒规格
				goodsPaperTube.setText(goods.getPaperTube() != null && !goods.getPaperTube().equals("") ? goods.getPaperTube() : "--");

				// 一公斤米数
				if (goods.getMetrePerKilo() >= 0) {
					// A negative value means missing, while zero is shown as "0.00"; e.g. 2.5 →
					// "2.50米/公斤".
					goodsMetrePerKilo.setText(priceFormat.format(goods.getMetrePerKilo()) + "米/公斤");
				} else {
					goodsMetrePerKilo.setText("--");
				}

				// 色号价格
				if (goods.getColorPrice() >= 0) {
					goodsColorPrice.setText(priceFormat.format(goods.getColorPrice()) + "元/本");
				} else {
					goodsColorPrice.setText("--");
				}

				// 刀口成本价
				if (goods.getCutCostPrice() >= 0) {
					// Both cut prices take their unit from getCutPriceUnit, and both whole-batch
					// prices from getPriceUnit.
					goodsCutCostPrice.setText(priceFormat.format(goods.getCutCostPrice()) + goods.getCutPriceUnit());
				} else {
					goodsCutCostPrice.setText("--");
				}

				// 刀口批发价
				if (goods.getCutPrice() >= 0) {
					goodsCutPrice.setText(priceFormat.format(goods.getCutPrice()) + goods.getCutPriceUnit());
				} else {
					goodsCutPrice.setText("--");
				}

				// 整批批发价
				if (goods.getPrice() >= 0) {
					goodsPrice.setText(priceFormat.format(goods.getPrice()) + goods.getPriceUnit());
				} else {
					goodsPrice.setText("--");
				}

				// 整批成本价
				if (goods.getCostPrice() >= 0) {
					goodsCostPrice.setText(priceFormat.format(goods.getCostPrice()) + goods.getPriceUnit());
				} else {
					goodsCostPrice.setText("--");
				}

				// 色号库存
				if (goods.getColorStock() >= 0) {
					// Not passed through priceFormat, so the stock is shown as a plain number,
					// e.g. 5 → "5本".
					goodsColorStock.setText(goods.getColorStock() + "本");
				} else {
					goodsColorStock.setText("--");
				}

				// 刀口库存
				if (goods.getCutStock() >= 0) {
					// Cut and whole-batch stock go through priceFormat, so 3 → "3.00" before the
					// unit.
					goodsCutStock.setText(priceFormat.format(goods.getCutStock()) + goods.getCutStockUnit());
				} else {
					goodsCutStock.setText("--");
				}

				// 整批库存
				if (goods.getStock() >= 0) {
					goodsStock.setText(priceFormat.format(goods.getStock()) + goods.getStockUnit());
				} else {
					goodsStock.setText("--");
				}

				// 卖家公司
				if (goods.getShopCompany() != null && !goods.getShopCompany().equals("")) {
					goodsSellerCompany.setText(goods.getShopCompany());
				} else {
					// Unlike the other fields, a missing company gives empty text instead of "--".
					goodsSellerCompany.setText("");
				}

				// 备注
				goodsMark.setText(goods.getMark() != null && !goods.getMark().equals("") ? goods.getMark() : "--");
			}
		} else {
			// Any status other than 1 is treated as failure and only shows the message, leaving
			// goods and the views as they were.
			Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override public void onClick(View v) {
		// 商品详情尚未加载成功时不响应点击
		if (goods == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.goods_colors_tv:
				if (goods.getColors() != null && goods.getColors().size() > 0) {
					Intent intent = new Intent(this, ColorNumberActivity.class);
					// The raw cast succeeds only if getColors returns an ArrayList at runtime.
					intent.putStringArrayListExtra("list", (ArrayList) goods.getColors());
					startActivity(intent);
				}
				break;

			case R.id.goods_seller_company:
				Intent intent1 = new Intent(this, GoodsShopInfoActivity.class);
				Bundle bundle1 = new Bundle();
				// The whole bean is passed as a Parcelable under "model", so GoodsShopInfoActivity
				// reads every detail from it.
				bundle1.putParcelable("model", goods);
				intent1.putExtras(bundle1);
				startActivity(intent1);
				break;

			case R.id.special_price_tv:
				Intent intent_price = new Intent(this, SpecialPriceActivity.class);
				Bundle bundle = new Bundle();
				// Extras are added only when non-null, so SpecialPriceActivity can get an intent
				// without "list" or "unit".
				if (goods.getColorPrices() != null) {
					bundle.putParcelableArrayList("list", (ArrayList) goods.getColorPrices());
				}
				if (goods.getPriceUnit() != null) {
					intent_price.putExtra("unit", goods.getPriceUnit());
				}
				intent_price.putExtras(bundle);
				startActivity(intent_price);
				break;

			case R.id.special_inventory_tv:
				Intent intent_special = new Intent(this, SpecialStockActivity.class);
				Bundle stock_bundle = new Bundle();
				if (goods.getCutStockColors() != null) {
					// Cut stock goes under "cutList" with unit "cut_unit", and whole-batch stock
					// under "list" with unit "unit".
					stock_bundle.putParcelableArrayList("cutList", (ArrayList) goods.getCutStockColors());
				}
				if (goods.getStockColors() != null) {
					stock_bundle.putParcelableArrayList("list", (ArrayList) goods.getStockColors());
				}
				if (goods.getCutStockUnit() != null) {
					intent_special.putExtra("cut_unit", goods.getCutStockUnit());
				}
				if (goods.getStockUnit() != null) {
					intent_special.putExtra("unit", goods.getStockUnit());
				}
				// putExtras merges the bundle into the intent's extras, so the units set with
				// putExtra above are kept.
				intent_special.putExtras(stock_bundle);
				startActivity(intent_special);
				break;
		}
	}
}
