/*
 * Shows read-only supplier details for a goods item received as the Parcelable extra "model". Each
 * text field falls back to "--" when its value is null or empty. The address is the province,
 * city, area and address strings joined with no separators. The two image strips receive their URL
 * lists, or an empty list when there are none. The seller ID and seller number rows are made
 * visible only when the user's getBramerix() is "1".
 */
package com.bramerix.seller.ui.new_goods;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.HorizontalScrollImageView;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.pojo.User;
import com.bramerix.ui.R;

import java.util.ArrayList;

/**
 * GoodsShopInfoActivity.java
 * </p>
 * （大概）功能     供应商信息界面
 * </p>
 *
 */
public class GoodsShopInfoActivity extends BaseActivity {

    @Bind(R.id.shop_name_tv) TextView shopNameTv;
    @Bind(R.id.seller_id_tv) TextView sellerIdTv;
    @Bind(R.id.seller_id_layout) LinearLayout sellerIdLayout;
    @Bind(R.id.shop_address) TextView shopAddress;
    @Bind(R.id.shop_tel) TextView shopTel;
    @Bind(R.id.seller_number) TextView sellerNumber;
    @Bind(R.id.seller_number_layout) LinearLayout sellerNumberLayout;
    @Bind(R.id.shop_original_number) TextView shopOriginalNumber;
    @Bind(R.id.goods_image_list) HorizontalScrollImageView goodsImageList;
    @Bind(R.id.supplier_colors_image_list) HorizontalScrollImageView supplierColorsImageList;

    /**
     * goodsBean stays null when the intent carries no "model" extra. In that case nothing below
     * fills the views, and they keep their layout text.
     */
    private GoodsBean goodsBean;
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_shop_info);
        ButterKnife.bind(this);
        // getBramerix() decides below whether the seller ID and number rows are made visible.
        user = preferences.getUser();

        if(getIntent() != null && getIntent().hasExtra("model")){
            goodsBean = getIntent().getParcelableExtra("model");
        }

        actionBar.setBackgroundRes(R.color.white);
        actionBar.setTitle("供应商信息");

        // For every other value, including null, both rows keep the visibility set in the layout.
        if(user.getBramerix() != null && user.getBramerix().equals("1")){
            sellerIdLayout.setVisibility(View.VISIBLE);
            sellerNumberLayout.setVisibility(View.VISIBLE);
        }

        if(goodsBean != null){
            shopNameTv.setText(goodsBean.getShopCompany() != null && !goodsBean.getShopCompany().equals("") ?
                                goodsBean.getShopCompany() : "--");
            sellerIdTv.setText(goodsBean.getSellerNumber() != null && !goodsBean.getSellerNumber().equals("") ?
                                goodsBean.getSellerNumber() : "--");
            // Only null parts are skipped. For example, province "A", city "B", a null area and
            // address "C" give "ABC".
            StringBuffer addrSb = new StringBuffer();
            if(goodsBean.getShopProvince() != null){
                addrSb.append(goodsBean.getShopProvince());
            }
            if(goodsBean.getShopCity() != null){
                addrSb.append(goodsBean.getShopCity());
            }
            if(goodsBean.getShopArea() != null){
                addrSb.append(goodsBean.getShopArea());
            }
            if(goodsBean.getShopAddr() != null){
                addrSb.append(goodsBean.getShopAddr());
            }
            // The address falls back to "--" only when all four parts are null or empty.
            if(!addrSb.toString().equals("")){
                shopAddress.setText(addrSb.toString());
            }else {
                shopAddress.setText("--");
            }
            shopTel.setText(goodsBean.getShopTel() != null && !goodsBean.getShopTel().equals("") ?
                            goodsBean.getShopTel() : "--");
            sellerNumber.setText(goodsBean.getSellerServiceNumber() != null && !goodsBean.getSellerServiceNumber().equals("") ?
                                goodsBean.getSellerServiceNumber() : "--");
            shopOriginalNumber.setText(goodsBean.getShopOriginalNumber() != null && !goodsBean.getShopOriginalNumber().equals("") ?
                                goodsBean.getShopOriginalNumber() : "--");
            // setImageData is called in every case, with an empty list when there are no URLs.
            // This also covers a null list, which is never passed.
            if(goodsBean.getShopOriginalImgUrls() != null && goodsBean.getShopOriginalImgUrls().size() > 0){
                goodsImageList.setImageData(goodsBean.getShopOriginalImgUrls());
            }else {
                goodsImageList.setImageData(new ArrayList<String>());
            }
            if(goodsBean.getShopOriginalColorUrls() != null && goodsBean.getShopOriginalColorUrls().size() > 0){
                supplierColorsImageList.setImageData(goodsBean.getShopOriginalColorUrls());
            }else {
                supplierColorsImageList.setImageData(new ArrayList<String>());
            }
        }
    }
}
