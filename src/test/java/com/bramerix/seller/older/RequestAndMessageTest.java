/*
 * Tests seller screens that read buyer activity against the logged-in seller's own goods. Products
 * are created through OlderFlow.product, and buyer actions are made either through the server's
 * helpers or through OlderFlow.as under the buyer's phone. The received-requests list shows each
 * cloth's number, or its code when it has none, and opens GoodsDetailActivity for a tapped cloth.
 * A ClothUser message opens MessageDetailActivity with the cloth's details and view count, and
 * StoreImageActivity returns the seller's cloth image paths when given a demand picture. Setup
 * logs in as OlderFlow.PHONE before each test, and screens are closed after each one.
 */
package com.bramerix.seller.older;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.RequestTemplate;
import com.bramerix.seller.ui.GoodsDetailActivity;
import com.bramerix.seller.ui.MessageDetailActivity;
import com.bramerix.seller.ui.ReceivedRequestActivity;
import com.bramerix.seller.ui.RequestDetailActivity;
import com.bramerix.seller.ui.StoreImageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sample requests to my shop, a message about my cloth, and picking my images for a quote. */
@RunWith(HttpRunner.class)
public class RequestAndMessageTest {
    /**
     * Public as JUnit requires; its server seeds buyer requests and lists the seller's goods.
     */
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    /**
     * Every test acts as the seller that owns the products it creates.
     */
    @Before
    public void seller() throws Throwable {
        serverSetting.loginAsSeller(OlderFlow.PHONE, "123456");
    }

    @After
    public void leave() {
        Screens.close();
    }

    @Test
    public void receivedSampleRequestsListAndOpenTheCloth() throws Throwable {
        // OlderFlow.product returns the new product's id; this one has number "A01" and a red test
        // image.
        String cloth = OlderFlow.product(serverSetting, OlderFlow.PHONE, "A01", Screens.image("a01.jpg", Color.RED));
        // and goods with no number, which reads by its code
        String plain = OlderFlow.product(serverSetting, OlderFlow.PHONE, null, Screens.image("plain.jpg", Color.BLUE));
        // One buyer request covering both products with a note, so the request row lists two
        // cloths.
        serverSetting.server.requestSamples(OlderFlow.BUYER, "请寄一米样布", cloth, plain);
        ReceivedRequestActivity requests = Screens.start(ReceivedRequestActivity.class,
                OlderFlow.intent(ReceivedRequestActivity.class));
        ListView list = (ListView) requests.findViewById(R.id.list);
        // OlderFlow.item reads list item 0 from the adapter as the RequestTemplate behind the row.
        RequestTemplate request = (RequestTemplate) OlderFlow.item(list, 0);
        assertEquals(OlderFlow.BUYER, request.user.phone);
        assertEquals(cloth, request.cloth.get(0).id);
        // The count in this text is the two cloths in the single request.
        OlderFlow.assertShows(requests, "索要了2个样板");
        OlderFlow.assertShows(requests, "货号：A01");
        // For goods without a number, the shown text uses the code the server gave the product,
        // looked up here by its id.
        OlderFlow.assertShows(requests, "货号：" + serverSetting.server.goodsOf(OlderFlow.PHONE).stream()
                .filter(g -> plain.equals(g.get("id").getAsString())).findFirst().get().get("code").getAsString());
        OlderFlow.assertShows(requests, "留言：请寄一米样布");

        // the cloth's row in the request
        android.view.View row = OlderFlow.shows(requests, "货号：A01");
        // Climbs from the "A01" text view until its parent is my_request_template, so row ends as
        // that container's direct child, the clickable row for this cloth.
        while (((android.view.View) row.getParent()).getId() != R.id.my_request_template) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Activity detail = Screens.next(requests);
        assertTrue(detail instanceof GoodsDetailActivity);
        // The detail screen receives the cloth as a ClothDetail parcel under "goods_data",
        // carrying the tapped cloth's id.
        assertEquals(cloth, ((ClothDetail) detail.getIntent().getParcelableExtra("goods_data")).id);
    }

    @Test
    public void requestDetailShowsItsLayout() {
        RequestDetailActivity detail = Screens.start(RequestDetailActivity.class, OlderFlow.intent(RequestDetailActivity.class));
        // Started with no extras, the screen stays open instead of finishing.
        assertTrue(!detail.isFinishing());
        // its layout, by the older number the code holds
        assertTrue(LayoutInflater.from(detail).inflate(2130903122, null) instanceof LinearLayout);
    }

    @Test
    public void aClothMessageShowsTheClothAndItsViews() throws Throwable {
        // The buyer clicks and then favorites the cloth, which creates the message this test
        // opens.
        String cloth = OlderFlow.product(serverSetting, OlderFlow.PHONE, "A02", Screens.image("a02.jpg", Color.GREEN));
        OlderFlow.as(serverSetting, OlderFlow.BUYER, "POST", "/v1/click", "_model=Cloth&id=" + cloth);
        OlderFlow.as(serverSetting, OlderFlow.BUYER, "POST", "/v1/favorite", "_model=Cloth&id=" + cloth);
        JsonObject message = null;
        // Scans the seller's message page and keeps the last entry whose model is ClothUser.
        for (JsonElement e : OlderFlow.get("/v1/msg").getAsJsonObject("page").getAsJsonArray("result")) {
            if ("ClothUser".equals(e.getAsJsonObject().get("model").getAsString())) {
                message = e.getAsJsonObject();
            }
        }
        assertNotNull(message);
        MessageDetailActivity detail = Screens.start(MessageDetailActivity.class, OlderFlow.intent(MessageDetailActivity.class)
                .putExtra("message_id", message.get("id").getAsString())
                .putExtra("object_id", cloth)
                .putExtra("message_type", "ClothUser"));
        // The view count reads 1 because the buyer clicked the cloth exactly once.
        OlderFlow.assertShows(detail, "货号:A02");
        OlderFlow.assertShows(detail, "浏览1次");
        OlderFlow.assertShows(detail, "分享布料");
    }

    @Test
    public void storeImagesPicksMyClothLikeTheDemandsPicture() throws Throwable {
        // my cloth photographed like the buyer's picture
        String picture = "/upload/seed/buy50001_1.jpg";
        // Local file for the downloaded demand picture, so the new product's image has the same
        // bytes.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "like.jpg");
        try (InputStream in = new URL("http://127.0.0.1:" + serverSetting.server.getPort() + picture).openStream();
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the copy; only the n bytes actually
            // read are written each time.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        OlderFlow.product(serverSetting, OlderFlow.PHONE, "A03", file.getAbsolutePath());
        StoreImageActivity images = Screens.start(StoreImageActivity.class,
                OlderFlow.intent(StoreImageActivity.class).putExtra("extra_image_url", picture));
        final android.widget.GridView grid = (android.widget.GridView) images.findViewById(R.id.grid);
        // Images load asynchronously, so the grid is polled until it has at least one item before
        // clicking.
        OlderFlow.until(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        OlderFlow.shows(images, "确定").performClick();
        assertTrue(images.isFinishing());
        Intent result = shadowOf(images).getResultIntent();
        // The returned "extra_result" holds exactly the one picked image, stored under the cloth
        // upload path.
        ArrayList<String> picked = result.getStringArrayListExtra("extra_result");
        assertEquals(1, picked.size());
        assertTrue(picked.get(0), picked.get(0).startsWith("/upload/cloth/"));
    }
}
