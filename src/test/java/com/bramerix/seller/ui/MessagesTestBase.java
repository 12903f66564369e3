/*
 * Shared setup and helpers for the message tests. Before each test the seller is stored, both
 * seeded users' ids are read from the server, and a BuyerSide is bound to the buyer. The helpers
 * drive the app from the splash screen to the main screen and messages tab, build the activity a
 * click started, send buyer messages through the hub and wait, call the server over HTTP as either
 * user, and find and click views by their exact text. Each step that leaves background work
 * running ends with idle, which runs the main looper in short rounds with real sleeps between
 * them.
 */
package com.bramerix.seller.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.BuyerSide;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the message tests share: a stored seller, the seed buyer 13800000001 (her app talks to the
 * IM hub through BuyerSide and to the server over HTTP), the start up to the messages tab, and
 * finding and clicking views by their text.
 */
public abstract class MessagesTestBase {
    static final String SELLER_PHONE = "13900000001";
    static final String BUYER_PHONE = "13800000001";
    /** md5("123456"), the password of both. */
    static final String PWD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    String sellerId;
    String buyerId;
    BuyerSide buyer;

    @Before
    public void storeSeller() throws Throwable {
        // The login comes first so the app has a stored seller; the ids are then read by phone
        // from the server's seeded users.
        serverSetting.loginAsSeller(SELLER_PHONE, "123456");
        sellerId = serverSetting.server.user(SELLER_PHONE).get("id").getAsString();
        buyerId = serverSetting.server.user(BUYER_PHONE).get("id").getAsString();
        // Bound to the buyer's id, so every message sent through it comes from her.
        buyer = new BuyerSide(buyerId);
    }

    /** The app's start with the stored seller, up to the main screen. */
    MainActivity startMain() throws Exception {
        // Built with no intent, so the splash follows its plain start, which with a stored seller
        // leads on to the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Screens.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's intent, so any extras it set reach the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(200);
        return main;
    }

    MainActivity startMessagesTab() throws Exception {
        MainActivity main = startMain();
        // Clicked by its label; clickText climbs to the clickable tab view.
        clickText(main.getWindow().getDecorView(), "消息");
        idle(500);
        return main;
    }

    static ListView conversationList(MainActivity main) {
        return (ListView) main.findViewById(R.id.conversation_listview);
    }

    /** The activity the click on a list row started, created. */
    static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The assertion message names the activity from which nothing started.
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle(500);
        return activity;
    }

    /** A text message from the buyer's app, with the sender attributes her app sets. */
    AVIMTextMessage text(String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        message.setAttrs(buyerAttrs());
        return message;
    }

    /**
     * A new map on each call, so tests can add or replace keys without touching other messages.
     */
    Map<String, Object> buyerAttrs() {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("userId", buyerId);
        attrs.put("userName", "王小姐");
        attrs.put("userAvatar", "/upload/seed/buyer1.jpg");
        attrs.put("userType", 0);
        attrs.put("userLevel", -1);
        return attrs;
    }

    String buyerSends(AVIMTypedMessage message) throws InterruptedException {
        // Returns the hub's conversation id, which tests compare with chat intents and the buyer's
        // history.
        String conversationId = buyer.send(sellerId, message);
        // 1200 ms gives the hub time to deliver and the app's jobs time to update the list and
        // notifications.
        idle(1200);
        return conversationId;
    }

    static int notificationCount(Context context) {
        // Counts every notification the shadow manager still holds.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size();
    }

    /** One call to the server as the user of that phone, the way her app makes it. */
    JsonObject call(String phone, String method, String path, String form) throws Exception {
        // The loopback address with the test server's port.
        String base = "http://127.0.0.1:" + serverSetting.server.getPort();
        // Logs in anew on every call, posting the phone and the hashed password as a form.
        HttpURLConnection login = (HttpURLConnection) new URL(base + "/v1/token").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("name=" + phone + "&pwd=" + PWD_MD5).getBytes("UTF-8"));
        // Keeps only the cookie's name=value pair before the first ';' and drops its attributes.
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        login.getInputStream().close();
        HttpURLConnection request = (HttpURLConnection) new URL(base + path).openConnection();
        request.setRequestMethod(method);
        request.setRequestProperty("Cookie", cookie);
        // A body is written only when form is given; GET calls pass null.
        if (form != null) {
            request.setDoOutput(true);
            request.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (InputStream in = request.getInputStream()) {
            // The \A delimiter makes the scanner return the whole body as one token; an empty body
            // makes next throw.
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Runs the main looper for about that long, leaving time to job and hub threads. */
    static void idle(long millis) throws InterruptedException {
        // Works in rounds of 100 ms, so millis is rounded up: idle(250) runs three rounds, which
        // is 300 ms of looper time and 150 ms of real sleep, while idle(0) does nothing.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static View findText(View view, String text) {
        // Matches the whole text and returns the first match in depth-first order. Unlike a shown
        // check, hidden views match too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing that text, or its nearest clickable parent. */
    static void clickText(View root, String text) throws InterruptedException {
        View view = findText(root, text);
        assertNotNull(text, view);
        // Climbs to the nearest ancestor with a click listener, because a label often sits inside
        // the clickable view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(200);
    }

    /** The list row showing that text. */
    static View row(ListView list, String text) {
        View view = findText(list, text);
        assertNotNull(text, view);
        // Climbs until the parent is the list itself, so the result is the row view the list
        // holds.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void clickRow(ListView list, String text) throws InterruptedException {
        View row = row(list, text);
        // Performs an item click with the row's position and id, so the list's item click listener
        // runs as it would for a tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle(200);
    }
}
