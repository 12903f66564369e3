/*
 * Hosts the registration flow. onCreate shows RegisterDefaultFragment with the optional phone and
 * WeChat user from the Intent, clears any stored session and queues a LogoutJob.
 * showShopInfoFragment later stacks RegisterShopInfoFragment on top of it.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.RegisterDefaultFragment;
import com.bramerix.seller.ui.fragment.RegisterShopInfoFragment;
import com.bramerix.service.jobs.LogoutJob;
import com.bramerix.service.pojo.WeChatUser;

/**
 * user register
 */
public class RegisterUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        // The back key goes through onBackPressed, so when the shop info fragment is on the back
        // stack it first returns to the default fragment.
        actionBar.updateActionItem(actionBar.backKey, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A WeChat user extra switches the title to the phone-binding text.
        if(this.getIntent().hasExtra("extra_wechat_user")){
            actionBar.setTitle("绑定手机号");
        }

        String phone = getIntent().getStringExtra("extra_phone");

        WeChatUser wechatUser = getIntent().getParcelableExtra("extra_wechat_user");
        Bundle arguments = new Bundle();
        // Each argument is added only when present, so the fragment finds no key at all instead of
        // an empty phone or a null user.
        if (!TextUtils.isEmpty(phone)) {
            arguments.putString("arg_phone", phone);
        }
        if (wechatUser != null) {
            arguments.putParcelable("arg_wechat_user", wechatUser);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.register_container, Fragment.instantiate(this, RegisterDefaultFragment.class.getName(), arguments)).commit();

        //add logout Job, to make sure current user are logged out...
        if (preferences.hasUserInfo()) {//has user, then logout this user and delete the session
            preferences.clearSession();
        }
        // The logout job is queued even when no user info was stored.
        LogoutJob job = new LogoutJob(this);
        jobManager.addJobInBackground(job);
    }

    /**
     * Adds the shop info step with action type 1 and the given phone and code. The WeChat user
     * goes under arg_wechat_user_2 and may be null. commitAllowingStateLoss lets the commit go
     * through even after the activity's state has been saved.
     */
    public final void showShopInfoFragment(String phone, String code) {
        actionBar.setTitle("注册");
        Bundle arguments = new Bundle();
        arguments.putInt("arg_action_type", 1);
        arguments.putString("arg_phone", phone);
        arguments.putString("arg_code", code);
        arguments.putParcelable("arg_wechat_user_2", getIntent().getParcelableExtra("extra_wechat_user"));
        getSupportFragmentManager().beginTransaction().add(R.id.register_container, Fragment.instantiate(this, RegisterShopInfoFragment.class.getName(), arguments)).addToBackStack("RegisterShopInfoFragment").commitAllowingStateLoss();
    }
}
