package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ToastUtils;

import java.util.List;

class SingleFieldEditorActivity$1 implements View.OnClickListener {
  final SingleFieldEditorActivity activity;
  final Intent intent;

  SingleFieldEditorActivity$1(SingleFieldEditorActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void onClick(View v) {
    String text = activity.input.getText().toString();
    // Without extra_valid, or when parseValidInfos returns null, any text, even empty, is accepted.
    if (intent.hasExtra("extra_valid")) {
      List<ValidInfo> validInfos = activity.validator.parseValidInfos(intent.getStringExtra("extra_valid"));
      if (validInfos != null) {
        // Rules are checked in order. The first failing rule shows its msg and returns without a
        // result, so the screen stays open.
        for (ValidInfo info : validInfos) {
          if (!FuckValid.matches2(info, text)) {
            ToastUtils.showMessage(info.msg);
            return;
          }
        }
      }
    }

    Intent result = new Intent();
    // Returns the text exactly as typed, without trimming.
    result.putExtra("extra_result", text);
    activity.setResult(Activity.RESULT_OK, result);
    activity.finish();
  }
}
