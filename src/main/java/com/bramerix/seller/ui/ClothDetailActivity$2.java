package com.bramerix.seller.ui;

import android.view.View;

class ClothDetailActivity$2 implements View.OnClickListener {
   final ClothDetailActivity activity;


   ClothDetailActivity$2(ClothDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // share reads clothDetail fields, so clicks before any detail is bound do nothing.
      if(this.activity.clothDetail != null) {
         this.activity.share();
      }

   }
}
