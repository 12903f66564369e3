/*
 * Sends the system connectivity broadcast to the app so the receiver registered in the manifest
 * handles it, and records IM connection changes through an EventBus subscriber. Setup logs in,
 * disconnects IM and drains the main looper before subscribing, so only changes caused by the
 * broadcast are recorded. With the default network, the receiver reconnects and one connected=true
 * event arrives. With no active network, it shows a toast and posts no event.
 */
package com.bramerix.seller.receivers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.im.AVIMHelper;
import com.bramerix.seller.jobs.events.IMNetworkEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NetworkChangeReceiver, started by the system's connectivity broadcast (manifest filter). */
@RunWith(HttpRunner.class)
public class NetworkChangeReceiverTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    /** The IM connection changes the app hears, in order. */
    public static class Connection {
        /**
         * A synchronized list, because the test thread polls it while events are being added.
         */
        final List<Boolean> changes = Collections.synchronizedList(new ArrayList<Boolean>());

        /**
         * greenrobot EventBus delivers posted IMNetworkEvent objects to this method through its
         * onEvent naming rule.
         */
        public void onEvent(IMNetworkEvent event) {
            changes.add(event.connected);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Connection connection = new Connection();

    @Before
    public void sellerOffline() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
        AVIMHelper.disConnect();
        // Lets work queued by the disconnect finish before subscribing, so it does not show up as
        // a change.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().register(connection);
    }

    @Test
    public void aNetworkComingBackReopensTheImConnection() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Screens.until(() -> !connection.changes.isEmpty()));
        assertEquals(Collections.singletonList(true), connection.changes);
    }

    @Test
    public void withoutANetworkItOnlyTellsTheUser() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network tells the receiver there is no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Screens.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("无网络连接，请检查您的网络", ShadowToast.getTextOfLatestToast());
        // Without a network, the receiver does not touch the IM connection, so no event is posted.
        assertTrue(connection.changes.isEmpty());
    }
}
