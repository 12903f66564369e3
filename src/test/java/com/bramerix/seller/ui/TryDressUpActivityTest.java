/*
 * Opens the fitting room from the shop tab as a logged-in seller and waits until the first fitted
 * image is set. It then checks that choosing another model, or uploading the seller's own pattern
 * from the picker, yields a new image under /upload/fitting/. The tests read the activity's state
 * and patternDialog fields directly rather than its views.
 */
package com.bramerix.seller.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static com.bramerix.seller.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpRunner.class)
public class TryDressUpActivityTest {
    private static final String PHONE = "13900000001";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private TryDressUpActivity tryOn;

    @Before
    public void openFittingRoom() throws Throwable {
        serverSetting.loginAsSeller(PHONE, "123456");
        MainActivity main = openShopTab();
        tap(main, "试衣间");
        tryOn = next(main, TryDressUpActivity.class);
        // Both tests compare against this first result, so setup waits until state and its
        // resultImage are both set.
        waitFor("the models", () -> tryOn.state != null && tryOn.state.resultImage != null);
    }

    @Test
    public void anotherModelIsFittedOnTheServer() {
        String first = tryOn.state.resultImage;
        tryOn.findViewById(R.id.buttonChooseModel).performClick();
        ViewGroup grid = (ViewGroup) tryOn.findViewById(R.id.dress_model_gridLayout);
        // The grid's second cell is the model whose id 12 the assertion below expects.
        grid.getChildAt(1).performClick();
        waitFor("the fitting", () -> !first.equals(tryOn.state.resultImage));
        assertEquals(12, tryOn.state.modelId);
        assertTrue(tryOn.state.resultImage, tryOn.state.resultImage.startsWith("/upload/fitting/"));
    }

    @Test
    public void ownPatternIsUploadedAndFitted() throws Exception {
        // With read access granted, the retry button can go straight to the picker without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String defaultPattern = tryOn.patternDialog.selectedPattern;
        tryOn.findViewById(R.id.buttonRetry).performClick();
        // The picker intent is kept so the result can be delivered for that same request.
        Intent picker = shadowOf(tryOn).getNextStartedActivityForResult().intent;
        File photo = new File(tryOn.getCacheDir(), "pattern.jpg");
        // A small solid-colour JPEG in the cache directory gives the upload a real image file to
        // send.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The chosen path goes in a "select_result" string list, the extra the activity reads from
        // the picker result.
        shadowOf(tryOn).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        waitFor("the fitting with the own pattern",
                () -> !defaultPattern.equals(tryOn.patternDialog.selectedPattern));
        assertTrue(tryOn.patternDialog.selectedPattern.startsWith("/upload/fitting/"));
        // The uploaded pattern and the fitted result are different images.
        assertNotEquals(tryOn.patternDialog.selectedPattern, tryOn.state.resultImage);
    }
}
