package com.bramerix.seller.ui;

import android.view.View;

import com.bramerix.seller.utils.Utils;
import com.bramerix.service.pojo.User;
import com.bramerix.ui.activity.ImageSlider;

class MoreShopInfoActivity$3 implements View.OnClickListener {
    final MoreShopInfoActivity activity;
    final User user;

    MoreShopInfoActivity$3(MoreShopInfoActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (user.hasSellerDisplayImages()) {
            ImageSlider slider = ImageSlider.create();
            ImageSlider.baseUrl = Utils.getBaseUrl();
            slider.position = 0;
            slider.setImages(user.getDisplayImages())
                    .startFromActivity(activity, -1);
        }
    }
}
