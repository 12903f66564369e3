package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

import com.bramerix.seller.utils.SingleTapListener;

/** 收藏按钮点击事件 **/
class ShopInfoActivity$1 extends SingleTapListener {
  final ShopInfoActivity activity;

  ShopInfoActivity$1(ShopInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onSingleClick(View v) {

    // When logged out, LoginActivity opens instead and no job is queued.
    if (activity.preferences.isLoggedIn()) {
      // myFavorites above 0 means already followed, so the click cancels the follow; otherwise it
      // adds one.
      if (activity.shop.myFavorites > 0) {
        activity.cancelCollect(activity.shop.id);
      } else{
        ShopInfoActivity.access$5300(activity, activity.shop.id);
      }
    } else {
      Intent intent = new Intent(activity.getContext(), LoginActivity.class);
      activity.startActivity(intent);
    }

  }
}
