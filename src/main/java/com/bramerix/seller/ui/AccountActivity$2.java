package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

class AccountActivity$2 implements View.OnClickListener {
    final AccountActivity activity;


    AccountActivity$2(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getContext(), SingleFieldEditActivity.class);
        // Sends the shown name and edit type 13. The edited value comes back as modified_result
        // under request code 3.
        intent.putExtra("original_result", this.activity.userNameView.getText().toString());
        intent.putExtra("modified_type", 13);
        this.activity.startActivityForResult(intent, 3);
    }
}
