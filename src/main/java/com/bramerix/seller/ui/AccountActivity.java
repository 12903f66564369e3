/*
 * Account screen for the logged-in user that shows the stored name and opens screens to change the
 * password or edit the user name, chaining them through request codes 1, 2 and 3 in
 * onActivityResult. A name change is shown at once and sent as an UpdateUserInfoJob; the reply
 * arrives as an UpdateUserInfoEvent, which updates the saved user.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.AppEvent;
import com.bramerix.seller.jobs.events.UpdateUserInfoEvent;
import com.bramerix.seller.jobs.UpdateUserInfoJob;
import com.bramerix.service.pojo.User;
import com.bramerix.seller.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

@Deprecated
public class AccountActivity extends BaseActivity {
    TextView userNameView;

    /**
     * Labels are filled only when preferences report a logged-in user; otherwise they keep their
     * layout text. The phone label is filled from getName().
     */
    private void initViews() {
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        TextView phoneView = (TextView) findViewById(R.id.tv_phone);

        if (preferences.isLoggedIn()) {
            User user = preferences.getUser();
            userNameView.setText(user.getUserName());
            phoneView.setText(user.getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the password screen: a successful change clears the saved user and requires a
        // fresh login, started as code 2.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                preferences.clearUser();
                //需要重新登录
                startActivityForResult(new Intent(getContext(), LoginActivity.class), 2);
            }
        } else if (requestCode == 2) {
            // Code 2 is that login: any result other than RESULT_OK closes this screen and posts
            // an AppEvent.
            if (resultCode != Activity.RESULT_OK) {
                // 登录失败,退出当前页面
                finish();
                EventBus.getDefault().post(new AppEvent());
            }
        } else if (requestCode == 3) {
            // Code 3 is the name editor; an empty result, or one equal to the saved name, shows
            // nothing new and sends no job.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("modified_result");
                if (!TextUtils.isEmpty(result) && !TextUtils.equals(result,
                        preferences.getUser().getUserName())) {
                    userNameView.setText(result);
                    UpdateUserInfoJob updateUserInfoJob = new UpdateUserInfoJob();
                    updateUserInfoJob.setUserName(result);
                    // The activity's simple name tags the job so the reply event can be matched
                    // back to this screen.
                    updateUserInfoJob.setActivityName(AccountActivity.class.getSimpleName());
                    jobManager.addJob(updateUserInfoJob);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initViews();

        findViewById(R.id.layout_password).setOnClickListener(new ModifyPasswordListener(this));

        findViewById(R.id.layout_user_name).setOnClickListener(new EditUserNameListener(this));
    }

    /**
     * Events for other activities are ignored by comparing the tag case-insensitively with this
     * class's simple name. On status 1 the returned user replaces the saved one; any other status
     * only shows a toast. A non-empty server message is shown in place of the default success or
     * failure text.
     */
    public void onEventMainThread(UpdateUserInfoEvent updateUserInfoEvent) {
        String receiverActivityName = getClass().getSimpleName();
        if (receiverActivityName.equalsIgnoreCase(updateUserInfoEvent.activityName)) {
            if (updateUserInfoEvent.status == 1) {
                if (TextUtils.isEmpty(updateUserInfoEvent.message)) {
                    Toast.makeText(getContext(),R.string.update_success,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(),updateUserInfoEvent.message,Toast.LENGTH_SHORT).show();
                }
                preferences.saveUser(updateUserInfoEvent.user);
            } else {
                if (TextUtils.isEmpty(updateUserInfoEvent.message)) {
                    Toast.makeText(getContext(),R.string.update_failure,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), updateUserInfoEvent.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens the password screen with request code 1.
     */
    static class ModifyPasswordListener implements View.OnClickListener {
        final AccountActivity activity;


        ModifyPasswordListener(AccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(this.activity.getContext(), ModifyPasswordActivity.class);
            this.activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Opens the single-field editor with request code 3, passing the name currently shown as
     * original_result; the edited value comes back as modified_result.
     */
    static class EditUserNameListener implements View.OnClickListener {
        final AccountActivity activity;


        EditUserNameListener(AccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(this.activity.getContext(), SingleFieldEditActivity.class);
            intent.putExtra("original_result", this.activity.userNameView.getText().toString());
            intent.putExtra("modified_type", 13);
            this.activity.startActivityForResult(intent, 3);
        }
    }
}
