/*
 * Logs in a seller, opens the fourth tab of MainActivity and clicks its rows. Plain rows are
 * checked through the intent each one starts. The version row is checked against versions the stub
 * server publishes: version 2 must bring an AlertDialog with the notes and enqueue one download of
 * the stored APK, while the same version or none must bring no dialog. The check answers from
 * another thread, so the tests alternate looper runs with short sleeps while looking for the
 * dialog.
 */
package com.bramerix.seller.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.PhoneDownloads;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;
import com.bramerix.ui.widget.NavigationTabBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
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
        // setup runs create, start and resume, so the tab bar exists before its child is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationTabBar) main.findViewById(R.id.navigation_tab_bar)).getChildAt(3).performClick();
        // Runs the work the tab click posted, so the tab's rows exist before any test looks them
        // up.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsOpenSettingsFeedbackAndAbout() {
        // click returns the intent the row started, and only its target class is compared.
        assertEquals(SystemSettingActivity.class.getName(), click(R.id.rl_setting).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), click(R.id.rl_feedback).getComponent().getClassName());
        Intent about = click(R.id.rl_about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen shows 版本 1.0, the same version name the same-version test publishes as
        // current.
        assertEquals("版本 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    @Config(shadows = PhoneDownloads.class)
    public void newerVersionOffersTheUpdate() throws Exception {
        // the device's part: storage mounted and legacy, as a phone gives it to an app targeting SDK 22
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // keepFile stores a one-byte APK on the stub server and returns its path, which later
        // becomes the download URL.
        String apk = serverSetting.server.keepFile("app-2.apk", "application/vnd.android.package-archive", new byte[]{1});
        // Publishes version code 2, name 1.1 and the notes 修复问题, pointing at the stored APK.
        serverSetting.server.publishVersion(APP_ID, 2, "1.1", "修复问题", 0, apk);
        main.findViewById(R.id.rl_version).performClick();
        AlertDialog dialog = null;
        // Polls up to 100 rounds for the AlertDialog, since the server's reply reaches the screen
        // from another thread.
        for (int i = 0; i < 100 && dialog == null; i++) {
            runLooper();
            dialog = updateDialog();
        }
        assertTrue(dialog.isShowing());
        // The message is a fixed prefix, a newline and the published notes.
        assertEquals("有新的版本 ：\n修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // 更新 downloads the APK from the feed's URL
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runLooper();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request shows the button enqueued a single download.
        assertEquals(1, downloads.getRequestCount());
        // The request URI is the stub server's base address plus the path keepFile returned.
        assertEquals("http://127.0.0.1:" + serverSetting.server.getPort() + apk,
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void sameVersionOrNoneOffersNothing() throws Exception {
        // The first click runs with nothing published, the no-version case; the second runs after
        // version 1.0 is published.
        main.findViewById(R.id.rl_version).performClick();
        serverSetting.server.publishVersion(APP_ID, 1, "1.0", "当前版本", 0, "http://127.0.0.1/app-1.apk");
        main.findViewById(R.id.rl_version).performClick();
        // Twenty rounds give both checks time to answer before asserting that no dialog appeared.
        for (int i = 0; i < 20; i++) {
            runLooper();
        }
        assertNull(updateDialog());
    }

    /** The update prompt; the home tab's own prompt (no main business yet) is a plain Dialog. */
    private static AlertDialog updateDialog() {
        // getShownDialogs keeps every dialog shown in the test, so the first AlertDialog found is
        // returned, or null if none appeared.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private Intent click(int row) {
        main.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
        // checked against its own intent.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the main looper, as Android would, while the check's thread asks the server. */
    private static void runLooper() throws InterruptedException {
        // 100 ms of looper time lets posted and delayed callbacks run, and the sleep lets the
        // checking thread reach the server.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }
}
