package com.bramerix.seller;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Points the app's one host setting (HostManager's key_server) at the stub server on this machine.
 */
final class ServerSetting {
    private ServerSetting() {
    }

    static void pointAt(StubServer server) {
        RuntimeEnvironment.getApplication().getSharedPreferences("system_preference.cnf", Context.MODE_PRIVATE)
                .edit().putString("key_server", "http://127.0.0.1:" + server.getPort()).commit();
    }
}
