package com.bramerix.seller;

import android.content.Context;

import com.bramerix.seller.utils.HostManager;
import com.bramerix.service.api.http.BramerixClient;
import com.bramerix.service.jobs.LoginJob;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
        // Robolectric makes a new App for each test but keeps static fields, which a device
        // process would start without: HostManager's preferences are those of this test's App
        ReflectionHelpers.setStaticField(HostManager.class, "preferences", RuntimeEnvironment.getApplication()
                .getSharedPreferences("system_preference.cnf", Context.MODE_PRIVATE));
    }

    /**
     * Gives the server a seller account and logs it in through the app's own LoginJob, so the app
     * holds it as its stored user.
     */
    public void loginAsSeller(String phone, String password) throws Throwable {
        server.addSeller(phone, password);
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
        // the API client is made once per process: the next test's App makes its own
        ReflectionHelpers.setStaticField(BramerixClient.class, "instance", null);
    }
}
