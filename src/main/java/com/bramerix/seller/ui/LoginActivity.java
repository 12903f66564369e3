/*
 * Logs a seller in by phone and password. login() checks both fields, queues a LoginJob tagged
 * with this screen's sessionId and shows loading. The LoginEvent handler acts only on events that
 * carry that same tag. The register and forgotten-password buttons open their screens and pass on
 * whatever phone has been typed.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.jobs.LoginJob;
import com.bramerix.service.jobs.events.LoginEvent;
import com.bramerix.service.jobs.events.RegisterEvent;
import com.bramerix.service.utils.ToastUtils;

/**
 * 登录. A caller that asked for a result gets RESULT_OK back; when login is the first screen of the
 * task, the main screen opens with the target extras passed on.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        actionBar.setTitle("登录");
        phoneInput = (EditText) findViewById(R.id.phone_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.register_button).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        // A phone handed in as extra_phone prefills the phone box.
        if (getIntent().hasExtra("extra_phone")) {
            phoneInput.setText(getIntent().getStringExtra("extra_phone"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.register_button:
                startWithPhone(RegisterUserActivity.class);
                break;
            case R.id.forget_password:
                startWithPhone(FindPasswordActivity.class);
                break;
        }
    }

    /**
     * The phone is trimmed and attached only when non-empty, so the next screen sees no extra
     * rather than an empty string.
     */
    private void startWithPhone(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        String phone = phoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("extra_phone", phone);
        }
        startActivity(intent);
    }

    private void login() {
        String phone = phoneInput.getText().toString().trim();
        // Unlike the phone, the password is not trimmed, so surrounding spaces count as part of
        // it.
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showMessage("请输入密码");
            return;
        }
        LoginJob loginJob = new LoginJob();
        loginJob.setPhone(phone);
        loginJob.setPassword(password);
        loginJob.setLoginAsSeller(true);
        loginJob.setSession(sessionId);
        jobManager.addJobInBackground(loginJob);
        // The loading state stays until a LoginEvent with the matching session arrives and
        // hideStates() clears it.
        showLoading();
    }

    public void onEventMainThread(LoginEvent event) {
        // Events from jobs queued with a different session are ignored, so another screen's login
        // result neither clears loading nor closes this screen.
        if (!TextUtils.equals(event.info, sessionId)) {
            return;
        }
        hideStates();
        switch (event.status) {
            // On success a caller waiting for a result gets RESULT_OK. A login screen that is its
            // task's root opens MainActivity first, passing its own class name as ref_activity and
            // any target page and id. Otherwise the screen only finishes and the one below shows
            // again.
            case 1:
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK);
                } else if (isTaskRoot()) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("ref_activity", getClass().getSimpleName());
                    if (getIntent().hasExtra("extra_target_page")) {
                        intent.putExtra("extra_target_page", getIntent().getStringExtra("extra_target_page"));
                        intent.putExtra("extra_target_id", getIntent().getStringExtra("extra_target_id"));
                    }
                    startActivity(intent);
                }
                finish();
                break;
            // Status 7 shows a fixed notice that a buyer account can't log into the seller app,
            // and the screen stays open.
            case 7:
                ToastUtils.showMessage("买家账号不能登录卖家版");
                break;
            default:
                // Any other status shows the event's message, or a generic failure text when that
                // message is empty.
                ToastUtils.showMessage(TextUtils.isEmpty(event.message) ? "登录失败" : event.message);
                break;
        }
    }

    /**
     * A successful registration closes this screen too, with no session check, unlike LoginEvent.
     */
    public void onEventMainThread(RegisterEvent event) {
        if (event.status == 1) {
            finish();
        }
    }
}
