package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

import com.bramerix.seller.views.HorizontalShopImageView;
import com.bramerix.ui.activity.ImageSliderActivity;

import java.util.ArrayList;

class ShopInfoActivity$5 implements HorizontalShopImageView.OnItemClickListener {
  final ShopInfoActivity activity;

  ShopInfoActivity$5(ShopInfoActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(View v, int position, ArrayList<String> images) {
    // Opens the slider at the tapped index over the full image list that HorizontalShopImageView
    // passes in.
    Intent intent = new Intent(activity.getContext(), ImageSliderActivity.class);
    intent.putExtra("image_position", position);
    intent.putStringArrayListExtra("image_array", images);
    activity.startActivity(intent);
  }
}
