package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the password change screen. An OK result logs the user out under request code 1.
 */
class AccountActivity$1 implements View.OnClickListener {
    final AccountActivity activity;


    AccountActivity$1(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getContext(), ModifyPasswordActivity.class);
        this.activity.startActivityForResult(intent, 1);
    }
}
