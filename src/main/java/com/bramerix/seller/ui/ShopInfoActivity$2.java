package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

import com.bramerix.seller.utils.SingleTapListener;

/** 发起对话 **/
class ShopInfoActivity$2 extends SingleTapListener {
  final ShopInfoActivity activity;

  ShopInfoActivity$2(ShopInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onSingleClick(View v) {

    // Chat needs a login. Otherwise LoginActivity opens and no conversation lookup runs.
    if (activity.preferences.isLoggedIn()) {
      ShopInfoActivity.access$5000(activity, activity.shop);
    } else {
      Intent intent = new Intent(activity.getContext(), LoginActivity.class);
      activity.startActivity(intent);
    }
  }
}
