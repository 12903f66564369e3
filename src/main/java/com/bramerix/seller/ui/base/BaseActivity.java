/*
 * Base for the app's screens. Each instance takes the shared job manager and toast manager from
 * App, creates its own Preferences, validator and random session id, and listens on the default
 * EventBus from onCreate until onDestroy. A static field records the most recently resumed screen,
 * so a status-5 ServerEvent sent to every live screen is skipped by the others while one is
 * recorded. The screen that handles it either queues an automatic seller login with stored
 * credentials or opens LoginActivity. Resume and pause are also reported to MobclickAgent.
 */
package com.bramerix.seller.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import com.path.android.jobqueue.JobManager;
import com.bramerix.seller.App;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.utils.ToastManager;
import com.bramerix.service.jobs.LoginJob;
import com.bramerix.service.jobs.events.ServerEvent;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.ui.activity.base.ActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.UUID;

/**
 * 包含一些公共的从服务器获取数据后的操作
 */
public class BaseActivity extends ActionBarActivity {
    public JobManager jobManager;
    public FuckValid validator;
    public String sessionId;
    public Preferences preferences;
    protected ToastManager toastManager;
    // The most recently resumed screen; touched on the main thread only.
    private static BaseActivity sActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(Color.BLACK);
        jobManager = App.getInstance().jobManager;
        toastManager = App.getInstance().toastManager;
        preferences = new Preferences(this);
        validator = new FuckValid(this);
        // A fresh id for each screen instance, so it changes when the activity is recreated.
        sessionId = UUID.randomUUID().toString();
        // Registered here and unregistered in onDestroy; a subclass that skips either super call
        // breaks this pairing.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the last screen to come forward handles re-login events.
        sActive = this;
        // The analytics agent is configured with the app key and channel on each resume, before
        // the resume is reported.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, App.getAppKey(), App.getChannel()));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared only if this screen is still the recorded one; a screen destroyed after another
        // has resumed leaves the newer record in place.
        if (sActive == this) {
            sActive = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * This screen, as the Context its helpers take.
     */
    public Context getContext() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's home button closes this screen.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus delivers this on the main thread, so starting an activity here is allowed. Every
     * registered BaseActivity instance receives the same event, but only the most recently
     * resumed one acts on it.
     */
    public void onEventMainThread(ServerEvent event) {
        switch (event.status) {
            // status 5: log in again, automatically if credentials are stored
            case 5:
                // Other screens stand aside while a different one is recorded. If none is
                // recorded, this instance goes on to handle the event.
                if (sActive != null && sActive != this) {
                    break;
                }
                // With stored credentials, the login runs as a background job flagged as automatic
                // and as seller; without them, the user is sent to LoginActivity.
                if (preferences.hasUserInfo()) {
                    final String phone = preferences.getUser().getName();
                    final String password = preferences.getUser().getPwd();
                    final LoginJob loginJob = new LoginJob();
                    loginJob.setAutoLogin(true);
                    loginJob.setPhone(phone);
                    loginJob.setPassword(password);
                    loginJob.setLoginAsSeller(true);
                    jobManager.addJobInBackground(loginJob);
                } else {
                    startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                }
                break;
        }
    }


}
