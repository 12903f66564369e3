package com.bramerix.seller;

import android.content.Context;

import com.bramerix.service.jobs.LoginJob;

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
        pointAt("http://127.0.0.1:" + server.getPort());
    }

    /** Points the app's host setting at another server, for a test that answers some calls itself. */
    public static void pointAt(String host) {
        RuntimeEnvironment.getApplication().getSharedPreferences("system_preference.cnf", Context.MODE_PRIVATE)
                .edit().putString("key_server", host).commit();
    }

    /**
     * Gives the server a seller account and logs it in through the app's own LoginJob, so the app
     * holds it as its stored user.
     */
    public void loginAsSeller(String phone, String password) throws Throwable {
        server.addSeller(phone, password);
        login(phone, password);
    }

    /** Logs a seller the server holds in through the app's own LoginJob, as loginAsSeller does. */
    public void login(String phone, String password) throws Throwable {
        LoginJob job = new LoginJob();
        job.setPhone(phone);
        job.setPassword(password);
        job.setLoginAsSeller(true);
        job.onAdded();
        job.onRun();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
