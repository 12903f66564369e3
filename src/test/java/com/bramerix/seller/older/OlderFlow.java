package com.bramerix.seller.older;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.pojo.RequestCloth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Steps the older screens' tests share: the seller and a buyer, intents, views, demands, calls as others. */
final class OlderFlow {
    static final String PHONE = "13900000001";
    /** A buyer of the server's seed. */
    static final String BUYER = "13800000001";

    private OlderFlow() {
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Runs the main looper while the app's job threads work, until the condition holds or 30 s
     * pass (a busy machine); the last check.
     */
    static boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3 && !Screens.until(condition); i++) {
            // Screens.until gives up after 10 s
        }
        return condition.call();
    }

    /** Runs the looper until the activity shows the text; the view, or null after 30 s. */
    static View shows(final Activity activity, final String text) throws Exception {
        until(() -> Screens.withText(activity.getWindow().getDecorView(), text) != null);
        return Screens.withText(activity.getWindow().getDecorView(), text);
    }

    /** Asserts the activity comes to show the text; the view. */
    static View assertShows(Activity activity, String text) throws Exception {
        View view = shows(activity, text);
        assertNotNull("\"" + text + "\" not in " + texts(activity.getWindow().getDecorView()), view);
        return view;
    }

    /** Waits for a list's data row (headers aside) and returns its item, or fails after 30 s. */
    static Object item(final android.widget.ListView list, final int row) throws Exception {
        until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + row + list.getFooterViewsCount());
        assertNotNull("no row " + row, list.getAdapter().getCount() > list.getHeaderViewsCount() + row + list.getFooterViewsCount() ? "" : null);
        return list.getAdapter().getItem(list.getHeaderViewsCount() + row);
    }

    /** The shown text views in a tree, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** A demand as the older screens hold it, read through the app's older Api. */
    static RequestCloth demand(String id) {
        for (RequestCloth cloth : new Api().getNeedsList(null, null, 1, 50).page.result) {
            if (id.equals(cloth.id)) {
                return cloth;
            }
        }
        throw new AssertionError("no demand " + id);
    }

    /** A call another user makes (buyers use another app): logs in by phone and password first. */
    static JsonObject as(ServerSetting setting, String phone, String method, String path, String form) throws Exception {
        String base = "http://127.0.0.1:" + setting.server.getPort();
        HttpURLConnection login = (HttpURLConnection) new URL(base + "/v1/token").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write(("name=" + phone + "&pwd=" + Screens.md5("123456")).getBytes(StandardCharsets.UTF_8));
        }
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection call = (HttpURLConnection) new URL(base + path
                + ("GET".equals(method) && form != null ? "?" + form : "")).openConnection();
        call.setRequestMethod("GET".equals(method) ? "GET" : "POST");
        call.setRequestProperty("Cookie", cookie);
        if (!"GET".equals(method)) {
            call.setDoOutput(true);
            try (OutputStream out = call.getOutputStream()) {
                out.write(((form == null ? "" : form + "&") + "_method=" + method).getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Reader reader = new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    /** GET on the server through the app's client (the seller's session); the answer's JSON. */
    static JsonObject get(String path) throws Exception {
        String json = com.bramerix.service.api.Api.getInstance().client.get(path, null);
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /** The seller quotes on a demand through the app's AcceptDemandJob, as JieDanActivity does. */
    static void quote(String demandId, double price, String message) throws Throwable {
        quote(demandId, price, message, "元/米");
    }

    /** The same, with the quote's price unit. */
    static void quote(String demandId, double price, String message, String unit) throws Throwable {
        com.bramerix.service.pojo.MyAcceptOrderBean bean = new com.bramerix.service.pojo.MyAcceptOrderBean();
        bean.setOrderNumber(demandId);
        bean.setPrice(price);
        bean.setPriceUnit(unit);
        bean.setSellerMessage(message);
        com.bramerix.service.jobs.AcceptDemandJob job = new com.bramerix.service.jobs.AcceptDemandJob(bean);
        job.onAdded();
        job.onRun();
    }

    /** The logged-in seller publishes a product through the app's SaveClothJob; its id. */
    static String product(ServerSetting setting, String phone, String number, String imagePath) throws Throwable {
        com.bramerix.service.pojo.form.ClothForm form = new com.bramerix.service.pojo.form.ClothForm();
        form.number = number;
        form.tags = "面料_梭织_成分_棉";
        form.imgUrl = new ArrayList<>();
        form.imgUrl.add(imagePath);
        com.bramerix.service.jobs.SaveClothJob job = new com.bramerix.service.jobs.SaveClothJob(form);
        job.onAdded();
        job.onRun();
        List<JsonObject> goods = setting.server.goodsOf(phone);
        return goods.get(goods.size() - 1).get("id").getAsString();
    }
}
