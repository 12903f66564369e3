package com.bramerix.seller.ui;

import android.view.View;

import com.bramerix.seller.utils.Utils;
import com.bramerix.service.pojo.User;
import com.bramerix.ui.activity.ImageSlider;

class MoreShopInfoActivity$2 implements View.OnClickListener {
    final MoreShopInfoActivity activity;
    final User user;


    MoreShopInfoActivity$2(MoreShopInfoActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        ImageSlider slider = ImageSlider.create();
        ImageSlider.baseUrl = Utils.getBaseUrl();
        slider.addImage(user.getShopUrl())
                .startFromActivity(activity, -1);
    }
}
