package com.bramerix.seller.account;

import android.app.Activity;
import android.content.Intent;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.UserInfoActivity;
import com.bramerix.service.preferences.Preferences;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpRunner.class)
public class AvatarTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Test
    public void pickedAndCroppedAvatarIsUploaded() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // the image picker (a stand-in) hands back one photo
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        activity.findViewById(R.id.avatar).performClick();
        Intent pick = shadow.getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        // then the crop screen
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // "done" counts once the screen has set up its crop frame
        assertTrue(Screens.until(() -> cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick()
                && cropper.isFinishing()));
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertTrue(Screens.until(() -> serverSetting.server.user("13900000001").getAsJsonObject("account").has("headUrl")));
        String headUrl = serverSetting.server.user("13900000001").getAsJsonObject("account").get("headUrl").getAsString();
        assertTrue(headUrl, headUrl.startsWith("/upload/user/"));
        assertTrue(Screens.until(() -> headUrl.equals(Preferences.getInstance().getUser().getHeadUrl())));
    }
}
