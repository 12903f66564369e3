/*
 * Tests the user-info screen of a logged-in seller: editing the nickname through the single-field
 * editor, and logging out. The open helper logs the seller in before building the screen, so every
 * test starts from a stored user.
 */
package com.bramerix.seller.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.SingleFieldEditActivity;
import com.bramerix.seller.ui.UserInfoActivity;
import com.bramerix.service.preferences.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpRunner.class)
public class UserInfoTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private UserInfoActivity open() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void nicknameIsSavedOnTheServer() throws Throwable {
        UserInfoActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.layout_nickname).performClick();
        // The editor is not launched by Robolectric; it is built from the recorded intent so its
        // result can be fed back by hand.
        Intent edit = shadow.getNextStartedActivity();
        SingleFieldEditActivity editor = Robolectric.buildActivity(SingleFieldEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit)).setText("小王布行");
        // The confirm button is found by its text 确定 rather than by an id.
        Screens.withText(editor.getWindow().getDecorView(), "确定").performClick();
        assertTrue(editor.isFinishing());
        // Passes the editor's result back to the info screen as the result of the edit request.
        shadow.receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The local copy updates asynchronously, so the test waits for it before reading the
        // server.
        assertTrue(Screens.until(() -> "小王布行".equals(Preferences.getInstance().getUser().getNickName())));
        assertEquals("小王布行", serverSetting.server.user("13900000001").getAsJsonObject("account").get("nickName").getAsString());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Throwable {
        UserInfoActivity activity = open();
        activity.findViewById(R.id.logout_button).performClick();
        // The logout tap opens a confirmation dialog whose positive button the test presses.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Screens.nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out removes the stored user as well as starting the login screen and closing
        // this one.
        assertFalse(Preferences.getInstance().hasUserInfo());
        assertTrue(activity.isFinishing());
    }
}
