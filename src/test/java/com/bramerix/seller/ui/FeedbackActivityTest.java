/*
 * Drives FeedbackActivity after logging in as a seller. send fills the content and email fields
 * and clicks submit. A valid pair must reach the test server under the seller's user id, show a
 * thank-you toast and finish the screen. Empty content, or an email without '@', must only show a
 * message toast, leaving the server's feedback list empty and the screen open.
 */
package com.bramerix.seller.ui;

import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HttpRunner.class)
public class FeedbackActivityTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private FeedbackActivity feedback;

    @Before
    public void openFeedback() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
        // setup takes the activity through its start-up lifecycle so its views exist before send
        // looks them up.
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        send("希望能按颜色筛选需求", "seller@example.com");
        // Up to 100 rounds of 100 ms of main-looper time, each with a short real sleep so the
        // request's background thread can answer. The loop ends early once the screen is
        // finishing.
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(feedback.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<JsonObject> held = serverSetting.server.feedback();
        assertEquals(1, held.size());
        assertEquals("希望能按颜色筛选需求", held.get(0).get("content").getAsString());
        assertEquals("seller@example.com", held.get(0).get("contact").getAsString());
        // The stored userId must equal the id the server assigned to the logged-in phone number,
        // not a value typed on the form.
        assertEquals(serverSetting.server.user("13900000001").get("id"), held.get(0).get("userId"));
    }

    @Test
    public void emptyContentOrBadEmailIsNotSent() throws Exception {
        send("", "seller@example.com");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        send("内容", "seller.example.com");
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        // Gives the looper time even though nothing should be sent. A request that did go out
        // would then have had time to reach the server's list before the check.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(serverSetting.server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());
    }

    private void send(String content, String email) {
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) feedback.findViewById(R.id.email)).setText(email);
        feedback.findViewById(R.id.submit).performClick();
    }
}
