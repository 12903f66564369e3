package com.bramerix.seller.account;

import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.ModifyPasswordActivity;
import com.bramerix.service.jobs.LoginJob;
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
public class ModifyPasswordTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private ModifyPasswordActivity submit(String oldPassword, String newPassword) throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_password)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.confirm_password)).setText(newPassword);
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    @Test
    public void newPasswordIsTheOneThatWorks() throws Throwable {
        ModifyPasswordActivity activity = submit("123456", "newpass1");
        assertTrue(Screens.until(activity::isFinishing));
        // the stored account now holds the new password, and the server takes it
        assertEquals(Screens.md5("newpass1"), Preferences.getInstance().getUser().getPwd());
        Preferences.getInstance().clearUser();
        LoginJob login = new LoginJob();
        login.setPhone("13900000001");
        login.setPassword("newpass1");
        login.onAdded();
        login.onRun();
        assertTrue(Preferences.getInstance().hasUserInfo());
    }

    @Test
    public void wrongOldPasswordIsCheckedAgainstTheStoredAccount() throws Throwable {
        ModifyPasswordActivity activity = submit("654321", "newpass1");
        // checked on the phone against the stored account: no request goes out
        assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(Screens.md5("123456"),
                serverSetting.server.user("13900000001").getAsJsonObject("account").get("pwd").getAsString());
    }
}
