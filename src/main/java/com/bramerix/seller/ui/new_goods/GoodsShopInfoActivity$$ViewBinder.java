/*
 * Copies the views of the supplier-info layout into the activity's ten fields and clears them
 * again. ButterKnife.bind looks this class up by name and calls bind, and unbind nulls the same
 * fields. The activity binds right after setContentView, so the layout must already be set.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bramerix.seller.views.HorizontalScrollImageView;
import com.bramerix.ui.R;

/**
 * T is GoodsShopInfoActivity or a subclass, which lets the binder assign the activity's
 * package-private fields.
 */
public class GoodsShopInfoActivity$$ViewBinder<T extends GoodsShopInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each view is looked up as required and type-checked by castView. The quoted field text
        // names the field in ButterKnife's error when an id is missing or the view type does not
        // match.
        target.shopNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.shop_name_tv, "field 'shopNameTv'"), R.id.shop_name_tv, "field 'shopNameTv'");
        target.sellerIdTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.seller_id_tv, "field 'sellerIdTv'"), R.id.seller_id_tv, "field 'sellerIdTv'");
        target.sellerIdLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.seller_id_layout, "field 'sellerIdLayout'"), R.id.seller_id_layout, "field 'sellerIdLayout'");
        target.shopAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.shop_address, "field 'shopAddress'"), R.id.shop_address, "field 'shopAddress'");
        target.shopTel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.shop_tel, "field 'shopTel'"), R.id.shop_tel, "field 'shopTel'");
        target.sellerNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.seller_number, "field 'sellerNumber'"), R.id.seller_number, "field 'sellerNumber'");
        target.sellerNumberLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.seller_number_layout, "field 'sellerNumberLayout'"), R.id.seller_number_layout, "field 'sellerNumberLayout'");
        target.shopOriginalNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.shop_original_number, "field 'shopOriginalNumber'"), R.id.shop_original_number, "field 'shopOriginalNumber'");
        // Both image strips are bound as HorizontalScrollImageView, so the layout has to declare
        // that type for these ids.
        target.goodsImageList = (HorizontalScrollImageView) finder.castView((View) finder.findRequiredView(source, R.id.goods_image_list, "field 'goodsImageList'"), R.id.goods_image_list, "field 'goodsImageList'");
        target.supplierColorsImageList = (HorizontalScrollImageView) finder.castView((View) finder.findRequiredView(source, R.id.supplier_colors_image_list, "field 'supplierColorsImageList'"), R.id.supplier_colors_image_list, "field 'supplierColorsImageList'");
    }

    @Override
    public void unbind(T target) {
        // Clears the fields in the same order they were bound, so no references to the old views
        // remain.
        target.shopNameTv = null;
        target.sellerIdTv = null;
        target.sellerIdLayout = null;
        target.shopAddress = null;
        target.shopTel = null;
        target.sellerNumber = null;
        target.sellerNumberLayout = null;
        target.shopOriginalNumber = null;
        target.goodsImageList = null;
        target.supplierColorsImageList = null;
    }
}
