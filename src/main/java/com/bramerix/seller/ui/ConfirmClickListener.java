package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * ImageSelectorActivity's 确定: returns the selected paths under "select_result", as the
 * multi-image selector does.
 */
class ConfirmClickListener implements View.OnClickListener {
    final ImageSelectorActivity activity;

    ConfirmClickListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", activity.imagePaths);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
