package com.bramerix.seller;

import com.bramerix.seller.im.MessageHandlerManager;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.service.api.http.BramerixClient;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The App of the tests and the start host: Robolectric takes "Test" + the manifest's application
 * class when there is one. Robolectric keeps static state from test to test while each test has an
 * App of its own, so the app's process singletons are dropped first, as a new process would have
 * them: the service client (with its host and cookies), HostManager's preferences and the IM
 * message handler with its screen handlers.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            set(BramerixClient.class, "instance", null);
            set(MessageHandlerManager.class, "sMessageHandlerManager", null);
            ((List<?>) field(MessageHandlerManager.class, "sMessageHandler").get(null)).clear();
            set(HostManager.class, "preferences", getSharedPreferences("system_preference.cnf", MODE_PRIVATE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }
}
