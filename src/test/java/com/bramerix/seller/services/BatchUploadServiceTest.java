/*
 * Starts BatchUploadService with a list of image paths under "upload_list" and records every
 * status it posts as ProgressUpdateEvent on EventBus. The images are 2048-byte files filled with a
 * seed byte, so each uploaded copy can be matched byte for byte against the file it came from.
 * With two valid files, the statuses run 6, 26, 26, 1 and both files are stored on the server.
 * When a missing file is in the middle, the statuses stop at 6, 26, 2, and only the first file is
 * stored.
 */
package com.bramerix.seller.services;

import android.content.Intent;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.jobs.events.ProgressUpdateEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BatchUploadService started with an "upload_list", as the host starts an IntentService. */
@RunWith(HttpRunner.class)
public class BatchUploadServiceTest {
    /**
     * Public as JUnit requires; its server keeps each seller's uploads.
     */
    @Rule
    public ServerSetting serverSetting = new ServerSetting();
    /**
     * Gives each test fresh image files that are deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The statuses in the order posted (the service posts one event object, changed in place). */
    public static class Progress {
        final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());

        /**
         * The status value is copied at each delivery, because the event object is changed in
         * place between posts.
         */
        public void onEvent(ProgressUpdateEvent event) {
            statuses.add(event.status);
        }
    }

    private final Progress progress = new Progress();

    @Before
    public void seller() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
        // Subscribed before the service starts, so the first status is not missed.
        EventBus.getDefault().register(progress);
    }

    @Test
    public void uploadsEachImageAndReportsProgress() throws Exception {
        File a = image("a.jpg", 1), b = image("b.jpg", 2);
        start(a.getPath(), b.getPath());
        assertTrue(Screens.until(() -> progress.statuses.contains(1)));
        // The wait ends on status 1, which comes last in the expected sequence for two images.
        assertEquals(Arrays.asList(6, 26, 26, 1), progress.statuses);
        List<String> kept = serverSetting.server.uploadsOf("13900000001");
        assertEquals(2, kept.size());
        // Stored uploads are in send order, so each one is compared with its source file.
        assertArrayEquals(Files.readAllBytes(a.toPath()), fetch(kept.get(0)));
        assertArrayEquals(Files.readAllBytes(b.toPath()), fetch(kept.get(1)));
    }

    @Test
    public void aFailedImageStopsTheBatchWithoutDone() throws Exception {
        File a = image("a.jpg", 1), b = image("b.jpg", 2);
        // The middle path is never created, so its upload fails.
        start(a.getPath(), new File(folder.getRoot(), "gone.jpg").getPath(), b.getPath());
        assertTrue(Screens.until(() -> progress.statuses.size() == 3));
        // The pause leaves time for any later event, so the exact list also shows that nothing
        // followed the failure.
        Thread.sleep(500);
        assertEquals(Arrays.asList(6, 26, 2), progress.statuses);
        // Only the first file reached the server; the file after the failed one was never sent.
        assertEquals(1, serverSetting.server.uploadsOf("13900000001").size());
    }

    private void start(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchUploadService.class);
        intent.putStringArrayListExtra("upload_list", new ArrayList<String>(Arrays.asList(paths)));
        // create then startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, as the
        // system would.
        Robolectric.buildService(BatchUploadService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Fills all 2048 bytes with the seed, so files made with different seeds differ in every byte.
     */
    private File image(String name, int seed) throws Exception {
        File f = folder.newFile(name);
        byte[] data = new byte[2048];
        Arrays.fill(data, (byte) seed);
        Files.write(f.toPath(), data);
        return f;
    }

    private byte[] fetch(String path) throws Exception {
        // Uploads are fetched over HTTP from the test server by the path it reported.
        try (InputStream in = new URL("http://127.0.0.1:" + serverSetting.server.getPort() + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
