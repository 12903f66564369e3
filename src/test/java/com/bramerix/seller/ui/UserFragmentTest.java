package com.bramerix.seller.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;
import com.bramerix.ui.widget.NavigationTabBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab of the main screen: its rows and the update check. */
@RunWith(HttpRunner.class)
public class UserFragmentTest {
    /** The manifest's UPDATE_APPID. */
    private static final String APP_ID = "com.bramerix.seller";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private MainActivity main;

    @Before
    public void openMeTab() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationTabBar) main.findViewById(R.id.navigation_tab_bar)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsOpenSettingsFeedbackAndAbout() {
        assertEquals(SystemSettingActivity.class.getName(), click(R.id.rl_setting).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), click(R.id.rl_feedback).getComponent().getClassName());
        Intent about = click(R.id.rl_about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        serverSetting.server.publishVersion(APP_ID, 2, "1.1", "修复问题", 0, "http://127.0.0.1/app-2.apk");
        main.findViewById(R.id.rl_version).performClick();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            runLooper();
            dialog = updateDialog();
        }
        assertTrue(dialog.isShowing());
        assertEquals("有新的版本 ：\n修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sameVersionOrNoneOffersNothing() throws Exception {
        main.findViewById(R.id.rl_version).performClick();
        serverSetting.server.publishVersion(APP_ID, 1, "1.0", "当前版本", 0, "http://127.0.0.1/app-1.apk");
        main.findViewById(R.id.rl_version).performClick();
        for (int i = 0; i < 20; i++) {
            runLooper();
        }
        assertNull(updateDialog());
    }

    /** The update prompt; the home tab's own prompt (no main business yet) is a plain Dialog. */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private Intent click(int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the main looper, as Android would, while the check's thread asks the server. */
    private static void runLooper() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }
}
