/*
 * Checks that, with no stored user, the splash screen starts the login activity and finishes
 * itself once the main looper has run 1.5 seconds of posted work.
 */
package com.bramerix.seller.ui;

import android.content.Intent;

import com.bramerix.seller.App;
import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.ServerSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpRunner.class)
public class SplashActivityTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void withNoStoredUserOpensLogin() {
        // Confirms Robolectric built the app's own App class, so the test runs the same start-up
        // code as a device.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the looper clock by 1500 ms runs every message posted with a delay up to that
        // time; anything posted with a longer delay would still be pending.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the splash called finish, so it is not left under the login screen.
        assertTrue(splash.isFinishing());
    }
}
