/*
 * Drives the app's image screens on a simulated device that talks to the test server. setUp logs
 * in, grants storage permissions, adds two 64 x 48 photos (red, then blue) to the device, and
 * binds the upload service. Each test starts a screen with start and clicks through to the
 * activity it launches. Results are handed back to the starting activity with returnResult,
 * because launched activities are not run or chained on their own here. Background loading and
 * uploading progress only while run, runUntil or uploadsDone idle loopers and sleep. The
 * picker-rule tests open MultiImageSelectorActivity directly through pickerIntent.
 */
package com.bramerix.seller.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.DeviceImages;
import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.service.UploadImageService4User;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.entities.Size;
import com.bramerix.ui.activity.ImageSliderActivity;
import com.bramerix.ui.activity.ImageViewerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soundcloud.android.crop.CropImageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.PreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Images: picked from the device's storage, previewed, cropped, uploaded, viewed full screen, saved
 * and deleted, from the screens that start these jobs; then the picker's rules.
 */
@RunWith(HttpRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // native graphics has no Linux Arm build
public class ImagesTest {
    /**
     * The seller that setUp logs in. seller() looks this user up on the server.
     */
    private static final String PHONE = "13900000001";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private Application app;
    private File red;
    private File blue;

    @Before
    public void setUp() throws Throwable {
        serverSetting.loginAsSeller(PHONE, "123456");
        app = RuntimeEnvironment.getApplication();
        // the device: storage permissions granted at install (targetSdk 22), two photos on its
        // storage, and the upload service bound when a screen asks for it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceImages.install();
        red = DeviceImages.add(app, "red.jpg", 64, 48, 0xff0000);
        blue = DeviceImages.add(app, "blue.jpg", 64, 48, 0x0000ff);
        // Maps bindService for UploadImageService4User to this instance's binder, built from an
        // intent with upload type 4. Screens that upload all reach the same service.
        UploadImageService4User service = Robolectric.setupService(UploadImageService4User.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadImageService4User.class),
                service.onBind(new Intent().putExtra("extra_upload_type", 4)));
    }

    // ---- jobs ----

    @Test
    public void shopImagesArePickedPreviewedUploadedAndStored() throws Exception {
        EditShopImageActivity edit = start(new Intent(app, EditShopImageActivity.class)
                .putStringArrayListExtra("extra_original", new ArrayList<String>()));
        ViewGroup grid = (ViewGroup) edit.findViewById(R.id.grid);
        // The grid's last child is the add tile that follows the stored images. With an empty
        // original list it is the only child.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = start(pick);

        // the camera tile, then the device's images, newest first: blue, red
        GridView images = find(picker.getWindow().getDecorView(), GridView.class);
        // Ticks child 1 and taps child 2's thumbnail. The preview therefore opens on the second of
        // the two images, shown as 2/2.
        assertEquals(3, images.getChildCount());
        checkMark(images, 1).performClick();
        thumbnail(images, 2).performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        PreviewActivity preview = start(previewIntent);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.title_text)).getText().toString());
        // Selects the previewed image too, then commits. Both photos come back in the order they
        // were chosen, the ticked one first.
        preview.findViewById(R.id.select_button).performClick();
        preview.findViewById(R.id.commit).performClick();
        returnResult(preview, picker, previewIntent);
        assertEquals(Arrays.asList(blue.getAbsolutePath(), red.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
        returnResult(picker, edit, pick);

        // Drains the upload thread before confirming, so both picked images have reached the
        // server before the shop images are saved.
        uploadsDone();
        withText(edit.getWindow().getDecorView(), "确定").performClick();
        runUntil(finishing(edit));
        // The server's record of the seller lists both images by path, and each must load as an
        // image from the server.
        JsonArray imgs = seller().getAsJsonArray("imgs");
        assertEquals(2, imgs.size());
        assertNotNull(ImageIO.read(new URL(server() + imgs.get(0).getAsString())));
        assertNotNull(ImageIO.read(new URL(server() + imgs.get(1).getAsString())));
    }

    @Test
    public void shopImageIsViewedFullScreenAndDeleted() throws Exception {
        // Stores two images on the server first, so the editor opens with red's tile at grid child
        // 0.
        ArrayList<String> stored = storeShopImages(red, blue);
        EditShopImageActivity edit = start(new Intent(app, EditShopImageActivity.class)
                .putStringArrayListExtra("extra_original", stored));
        ((ViewGroup) edit.findViewById(R.id.grid)).getChildAt(0).performClick();
        Intent view = shadowOf(edit).getNextStartedActivityForResult().intent;
        ImageViewerActivity viewer = start(view);
        ImageView image = (ImageView) viewer.findViewById(R.id.image);
        assertPhoto(shown(image));

        // the title bar's icons: back first, then delete
        ArrayList<View> icons = all(viewer.actionBar.titleBar, ImageButton.class);
        // Deletes the viewed image. The viewer stays open on the one image left, titled 1/1, and
        // the back icon then closes it.
        icons.get(1).performClick();
        assertNotNull(withText(viewer.actionBar.titleBar, "1/1"));
        icons.get(0).performClick();
        returnResult(viewer, edit, view);
        // One image tile remains, plus the add tile counted by getChildCount.
        assertEquals(1, ((ViewGroup) edit.findViewById(R.id.grid)).getChildCount() - 1);

        withText(edit.getWindow().getDecorView(), "确定").performClick();
        runUntil(finishing(edit));
        JsonArray imgs = seller().getAsJsonArray("imgs");
        assertEquals(1, imgs.size());
        // The remaining path is blue's, the second stored one, so the delete removed the image
        // that was viewed.
        assertEquals(stored.get(1), imgs.get(0).getAsString());
    }

    @Test
    public void shopImageIsViewedFullScreenSavedAndClosedByATap() throws Exception {
        storeShopImages(red);
        MoreShopInfoActivity shop = start(new Intent(app, MoreShopInfoActivity.class)
                .putExtra("user_id", seller().get("id").getAsString()));
        // The shop screen fills its image strip asynchronously, so this waits for a child before
        // clicking.
        runUntil(() -> ((ViewGroup) shop.findViewById(R.id.shop_image)).getChildCount() > 0);
        shop.findViewById(R.id.shop_image).performClick();
        ImageSliderActivity slider = start(shadowOf(shop).getNextStartedActivity());
        ImageView image = (ImageView) slider.findViewById(R.id.image);
        assertPhoto(shown(image));

        // A press held for 800 ms of looper time brings up the save dialog. Its positive button
        // then saves the image.
        touch(image, MotionEvent.ACTION_DOWN);
        run(800);
        touch(image, MotionEvent.ACTION_UP);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is a fixed prefix followed by the saved path. Stripping the prefix leaves the
        // file, which must sit in the public pictures directory and decode as an image.
        String saved = ShadowToast.getTextOfLatestToast().replace("图片保存到:", "");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(pictures, new File(saved).getParentFile());
        assertNotNull(ImageIO.read(new File(saved)));

        // A quick tap with no hold between down and up closes the slider after a short wait.
        touch(image, MotionEvent.ACTION_DOWN);
        touch(image, MotionEvent.ACTION_UP);
        run(500);
        assertTrue(slider.isFinishing());
    }

    @Test
    public void shopAvatarWithoutAnImageIsNotSaved() throws Exception {
        MoreShopInfoActivity shop = start(new Intent(app, MoreShopInfoActivity.class)
                .putExtra("user_id", seller().get("id").getAsString()));
        // The avatar only gets its click listener once the shop screen has loaded. This seller has
        // no avatar image, so saving from the slider must fail with a toast.
        runUntil(shop.userAvatar::hasOnClickListeners);
        shop.userAvatar.performClick();
        ImageSliderActivity slider = start(shadowOf(shop).getNextStartedActivity());
        ImageView image = (ImageView) slider.findViewById(R.id.image);

        touch(image, MotionEvent.ACTION_DOWN);
        run(800);
        touch(image, MotionEvent.ACTION_UP);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片加载失败,无法保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopImageIsPickedCroppedSquareAndUploaded() throws Exception {
        // Added last, this 640 x 480 photo is the newest and sits just after the camera tile. Its
        // 4:3 shape shows whether the crop makes it square.
        DeviceImages.add(app, "wide.jpg", 640, 480, 0x00ff00);
        MyStoreActivity store = start(new Intent(app, MyStoreActivity.class));
        // Starts a single pick. The returned image is then sent to the cropper before it is
        // uploaded.
        store.findViewById(R.id.shop_auto_add).performClick();
        Intent pick = shadowOf(store).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = start(pick);
        thumbnail(find(picker.getWindow().getDecorView(), GridView.class), 1).performClick();
        returnResult(picker, store, pick);

        Intent crop = shadowOf(store).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = start(crop);
        cropper.findViewById(R.id.btn_done).performClick();
        runUntil(finishing(cropper));
        returnResult(cropper, store, crop);
        runUntil(() -> seller().has("shopUrl"));
        BufferedImage uploaded = ImageIO.read(new URL(server() + seller().get("shopUrl").getAsString()));
        // Whatever the source shape, the uploaded crop must be square and at most 400 pixels wide.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        assertTrue(uploaded.getWidth() <= 400);
    }

    @Test
    public void olderPickerReturnsTheImagesTappedOnce() throws Exception {
        ImageSelectorActivity selector = start(new Intent(app, ImageSelectorActivity.class));
        // The older picker fills its adapter through a loader, so this waits until both device
        // photos are listed.
        runUntil(() -> selector.adapter.getCount() == 2);
        GridView grid = (GridView) selector.findViewById(R.id.grid);
        // Position 0 is tapped twice, which toggles it off again. Only position 1, red, stays
        // selected.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        withText(selector.getWindow().getDecorView(), "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(Collections.singletonList(red.getAbsolutePath()),
                shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void zoomImageShowsTheServerImage() throws Exception {
        String url = server() + storeShopImages(blue).get(0);
        ZoomImageActivity zoom = start(new Intent(app, ZoomImageActivity.class).putExtra("url", url));
        ImageView image = (ImageView) zoom.findViewById(R.id.img);
        assertPhoto(shown(image));
        // The progress view must be hidden once the image has been shown.
        assertEquals(View.GONE, zoom.findViewById(R.id.progress).getVisibility());
    }

    // ---- the picker's rules ----

    @Test
    public void selectionStopsAtTheMaximumInTheGridAndThePreview() throws Exception {
        // Mode 1 with a maximum of 1 and no camera tile, so blue is child 0 and red is child 1.
        MultiImageSelectorActivity picker = start(pickerIntent(1, 1, null));
        GridView images = find(picker.getWindow().getDecorView(), GridView.class);
        checkMark(images, 0).performClick();
        // Ticking a second image past the maximum is refused with a toast.
        checkMark(images, 1).performClick();
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());

        thumbnail(images, 1).performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        PreviewActivity preview = start(previewIntent);
        CheckBox select = (CheckBox) preview.findViewById(R.id.select_button);
        // Selecting red in the preview is refused as well, and the box stays unchecked.
        select.performClick();
        assertFalse(select.isChecked());
        assertEquals("已达到最多可选数量", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.commit).performClick();
        returnResult(preview, picker, previewIntent);
        // Only blue, the first tick, is returned.
        assertEquals(Collections.singletonList(blue.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void singleModeReturnsTheTappedImageWithoutMarksOrPreview() throws Exception {
        // Mode 0 picks a single image. There are no tick marks or done button, and a tap returns
        // the image at once without a preview.
        MultiImageSelectorActivity picker = start(pickerIntent(0, 9, null));
        GridView images = find(picker.getWindow().getDecorView(), GridView.class);
        assertEquals(2, images.getChildCount());
        assertEquals(View.GONE, checkMark(images, 0).getVisibility());
        assertFalse(withText(picker.getWindow().getDecorView(), "完成").isShown());
        thumbnail(images, 1).performClick();
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(red.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void resultKeepsTheDefaultListAndBackCancels() throws Exception {
        // an image already uploaded is not on the storage but stays chosen
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(server() + "/upload/user/1.jpg", red.getAbsolutePath()));
        // The first default entry is a server URL, not a device file, yet it is counted among the
        // chosen: 2 of 9.
        MultiImageSelectorActivity picker = start(pickerIntent(1, 9, chosen));
        GridView images = find(picker.getWindow().getDecorView(), GridView.class);
        assertEquals("完成(2/9)", withText(picker.getWindow().getDecorView(), "完成(2/9)").getText().toString());

        // the preview's back hands its changes to the grid and closes only the preview
        thumbnail(images, 0).performClick();
        // Child 0 is blue, which is not yet chosen. Ticking it in the preview raises the count to
        // 3.
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        PreviewActivity preview = start(previewIntent);
        preview.findViewById(R.id.select_button).performClick();
        preview.onBackPressed();
        returnResult(preview, picker, previewIntent);
        assertFalse(picker.isFinishing());
        withText(picker.getWindow().getDecorView(), "完成(3/9)").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The default entries keep their given order, and the new pick is appended after them.
        assertEquals(Arrays.asList(chosen.get(0), chosen.get(1), blue.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));

        MultiImageSelectorActivity again = start(pickerIntent(1, 9, chosen));
        // The back button cancels, leaving no result intent even though defaults were passed in.
        withText(again.getWindow().getDecorView(), "返回").performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
    }

    // ---- helpers ----

    private Intent pickerIntent(int mode, int max, ArrayList<String> chosen) {
        // The camera tile is always turned off here so positions match the device photos.
        Intent intent = new Intent(app, MultiImageSelectorActivity.class)
                .putExtra("show_camera", false)
                .putExtra("select_count_mode", mode)
                .putExtra("max_select_count", max);
        // default_list is left out entirely when chosen is null, so the picker starts with nothing
        // chosen.
        return chosen == null ? intent : intent.putStringArrayListExtra("default_list", chosen);
    }

    /** Uploads images through the app's Api and makes them the seller's shop images; their paths. */
    private ArrayList<String> storeShopImages(File... files) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            // Each upload through the app's Api returns the stored server path in obj, collected
            // in the order the files are given.
            paths.add(Api.getInstance().uploadImage("User", file, new Size(1280, 1280), 40).obj);
        }
        // The paths are joined with commas into one imgUrl value. Later tests read these back from
        // the server as the seller's imgs.
        Api.getInstance().updateUserInfo(new JSONObject().put("imgUrl", String.join(",", paths)));
        return paths;
    }

    private JsonObject seller() {
        return serverSetting.server.user(PHONE);
    }

    private String server() {
        return "http://127.0.0.1:" + serverSetting.server.getPort();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so the intent must be explicit.
        // The cast is unchecked, so a caller expecting the wrong type only fails where the result
        // is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume. The 300 ms of looper time
        // after it lets loaders fill its views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(300);
        return activity;
    }

    /** Hands a finished activity's result to the activity that started it. */
    private static void returnResult(Activity from, Activity to, Intent request) throws InterruptedException {
        // The finished activity's code and data are delivered by hand to its starter, as the
        // result for the original request intent.
        assertTrue(from.isFinishing());
        ShadowActivity shadow = shadowOf(from);
        shadowOf(to).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        run(300);
    }

    /** Runs the upload service's thread until its queue is empty, then delivers its replies. */
    private static void uploadsDone() throws InterruptedException {
        // Idles only the looper of the thread named UploadImageThread, running its queued uploads.
        // The main looper then gets 300 ms to deliver the replies to the screen.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("UploadImageThread".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        run(300);
    }

    /** Runs the main looper for a while, letting job and loader threads work. */
    private static void run(long millis) throws InterruptedException {
        // Runs 50 ms slices of looper time, each followed by a 10 ms real sleep for threads
        // outside the looper. For example, run(300) is 6 slices and about 60 ms of real sleep.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static void runUntil(Callable<Boolean> done) throws Exception {
        // At most 300 rounds of run(50), one slice each: up to 15 s of looper time and about 3 s
        // of real sleep. One last check then fails with "timed out" if the condition still does
        // not hold.
        for (int i = 0; i < 300 && !done.call(); i++) {
            run(50);
        }
        assertTrue("timed out", done.call());
    }

    private static Callable<Boolean> finishing(Activity activity) {
        return activity::isFinishing;
    }

    /** The bitmap an image view shows once its load has finished. */
    private static Bitmap shown(ImageView image) throws Exception {
        // Waits until the loader has replaced any placeholder with a bitmap drawable.
        runUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Drawable drawable = image.getDrawable();
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** The device's photos are 64 x 48: a shown copy keeps that shape, whatever its scale. */
    private static void assertPhoto(Bitmap bitmap) {
        // The width-to-height ratio must be exactly 4:3, for example 3*64 = 192 = 4*48. The
        // message shows the actual size.
        assertEquals(bitmap.getWidth() + "x" + bitmap.getHeight(), 3 * bitmap.getWidth(), 4 * bitmap.getHeight());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Each call sends one event at the view's centre. The time between down and up is whatever
        // run time the caller puts between the two calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    private static View thumbnail(GridView images, int position) {
        // Each picker cell holds its thumbnail as child 0 and its tick mark as child 1.
        return ((ViewGroup) images.getChildAt(position)).getChildAt(0);
    }

    private static View checkMark(GridView images, int position) {
        return ((ViewGroup) images.getChildAt(position)).getChildAt(1);
    }

    private static TextView withText(View root, String text) {
        for (View view : all(root, TextView.class)) {
            // contentEquals compares characters, so styled or non-String text still matches. The
            // first match in depth-first order wins, and null means no match.
            if (text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first view of that type in depth-first order, root first. It throws if there
        // is none.
        return type.cast(all(root, type).get(0));
    }

    private static ArrayList<View> all(View root, Class<? extends View> type) {
        ArrayList<View> found = new ArrayList<>();
        // Pre-order walk: the root, then each child's subtree in index order.
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
