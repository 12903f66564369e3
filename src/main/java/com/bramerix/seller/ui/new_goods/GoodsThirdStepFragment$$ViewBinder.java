/*
 * Connects each view field of GoodsThirdStepFragment to its view in an inflated layout, and later
 * releases those fields. bind looks up each field's view by its numeric id through the ButterKnife
 * Finder, casts it to the field's declared type and assigns it on the target. unbind nulls the
 * same fields. bind must run before the fragment touches any of these fields, and after unbind
 * they read as null until bind runs again.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bramerix.seller.views.MultiImageView;

/**
 * The type bound limits this binder to the fragment or its subclasses. Every field it writes is
 * assigned directly, so none of those fields may be private on that class.
 */
public class GoodsThirdStepFragment$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.GoodsThirdStepFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup; it holds each view only between its find and its
    // cast.
    View view;
    // The find and the cast get the same id and the same description, so both failure messages
    // name one field. Changing a field's id means changing both numbers in its pair.
    view = finder.findRequiredView(source, 2131493590, "field 'titleLeft'");
    target.titleLeft = finder.castView(view, 2131493590, "field 'titleLeft'");
    view = finder.findRequiredView(source, 2131493591, "field 'titleCenter'");
    target.titleCenter = finder.castView(view, 2131493591, "field 'titleCenter'");
    view = finder.findRequiredView(source, 2131493399, "field 'specialPriceTv'");
    target.specialPriceTv = finder.castView(view, 2131493399, "field 'specialPriceTv'");
    view = finder.findRequiredView(source, 2131493400, "field 'goodsColorPrice'");
    target.goodsColorPrice = finder.castView(view, 2131493400, "field 'goodsColorPrice'");
    view = finder.findRequiredView(source, 2131493401, "field 'goodsCutCostPrice'");
    target.goodsCutCostPrice = finder.castView(view, 2131493401, "field 'goodsCutCostPrice'");
    view = finder.findRequiredView(source, 2131493402, "field 'goodsCutPrice'");
    target.goodsCutPrice = finder.castView(view, 2131493402, "field 'goodsCutPrice'");
    view = finder.findRequiredView(source, 2131493480, "field 'goodsCutPriceUnit'");
    target.goodsCutPriceUnit = finder.castView(view, 2131493480, "field 'goodsCutPriceUnit'");
    view = finder.findRequiredView(source, 2131493404, "field 'goodsPrice'");
    target.goodsPrice = finder.castView(view, 2131493404, "field 'goodsPrice'");
    view = finder.findRequiredView(source, 2131493405, "field 'specialInventoryTv'");
    target.specialInventoryTv = finder.castView(view, 2131493405, "field 'specialInventoryTv'");
    view = finder.findRequiredView(source, 2131493406, "field 'goodsColorStock'");
    target.goodsColorStock = finder.castView(view, 2131493406, "field 'goodsColorStock'");
    view = finder.findRequiredView(source, 2131493407, "field 'goodsCutStock'");
    target.goodsCutStock = finder.castView(view, 2131493407, "field 'goodsCutStock'");
    view = finder.findRequiredView(source, 2131493482, "field 'goodsCutStockUnit'");
    target.goodsCutStockUnit = finder.castView(view, 2131493482, "field 'goodsCutStockUnit'");
    view = finder.findRequiredView(source, 2131493408, "field 'goodsStock'");
    target.goodsStock = finder.castView(view, 2131493408, "field 'goodsStock'");
    view = finder.findRequiredView(source, 2131493483, "field 'goodsStockUnit'");
    target.goodsStockUnit = finder.castView(view, 2131493483, "field 'goodsStockUnit'");
    view = finder.findRequiredView(source, 2131493409, "field 'goodsSellerCompany'");
    target.goodsSellerCompany = finder.castView(view, 2131493409, "field 'goodsSellerCompany'");
    // The order of assignment here differs from the fragment's declaration order and carries no
    // dependency: each find-and-cast pair stands alone.
    view = finder.findRequiredView(source, 2131493488, "field 'shopId'");
    target.shopId = finder.castView(view, 2131493488, "field 'shopId'");
    view = finder.findRequiredView(source, 2131493494, "field 'shopAddr'");
    target.shopAddr = finder.castView(view, 2131493494, "field 'shopAddr'");
    view = finder.findRequiredView(source, 2131493491, "field 'shopTel'");
    target.shopTel = finder.castView(view, 2131493491, "field 'shopTel'");
    view = finder.findRequiredView(source, 2131493496, "field 'goodsSellerNumber'");
    target.goodsSellerNumber = finder.castView(view, 2131493496, "field 'goodsSellerNumber'");
    view = finder.findRequiredView(source, 2131493486, "field 'storeInfoLayout'");
    target.storeInfoLayout = finder.castView(view, 2131493486, "field 'storeInfoLayout'");
    view = finder.findRequiredView(source, 2131493497, "field 'goodsShopOriginalNumber'");
    target.goodsShopOriginalNumber = finder.castView(view, 2131493497, "field 'goodsShopOriginalNumber'");
    // The two image grids are cast to MultiImageView, the custom view type declared on those
    // fields in the fragment.
    view = finder.findRequiredView(source, 2131493498, "field 'supplierGoodsMultiImages'");
    target.supplierGoodsMultiImages = finder.castView(view, 2131493498, "field 'supplierGoodsMultiImages'");
    view = finder.findRequiredView(source, 2131493499, "field 'supplierColorsMultiImages'");
    target.supplierColorsMultiImages = finder.castView(view, 2131493499, "field 'supplierColorsMultiImages'");
    view = finder.findRequiredView(source, 2131493410, "field 'goodsMark'");
    target.goodsMark = finder.castView(view, 2131493410, "field 'goodsMark'");
    view = finder.findRequiredView(source, 2131493500, "field 'submitGoods'");
    target.submitGoods = finder.castView(view, 2131493500, "field 'submitGoods'");
    view = finder.findRequiredView(source, 2131493403, "field 'goodsCostPrice'");
    target.goodsCostPrice = finder.castView(view, 2131493403, "field 'goodsCostPrice'");
    view = finder.findRequiredView(source, 2131493481, "field 'goodsPriceUnit'");
    target.goodsPriceUnit = finder.castView(view, 2131493481, "field 'goodsPriceUnit'");
    // shopBramerixLayout, and later storeInfoLayout and shopNameLayout, are containers whose
    // visibility the fragment switches by user flag; they are bound like any other view.
    view = finder.findRequiredView(source, 2131493484, "field 'shopBramerixLayout'");
    target.shopBramerixLayout = finder.castView(view, 2131493484, "field 'shopBramerixLayout'");
    view = finder.findRequiredView(source, 2131493487, "field 'shopIdLayout'");
    target.shopIdLayout = finder.castView(view, 2131493487, "field 'shopIdLayout'");
    view = finder.findRequiredView(source, 2131493490, "field 'shopNameThird'");
    target.shopNameThird = finder.castView(view, 2131493490, "field 'shopNameThird'");
    view = finder.findRequiredView(source, 2131493489, "field 'shopNameLayout'");
    target.shopNameLayout = finder.castView(view, 2131493489, "field 'shopNameLayout'");
    view = finder.findRequiredView(source, 2131493493, "field 'shopProvinceTv'");
    target.shopProvinceTv = finder.castView(view, 2131493493, "field 'shopProvinceTv'");
    view = finder.findRequiredView(source, 2131493492, "field 'shopProvinceLayout'");
    target.shopProvinceLayout = finder.castView(view, 2131493492, "field 'shopProvinceLayout'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here, in the same order, so the fragment keeps no
    // view references after its view is torn down. Code that reads these fields after unbind sees
    // null.
    target.titleLeft = null;
    target.titleCenter = null;
    target.specialPriceTv = null;
    target.goodsColorPrice = null;
    target.goodsCutCostPrice = null;
    target.goodsCutPrice = null;
    target.goodsCutPriceUnit = null;
    target.goodsPrice = null;
    target.specialInventoryTv = null;
    target.goodsColorStock = null;
    target.goodsCutStock = null;
    target.goodsCutStockUnit = null;
    target.goodsStock = null;
    target.goodsStockUnit = null;
    target.goodsSellerCompany = null;
    target.shopId = null;
    target.shopAddr = null;
    target.shopTel = null;
    target.goodsSellerNumber = null;
    target.storeInfoLayout = null;
    target.goodsShopOriginalNumber = null;
    target.supplierGoodsMultiImages = null;
    target.supplierColorsMultiImages = null;
    target.goodsMark = null;
    target.submitGoods = null;
    target.goodsCostPrice = null;
    target.goodsPriceUnit = null;
    target.shopBramerixLayout = null;
    target.shopIdLayout = null;
    target.shopNameThird = null;
    target.shopNameLayout = null;
    target.shopProvinceTv = null;
    target.shopProvinceLayout = null;
  }
}
