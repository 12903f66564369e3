package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

class MessageSettingActivity$2 implements View.OnClickListener {
    final MessageSettingActivity activity;


    MessageSettingActivity$2(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ShopTagSelectActivity.class);
        intent.putExtra("extra_enable_save", true);
        activity.startActivityForResult(intent, 2);
    }
}
