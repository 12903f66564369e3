package com.bramerix.seller.ui;

import android.view.View;

class MessageSettingActivity$1 implements View.OnClickListener {
    final MessageSettingActivity activity;


    MessageSettingActivity$1(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
