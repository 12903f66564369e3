package com.bramerix.seller.ui;

import android.view.View;

import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.SystemUtils;

class MoreShopInfoActivity$4 implements View.OnClickListener {
    final MoreShopInfoActivity activity;
    final User user;


    MoreShopInfoActivity$4(MoreShopInfoActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        SystemUtils.callPhone(activity, user.getName());
    }
}
