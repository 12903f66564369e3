/*
 * Checks that a job meeting an ended session logs in again with the stored account and runs once
 * more: the seller is logged in, the server ends that phone's sessions, and a password change is
 * then submitted.
 */
package com.bramerix.seller.account;

import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.ModifyPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpRunner.class)
public class SessionTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void expiredSessionLogsInAgainAndRerunsTheJob() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
        // The device keeps its stored login, but the server no longer accepts the session behind
        // it.
        serverSetting.server.endSessions("13900000001");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_password)).setText("123456");
        ((EditText) activity.findViewById(R.id.new_password)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("newpass1");
        activity.findViewById(R.id.submit).performClick();
        // the first run meets success 10009; the job logs in with the stored account and runs again
        assertTrue(Screens.until(activity::isFinishing));
        // The stored password is the MD5 of the new one, which only the rerun after the second
        // login could have written.
        assertEquals(Screens.md5("newpass1"),
                serverSetting.server.user("13900000001").getAsJsonObject("account").get("pwd").getAsString());
    }
}
