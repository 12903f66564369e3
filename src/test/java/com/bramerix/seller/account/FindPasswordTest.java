package com.bramerix.seller.account;

import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.FindPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpRunner.class)
public class FindPasswordTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        serverSetting.server.addSeller("13900000001", "123456");
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000001");
        activity.findViewById(R.id.code_send).performClick();
        assertTrue(Screens.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) activity.findViewById(R.id.code)).setText(Screens.smsCode(serverSetting, "13900000001"));
        ((EditText) activity.findViewById(R.id.password)).setText("newpass1");
        activity.findViewById(R.id.submit).performClick();
        assertTrue(Screens.until(activity::isFinishing));
        assertEquals(Screens.md5("newpass1"),
                serverSetting.server.user("13900000001").getAsJsonObject("account").get("pwd").getAsString());
    }
}
