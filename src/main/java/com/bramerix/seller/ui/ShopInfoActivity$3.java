package com.bramerix.seller.ui;

import android.view.View;

import com.bramerix.seller.pojo.User;
import com.bramerix.seller.ui.dialog.AnonymousTelDialog;
import com.bramerix.seller.utils.SingleTapListener;

//联系电话
class ShopInfoActivity$3 extends SingleTapListener {
  final ShopInfoActivity activity;
  final User user;

  ShopInfoActivity$3(ShopInfoActivity activity, User user) {
    this.activity = activity;
    this.user = user;
  }

  @Override
  protected void onSingleClick(View v) {

     // Uses the shop captured in onCreate. No login check is made before showing the dialog.
     new AnonymousTelDialog(activity.getContext()).showCallOptions(ShopInfoActivity.toServiceUser(user));
  }
}
