/*
 * Checks that the splash screen logs a stored seller in again and opens the main screen, taking
 * the account data fresh from the server.
 */
package com.bramerix.seller.account;

import android.content.Intent;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.SplashActivity;
import com.bramerix.service.preferences.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

@RunWith(HttpRunner.class)
public class SplashLoginTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void storedUserLogsInAgainAndOpensMain() throws Throwable {
        // Stores a logged-in seller on the device before the splash opens.
        serverSetting.loginAsSeller("13900000001", "123456");
        // changed on the server since the stored login: the silent login brings it back
        serverSetting.server.user("13900000001").getAsJsonObject("account").addProperty("nickName", "新昵称");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Screens.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The nickname changed only on the server reaching local storage shows the splash logged
        // in again instead of reusing the stored copy.
        assertEquals("新昵称", Preferences.getInstance().getUser().getNickName());
    }
}
