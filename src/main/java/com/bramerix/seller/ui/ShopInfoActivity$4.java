package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

import com.bramerix.seller.pojo.User;
import com.bramerix.seller.utils.SingleTapListener;
import com.bramerix.ui.activity.ImageSliderActivity;

import java.util.ArrayList;

//点击头像放大
class ShopInfoActivity$4 extends SingleTapListener {
  final ShopInfoActivity activity;
  final User user;

  ShopInfoActivity$4(ShopInfoActivity activity, User user) {
    this.activity = activity;
    this.user = user;
  }

  @Override
  protected void onSingleClick(View v) {
    // The slider gets a one-item list holding shopUrl, starting at position 0.
    Intent intent = new Intent(activity.getContext(), ImageSliderActivity.class);
    intent.putExtra("image_position", 0);
    ArrayList<String> images = new ArrayList<String>();
    // Added even when shopUrl is empty, because the listener is set regardless.
    images.add(user.shopUrl);
    intent.putStringArrayListExtra("image_array", images);
    activity.startActivity(intent);
  }
}
