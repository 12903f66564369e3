/*
 * Checks the login screen's toast for two failing server setups: an HTTP server that answers every
 * path with an HTML page instead of JSON, and the same address after that server has stopped.
 * loginShows opens the login screen, submits a fixed phone and password, and waits for the given
 * toast text.
 */
package com.bramerix.seller.account;

import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static com.bramerix.seller.ServerSetting.pointAt;
import static org.junit.Assert.assertTrue;

@RunWith(HttpRunner.class)
public class ServerErrorTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    /**
     * Returns false instead of failing when the toast never shows, so each caller asserts on the
     * result.
     */
    private static boolean loginShows(String message) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_input)).setText("13900000001");
        ((EditText) activity.findViewById(R.id.password_input)).setText("123456");
        activity.findViewById(R.id.login_button).performClick();
        return Screens.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answerThatIsNoJsonAndNoServerShowTheirMessages() throws Exception {
        // a page that is not the app's JSON: state 2562
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Port 0 above lets the system pick a free port; this handler answers any path with status
        // 200 and an HTML body.
        page.createContext("/", exchange -> {
            byte[] body = "<html>维护中</html>".getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count of the Chinese text.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            // Points the app at the local page server through the port it was given.
            pointAt("http://127.0.0.1:" + page.getAddress().getPort());
            assertTrue(loginShows("服务器错误"));
        } finally {
            // Stopped in finally so nothing listens any more; the later check reuses that same
            // address with nothing behind it.
            page.stop(0);
        }
        // nothing listening: state 2564
        pointAt("http://127.0.0.1:" + page.getAddress().getPort());
        assertTrue(loginShows("您的网络不给力哦"));
    }
}
