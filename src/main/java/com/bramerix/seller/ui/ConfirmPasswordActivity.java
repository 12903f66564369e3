/*
 * Collects a new password twice and, after validation, queues ResetPasswordJob with the phone and
 * code passed in the caller's Intent. The job's outcome returns as a ResetPasswordEvent. On
 * success the screen closes with RESULT_OK. On failure it stays open and shows either the server
 * message or a default one.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.ResetPasswordJob;
import com.bramerix.seller.jobs.events.ResetPasswordEvent;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.utils.FuckValid;

import java.util.List;

@Deprecated
public class ConfirmPasswordActivity extends BaseActivity {
    EditText newPasswordInput;
    EditText confirmPasswordInput;

    /**
     * The job's constructor takes phone, password, code, which is not the order of this method's
     * parameters.
     */
    private void resetPassword(String phone, String code, String pwd) {
        final ResetPasswordJob job = new ResetPasswordJob(phone, pwd, code);
        jobManager.addJobInBackground(job);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);
        newPasswordInput = (EditText) findViewById(R.id.newPasswordInput);
        confirmPasswordInput = (EditText) findViewById(R.id.confirmPasswordInput);

        // Both values are read once here and captured by the click listener. A missing extra
        // becomes null and is passed to the job as it is.
        final String phone = getIntent().getStringExtra("phone");
        final String code = getIntent().getStringExtra("code");

        View submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so surrounding spaces neither count toward the length
                // nor cause a mismatch.
                String pwd = newPasswordInput.getText().toString().trim();
                String confirmPwd = confirmPasswordInput.getText().toString().trim();

                // The validator's User.pwd rules are used when present. Only when there are none
                // does the fixed 6 to 20 character check apply. Example: with no rules, "abc12" (5
                // chars) is rejected and "abc123" passes.
                List<ValidInfo> list = validator.parseValidInfos("User.pwd");
                if (list != null) {
                    for (ValidInfo info : list) {
                        if (!FuckValid.matches2(info, pwd)) {
                            Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    if (pwd.length() < 6 || pwd.length() > 20) {
                        Toast.makeText(ConfirmPasswordActivity.this, R.string.password_not_invalid,
                                Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }

                // The match check runs after the rule check, so a short password reports the
                // length error first, even if the two entries differ.
                if (!pwd.equals(confirmPwd)) {
                    Toast.makeText(ConfirmPasswordActivity.this, R.string.confirm_password_wrong,
                            Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                resetPassword(phone, code, pwd);
            }
        });
    }

    /**
     * Status 1 means success. In both branches a non-empty event message replaces the default
     * string resource.
     */
    public void onEventMainThread(ResetPasswordEvent event) {
        if (event.status == 1) {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.password_change_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_OK);
            finish();
        } else { // failed
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.password_change_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
