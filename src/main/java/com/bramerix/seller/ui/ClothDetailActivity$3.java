package com.bramerix.seller.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows loadingView while the cover loads and keeps the loaded bitmap for sharing.
 */
class ClothDetailActivity$3 extends SimpleImageLoadingListener {
   final ClothDetailActivity activity;


   ClothDetailActivity$3(ClothDetailActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      super.onLoadingComplete(imageUri, view, loadedImage);
      // Only a completed load hides loadingView and sets coverBitmap. Other outcomes leave both as
      // they were.
      this.activity.coverBitmap = loadedImage;
      this.activity.loadingView.setVisibility(View.GONE);
   }

   @Override
   public void onLoadingStarted(String imageUri, View view) {
      super.onLoadingStarted(imageUri, view);
      this.activity.loadingView.setVisibility(View.VISIBLE);
   }
}
