/*
 * Drives the older four-step seller sign-up end to end. Each screen is built with
 * Robolectric.buildActivity from the Intent the previous screen started, so extras such as
 * extra_phone travel exactly as the app passes them. The SMS code is read back from the server
 * through Screens.smsCode. RegisterInfoActivity's sub-editors for address, region, phone and tags
 * get their answers through ShadowActivity.receiveResult, either from the real editor's result or
 * from a hand-built intent. After submit, the server's new user record is checked field by field,
 * the avatar screen sets a nickname under the session the sign-up opened, and a fresh password
 * login confirms the account.
 */
package com.bramerix.seller.older;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.AddressEditorActivity;
import com.bramerix.seller.ui.AvatarEditorActivity;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.RegisterActivity;
import com.bramerix.seller.ui.RegisterInfoActivity;
import com.bramerix.seller.ui.RegisterOneActivity;
import com.bramerix.seller.ui.RegisterTwoActivity;
import com.bramerix.seller.ui.ShopTagSelectActivity;
import com.bramerix.seller.ui.ShopTelEditActivity;
import com.bramerix.service.preferences.Preferences;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older four-step sign-up, each screen started with the intent the one before it starts.
 */
@RunWith(HttpRunner.class)
public class OlderSignUpTest {
    /**
     * There is no login step in setup, because this test creates the account it later logs in
     * with.
     */
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void fourStepSignUpMakesASellerWhoCanLogIn() throws Throwable {
        // 1: the phone is checked and a code sent
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.register_phone_edit)).setText("13900000021");
        // btn_f submits the phone, and Screens.nextStarted returns the intent this screen starts
        // next.
        one.findViewById(R.id.btn_f).performClick();
        Intent toTwo = Screens.nextStarted(one);
        assertEquals(RegisterTwoActivity.class.getName(), toTwo.getComponent().getClassName());
        // The phone is carried forward as extra_phone and checked again at each of the next two
        // steps.
        assertEquals("13900000021", toTwo.getStringExtra("extra_phone"));

        // 2: the code is checked
        RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class, toTwo).setup().get();
        ((EditText) two.findViewById(R.id.register_info_code_edit)).setText(Screens.smsCode(serverSetting, "13900000021"));
        // The code typed in was fetched from the test server for this phone, so verification
        // succeeds and moves on to the password step.
        two.findViewById(R.id.btn_f).performClick();
        Intent toPassword = Screens.nextStarted(two);
        assertEquals(RegisterActivity.class.getName(), toPassword.getComponent().getClassName());
        assertEquals("13900000021", toPassword.getStringExtra("extra_phone"));

        // 3: the password
        RegisterActivity password = Robolectric.buildActivity(RegisterActivity.class, toPassword).setup().get();
        ((EditText) password.findViewById(R.id.register_password_edit)).setText("abc123");
        ((EditText) password.findViewById(R.id.register_confirm_password_edit)).setText("abc123");
        password.findViewById(R.id.btn_f).performClick();
        // Both password fields match, so the screen moves on to the info form.
        Intent toInfo = shadowOf(password).getNextStartedActivity();
        assertEquals(RegisterInfoActivity.class.getName(), toInfo.getComponent().getClassName());

        // 4: company, address through the address editor, phone through the tel editor, tags
        RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, toInfo).setup().get();
        // One shadow of the info screen is kept and reused to read each sub-editor's start intent
        // and to deliver each editor's result back.
        ShadowActivity shadow = shadowOf(info);
        ((EditText) info.findViewById(R.id.company_edit)).setText("杭州老纺织");
        // Tapping the address row opens AddressEditorActivity, which is built from that intent and
        // driven directly.
        info.findViewById(R.id.address_layout).performClick();
        Intent toAddress = shadow.getNextStartedActivity();
        assertEquals(AddressEditorActivity.class.getName(), toAddress.getComponent().getClassName());
        AddressEditorActivity address = Robolectric.buildActivity(AddressEditorActivity.class, toAddress).setup().get();
        // No region picker is run; a result carrying province, city and area is handed to whatever
        // intent region_layout started.
        Intent region = new Intent();
        region.putExtra("province", "浙江省");
        region.putExtra("city", "杭州市");
        region.putExtra("area", "西湖区");
        address.findViewById(R.id.region_layout).performClick();
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivity(), Activity.RESULT_OK, region);
        ((EditText) address.findViewById(R.id.address_input)).setText("文三路2号");
        // The confirm button is found by its text anywhere in the decor view, then clicked.
        Screens.withText(address.getWindow().getDecorView(), "确定").performClick();
        // Confirming finishes the editor, so its result intent can be read back from its shadow.
        assertTrue(address.isFinishing());
        // The result is delivered under the intent the info screen started, just as
        // onActivityResult would receive it.
        shadow.receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        // The shown address joins the parts with no separators: "浙江省" + "杭州市" + "西湖区" + "文三路2号".
        assertEquals("浙江省杭州市西湖区文三路2号", ((TextView) info.findViewById(R.id.address_text)).getText().toString());

        info.findViewById(R.id.tel_layout).performClick();
        Intent toTel = shadow.getNextStartedActivity();
        assertEquals(ShopTelEditActivity.class.getName(), toTel.getComponent().getClassName());
        ShopTelEditActivity tel = Robolectric.buildActivity(ShopTelEditActivity.class, toTel).setup().get();
        // radio_tel selects the area-code-and-number fields; the server later stores them joined
        // with a hyphen as "0571-88881234".
        tel.findViewById(R.id.radio_tel).performClick();
        ((EditText) tel.findViewById(R.id.edit_mobile_area_code)).setText("0571");
        ((EditText) tel.findViewById(R.id.edit_mobile_number)).setText("88881234");
        tel.findViewById(R.id.action_confirm).performClick();
        shadow.receiveResult(toTel, Activity.RESULT_OK, shadowOf(tel).getResultIntent());

        info.findViewById(R.id.popular_tag_layout).performClick();
        Intent toTags = shadow.getNextStartedActivity();
        assertEquals(ShopTagSelectActivity.class.getName(), toTags.getComponent().getClassName());
        Intent tags = new Intent();
        // The picked tags come from Screens.pickedTags under "extra_filter_result"; of the ids
        // passed, the server ends up with only "111" in tags.
        tags.putParcelableArrayListExtra("extra_filter_result", Screens.pickedTags("面料", "100", "110", "111"));
        shadow.receiveResult(toTags, Activity.RESULT_OK, tags);

        // Submitting the form creates the seller on the server and opens the avatar editor.
        info.findViewById(R.id.btn_submit_form).performClick();
        Intent toAvatar = Screens.nextStarted(info);
        assertEquals(AvatarEditorActivity.class.getName(), toAvatar.getComponent().getClassName());
        JsonObject user = serverSetting.server.user("13900000021");
        // Checked first so that the field reads below fail clearly if no record was created.
        assertNotNull(user);
        assertEquals("杭州老纺织", user.get("company").getAsString());
        assertEquals("0571-88881234", user.get("tel").getAsString());
        // The server keeps only the district in area and the street in addr; province and city are
        // not part of either field.
        assertEquals("西湖区/文三路2号", user.get("area").getAsString() + "/" + user.get("addr").getAsString());
        assertEquals("111", user.get("tags").getAsString());
        // The stored user is named by the phone, which shows the sign-up also logged the new
        // seller in.
        assertEquals("13900000021", Preferences.getInstance().getUser().getName());

        // then the avatar screen's nickname, under the session the sign-up opened
        AvatarEditorActivity avatar = Robolectric.buildActivity(AvatarEditorActivity.class, toAvatar).setup().get();
        ((EditText) avatar.findViewById(R.id.nicknameInput)).setText("老王");
        // The nickname is saved under the record's "account" object, and the screen moves on to
        // MainActivity.
        avatar.findViewById(R.id.submitButton).performClick();
        Intent toMain = Screens.nextStarted(avatar);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("老王", serverSetting.server.user("13900000021").getAsJsonObject("account").get("nickName").getAsString());

        // the new account logs in with its password
        Preferences.getInstance().clearUser();
        // After the stored user is cleared, only the password set in step 3 can restore the
        // session.
        serverSetting.login("13900000021", "abc123");
        assertEquals("13900000021", Preferences.getInstance().getUser().getName());
    }
}
