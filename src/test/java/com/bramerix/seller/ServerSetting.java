package com.bramerix.seller;

import android.app.Application;
import android.content.Context;

import com.bramerix.seller.utils.HostManager;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.BramerixClient;
import com.bramerix.service.jobs.LoginJob;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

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
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("system_preference.cnf", Context.MODE_PRIVATE)
                .edit().putString("key_server", "http://127.0.0.1:" + server.getPort()).commit();
        // Robolectric keeps static fields from one test to the next while each test has a new App:
        // the HTTP client singleton and HostManager's preferences would still read the first
        // test's settings, so they are made again for this App, as App.onCreate makes them.
        ReflectionHelpers.setStaticField(BramerixClient.class, "instance", null);
        Api.setInstance(new Api(BramerixClient.create(app, 2, "Seller"), (byte) 0));
        ReflectionHelpers.setStaticField(HostManager.class, "preferences", app.getSharedPreferences("system_preference.cnf", Context.MODE_PRIVATE));
        // EventBus's main-thread poster stops for good when the last test's looper reset dropped
        // its message
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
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
    }
}
