/*
 * Runs the older account screens one by one, each built with the extras its callers pass, against
 * the stub server. A test drives the views and answers any screen it starts through receiveResult
 * instead of running that screen. It then checks the result on the server's stored user, in
 * Preferences, or in the intents the shadow activity records. Two private helpers fill and submit
 * the profile form and post a raw form to the server. Helpers from Screens and OlderFlow do the
 * polling and view lookup.
 */
package com.bramerix.seller.older;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.seller.DeviceImages;
import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.jobs.GetConfigJob;
import com.bramerix.seller.ui.AccountActivity;
import com.bramerix.seller.ui.CertifyInfoActivity;
import com.bramerix.seller.ui.CertifyIntroActivity;
import com.bramerix.seller.ui.CompleteBusinessInfoActivity;
import com.bramerix.seller.ui.CompleteInformationActivity;
import com.bramerix.seller.ui.ConfirmPasswordActivity;
import com.bramerix.seller.ui.GuideActivity;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.MyPointsActivity;
import com.bramerix.seller.ui.RegisterUserActivity;
import com.bramerix.seller.ui.SingleFieldEditActivity;
import com.bramerix.seller.ui.WebActivity;
import com.bramerix.seller.ui.fragment.RegisterShopInfoFragment;
import com.bramerix.service.preferences.Preferences;
import com.google.gson.JsonObject;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older account screens' jobs, each screen started with the extras its callers give.
 */
@RunWith(HttpRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // native graphics has no Linux Arm build
public class OlderAccountTest {
    /**
     * The rule owns the stub server that the logins, seeds and checks below all go through.
     */
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void guideOpensLoginAndSignUpAndClosesOnSuccess() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.registerButton).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // login start.
        assertEquals(RegisterUserActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.loginButton).performClick();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A RESULT_OK from login is enough to finish the guide; the data may be null.
        shadowOf(guide).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void confirmPasswordSetsTheNewPassword() throws Exception {
        serverSetting.server.addSeller("13900000031", "123456");
        // Asking the server for a code by direct POST means a code exists for the phone; smsCode
        // then reads it for the "code" extra.
        post("/v1/code", "mobilePhone=13900000031");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("phone", "13900000031");
        intent.putExtra("code", Screens.smsCode(serverSetting, "13900000031"));
        ConfirmPasswordActivity activity = Robolectric.buildActivity(ConfirmPasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.newPasswordInput)).setText("654321");
        ((EditText) activity.findViewById(R.id.confirmPasswordInput)).setText("654321");
        activity.findViewById(R.id.submitButton).performClick();
        assertTrue(Screens.until(activity::isFinishing));
        // The server keeps the MD5 of the new password, so the expected value is hashed the same
        // way.
        assertEquals(Screens.md5("654321"), serverSetting.server.user("13900000031").getAsJsonObject("account").get("pwd").getAsString());
    }

    @Test
    public void accountShowsThePhoneAndChangesTheName() throws Throwable {
        serverSetting.loginAsSeller("13900000032", "123456");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("13900000032", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        activity.findViewById(R.id.layout_user_name).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleFieldEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen must receive modified_type 13; the default of 0 makes a missing extra
        // fail.
        assertEquals(13, edit.getIntExtra("modified_type", 0));
        Intent result = new Intent();
        result.putExtra("modified_result", "王老板");
        // The edit screen is not run; its answer is fed straight back.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, result);
        // The local name is polled because it changes only after the server call. The server copy
        // is checked once the local one matches.
        assertTrue(Screens.until(() -> "王老板".equals(Preferences.getInstance().getUser().getUserName())));
        assertEquals("王老板", serverSetting.server.user("13900000032").get("userName").getAsString());
    }

    @Test
    public void completedProfileIsStored() throws Throwable {
        serverSetting.loginAsSeller("13900000033", "123456");
        CompleteInformationActivity activity = completeProfile("绍兴补全布业");

        // A successful submit moves on to the main screen.
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
        JsonObject user = serverSetting.server.user("13900000033");
        assertEquals("绍兴补全布业", user.get("company").getAsString());
        // City, area and the typed street are stored separately; the province is not checked.
        assertEquals("绍兴市/柯桥区/柯桥大道3号", user.get("city").getAsString() + "/"
                + user.get("area").getAsString() + "/" + user.get("addr").getAsString());
        // The area code and number are stored joined by "-".
        assertEquals("0575-85551234", user.get("tel").getAsString());
        // Of the picked path 100, 110, 111, only "111" ends up in "tags".
        assertEquals("111", user.get("tags").getAsString());
    }

    @Test
    public void blankCompanyIsRefusedWithTheRule() throws Throwable {
        serverSetting.loginAsSeller("13900000037", "123456");
        GetConfigJob config = new GetConfigJob(); // the form rules, as the splash fetches them
        // The job's steps are called by hand on this thread, onAdded then onRun, so the rules are
        // in place before the form is built.
        config.onAdded();
        config.onRun();
        completeProfile("  ");
        // A company of only spaces counts as blank. The toast is read at once after submit and the
        // server never gets a company.
        assertEquals("请输入公司名称，不超过30字", ShadowToast.getTextOfLatestToast());
        assertNull(serverSetting.server.user("13900000037").get("company"));
    }

    /** Fills the profile form with this company and the rest, and submits it. */
    private CompleteInformationActivity completeProfile(String company) throws Exception {
        CompleteInformationActivity activity = Robolectric.buildActivity(CompleteInformationActivity.class).setup().get();
        // The form fragment's view appears later than the activity, so the helper waits for it
        // before looking up fields.
        assertTrue(Screens.until(() -> Screens.fragment(activity, RegisterShopInfoFragment.class).getView() != null));
        View form = Screens.fragment(activity, RegisterShopInfoFragment.class).getView();
        ((EditText) form.findViewById(R.id.register_shop_info_et_company)).setText(company);
        ((EditText) form.findViewById(R.id.register_shop_info_et_address)).setText("柯桥大道3号");
        ((EditText) form.findViewById(R.id.register_shop_info_et_tel_area_code)).setText("0575");
        ((EditText) form.findViewById(R.id.register_shop_info_et_tel_number)).setText("85551234");
        ShadowActivity shadow = shadowOf(activity);
        // The region click only records a start; the test answers it with province, city and area
        // extras.
        form.findViewById(R.id.register_shop_info_region).performClick();
        Intent region = new Intent();
        region.putExtra("province", "浙江省");
        region.putExtra("city", "绍兴市");
        region.putExtra("area", "柯桥区");
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, region);
        form.findViewById(R.id.register_shop_info_select_tags).performClick();
        Intent tags = new Intent();
        tags.putParcelableArrayListExtra("extra_filter_result", Screens.pickedTags("面料", "100", "110", "111"));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, tags);
        // Submit must be enabled once the text fields, region and tags are all set; otherwise the
        // click would be a silent no-op.
        assertTrue(form.findViewById(R.id.register_shop_info_btn_submit).isEnabled());
        form.findViewById(R.id.register_shop_info_btn_submit).performClick();
        return activity;
    }

    @Test
    public void mainBusinessIsStored() throws Throwable {
        serverSetting.loginAsSeller("13900000036", "123456");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ArrayList<String> original = new ArrayList<>();
        original.add("composition#棉");
        // "extra_original" pre-selects 棉 when the screen opens.
        intent.putStringArrayListExtra("extra_original", original);
        CompleteBusinessInfoActivity activity = Robolectric.buildActivity(CompleteBusinessInfoActivity.class, intent).setup().get();
        View chosen = OlderFlow.assertShows(activity, "棉");
        assertTrue(chosen.isSelected());
        // Only the current tab's chips are in the tree, so the accessory 拉链 is absent.
        assertNull(Screens.withText(activity.getWindow().getDecorView(), "拉链")); // the other tab's
        Screens.withText(activity.getWindow().getDecorView(), "印花").performClick();
        Screens.withText(activity.getWindow().getDecorView(), "确定").performClick();

        assertTrue(Screens.until(activity::isFinishing));
        ArrayList<String> result = shadowOf(activity).getResultIntent().getStringArrayListExtra("extra_result");
        assertTrue(result.toString(), result.contains("composition#棉") && result.contains("typeTechnology#印花"));
        // The server's JSON array becomes ArrayList.toString form: ["a","b"] loses its quotes and
        // gains ", ", giving [a, b].
        assertEquals(result.toString(), serverSetting.server.user("13900000036").getAsJsonArray("myBusiness").toString()
                .replace("\"", "").replace(",", ", "));
    }

    @Test
    public void certificationIsSubmittedFromTheIntro() throws Throwable {
        // Image support is installed before the picker result below uses DeviceImages.add.
        DeviceImages.install();
        serverSetting.loginAsSeller("13900000034", "123456");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("extra_show_button", true);
        // The intro gets the logged-in user and must pass it on to the info screen.
        intent.putExtra("extra_user_data", Preferences.getInstance().getUser());
        CertifyIntroActivity intro = Robolectric.buildActivity(CertifyIntroActivity.class, intent).setup().get();
        intro.findViewById(R.id.submitButton).performClick();
        Intent toInfo = shadowOf(intro).getNextStartedActivity();
        assertEquals(CertifyInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        assertNotNull(toInfo.getParcelableExtra("extra_user_data"));

        CertifyInfoActivity info = Robolectric.buildActivity(CertifyInfoActivity.class, toInfo).setup().get();
        ShadowActivity shadow = shadowOf(info);
        ((EditText) info.findViewById(R.id.company_edit)).setText("杭州认证纺织");
        ((EditText) info.findViewById(R.id.tel_edit)).setText("0571-88880000");
        info.findViewById(R.id.address_layout).performClick();
        Intent address = new Intent();
        address.putExtra("province", "浙江省");
        address.putExtra("city", "杭州市");
        address.putExtra("area", "上城区");
        address.putExtra("address_addr", "解放路1号");
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, address);
        // The licence click opens the multi-image picker. The test makes a 64 by 48 image and
        // returns its path under EXTRA_RESULT.
        info.findViewById(R.id.licence_image).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File licence = DeviceImages.add(info, "licence.jpg", 64, 48, 0xff3366);
        Intent picked = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(licence.getAbsolutePath());
        picked.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths);
        shadow.receiveResult(pick, Activity.RESULT_OK, picked);
        info.findViewById(R.id.submitButton).performClick();

        assertTrue(Screens.until(info::isFinishing));
        JsonObject certify = serverSetting.server.user("13900000034").getAsJsonObject("certify");
        assertEquals("杭州认证纺织", certify.get("company").getAsString());
        assertEquals("上城区/解放路1号", certify.get("area").getAsString() + "/" + certify.get("addr").getAsString());
        // The uploaded licence gets a server path under "/upload/", and the same URL is saved on
        // the local user.
        assertTrue(certify.get("licenceUrl").getAsString().startsWith("/upload/"));
        assertEquals(certify.get("licenceUrl").getAsString(), Preferences.getInstance().getUser().getLicenceUrl());
    }

    @Test
    public void pointsShowTheBalanceAndRecords() throws Throwable {
        serverSetting.loginAsSeller("13900000035", "123456");
        serverSetting.server.addPoints("13900000035", 20, "完善资料");
        // A grant of 20 and a spend of 5 leave a balance of 15, which the header must show.
        serverSetting.server.addPoints("13900000035", -5, "查看需求");
        MyPointsActivity activity = Robolectric.buildActivity(MyPointsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertTrue(Screens.until(() -> Screens.withText(list, "-5") != null));
        assertNotNull(Screens.withText(list, "+20"));
        assertNotNull(Screens.withText(list, "查看需求"));
        // The balance sits inside the list, so it is looked up there and polled until the points
        // call returns.
        assertTrue(Screens.until(() -> "15".contentEquals(((TextView) list.findViewById(R.id.my_points_text)).getText())));
        list.findViewById(R.id.points_desc_text).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // the page it opens loads
        try (Scanner page = new Scanner(new URL(web.getStringExtra("web_url")).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<title>积分说明</title>"));
        }
    }

    /** A form POST to the stub server, as another client would send it. */
    private void post(String path, String form) throws Exception {
        // The stub server listens on localhost at its own port.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + serverSetting.server.getPort() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Anything but 200 fails the test; closing the input stream ends the exchange.
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }
}
