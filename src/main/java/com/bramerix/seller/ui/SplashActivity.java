/*
 * Entry screen that decides where the app goes next. It closes if its task already holds more than
 * one activity, reads an optional deep-link target from a VIEW intent, creates a home shortcut
 * once, and then either starts an auto-login or opens the login screen. When the network is up it
 * queues a config job and, for a stored user, a LoginJob tagged with this class's simple name; the
 * LoginEvent reply then stores the user and opens MainActivity after a delay, or falls back to
 * login. The target page and id are passed on to whichever screen opens next.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.bramerix.seller.App;
import com.bramerix.seller.R;
import com.bramerix.seller.jobs.GetConfigJob;
import com.bramerix.service.jobs.LoginJob;
import com.bramerix.service.jobs.events.LoginEvent;
import com.bramerix.service.jobs.events.RegisterEvent;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.service.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash);
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks only at the top task; with more than one activity in it, the splash closes at once
        // and skips everything below, including the EventBus registration.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        int taskCount = tasks != null && tasks.size() > 0 ? tasks.get(0).numActivities : 0;
        if (taskCount > 1) {
            finish();
            return;
        }
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null) {
                // E.g. a query of model=x&id=42 gives targetPage x and targetId 42; either is null
                // when its parameter is missing.
                targetPage = data.getQueryParameter("model");
                targetId = data.getQueryParameter("id");
            }
        }

        EventBus.getDefault().register(this);

        final Preferences preferences = new Preferences(this);
        // The flag is set only when a shortcut is created here; if one already exists the flag
        // stays false, and the existence check runs again on later launches.
        if (!preferences.sharedPreferences.getBoolean("has_shortcut", false)) {
            if (!SystemUtils.isShortcutExists(this)) {
                SystemUtils.createShortcut(this, SplashActivity.class);
                SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                editor.putBoolean("has_shortcut", true);
                editor.apply();
            }
        }

        if (NetworkUtil.isNetworkAvailable()) {
            boolean isConnected = NetworkUtil.isNetworkAvailable();
            if (!isConnected) {
                ToastUtils.showMessage("无网络连接，请检查您的网络…");
            } else {
                GetConfigJob configJob = new GetConfigJob();
                App.getInstance().jobManager.addJobInBackground(configJob);
            }
            if (preferences.hasUserInfo()) {
                // logs in again with the stored account; the LoginEvent opens main or login
                LoginJob loginJob = new LoginJob();
                loginJob.setAutoLogin(true);
                loginJob.setPhone(preferences.getUser().getName());
                loginJob.setPassword(preferences.getUser().getPwd());
                loginJob.setLoginAsSeller(true);
                // This session string is what onEventMainThread(LoginEvent) matches against
                // event.info.
                loginJob.setSession(getClass().getSimpleName());
                App.getInstance().jobManager.addJobInBackground(loginJob);
            } else {
                // With no stored user, login opens after 1500 ms so the splash stays visible.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openLogin();
                    }
                }, 1500);
            }
        } else {
            // An offline start skips auto-login entirely, even for a stored user.
            ToastUtils.showMessage("无网络连接，请检查您的网络");
            openLogin();
        }

    }
    private String targetPage;
    private String targetId;

    @Override
    protected void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onEventMainThread(LoginEvent event) {
        if (TextUtils.equals(getClass().getSimpleName(), event.info)) {
            if (event.status == 1) {
                Preferences preferences = new Preferences(this);
                preferences.saveUser(event.user);
                scheduleOpenMain();
            } else {
                ToastUtils.showMessage("自动登录失败，请重新登录…");
                openLogin();
            }
        }

    }

    /**
     * Any successful RegisterEvent closes the splash; event.info is not checked.
     */
    public void onEventMainThread(RegisterEvent event) {
        if (event.status == 1) {
            finish();
        }
    }

    /**
     * Waits 1500 ms, then opens MainActivity marked with ref_activity and carrying the deep-link
     * target, and finishes the splash.
     */
    private void scheduleOpenMain() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                intent.putExtra("ref_activity", SplashActivity.this.getClass().getSimpleName());
                if (!TextUtils.isEmpty(targetPage)) {
                    intent.putExtra("extra_target_page", targetPage);
                    intent.putExtra("extra_target_id", targetId);
                }
                startActivity(intent);
                finish();
            }
        }, 1500);
    }

    /**
     * The target id is forwarded only together with a non-empty target page.
     */
    final void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        if (!TextUtils.isEmpty(targetPage)) {
            intent.putExtra("extra_target_page", targetPage);
            intent.putExtra("extra_target_id", targetId);
        }
        startActivity(intent);
        finish();
    }
}
