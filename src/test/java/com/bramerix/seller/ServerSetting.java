package com.bramerix.seller;

import android.content.Context;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the stub server on a free 127.0.0.1 port and points the app's one host setting
 * (HostManager's key_server) at it; stops it afterwards.
 */
public class ServerSetting extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("system_preference.cnf", Context.MODE_PRIVATE)
                .edit().putString("key_server", "http://127.0.0.1:" + server.getPort()).commit();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
