/*
 * Hosts RegisterDefaultFragment in its find-password mode and queues the password reset when
 * resetPassword is called. The phone from the launching intent, if any, is handed to the fragment,
 * and only ResetPasswordEvents tagged with this class's full name are acted on.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.RegisterDefaultFragment;
import com.bramerix.service.jobs.ResetPasswordJob;
import com.bramerix.service.jobs.events.ResetPasswordEvent;
import com.bramerix.service.utils.ToastUtils;

public class FindPasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        // These are the fragment arguments; arg_phone is present only when the caller sent
        // extra_phone.
        Bundle savedState = new Bundle();
        savedState.putInt("arg_action_type", RegisterDefaultFragment.typeFindPassword);
        if (getIntent().hasExtra("extra_phone")) {
            savedState.putString("arg_phone", getIntent().getStringExtra("extra_phone"));
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.child_fragment_container,
                        Fragment.instantiate(this, RegisterDefaultFragment.class.getName(), savedState)).commit();
    }

    public final void resetPassword(String phone, String verifyCode, String newPassword) {
        ResetPasswordJob resetPasswordJob = new ResetPasswordJob(phone, verifyCode, newPassword);
        // The handler below compares this session tag with event.info.
        resetPasswordJob.setSession(getClass().getName());
        jobManager.addJobInBackground(resetPasswordJob);
    }

    public void onEventMainThread(ResetPasswordEvent event) {
        if (TextUtils.equals(event.info, getClass().getName())) {
            if (event.status == 1) {
                setResult(RESULT_OK);
                finish();
            }
            // Runs for every status, including after finish on success, so the message is shown
            // either way.
            ToastUtils.showMessage(event.message);
        }
    }
}
