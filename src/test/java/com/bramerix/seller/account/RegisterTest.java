/*
 * Robolectric tests that drive seller sign-up on the registration screen and read the outcome back
 * from the server object held by a ServerSetting rule. sendCode opens the screen, requests a code
 * for a phone and waits for the sent toast; enterCode then types code and password and submits, so
 * any test reaching the code step calls them in that order. The full sign-up goes on through the
 * shop-info fragment, the address selector and a hand-built tag result; the other tests route a
 * registered phone to login and stop a wrong code or spaced password before shop info.
 */
package com.bramerix.seller.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.jobs.GetConfigJob;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.RegisterUserActivity;
import com.bramerix.seller.ui.fragment.RegisterShopInfoFragment;
import com.bramerix.service.preferences.Preferences;
import com.google.gson.JsonObject;

import me.nereo.android_address_selector.AddressSelector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit makes a new test instance per test, so each test gets its own ServerSetting rule and
 * server state.
 */
@RunWith(HttpRunner.class)
public class RegisterTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void signUpWithShopInfoMakesASeller() throws Exception {
        RegisterUserActivity activity = sendCode("13900000009");
        // The expected code is read from the server through Screens.smsCode instead of being
        // fixed, and the password abc123 is checked later as an MD5 on the stored account.
        enterCode(activity, Screens.smsCode(serverSetting, "13900000009"), "abc123");
        // The fragment is attached and inflated asynchronously, so the wait needs both the
        // fragment and its view before findViewById can be used.
        assertTrue(Screens.until(() -> Screens.fragment(activity, RegisterShopInfoFragment.class) != null
                && Screens.fragment(activity, RegisterShopInfoFragment.class).getView() != null));
        View shop = Screens.fragment(activity, RegisterShopInfoFragment.class).getView();

        ((EditText) shop.findViewById(R.id.register_shop_info_et_company)).setText("杭州测试纺织");
        ((EditText) shop.findViewById(R.id.register_shop_info_et_address)).setText("文三路1号");
        ((EditText) shop.findViewById(R.id.register_shop_info_et_tel_area_code)).setText("0571");
        ((EditText) shop.findViewById(R.id.register_shop_info_et_tel_number)).setText("88886666");

        // region through the address selector
        ShadowActivity shadow = shadowOf(activity);
        shop.findViewById(R.id.register_shop_info_region).performClick();
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds the AddressSelector from it itself.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(AddressSelector.class.getName(), pick.getComponent().getClassName());
        AddressSelector selector = Robolectric.buildActivity(AddressSelector.class, pick).setup().get();
        ListView provinces = selector.findViewById(me.nereo.android_address_selector.R.id.list_province);
        // The province list fills asynchronously; clicking before it has rows would make clickItem
        // fail.
        assertTrue(Screens.until(() -> provinces.getAdapter().getCount() > 0));
        // Province, then city, then area are picked in turn, and the area pick is what finishes
        // the selector.
        clickItem(provinces, "浙江省");
        clickItem(selector.findViewById(me.nereo.android_address_selector.R.id.list_city), "杭州市");
        clickItem(selector.findViewById(me.nereo.android_address_selector.R.id.list_area), "西湖区");
        assertTrue(selector.isFinishing());
        // Hands the selector's result intent back to the registration screen as the result of the
        // original pick request.
        shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        // the main business, as the tag picker (another screen's work) hands it back
        shop.findViewById(R.id.register_shop_info_select_tags).performClick();
        // Only the started intent is taken; the picker itself is never built, and its result is
        // made by hand under the extra_filter_result key.
        Intent tagPick = shadow.getNextStartedActivity();
        Intent tags = new Intent();
        tags.putParcelableArrayListExtra("extra_filter_result", Screens.pickedTags("面料", "100", "110", "111"));
        shadow.receiveResult(tagPick, Activity.RESULT_OK, tags);

        View submit = shop.findViewById(R.id.register_shop_info_btn_submit);
        // Checks that the filled form leaves submit enabled before it is clicked.
        assertTrue(submit.isEnabled());
        submit.performClick();
        Intent next = Screens.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        JsonObject user = serverSetting.server.user("13900000009");
        assertNotNull(user);
        assertEquals(1, user.get("type").getAsInt());
        assertEquals("杭州测试纺织", user.get("company").getAsString());
        // Province, city and area are stored as three fields; joining them lets one assertion
        // check all three in order.
        assertEquals("浙江省/杭州市/西湖区", user.get("province").getAsString() + "/"
                + user.get("city").getAsString() + "/" + user.get("area").getAsString());
        // The area code 0571 and number 88886666 are stored as one value joined by a hyphen.
        assertEquals("0571-88886666", user.get("tel").getAsString());
        // Of the picked tags 面料, 100, 110 and 111, only the last, 111, is stored.
        assertEquals("111", user.get("tags").getAsString());
        // the account logs in with the password given at sign-up
        assertEquals(Screens.md5("abc123"), user.getAsJsonObject("account").get("pwd").getAsString());
        // Sign-up also leaves the new user stored locally, with the phone as the user name.
        assertEquals("13900000009", Preferences.getInstance().getUser().getName());
    }

    @Test
    public void registeredPhoneIsSentToLogin() throws Exception {
        serverSetting.server.addSeller("13900000001", "123456");
        // Built directly rather than through sendCode, because here the code request ends in a
        // dialog, not the sent toast sendCode waits for.
        RegisterUserActivity activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000001");
        activity.findViewById(R.id.code_send).performClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Screens.nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The phone typed here travels to the login screen in the extra_phone extra.
        assertEquals("13900000001", next.getStringExtra("extra_phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeAndPasswordAreCheckedBeforeShopInfo() throws Throwable {
        // the form rules, as the splash fetches them
        GetConfigJob config = new GetConfigJob();
        // onAdded then onRun are called directly on the test thread, so the form rules are loaded
        // before the screen below opens.
        config.onAdded();
        config.onRun();
        RegisterUserActivity activity = sendCode("13900000009");
        String code = Screens.smsCode(serverSetting, "13900000009");
        // A code that cannot match: 1111 if the real code is 0000, otherwise 0000.
        enterCode(activity, code.equals("0000") ? "1111" : "0000", "abc123");
        assertTrue(Screens.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The right code with a password holding a space, so only the password rule can reject it.
        enterCode(activity, code, "abc 123");
        assertTrue(Screens.until(() -> "密码为6-20位，不能包含空格".equals(ShadowToast.getTextOfLatestToast())));
        // Neither rejected attempt reached shop info or created the user on the server.
        assertNull(Screens.fragment(activity, RegisterShopInfoFragment.class));
        assertNull(serverSetting.server.user("13900000009"));
    }

    /**
     * Opens the registration screen, requests a code for the phone and returns once the code-sent
     * toast shows; the test fails if the toast never comes.
     */
    private RegisterUserActivity sendCode(String phone) throws Exception {
        RegisterUserActivity activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        activity.findViewById(R.id.code_send).performClick();
        assertTrue(Screens.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        return activity;
    }

    /**
     * Fills and submits the code step; the code must already have been sent, and the submit button
     * is asserted enabled before the click.
     */
    private static void enterCode(RegisterUserActivity activity, String code, String password) {
        // the code field takes a tap and the typing, as the user gives them
        EditText codeInput = (EditText) activity.findViewById(R.id.code);
        // Tapped rather than only filled, and the focus is asserted, so the field is reached the
        // way a user reaches it.
        Screens.tap(codeInput);
        assertTrue(codeInput.isFocused());
        codeInput.setText(code);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        activity.findViewById(R.id.submit).performClick();
    }

    /**
     * Clicks the row whose adapter item equals the name, so the adapter must hold plain strings;
     * the position doubles as the row id, and a missing name fails with an AssertionError.
     */
    private static void clickItem(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
