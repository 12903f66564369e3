package com.bramerix.seller;

import com.bramerix.seller.im.MessageHandlerManager;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.service.api.http.BramerixClient;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The App of the tests and the start host: Robolectric takes "Test" + the manifest's application
 * class when there is one. Robolectric keeps static state from test to test while each test has an
 * App of its own, so the app's process singletons are dropped first, as a new process would have
 * them: the service client (with its host and cookies), HostManager's preferences, the IM message
 * handler with its screen handlers, and EventBus (whose main-thread poster stops for good when the
 * last test's looper reset dropped its message).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(BramerixClient.class, "instance", null);
        ReflectionHelpers.setStaticField(MessageHandlerManager.class, "sMessageHandlerManager", null);
        ReflectionHelpers.<List<?>>getStaticField(MessageHandlerManager.class, "sMessageHandler").clear();
        ReflectionHelpers.setStaticField(HostManager.class, "preferences",
                getSharedPreferences("system_preference.cnf", MODE_PRIVATE));
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        super.onCreate();
    }
}
