package com.bramerix.seller.ui;

import android.view.View;
import android.widget.Toast;

import com.bramerix.common.views.R;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;

import java.util.List;

class ModifyPasswordActivity$1 implements View.OnClickListener {
    final ModifyPasswordActivity activity;


    ModifyPasswordActivity$1(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String oldPassword = activity.oldPasswordInput.getText().toString();
        String newPassword = activity.newPasswordInput.getText().toString();
        String passwordAgain = activity.confirmPasswordInput.getText().toString();

        boolean failed = false;
        if (!ModifyPasswordActivity.isOldPasswordCorrect(activity, oldPassword)) {
            Toast.makeText(activity, "原密码不正确", Toast.LENGTH_SHORT).show();
            failed = true;
        } else {
            final List<ValidInfo> validInfos = activity.validator.parseValidInfos("User.pwd");
            if (validInfos != null) {
                for (final ValidInfo validInfo : validInfos) {
                    if (!FuckValid.matches2(validInfo, newPassword)) {
                        Toast.makeText(activity, validInfo.msg, Toast.LENGTH_SHORT).show();
                        failed = true;
                        break;
                    }
                }
            } else if (newPassword.length() < 6 || newPassword.length() > 20) {
                Toast.makeText(activity, R.string.password_invalid, Toast.LENGTH_SHORT).show();
                failed = true;
            }
            if (!failed) {
                if (!newPassword.equals(passwordAgain)) {
                    Toast.makeText(activity, R.string.password_dupli_not_equal, Toast.LENGTH_SHORT).show();
                    failed = true;
                }
            }
        }

        if (!failed) {
            ModifyPasswordActivity.modifyPassword(activity, oldPassword, newPassword);
        }
    }
}
