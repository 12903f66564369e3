/*
 * Drives the store screen under Robolectric against the local server that ServerSetting provides,
 * and checks that edits made on the store's sub-screens reach the seller's record on that server.
 * Each test starts from the store opened in openStore. It then opens a sub-screen for a result,
 * acts on it, hands the result back to the store and reads the seller's JSON record by phone
 * number. Saved values are checked after a wait, because the saves finish off the test's thread.
 * Refused values are checked by the toast shown, by the sub-screen staying open and by the record
 * staying unchanged.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;

import com.bramerix.seller.service.UploadImageService4User;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.bramerix.seller.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpRunner.class)
public class MyStoreActivityTest {
    private static final String PHONE = "13900000001";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private MyStoreActivity store;

    /**
     * The login comes first so the shop tab opens as this seller; tapping the main screen's back
     * control starts the store, which next then takes as the started activity.
     */
    @Before
    public void openStore() throws Throwable {
        serverSetting.loginAsSeller(PHONE, "123456");
        MainActivity main = openShopTab();
        main.findViewById(R.id.back).performClick();
        store = next(main, MyStoreActivity.class);
    }

    @Test
    public void descriptionIsSavedOnTheServer() {
        store.findViewById(R.id.shop_desc).performClick();
        SingleFieldEditActivity edit = nextForResult(store, SingleFieldEditActivity.class, 6);
        ((EditText) edit.findViewById(R.id.edit)).setText("主营全棉梭织面料");
        withText(edit, "确定").performClick();
        // The store receives the edit screen's result only through this call, so the server check
        // has to come after it.
        returnResult(edit, store);
        waitFor("the description on the server",
                () -> "主营全棉梭织面料".equals(serverSetting.server.user(PHONE).get("descr").getAsString()));
    }

    @Test
    public void displayImagesConfirmedWhileUploadingAreSaved() throws Exception {
        // Binds before the image screen is started, so any bind that screen makes for the upload
        // service is answered with this instance's binder.
        bindUploadService();
        store.findViewById(R.id.shop_band).performClick();
        EditShopImageActivity edit = nextForResult(store, EditShopImageActivity.class, 2017);
        withText(edit, "+").performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, picked(edit, "shop.jpg"));
        // confirmed at once, while the picked image is still uploading
        withText(edit, "确定").performClick();
        // Confirming while the upload is still running must still close the screen and leave the
        // image on the record.
        waitFor("the images screen to finish", edit::isFinishing);
        returnResult(edit, store);
        // Exactly one entry is expected, for the single image picked above.
        assertEquals(1, serverSetting.server.user(PHONE).getAsJsonArray("imgs").size());
    }

    /** The picker's part: one image of the device chosen. */
    private static Intent picked(Activity activity, String name) throws Exception {
        // Writes a 600x400 red JPEG at quality 90 into the cache directory, so the returned path
        // points at a real file; the result carries that path as a one-item list under
        // select_result.
        File photo = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(photo.getPath())));
    }

    /** Android's part: binding to the upload service creates it. */
    private static void bindUploadService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadImageService4User.class);
        // setupService creates the service; registering the intent's component with onBind's
        // binder makes later bindService calls for that component get this binder.
        UploadImageService4User service = Robolectric.setupService(UploadImageService4User.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                intent.getComponent(), service.onBind(intent));
    }

    @Test
    public void tagsAreSavedOnTheServer() {
        store.findViewById(R.id.shop_query_settings).performClick();
        ShopTagSelectActivity select = nextForResult(store, ShopTagSelectActivity.class, 7);
        withText(select, "棉").performClick();
        withText(select, "衬衫").performClick();
        select.findViewById(R.id.action_confirm).performClick();
        waitFor("the tag picker to finish", select::isFinishing);
        returnResult(select, store);
        // Both picked tags are stored as one comma-joined string in the order they were tapped;
        // the store's label shows 梭织, the segment both tags share.
        assertEquals("面料_梭织_成分_棉,面料_梭织_用途_衬衫",
                serverSetting.server.user(PHONE).get("tags").getAsString());
        assertEquals("梭织", ((TextView) store.findViewById(R.id.shop_tags)).getText().toString());
    }

    @Test
    public void refusedEditsAreNotSaved() {
        // a description over the rule's 500 characters
        store.findViewById(R.id.shop_desc).performClick();
        SingleFieldEditActivity edit = nextForResult(store, SingleFieldEditActivity.class, 6);
        ((EditText) edit.findViewById(R.id.edit)).setText(new String(new char[501]).replace('\0', '布'));
        withText(edit, "确定").performClick();
        assertEquals("店铺介绍不能超过500字", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // main business with nothing chosen
        store.findViewById(R.id.shop_query_settings).performClick();
        ShopTagSelectActivity select = nextForResult(store, ShopTagSelectActivity.class, 7);
        select.findViewById(R.id.action_confirm).performClick();
        assertEquals("请至少选择一种主营", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        // Lets pending work run before the record is read, so a save that had been queued would
        // show up in the checks below.
        idle();
        JsonObject user = serverSetting.server.user(PHONE);
        // An absent descr and a JSON null descr both count as unsaved.
        assertTrue(!user.has("descr") || user.get("descr").isJsonNull());
        assertFalse(user.has("tags"));
    }
}
