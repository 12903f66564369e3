/*
 * Checks the refusals and edge paths of the older sign-up, intro, certification and main-business
 * screens. Each screen is built directly with Robolectric against the stub server. A test types
 * and clicks, then polls with Screens.until for a toast, an enabled button or a finished activity.
 * It reads started intents from the shadow activity and checks stored data on
 * serverSetting.server. With no @Before here, each test logs in itself where it needs a session.
 */
package com.bramerix.seller.older;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.CertifyInfoActivity;
import com.bramerix.seller.ui.CompleteBusinessInfoActivity;
import com.bramerix.seller.ui.DemandTagEditor;
import com.bramerix.seller.ui.IntroductionActivity;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.RegisterOneActivity;
import com.bramerix.seller.ui.RegisterTwoActivity;
import com.bramerix.seller.views.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the older account screens' jobs rest on: the sign-up's checks at each step, the message the
 * older-numbered resource gives, the intro's end, a certification the server refuses.
 */
@RunWith(HttpRunner.class)
public class OlderAccountRulesTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void stepOneStopsAtARegisteredPhoneAndSaysItSendsACode() throws Exception {
        // Seeding the phone as registered sends step one down its "already registered" branch.
        serverSetting.server.addSeller("13900000041", "123456");
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.register_phone_edit)).setText("13900000041");
        one.findViewById(R.id.btn_f).performClick();
        // The toast only comes after the server answers, hence the polling rather than an
        // immediate read.
        assertTrue(Screens.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal, the button is usable again and no next step was started.
        assertTrue(one.findViewById(R.id.btn_f).isEnabled());
        assertNull(shadowOf(one).getNextStartedActivity());

        // the wait dialog closed with the back key: the server's answer still frees the button
        Thread.sleep(1100); // the button takes one tap a second
        one.findViewById(R.id.btn_f).performClick();
        // Cancelling the progress dialog is what the back key does. The field is read by
        // reflection, and the server's late answer must still re-enable the button.
        ReflectionHelpers.<ProgressDialog>getField(one, "progressDialog").cancel();
        assertTrue(Screens.until(() -> one.findViewById(R.id.btn_f).isEnabled()));

        // a new phone: the code is sent under the message held by the older-numbered id
        ((EditText) one.findViewById(R.id.register_phone_edit)).setText("13900000042");
        Thread.sleep(1100); // the button takes one tap a second
        one.findViewById(R.id.btn_f).performClick();
        // Only a phone the server doesn't know moves on to step two.
        assertEquals(RegisterTwoActivity.class.getName(), Screens.nextStarted(one).getComponent().getClassName());
        ProgressDialog dialog = ReflectionHelpers.getField(one, "progressDialog");
        // The dialog is read after the start, so it still holds the send-code message the resource
        // gives.
        assertEquals("正在发送验证码…", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void stepTwoStopsAtAWrongCode() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The screen takes the phone from "extra_phone"; the intent's action is only a carrier.
        intent.putExtra("extra_phone", "13900000043");
        RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class, intent).setup().get();
        two.findViewById(R.id.register_info_get_code_text).performClick();
        assertTrue(Screens.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        String code = Screens.smsCode(serverSetting, "13900000043");
        ((EditText) two.findViewById(R.id.register_info_code_edit)).setText(code.equals("0000") ? "1111" : "0000");
        two.findViewById(R.id.btn_f).performClick();
        assertTrue(Screens.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code leaves the button enabled and starts nothing.
        assertTrue(two.findViewById(R.id.btn_f).isEnabled());
        assertNull(shadowOf(two).getNextStartedActivity());
    }

    @Test
    public void introGoesToLoginOnlyPastTheLastPage() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        // Four pages means index 3 is the last.
        assertEquals(4, pager.getAdapter().getCount());
        // On the first page a swipe only turns the page, so no activity is started.
        swipeLeft(pager);
        assertNull(shadowOf(intro).getNextStartedActivity());
        // The jump has no animation, so the next swipe happens on the last page.
        pager.setCurrentItem(3, false);
        swipeLeft(pager);
        // Only a swipe past the last page starts login and finishes the intro.
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void certificationWithoutALicenceIsRefused() throws Throwable {
        serverSetting.loginAsSeller("13900000044", "123456");
        CertifyInfoActivity info = Robolectric.buildActivity(CertifyInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.company_edit)).setText("杭州认证纺织");
        // No licence image was picked, so the server refuses. The screen shows the generic server
        // error, stays open, and stores no "certify" entry.
        info.findViewById(R.id.submitButton).performClick();
        assertTrue(Screens.until(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(info.isFinishing());
        assertNull(serverSetting.server.user("13900000044").get("certify"));
    }

    private static void swipeLeft(ViewPager pager) {
        // Both events share one down time. DOWN at x=300 and UP at x=100 fifty milliseconds later
        // is a 200-pixel move to the left, which the pager reads as a swipe toward the next page.
        long now = SystemClock.uptimeMillis();
        pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void loggedOutTheBusinessIsReturnedOnlyWhenSomethingIsChosen() throws Exception {
        // This test has no login, so the screen runs logged out.
        CompleteBusinessInfoActivity activity = Robolectric.buildActivity(CompleteBusinessInfoActivity.class).setup().get();
        View cotton = OlderFlow.assertShows(activity, "棉");
        // Without a session the custom-add entry is not in the view tree at all.
        assertNull(Screens.withText(activity.getWindow().getDecorView(), "自定义")); // adding needs a login
        Screens.withText(activity.getWindow().getDecorView(), "确定").performClick();
        // The toast is read without polling, so the empty-choice check runs before any server
        // call.
        assertEquals("请至少选择一项主营", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        cotton.performClick();
        Screens.withText(activity.getWindow().getDecorView(), "确定").performClick();
        assertTrue(activity.isFinishing());
        ArrayList<String> result = shadowOf(activity).getResultIntent().getStringArrayListExtra("extra_result");
        // The untouched accessory tab still yields an entry with a blank value, "accessory# ",
        // next to "composition#棉".
        assertTrue(result.toString(), result.contains("composition#棉") && result.contains("accessory# "));
    }

    @Test
    public void anAccessoryOfMyOwnIsAddedSelectedAndDeletedOnTheOtherTab() throws Throwable {
        serverSetting.loginAsSeller("13900000045", "123456");
        CompleteBusinessInfoActivity activity = Robolectric.buildActivity(CompleteBusinessInfoActivity.class).setup().get();
        OlderFlow.assertShows(activity, "棉");
        // Switching tabs drops the first tab's chips from the tree, which the null check on 棉
        // below relies on.
        Screens.withText(activity.getWindow().getDecorView(), "其他").performClick();
        OlderFlow.assertShows(activity, "拉链");
        assertNull(Screens.withText(activity.getWindow().getDecorView(), "棉"));
        Screens.withText(activity.getWindow().getDecorView(), "自定义").performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The editor requested for a result is started with that same intent. Its result code and
        // data are then fed back through receiveResult, standing in for the real round trip.
        DemandTagEditor editor = Screens.start(DemandTagEditor.class, request.intent);
        ((EditText) editor.findViewById(R.id.demand_tag_editor_input)).setText("织带");
        editor.findViewById(R.id.submit).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The tag just added comes back already selected.
        assertTrue(OlderFlow.assertShows(activity, "织带").isSelected());

        OlderFlow.assertShows(activity, "织带").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Screens.withText(activity.getWindow().getDecorView(), "织带"));
        Screens.withText(activity.getWindow().getDecorView(), "拉链").performClick();
        Screens.withText(activity.getWindow().getDecorView(), "确定").performClick();
        assertTrue(Screens.until(activity::isFinishing));
        // After the delete, only the chosen accessory 拉链 is stored. The four other categories each
        // get a blank placeholder, in the order accessory, keyWord, composition, typeTechnology,
        // usage.
        assertEquals("[\"accessory#拉链\",\"keyWord# \",\"composition# \",\"typeTechnology# \",\"usage# \"]",
                serverSetting.server.user("13900000045").get("myBusiness").toString());
    }
}
