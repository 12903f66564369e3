package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

class ClothDetailActivity$4 implements View.OnClickListener {
   final ClothDetailActivity activity;
   final String imageUrl;


   ClothDetailActivity$4(ClothDetailActivity activity, String imageUrl) {
      this.activity = activity;
      this.imageUrl = imageUrl;
   }

   @Override
   public void onClick(View view) {
      // Opens ZoomImageActivity with the same URL the cover was loaded from, passed as "url".
      Intent intent = new Intent(this.activity, ZoomImageActivity.class);
      intent.putExtra("url", this.imageUrl);
      this.activity.startActivity(intent);
   }
}
