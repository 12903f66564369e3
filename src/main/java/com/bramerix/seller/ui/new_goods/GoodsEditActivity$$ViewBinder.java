/*
 * Connects each view field of the edit-goods activity to the view with the matching layout id, and
 * later releases those references. When the activity calls ButterKnife.bind(this), ButterKnife
 * finds this class from the target class name plus the $$ViewBinder suffix and calls bind. unbind
 * reverses it. Both methods go through the same 54 fields in the same order, so a field added to
 * one must also be added to the other. Every field must stay non-private and in this package so
 * the direct assignments compile.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;

import butterknife.ButterKnife;

import com.bramerix.seller.R;

/**
 * The type parameter lets one binder fill fields on the activity or on any subclass of it.
 * ButterKnife passes the instance in as target.
 */
public class GoodsEditActivity$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.GoodsEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Does one required lookup and one cast per field. ButterKnife puts the quoted description into
   * its exception message when an id is missing from source or a view has the wrong type. The
   * first failing pair therefore stops binding, and every field after it stays unset.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One holder shared by every pair. Each lookup overwrites it just before the cast reads it.
    View view;
    // For an activity source, the finder searches the activity's content view. setContentView must
    // therefore run before binding, as it does in the activity's onCreate.
    view = finder.findRequiredView(source, R.id.goods_type, "field 'goodsType'");
    // castView returns the view as the field's declared type through a generic cast. If the
    // layout's widget is not of that type, it throws with the description given here.
    target.goodsType = finder.castView(view, R.id.goods_type, "field 'goodsType'");
    view = finder.findRequiredView(source, R.id.goods_title, "field 'goodsTitle'");
    target.goodsTitle = finder.castView(view, R.id.goods_title, "field 'goodsTitle'");
    view = finder.findRequiredView(source, R.id.goods_coder_layout, "field 'goodsCoderLayout'");
    target.goodsCoderLayout = finder.castView(view, R.id.goods_coder_layout, "field 'goodsCoderLayout'");
    // goodsTitle, goodsNumber and the type text are the three values that every role's save check
    // in the activity reads.
    view = finder.findRequiredView(source, R.id.goods_number, "field 'goodsNumber'");
    target.goodsNumber = finder.castView(view, R.id.goods_number, "field 'goodsNumber'");
    view = finder.findRequiredView(source, R.id.goods_colors_tv, "field 'goodsColorsTv'");
    target.goodsColorsTv = finder.castView(view, R.id.goods_colors_tv, "field 'goodsColorsTv'");
    view = finder.findRequiredView(source, R.id.goods_on_date, "field 'goodsOnDate'");
    target.goodsOnDate = finder.castView(view, R.id.goods_on_date, "field 'goodsOnDate'");
    view = finder.findRequiredView(source, R.id.goods_speciality, "field 'goodsSpeciality'");
    target.goodsSpeciality = finder.castView(view, R.id.goods_speciality, "field 'goodsSpeciality'");
    // This is the first of the four MultiImageView fields bound here. Their lists are what the
    // activity's save chain uploads and writes into the record.
    view = finder.findRequiredView(source, R.id.goods_multi_images, "field 'goodsMultiImages'");
    target.goodsMultiImages = finder.castView(view, R.id.goods_multi_images, "field 'goodsMultiImages'");
    view = finder.findRequiredView(source, R.id.colors_multi_images, "field 'colorsMultiImages'");
    target.colorsMultiImages = finder.castView(view, R.id.colors_multi_images, "field 'colorsMultiImages'");
    view = finder.findRequiredView(source, R.id.goods_compositions, "field 'goodsCompositions'");
    target.goodsCompositions = finder.castView(view, R.id.goods_compositions, "field 'goodsCompositions'");
    view = finder.findRequiredView(source, R.id.goods_structures, "field 'goodsStructures'");
    target.goodsStructures = finder.castView(view, R.id.goods_structures, "field 'goodsStructures'");
    view = finder.findRequiredView(source, R.id.goods_usages, "field 'goodsUsages'");
    target.goodsUsages = finder.castView(view, R.id.goods_usages, "field 'goodsUsages'");
    view = finder.findRequiredView(source, R.id.goods_width, "field 'goodsWidth'");
    target.goodsWidth = finder.castView(view, R.id.goods_width, "field 'goodsWidth'");
    // From here on, several field names differ from their ids: the units, prices, stocks, shop
    // fields and the remark. Search by id when matching the layout to the code.
    view = finder.findRequiredView(source, R.id.goods_common_width_unit, "field 'widthUnit'");
    target.widthUnit = finder.castView(view, R.id.goods_common_width_unit, "field 'widthUnit'");
    view = finder.findRequiredView(source, R.id.goods_weight, "field 'goodsWeight'");
    target.goodsWeight = finder.castView(view, R.id.goods_weight, "field 'goodsWeight'");
    view = finder.findRequiredView(source, R.id.goods_common_weight_unit, "field 'weightUnit'");
    target.weightUnit = finder.castView(view, R.id.goods_common_weight_unit, "field 'weightUnit'");
    view = finder.findRequiredView(source, R.id.goods_common_short_weight, "field 'goodsShortWeight'");
    target.goodsShortWeight = finder.castView(view, R.id.goods_common_short_weight, "field 'goodsShortWeight'");
    view = finder.findRequiredView(source, R.id.goods_common_paper_tube, "field 'goodsPaperTube'");
    target.goodsPaperTube = finder.castView(view, R.id.goods_common_paper_tube, "field 'goodsPaperTube'");
    // goodsMetrePerKilo is the only field that the activity gives its input filter array.
    view = finder.findRequiredView(source, R.id.goods_common_metre_per_kilo, "field 'goodsMetrePerKilo'");
    target.goodsMetrePerKilo = finder.castView(view, R.id.goods_common_metre_per_kilo, "field 'goodsMetrePerKilo'");
    view = finder.findRequiredView(source, R.id.goods_common_special_price, "field 'specialPriceTv'");
    target.specialPriceTv = finder.castView(view, R.id.goods_common_special_price, "field 'specialPriceTv'");
    view = finder.findRequiredView(source, R.id.goods_common_color_price, "field 'goodsColorPrice'");
    target.goodsColorPrice = finder.castView(view, R.id.goods_common_color_price, "field 'goodsColorPrice'");
    view = finder.findRequiredView(source, R.id.goods_common_cut_cost_price, "field 'goodsCutCostPrice'");
    target.goodsCutCostPrice = finder.castView(view, R.id.goods_common_cut_cost_price, "field 'goodsCutCostPrice'");
    view = finder.findRequiredView(source, R.id.goods_common_cut_price, "field 'goodsCutPrice'");
    target.goodsCutPrice = finder.castView(view, R.id.goods_common_cut_price, "field 'goodsCutPrice'");
    view = finder.findRequiredView(source, R.id.goods_common_final_cut_price_unit, "field 'goodsCutPriceUnit'");
    target.goodsCutPriceUnit = finder.castView(view, R.id.goods_common_final_cut_price_unit, "field 'goodsCutPriceUnit'");
    view = finder.findRequiredView(source, R.id.goods_common_cost_price, "field 'goodsCostPrice'");
    target.goodsCostPrice = finder.castView(view, R.id.goods_common_cost_price, "field 'goodsCostPrice'");
    view = finder.findRequiredView(source, R.id.goods_common_price, "field 'goodsPrice'");
    target.goodsPrice = finder.castView(view, R.id.goods_common_price, "field 'goodsPrice'");
    view = finder.findRequiredView(source, R.id.goods_common_price_unit, "field 'goodsPriceUnit'");
    target.goodsPriceUnit = finder.castView(view, R.id.goods_common_price_unit, "field 'goodsPriceUnit'");
    // specialInventoryTv is bound to the special stock id. The activity uses it only as a tap
    // target that opens the special stock screen.
    view = finder.findRequiredView(source, R.id.goods_special_stock, "field 'specialInventoryTv'");
    target.specialInventoryTv = finder.castView(view, R.id.goods_special_stock, "field 'specialInventoryTv'");
    view = finder.findRequiredView(source, R.id.goods_color_stock, "field 'goodsColorStock'");
    target.goodsColorStock = finder.castView(view, R.id.goods_color_stock, "field 'goodsColorStock'");
    view = finder.findRequiredView(source, R.id.goods_cut_stock, "field 'goodsCutStock'");
    target.goodsCutStock = finder.castView(view, R.id.goods_cut_stock, "field 'goodsCutStock'");
    view = finder.findRequiredView(source, R.id.goods_cut_stock_unit, "field 'goodsCutStockUnit'");
    target.goodsCutStockUnit = finder.castView(view, R.id.goods_cut_stock_unit, "field 'goodsCutStockUnit'");
    view = finder.findRequiredView(source, R.id.goods_stock, "field 'goodsStock'");
    target.goodsStock = finder.castView(view, R.id.goods_stock, "field 'goodsStock'");
    view = finder.findRequiredView(source, R.id.goods_stock_unit, "field 'goodsStockUnit'");
    target.goodsStockUnit = finder.castView(view, R.id.goods_stock_unit, "field 'goodsStockUnit'");
    view = finder.findRequiredView(source, R.id.goods_seller_company_name, "field 'goodsSellerCompany'");
    target.goodsSellerCompany = finder.castView(view, R.id.goods_seller_company_name, "field 'goodsSellerCompany'");
    // The layout blocks bound from here are shown or hidden by the activity according to the
    // user's role. Each one must still exist in the layout even when it stays hidden, because
    // every lookup here is required.
    view = finder.findRequiredView(source, R.id.shop_bramerix_layout, "field 'shopBramerixLayout'");
    target.shopBramerixLayout = finder.castView(view, R.id.shop_bramerix_layout, "field 'shopBramerixLayout'");
    view = finder.findRequiredView(source, R.id.shop_id, "field 'shopId'");
    target.shopId = finder.castView(view, R.id.shop_id, "field 'shopId'");
    view = finder.findRequiredView(source, R.id.shop_id_layout, "field 'shopIdLayout'");
    target.shopIdLayout = finder.castView(view, R.id.shop_id_layout, "field 'shopIdLayout'");
    // shopNameThird is the editable company name used for one role. goodsSellerCompany, bound
    // above, is the tappable supplier picker used for the other role.
    view = finder.findRequiredView(source, R.id.goods_seller_shop_name, "field 'shopNameThird'");
    target.shopNameThird = finder.castView(view, R.id.goods_seller_shop_name, "field 'shopNameThird'");
    view = finder.findRequiredView(source, R.id.shop_name_layout, "field 'shopNameLayout'");
    target.shopNameLayout = finder.castView(view, R.id.shop_name_layout, "field 'shopNameLayout'");
    view = finder.findRequiredView(source, R.id.shop_tel, "field 'shopTel'");
    target.shopTel = finder.castView(view, R.id.shop_tel, "field 'shopTel'");
    view = finder.findRequiredView(source, R.id.add_addr_goods_province, "field 'shopProvinceTv'");
    target.shopProvinceTv = finder.castView(view, R.id.add_addr_goods_province, "field 'shopProvinceTv'");
    view = finder.findRequiredView(source, R.id.shop_province_layout, "field 'shopProvinceLayout'");
    target.shopProvinceLayout = finder.castView(view, R.id.shop_province_layout, "field 'shopProvinceLayout'");
    // shopAddr holds the detail address, and shopProvinceTv holds the province, city and area
    // joined into one string.
    view = finder.findRequiredView(source, R.id.lv_address_edit, "field 'shopAddr'");
    target.shopAddr = finder.castView(view, R.id.lv_address_edit, "field 'shopAddr'");
    view = finder.findRequiredView(source, R.id.seller_service_number, "field 'goodsSellerNumber'");
    target.goodsSellerNumber = finder.castView(view, R.id.seller_service_number, "field 'goodsSellerNumber'");
    view = finder.findRequiredView(source, R.id.shop_info_layout, "field 'storeInfoLayout'");
    target.storeInfoLayout = finder.castView(view, R.id.shop_info_layout, "field 'storeInfoLayout'");
    view = finder.findRequiredView(source, R.id.goods_shop_original_number, "field 'goodsShopOriginalNumber'");
    target.goodsShopOriginalNumber = finder.castView(view, R.id.goods_shop_original_number, "field 'goodsShopOriginalNumber'");
    // These two supplier image views come straight after the original-number field. They feed the
    // last two stages of the activity's upload chain.
    view = finder.findRequiredView(source, R.id.supplier_goods_multi_images, "field 'supplierGoodsMultiImages'");
    target.supplierGoodsMultiImages = finder.castView(view, R.id.supplier_goods_multi_images, "field 'supplierGoodsMultiImages'");
    view = finder.findRequiredView(source, R.id.supplier_colors_multi_images, "field 'supplierColorsMultiImages'");
    target.supplierColorsMultiImages = finder.castView(view, R.id.supplier_colors_multi_images, "field 'supplierColorsMultiImages'");
    // goodsMark is bound to the remark id. The activity writes an empty mark when this field is
    // blank.
    view = finder.findRequiredView(source, R.id.goods_common_remark, "field 'goodsMark'");
    target.goodsMark = finder.castView(view, R.id.goods_common_remark, "field 'goodsMark'");
    // goodsCodeTv is declared early in the activity but bound late here. The order only decides
    // which missing view is reported first.
    view = finder.findRequiredView(source, R.id.goods_code_tv, "field 'goodsCodeTv'");
    target.goodsCodeTv = finder.castView(view, R.id.goods_code_tv, "field 'goodsCodeTv'");
    view = finder.findRequiredView(source, R.id.goods_image_tip_tv, "field 'goodsImageTipTv'");
    target.goodsImageTipTv = finder.castView(view, R.id.goods_image_tip_tv, "field 'goodsImageTipTv'");
    // The two tip labels are rewritten by the activity to say that goods and colour card images
    // are required for one role.
    view = finder.findRequiredView(source, R.id.color_image_tip_tv, "field 'colorImageTipTv'");
    target.colorImageTipTv = finder.castView(view, R.id.color_image_tip_tv, "field 'colorImageTipTv'");
    view = finder.findRequiredView(source, R.id.supplier_code_layout, "field 'supplierCodeLayout'");
    target.supplierCodeLayout = finder.castView(view, R.id.supplier_code_layout, "field 'supplierCodeLayout'");
    // The save button is bound last. The activity turns it on and off from its own field checks.
    view = finder.findRequiredView(source, R.id.edit_goods_save, "field 'editGoodsSave'");
    target.editGoodsSave = finder.castView(view, R.id.edit_goods_save, "field 'editGoodsSave'");
  }

  /**
   * Clears every reference that bind set, so the views and their context can be collected once the
   * activity is gone. It does not remove listeners that the activity attached to those views.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order bind set them, which keeps the two lists easy to
    // compare line by line.
    target.goodsType = null;
    target.goodsTitle = null;
    target.goodsCoderLayout = null;
    target.goodsNumber = null;
    target.goodsColorsTv = null;
    target.goodsOnDate = null;
    target.goodsSpeciality = null;
    target.goodsMultiImages = null;
    target.colorsMultiImages = null;
    target.goodsCompositions = null;
    target.goodsStructures = null;
    target.goodsUsages = null;
    target.goodsWidth = null;
    target.widthUnit = null;
    target.goodsWeight = null;
    target.weightUnit = null;
    target.goodsShortWeight = null;
    target.goodsPaperTube = null;
    target.goodsMetrePerKilo = null;
    target.specialPriceTv = null;
    target.goodsColorPrice = null;
    target.goodsCutCostPrice = null;
    target.goodsCutPrice = null;
    target.goodsCutPriceUnit = null;
    target.goodsCostPrice = null;
    target.goodsPrice = null;
    target.goodsPriceUnit = null;
    target.specialInventoryTv = null;
    target.goodsColorStock = null;
    target.goodsCutStock = null;
    target.goodsCutStockUnit = null;
    target.goodsStock = null;
    target.goodsStockUnit = null;
    target.goodsSellerCompany = null;
    target.shopBramerixLayout = null;
    target.shopId = null;
    target.shopIdLayout = null;
    target.shopNameThird = null;
    target.shopNameLayout = null;
    target.shopTel = null;
    target.shopProvinceTv = null;
    target.shopProvinceLayout = null;
    target.shopAddr = null;
    target.goodsSellerNumber = null;
    target.storeInfoLayout = null;
    target.goodsShopOriginalNumber = null;
    target.supplierGoodsMultiImages = null;
    target.supplierColorsMultiImages = null;
    target.goodsMark = null;
    target.goodsCodeTv = null;
    target.goodsImageTipTv = null;
    target.colorImageTipTv = null;
    target.supplierCodeLayout = null;
    target.editGoodsSave = null;
  }
}
