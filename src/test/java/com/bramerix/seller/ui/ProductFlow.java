package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.GetConfigJob;
import com.bramerix.service.jobs.SaveClothJob;
import com.bramerix.service.pojo.form.ClothForm;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product tests' rule and the steps they share: before each test the seller publishes a product
 * (A01 with the given tags), after it the screens made are ended; the looper, screens and views.
 * Applied inside ServerSetting.
 */
class ProductFlow extends ExternalResource {
    static final String PHONE = "13900000001";

    final ServerSetting server;
    private final String tags;
    /** The id of the product published before the test. */
    String id;

    ProductFlow(ServerSetting server, String tags) {
        this.server = server;
        this.tags = tags;
    }

    @Override
    protected void before() throws Throwable {
        id = myProduct("A01", tags);
    }

    @Override
    protected void after() {
        Screens.close();
    }

    /**
     * Loads the form rules as the splash does, logs the seller in and publishes a product through
     * the app's SaveClothJob; its id.
     */
    private String myProduct(String number, String tags) throws Throwable {
        GetConfigJob config = new GetConfigJob();
        config.onAdded();
        config.onRun();
        server.loginAsSeller(PHONE, "123456");
        publish(number, tags, Screens.image("front.jpg", Color.RED));
        return stored().get("id").getAsString();
    }

    /** The logged-in seller publishes a product through the app's SaveClothJob. */
    static void publish(String number, String tags, String image) throws Throwable {
        ClothForm form = new ClothForm();
        form.number = number;
        form.tags = tags;
        form.imgUrl = new ArrayList<>();
        form.imgUrl.add(image);
        SaveClothJob job = new SaveClothJob(form);
        job.onAdded();
        job.onRun();
    }

    /** The seller's first product as the server holds it. */
    JsonObject stored() {
        return server.server.goodsOf(PHONE).get(0);
    }

    /** The preview as the goods list, search results and message links open it. */
    ProductPreviewActivity preview(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductPreviewActivity.class);
        intent.putExtra("extra_obj_id", id);
        final ProductPreviewActivity preview = Screens.start(ProductPreviewActivity.class, intent);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.detail != null;
            }
        });
        return preview;
    }

    /** The preview's 编辑: the image screen. */
    Activity editImages(String id) throws Exception {
        ProductPreviewActivity preview = preview(id);
        preview.findViewById(R.id.edit).performClick();
        return Screens.next(preview);
    }

    /** The tag screen after the image screen, its tags loaded. */
    Activity tagScreen(String id) throws Exception {
        return tagScreenAfter(editImages(id));
    }

    /** The tag screen the image screen's submit opens, its tags loaded. */
    static Activity tagScreenAfter(Activity edit) throws Exception {
        edit.findViewById(R.id.submit).performClick();
        final Activity tags = Screens.next(edit);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(tags, "自定义") != null;
            }
        });
        return tags;
    }

    /** 更新 on the properties screen, until it closes on the server's answer. */
    static void update(final Activity properties) throws Exception {
        properties.findViewById(R.id.btn).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return properties.isFinishing();
            }
        });
        assertTrue(properties.isFinishing());
    }

    /** My cloth as its detail page opens it for editing (编辑). */
    Activity editCloth() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("goods_data", new Api().getClothDetail(id).obj);
        intent.putExtra("my_cloth", true);
        Activity detail = Screens.start(GoodsDetailActivity.class, intent);
        text(detail, "编辑").performClick();
        Activity edit = Screens.next(detail);
        assertTrue(edit instanceof EditClothActivity);
        return edit;
    }

    /** 保存 on the cloth editor, until it closes on the server's answer. */
    static void save(final Activity edit) throws Exception {
        edit.findViewById(R.id.save_button).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertTrue(edit.isFinishing());
    }

    /** The image selector's answer to the request the screen just made. */
    static void pick(Activity activity, String path) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        ArrayList<String> selected = new ArrayList<>();
        selected.add(path);
        picked.putStringArrayListExtra("select_result", selected);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked);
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

    /** Hands a finished screen's result back to the one that started it for a result. */
    static void returnResult(Activity from, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The shown text view with this text, or null. */
    static TextView text(View view, String text) {
        return (TextView) Screens.withText(view, text);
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
