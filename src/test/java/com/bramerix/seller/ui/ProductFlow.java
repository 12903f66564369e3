package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.jobs.GetConfigJob;
import com.bramerix.service.jobs.SaveClothJob;
import com.bramerix.service.pojo.form.ClothForm;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the product tests share: a product of the seller's, the looper, screens and views. */
class ProductFlow {
    static final String PHONE = "13900000001";

    final ServerSetting server;
    /** The screens these steps made, ended after each test: EventBus outlives a test. */
    private static final List<ActivityController<? extends Activity>> made = new ArrayList<>();

    ProductFlow(ServerSetting server) {
        this.server = server;
    }

    /** Creates a screen from its intent, as Android would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        made.add(controller);
        return controller.get();
    }

    /** Ends the screens, as leaving them would. */
    static void close() {
        for (ActivityController<? extends Activity> controller : made) {
            controller.pause().stop().destroy();
        }
        made.clear();
    }

    /**
     * Loads the form rules as the splash does, logs the seller in and publishes a product through
     * the app's SaveClothJob; its id.
     */
    String myProduct(String number, String tags) throws Throwable {
        GetConfigJob config = new GetConfigJob();
        config.onAdded();
        config.onRun();
        server.loginAsSeller(PHONE, "123456");
        ClothForm form = new ClothForm();
        form.number = number;
        form.tags = tags;
        form.imgUrl = new ArrayList<>();
        form.imgUrl.add(image("front.jpg", Color.RED));
        SaveClothJob job = new SaveClothJob(form);
        job.onAdded();
        job.onRun();
        return stored().get("id").getAsString();
    }

    /** The seller's first product as the server holds it. */
    JsonObject stored() {
        return server.server.goodsOf(PHONE).get(0);
    }

    /** The preview as the goods list, search results and message links open it. */
    ProductPreviewActivity preview(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductPreviewActivity.class);
        intent.putExtra("extra_obj_id", id);
        final ProductPreviewActivity preview = start(ProductPreviewActivity.class, intent);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.detail != null;
            }
        });
        return preview;
    }

    /** A picture file on the device, as the image selector returns it. */
    static String image(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Runs the main looper, as Android would, while job threads work, until done or 10 s pass. */
    static void runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper for a while, long enough for a job that was wrongly queued. */
    static void runFor(int millis) throws Exception {
        for (int i = 0; i < millis / 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another and creates that one from its intent. */
    static Activity next(final Activity from) throws Exception {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Hands a finished screen's result back to the one that started it for a result. */
    static void returnResult(Activity from, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The shown text view with this text, or null. */
    static TextView text(View view, String text) {
        List<TextView> found = new ArrayList<>();
        collect(view, TextView.class, found);
        for (TextView t : found) {
            if (text.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            out.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
