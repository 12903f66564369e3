package com.bramerix.seller.account;

import android.content.Intent;
import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.service.preferences.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HttpRunner.class)
public class LoginTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_input)).setText(phone);
        ((EditText) activity.findViewById(R.id.password_input)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void rightPasswordOpensMain() throws Exception {
        serverSetting.server.addSeller("13900000001", "123456");
        LoginActivity activity = login("13900000001", "123456");
        Intent next = Screens.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000001", Preferences.getInstance().getUser().getName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        serverSetting.server.addSeller("13900000001", "123456");
        LoginActivity activity = login("13900000001", "654321");
        assertTrue(Screens.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Preferences.getInstance().hasUserInfo());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void buyerIsRefused() throws Exception {
        LoginActivity activity = login("13800000001", "123456");
        assertTrue(Screens.until(() -> "买家账号不能登录卖家版".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Preferences.getInstance().hasUserInfo());
        assertFalse(activity.isFinishing());
    }
}
