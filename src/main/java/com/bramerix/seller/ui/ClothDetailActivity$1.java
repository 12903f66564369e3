package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

class ClothDetailActivity$1 implements View.OnClickListener {
    final ClothDetailActivity activity;


    ClothDetailActivity$1(ClothDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Sends the current detail as "data". An OK result carrying "result" is rebound in
        // onActivityResult under request code 2.
        Intent intent = new Intent(this.activity.getContext(), EditClothActivity.class);
        intent.putExtra("data", this.activity.clothDetail);
        this.activity.startActivityForResult(intent, 2);
    }
}
