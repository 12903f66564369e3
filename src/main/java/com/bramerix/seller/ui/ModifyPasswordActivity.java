/*
 * Changes the logged-in user's password. The submit listener checks the old password against the
 * stored hash, then checks the new one against validation rules, then checks the confirmation, and
 * only posts ModifyPasswordJob if all three pass. The result arrives as ModifyPasswordEvent:
 * success stores the returned user, sets RESULT_OK and finishes, while failure shows a toast and
 * keeps the screen open. In both cases a non-empty server message is shown in place of the
 * built-in string.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.jobs.ModifyPasswordJob;
import com.bramerix.service.jobs.events.ModifyPasswordEvent;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.EncryptUtil;
import com.bramerix.service.utils.FuckValid;

import java.util.List;

public class ModifyPasswordActivity extends BaseActivity {
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;

    private Button submitButton;

    /**
     * Passes both passwords to the job as typed and runs it in the background; the answer comes
     * back through onEventMainThread.
     */
    static void modifyPassword(ModifyPasswordActivity activity, String oldPassword, String newPassword) {
        ModifyPasswordJob job = new ModifyPasswordJob();
        job.setPassword(newPassword);
        job.setOldPassword(oldPassword);
        activity.jobManager.addJobInBackground(job);
    }

    /**
     * Empty input fails without hashing. Otherwise the MD5 of the input is compared with the pwd
     * held by the stored user, which must not be null.
     */
    static boolean isOldPasswordCorrect(ModifyPasswordActivity activity, String oldPassword) {
        return !TextUtils.isEmpty(oldPassword)
                && TextUtils.equals(activity.preferences.getUser().getPwd(), EncryptUtil.md5(oldPassword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        oldPasswordInput = ((EditText) findViewById(R.id.old_password));
        newPasswordInput = ((EditText) findViewById(R.id.new_password));
        confirmPasswordInput = ((EditText) findViewById(R.id.confirm_password));
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new SubmitPasswordListener(this));
    }


    /**
     * The event is not filtered by session, so any ModifyPasswordEvent delivered to this activity
     * is handled here.
     */
    public void onEventMainThread(ModifyPasswordEvent event) {
        if (event.status == 1) {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.modify_password_success_message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }

            // 保存用户信息
            preferences.setUser(event.user);
            setResult(RESULT_OK);
            finish();
        } else {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.modify_password_failed_message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class SubmitPasswordListener implements View.OnClickListener {
        final ModifyPasswordActivity activity;


        SubmitPasswordListener(ModifyPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            String oldPassword = activity.oldPasswordInput.getText().toString();
            String newPassword = activity.newPasswordInput.getText().toString();
            String passwordAgain = activity.confirmPasswordInput.getText().toString();

            // The checks run in order (old password, rules, confirmation); the first failure shows
            // its toast and the later checks are skipped.
            boolean failed = false;
            if (!ModifyPasswordActivity.isOldPasswordCorrect(activity, oldPassword)) {
                Toast.makeText(activity, "原密码不正确", Toast.LENGTH_SHORT).show();
                failed = true;
            } else {
                // Rules for "User.pwd" come from the validator, and the message of the first rule
                // that fails is shown. If no rules are loaded, the length must be between 6 and 20
                // inclusive: 5 characters fail, 20 pass.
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
                    // An exact, case-sensitive comparison.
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

}
