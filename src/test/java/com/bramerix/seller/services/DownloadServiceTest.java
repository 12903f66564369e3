/*
 * Runs the update download end to end against the local test server: each test serves an archive,
 * starts DownloadService on its URL through download, waits for the service to stop itself, then
 * checks what it left behind. The SignedArchives shadow replaces the package manager's archive
 * parsing, so a file's signer is taken from the end of its text. appSignedByUs makes the running
 * app report OURS as its own signer before each test. A file signed like the app must be kept in
 * the download directory and handed to an install screen, with its progress notification gone. A
 * file with another signer must leave neither a file nor a started activity.
 */
package com.bramerix.seller.services;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update download: DownloadService started with a release's "url", as the host would. */
@RunWith(HttpRunner.class)
@Config(shadows = DownloadServiceTest.SignedArchives.class)
public class DownloadServiceTest {
    /**
     * Two distinct signatures. OURS is the one appSignedByUs gives the installed app, and THEIRS
     * is what SignedArchives reports for any archive whose text does not end in OURS's characters.
     */
    static final Signature OURS = new Signature("0a0b0c"), THEIRS = new Signature("0d0e0f");
    /**
     * Archive bodies whose last characters name the signer. SignedArchives reads only that ending,
     * so these bytes need no real package structure.
     */
    static final byte[] SIGNED_BY_US = "apk signed 0a0b0c".getBytes(StandardCharsets.UTF_8);
    static final byte[] SIGNED_BY_OTHERS = "apk signed 0d0e0f".getBytes(StandardCharsets.UTF_8);

    /** Reads an archive's signer from its text, standing in for parsing a real APK. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SignedArchives extends ShadowApplicationPackageManager {
        @Implementation
        protected PackageInfo getPackageArchiveInfo(String path, int flags) {
            try {
                // Reads the whole downloaded file as UTF-8 text. A missing or unreadable path
                // throws and falls through to the null return below, so such a file reports no
                // package info.
                String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                PackageInfo info = new PackageInfo();
                // Only an exact OURS ending gives OURS. For example, SIGNED_BY_OTHERS ends in the
                // other hex text and is given THEIRS.
                info.signatures = new Signature[]{text.endsWith("0a0b0c") ? OURS : THEIRS};
                return info;
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void appSignedByUs() throws Exception {
        // Overwrites the signer list the package manager holds for the app itself. Checking a
        // download against the installed app therefore compares it with OURS.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{OURS};
    }

    @Test
    public void downloadsTheReleaseAndOpensTheInstaller() throws Exception {
        // keepFile serves the bytes under that name and content type. The value it returns is
        // appended to the server's address by download, so it is the path part of the file's URL.
        download(serverSetting.server.keepFile("app-42.apk", "application/vnd.android.package-archive", SIGNED_BY_US));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a file URI. Its file must sit directly in the app's download
        // directory and hold exactly the served bytes.
        File apk = new File(install.getData().getPath());
        assertEquals(new FileUtils().getDownloadDir(), apk.getParentFile());
        assertArrayEquals(SIGNED_BY_US, Files.readAllBytes(apk.toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is looked up by the download_progress layout id, used here as
        // its notification id. It must be gone once the service has stopped.
        assertNull(shadowOf(notifications).getNotification(R.layout.download_progress));
    }

    @Test
    public void aPackageSignedByOthersIsDeletedNotInstalled() throws Exception {
        download(serverSetting.server.keepFile("app-43.apk", "application/vnd.android.package-archive", SIGNED_BY_OTHERS));
        // A foreign signer must start no install screen. listFiles returning zero entries also
        // requires the download directory to still exist, since a missing directory gives null.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, new FileUtils().getDownloadDir().listFiles().length);
    }

    /** Starts the service on the file's URL and waits until it has stopped itself. */
    private void download(String path) throws Exception {
        // The service reads its source from the "url" extra. The test server listens on loopback,
        // on the port it reports.
        Intent intent = new Intent(app, DownloadService.class)
                .putExtra("url", "http://127.0.0.1:" + serverSetting.server.getPort() + path);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent);
        service.create().startCommand(0, 1);
        // startCommand passes 0 as flags and 1 as the start id. The assert fails if Screens.until
        // never sees the service stop itself, so the checks after download only run once the
        // download has ended.
        assertTrue(Screens.until(() -> shadowOf(service.get()).isStoppedBySelf()));
    }
}
