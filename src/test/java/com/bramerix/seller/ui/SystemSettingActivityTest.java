/*
 * Tests the settings screen and the message settings screen it opens, with a seller logged in
 * before each test. One test puts a 2 MB file in the app folder on external storage and checks the
 * size label and the clear-cache button. Another flips a push switch and checks the server's user
 * record. The third shows that turning on auto-recommend without a main business first prompts,
 * picks a tag, and only then turns the switch on. All background results are awaited with waitFor,
 * which pumps the main looper.
 */
package com.bramerix.seller.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.service.utils.FileUtils;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.bramerix.seller.ShopScreens.nextForResult;
import static com.bramerix.seller.ShopScreens.returnResult;
import static com.bramerix.seller.ShopScreens.withText;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the "me" tab: clear the cache, and the message switches. */
@RunWith(HttpRunner.class)
public class SystemSettingActivityTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Before
    public void storedSeller() throws Throwable {
        // Every test here needs a logged-in seller, so the login runs before each one.
        serverSetting.loginAsSeller("13900000001", "123456");
    }

    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        // The path comes from a FileUtils instance, so the test and the screen look at the same
        // app directory under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), new FileUtils().appDir);
        File image = new File(folder, "images/cached.jpg");
        image.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
            // setLength makes a 2 * 1024 * 1024 byte file without writing data; at 1024 * 1024
            // bytes per M, this reads as "2.00 M".
            file.setLength(2 * 1024 * 1024);
        }
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        TextView size = (TextView) settings.findViewById(R.id.textViewCacheSize);
        // The label is filled in after setup, so it is polled rather than read once.
        waitFor(() -> size.getText().toString().equals("2.00 M"));

        settings.findViewById(R.id.buttonClearCache).performClick();
        waitFor(() -> size.getText().toString().equals("0.00 M"));
        // Clearing removes the images subfolder itself, not only the files inside it.
        assertFalse(image.getParentFile().exists());
        // The button is enabled again once clearing has ended.
        assertTrue(settings.findViewById(R.id.buttonClearCache).isEnabled());
    }

    @Test
    public void messageSwitchSendsTheValueTheUserSet() throws Exception {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.buttonMessageSettings).performClick();
        // The row's started intent is taken and the activity is built from it, so the message
        // screen gets the same extras the row sent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        MessageSettingActivity messages = Robolectric.buildActivity(MessageSettingActivity.class, next).setup().get();
        // the bar shows the manifest label of the screen the row opened
        assertNotNull(Screens.withText(messages.actionBar.titleBar, "消息设置"));

        // a new seller gets favourite pushes; the user turns them off
        SwitchButton clothFavorite = (SwitchButton) messages.findViewById(R.id.push_cloth_favorite);
        assertTrue(clothFavorite.isChecked());
        clothFavorite.performClick();
        assertFalse(clothFavorite.isChecked());
        JsonObject user = serverSetting.server.user("13900000001");
        // Waiting for both the stored 0 and the re-enabled switch means the request has finished
        // and the reply has been handled, not just the click.
        waitFor(() -> user.get("pushClothFavorite").getAsInt() == 0 && clothFavorite.isEnabled());
        // The seller-favourite push is left at 1, so only the tapped switch's field changed.
        assertEquals(1, user.get("pushSellerFavorite").getAsInt());
        assertFalse(clothFavorite.isChecked());
    }

    @Test
    public void autoRecommendWithoutMainBusinessAsksForTagsFirst() throws Exception {
        MessageSettingActivity messages = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        SwitchButton autoRecommend = (SwitchButton) messages.findViewById(R.id.auto_recommend);
        autoRecommend.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // the switch stays off until tags are chosen, and nothing is sent
        assertFalse(autoRecommend.isChecked());
        assertTrue(autoRecommend.isEnabled());
        prompt.findViewById(R.id.ok).performClick();
        // the chosen main business is stored, then the switch goes on with no second prompt
        ShopTagSelectActivity select = nextForResult(messages, ShopTagSelectActivity.class, 2);
        // Tapping 棉 and confirming produces the stored tag path 面料_梭织_成分_棉 asserted below.
        withText(select, "棉").performClick();
        select.findViewById(R.id.action_confirm).performClick();
        waitFor(select::isFinishing);
        returnResult(select, messages);
        JsonObject user = serverSetting.server.user("13900000001");
        assertEquals("面料_梭织_成分_棉", user.get("tags").getAsString());
        waitFor(autoRecommend::isEnabled);
        assertTrue(autoRecommend.isChecked());
        assertFalse(prompt.isShowing());
        // Only one plain Dialog was ever shown, so the prompt did not come back when the switch
        // went on.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class).count());
    }

    /** Runs the main looper, as Android would, while background threads work, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 100 rounds of 100 ms looper time plus a 20 ms real sleep, about 2 s of wall
        // time, before the final assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The real sleep gives background threads time to post their results to the looper.
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
