/*
 * Starts each of the older product screens directly, with the extras its host would pass, under
 * Robolectric against a local server, and checks what each screen saves, shows or returns. Two
 * rules share state: ServerSetting, the outer rule, and ProductFlow, which is built from it and
 * provides the seller's product (flow.id, flow.stored, editCloth) that most tests edit. Screens
 * are chained with next. A sub-screen's result is handed back with ProductFlow.returnResult, using
 * the request intent that openRow records, so openRow must come before each returnResult.
 * Background work is awaited with runUntil; othersProduct and view add another seller's product
 * and anonymous views.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.BuyerSide;
import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.im.AVIMHelper;
import com.bramerix.seller.im.AVIMLinkMessage;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.bramerix.seller.Screens.next;
import static com.bramerix.seller.ui.ProductFlow.pick;
import static com.bramerix.seller.ui.ProductFlow.runUntil;
import static com.bramerix.seller.ui.ProductFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older product screens, each started as the host would, doing its job against the server. */
@RunWith(HttpRunner.class)
public class OlderProductJobsTest {
    /**
     * Order 0 makes this the outer rule, so the server setting is in place before the flow rule
     * that is built from it runs.
     */
    @Rule(order = 0)
    public ServerSetting serverSetting = new ServerSetting();
    @Rule(order = 1)
    public ProductFlow flow = new ProductFlow(serverSetting, "面料_梭织_成分_棉");

    @Test
    public void goodsListDeletesASwipedProduct() throws Exception {
        final Activity manage = Screens.start(GoodsManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsManageActivity.class));
        final ListView list = (ListView) manage.findViewById(R.id.swipped_list);
        // The list fills asynchronously; the wait ends when the existing product's row text
        // appears.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(manage, "A01、梭织、棉") != null;
            }
        });
        // The first visible row is the only product listed, since the server holds none once it is
        // deleted.
        View row = list.getChildAt(0);
        swipeLeft(list, row);
        // The swipe exposes the row's 删除 button, and the dialog's positive button confirms the
        // delete.
        text(manage, "删除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the server record and the row must be gone, so the wait covers the request
                // and the list refresh.
                return serverSetting.server.goodsOf(ProductFlow.PHONE).isEmpty() && text(manage, "A01、梭织、棉") == null;
            }
        });
        assertTrue(serverSetting.server.goodsOf(ProductFlow.PHONE).isEmpty());
    }

    @Test
    public void addedProductGoesFromImagesThroughTagsToTheServer() throws Exception {
        Activity manage = Screens.start(GoodsManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsManageActivity.class));
        manage.findViewById(R.id.add_goods).performClick();
        Activity images = next(manage);
        ViewGroup grid = (ViewGroup) images.findViewById(R.id.image_grid);
        // The grid's last cell is tapped, and pick supplies the yellow image for it.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        pick(images, Screens.image("new.jpg", Color.YELLOW));
        images.findViewById(R.id.action_next).performClick();
        final Activity tags = next(images);
        assertTrue(tags instanceof ProductTagEditActivity);
        // The tag screen loads its choices; the appearance of 自定义 marks them as ready.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(tags, "自定义") != null;
            }
        });
        ((View) text(tags, "针织").getParent()).performClick(); // its row in the fold list
        // Runs the work the row tap posted, so the option inside the row can be found.
        ShadowLooper.idleMainLooper();
        text(tags, "涤纶").performClick();
        tags.findViewById(R.id.submit).performClick();
        final Activity properties = next(tags);
        assertTrue(properties instanceof ProductDetailEditActivity);
        ((EditText) properties.findViewById(R.id.edittext_number)).setText("B07");
        properties.findViewById(R.id.btn).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One product existed before, so a count of two means the new one was saved; it is
                // read at index 1.
                return serverSetting.server.goodsOf(ProductFlow.PHONE).size() == 2;
            }
        });
        JsonObject added = serverSetting.server.goodsOf(ProductFlow.PHONE).get(1);
        assertEquals("B07", added.get("number").getAsString());
        // One image was picked, so one URL must be stored.
        assertEquals(1, added.getAsJsonArray("imgUrls").size());
    }

    @Test
    public void goodsDetailEditsPriceTypeVisibilityAndWidth() throws Exception {
        Activity edit = flow.editCloth();
        Activity price = openRow(edit, "价格");
        price.findViewById(R.id.yuan_label).performClick();
        ((EditText) price.findViewById(R.id.price_input)).setText("35.5");
        text(price, "确定").performClick();
        // Hands the price screen's result to the editor under the request that openRow recorded.
        ProductFlow.returnResult(edit, request, price);
        // With the unit left unchanged, the row shows the price with 元/米.
        assertNotNull(text(edit, "35.5元/米"));

        Activity type = openRow(edit, "织法");
        clickItem((ListView) type.findViewById(R.id.list), "针织");
        ProductFlow.returnResult(edit, request, type);

        Activity permission = openRow(edit, "权限");
        clickItem((ListView) permission.findViewById(R.id.list), "私密");
        ProductFlow.returnResult(edit, request, permission);

        ((EditText) edit.findViewById(R.id.price_edit)).setText("150"); // the inline 幅宽
        // Every field set above is checked against the single record read back after this save.
        ProductFlow.save(edit);
        JsonObject stored = flow.stored();
        assertEquals(35.5, stored.get("price").getAsDouble(), 0);
        assertEquals("针织", stored.get("type").getAsString());
        // Choosing 私密 is expected to store status 0.
        assertEquals(0, stored.get("status").getAsInt());
        assertEquals(150, stored.get("width").getAsInt());
        // The number was not touched, so it keeps A01.
        assertEquals("A01", stored.get("number").getAsString());
    }

    @Test
    public void aPricePerKiloKeepsItsUnitWhenEditedAgain() throws Exception {
        Activity edit = flow.editCloth();
        Activity price = openRow(edit, "价格");
        price.findViewById(R.id.yuan_label).performClick();
        ((EditText) price.findViewById(R.id.price_input)).setText("35.5");
        price.findViewById(R.id.unit_text).performClick();
        // The unit choices open in a popup window, so they are found through the application's
        // latest popup, not the activity's views.
        clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "元/千克");
        text(price, "确定").performClick();
        ProductFlow.returnResult(edit, request, price);
        assertNotNull(text(edit, "35.5元/千克"));

        // opened again, only the number changes
        price = openRow(edit, "价格");
        ((EditText) price.findViewById(R.id.price_input)).setText("36");
        text(price, "确定").performClick();
        ProductFlow.returnResult(edit, request, price);
        // The row must read 36元/千克, keeping the unit chosen earlier instead of falling back to
        // 元/米.
        assertNotNull(text(edit, "36元/千克"));
    }

    @Test
    public void clothDetailEditsFieldsThroughTheirScreens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClothDetailActivity.class);
        // The detail screen takes the product object itself, fetched here with the app's own Api,
        // not just an id.
        intent.putExtra("goods_data", new Api().getClothDetail(flow.id).obj);
        Activity detail = Screens.start(ClothDetailActivity.class, intent);
        detail.findViewById(R.id.btn_edit).performClick();
        final Activity edit = next(detail);

        final Activity composition = openRow(edit, "成分");
        final ListView compositions = (ListView) composition.findViewById(R.id.list_view);
        // The choices load after the screen opens; clicking before the count is positive would
        // find nothing, and clickItem would fail.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return compositions.getCount() > 0;
            }
        });
        clickItem(compositions, "棉");
        clickItem(compositions, "亚麻");
        text(composition, "确定").performClick();
        ProductFlow.returnResult(edit, request, composition);

        final Activity technology = openRow(edit, "工艺");
        final ListView technologies = (ListView) technology.findViewById(R.id.list);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return technologies.getCount() > 0;
            }
        });
        clickItem(technologies, "印花");
        text(technology, "确定").performClick();
        ProductFlow.returnResult(edit, request, technology);

        Activity structure = openRow(edit, "组织结构");
        clickItem((ListView) structure.findViewById(R.id.list), "斜纹");
        ProductFlow.returnResult(edit, request, structure);

        Activity pattern = openRow(edit, "图案");
        clickItem((ListView) pattern.findViewById(R.id.listView), "条纹");
        ProductFlow.returnResult(edit, request, pattern);

        Activity weight = openRow(edit, "克重");
        ((EditText) weight.findViewById(R.id.edit)).setText("180");
        text(weight, "确定").performClick();
        ProductFlow.returnResult(edit, request, weight);

        Activity density = openRow(edit, "经纬密度");
        ((EditText) density.findViewById(R.id.et1)).setText("120");
        ((EditText) density.findViewById(R.id.et2)).setText("80");
        text(density, "保存").performClick();
        ProductFlow.returnResult(edit, request, density);

        Activity yarn = openRow(edit, "经纬纱支");
        ((EditText) yarn.findViewById(R.id.et1)).setText("40");
        ((EditText) yarn.findViewById(R.id.et2)).setText("30");
        text(yarn, "保存").performClick();
        ProductFlow.returnResult(edit, request, yarn);

        ProductFlow.save(edit);
        JsonObject stored = flow.stored();
        // The two compositions are joined with a comma and a space, in the order they were tapped.
        assertEquals("棉, 亚麻", stored.get("composition").getAsString());
        assertEquals("印花", stored.get("technology").getAsString());
        assertEquals("斜纹", stored.get("structure").getAsString());
        assertEquals("条纹", stored.get("pattern").getAsString());
        // Weight is stored as a number, while the densities and yarn counts stay strings; et1
        // holds the warp value and et2 the weft.
        assertEquals(180, stored.get("weight").getAsInt());
        assertEquals("120", stored.get("warpCount").getAsString());
        assertEquals("80", stored.get("weftCount").getAsString());
        assertEquals("40", stored.get("warpSz").getAsString());
        assertEquals("30", stored.get("weftSz").getAsString());
    }

    @Test
    public void clothEditorDeletesTheCloth() throws Exception {
        final Activity edit = flow.editCloth();
        // Deleting needs the confirm dialog's positive button; the wait ends only once the editor
        // is finishing.
        text(edit, "删除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertTrue(edit.isFinishing());
        assertTrue(serverSetting.server.goodsOf(ProductFlow.PHONE).isEmpty());
    }

    @Test
    public void clothDetailShowsItsViewCountAndShares() throws Exception {
        // Two anonymous views through the click endpoint should make the screen read 浏览2次.
        view(flow.id);
        view(flow.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClothDetailActivity.class);
        intent.putExtra("goods_data", new Api().getClothDetail(flow.id).obj);
        final Activity detail = Screens.start(ClothDetailActivity.class, intent);
        runUntil(() -> text(detail, "浏览2次") != null);
        assertNotNull(text(detail, "浏览2次"));
        assertNotNull(text(detail, "公开"));

        detail.findViewById(R.id.btn_share).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The share dialog is recognised by one of its target labels, looked up in the dialog's
        // own window.
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
    }

    @Test
    public void productDetailFavouritesChatsAndShares() throws Throwable {
        // othersProduct leaves the flow's seller logged in, so this seller favourites and chats
        // about someone else's product.
        String other = othersProduct("C03");
        AVIMHelper.connect(); // as the process does for a stored seller
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("extra_obj_id", other);
        final Activity product = Screens.start(ProductDetailActivity.class, intent);
        runUntil(() -> text(product, "收藏") != null && text(product, "C03") != null);
        assertNotNull(text(product, "C03"));
        assertEquals("", ((TextView) product.findViewById(R.id.product_location)).getText().toString()); // no place set

        product.findViewById(R.id.favorite_layout).performClick();
        runUntil(() -> text(product, "已收藏") != null);
        // The count is read fresh from the server through Api, not from the screen.
        assertEquals(1, new Api().getClothDetail(other).obj.favorites);

        Thread.sleep(1100); // the favourite button takes one tap a second
        product.findViewById(R.id.favorite_layout).performClick();
        runUntil(() -> text(product, "已收藏") == null);
        assertEquals(0, new Api().getClothDetail(other).obj.favorites);

        product.findViewById(R.id.chat_layout).performClick();
        final Activity chat = next(product);
        assertTrue(chat instanceof ChatActivity);
        // the product's link reaches the shop with its title and id
        runUntil(() -> text(chat, "发送面料链接") != null);
        text(chat, "发送面料链接").performClick();
        // The other seller's side of the conversation is read by the id held in the chat intent;
        // its last message must be the link carrying the product's title and id.
        final List<AVIMMessage> sent = new BuyerSide(serverSetting.server.user("13900000002").get("id").getAsString())
                .history(chat.getIntent().getStringExtra("conversation_id"));
        Map<String, Object> link = ((AVIMLinkMessage) sent.get(sent.size() - 1)).getAttrs();
        assertEquals("C03、梭织、真丝", link.get("title"));
        assertEquals(other, link.get("id"));

        List<ImageButton> icons = new ArrayList<>();
        // The share button is taken to be the last ImageButton in the window's view tree, in the
        // order collect walks it.
        ProductFlow.collect(product.getWindow().getDecorView(), ImageButton.class, icons);
        icons.get(icons.size() - 1).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
    }

    @Test
    public void productDetailLeftWhileLoadingShowsTheProductOnReturn() throws Throwable {
        String other = othersProduct("C03");
        // AsyncTask work queues in this executor and runs only at runAll, so the product fetch can
        // be held back until the screen is stopped.
        PausedExecutorService fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("extra_obj_id", other);
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        // the seller leaves the screen before the product arrives
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The fetch completes now, and idling the main looper delivers its result while the screen
        // is stopped.
        fetches.runAll();
        ShadowLooper.idleMainLooper();
        // After coming back, the screen must show the product from the result that arrived while
        // it was stopped.
        controller.start().resume();
        runUntil(() -> text(controller.get(), "C03") != null);
        assertNotNull(text(controller.get(), "C03"));
        // Destroying the activity keeps it from outliving the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void productDetailOpensItsSellersCard() throws Throwable {
        String other = othersProduct("C03");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("extra_obj_id", other);
        final Activity product = Screens.start(ProductDetailActivity.class, intent);
        runUntil(() -> text(product, "C03") != null);
        product.findViewById(R.id.user_info_layout).performClick();
        final Activity card = next(product);
        assertTrue(card instanceof IMUserInfoActivity);
        // the card loads the seller instead of staying on its loading title
        runUntil(() -> text(card, "加载中…") == null);
        assertNull(text(card, "加载中…"));
    }

    @Test
    public void searchResultFindsByWordsAndByPicture() throws Throwable {
        othersProduct("C03");
        Intent words = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        words.putExtra("type_name", "C03");
        final Activity found = Screens.start(SearchResultActivity.class, words);
        final GridView grid = (GridView) found.findViewById(R.id.gridView);
        runUntil(() -> text(found, "C03、梭织、真丝") != null);
        assertNotNull(text(found, "搜索到1种布料"));
        // Grid positions can hold null items, so the first non-null item is clicked, without a
        // view, to open its detail.
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i) != null) {
                grid.performItemClick(null, i, 0);
                break;
            }
        }
        Activity product = next(found);
        assertTrue(product instanceof ProductDetailActivity);

        Intent picture = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // The picture search passes the image that Screens.image made under search_uuid and
        // expects the same product back.
        picture.putExtra("search_uuid", Screens.image("like.jpg", Color.MAGENTA));
        final Activity byPicture = Screens.start(SearchResultActivity.class, picture);
        runUntil(() -> text(byPicture, "C03、梭织、真丝") != null);
        assertNotNull(text(byPicture, "C03、梭织、真丝"));
    }

    @Test
    public void shopSearchFindsThatShopsProductByWords() throws Throwable {
        othersProduct("C03");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopProductSearchResultActivity.class);
        // The shop id is the other seller's user id, so the search covers only that seller's
        // products.
        intent.putExtra("extra_shop_id", serverSetting.server.user("13900000002").get("id").getAsString());
        intent.putExtra("extra_keywords", "C03");
        final Activity found = Screens.start(ShopProductSearchResultActivity.class, intent);
        runUntil(() -> text(found, "C03、梭织、真丝") != null);
        assertNotNull(text(found, "C03、梭织、真丝"));
    }

    @Test
    public void storeImagesPickMyProductsPictures() throws Exception {
        // This is the first image URL of the seller's product; the picker must offer it and return
        // it.
        String url = flow.stored().getAsJsonArray("imgUrls").get(0).getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreImageActivity.class);
        intent.putExtra("extra_image_url", url);
        final Activity images = Screens.start(StoreImageActivity.class, intent);
        final GridView grid = (GridView) images.findViewById(R.id.grid);
        runUntil(() -> grid.getCount() > 0);
        // Selecting the first cell and confirming must finish the screen with that URL first in
        // extra_result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        text(images, "确定").performClick();
        assertTrue(images.isFinishing());
        assertEquals(url, shadowOf(images).getResultIntent().getStringArrayListExtra("extra_result").get(0));
    }

    @Test
    public void descriptionAddsAndDeletesMyOwnValueAndPicksValuesFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDescriptionActivity.class);
        // The 棉 passed in must come back preselected.
        intent.putExtra("extra_composition", "棉");
        final Activity description = Screens.start(EditDescriptionActivity.class, intent);
        runUntil(() -> text(description, "平纹") != null && text(description, "棉") != null);
        assertTrue(text(description, "棉").isSelected());

        // a composition of my own, typed in the tag editor
        text(description, "自定义").performClick();
        // The tag editor is started by hand from the intent the screen requested, and its result
        // is fed back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(description).getNextStartedActivityForResult();
        Activity editor = Screens.start(DemandTagEditor.class, request.intent);
        EditText input = (EditText) editor.findViewById(R.id.demand_tag_editor_input);
        // typing lists the matching tags
        input.setText("涤");
        runUntil(() -> text(editor, "涤纶") != null);
        assertNotNull(text(editor, "涤纶"));
        input.setText("天丝");
        editor.findViewById(R.id.submit).performClick();
        shadowOf(description).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        runUntil(() -> text(description, "天丝") != null);
        assertTrue(text(description, "天丝").isSelected());
        // The typed value is also added to the server's composition values, and the long-click
        // delete below removes it from there.
        assertTrue(new Api().getCompositionValues().result.contains("天丝"));

        text(description, "天丝").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> text(description, "天丝") == null);
        assertFalse(new Api().getCompositionValues().result.contains("天丝"));

        text(description, "涤纶").performClick();
        text(description, "平纹").performClick();
        text(description, "确定").performClick();
        Intent result = shadowOf(description).getResultIntent();
        // Here the compositions are joined with a comma and no space, and the structure comes back
        // under its own extra.
        assertEquals("棉,涤纶", result.getStringExtra("extra_r_c"));
        assertEquals("平纹", result.getStringExtra("extra_r_s"));
    }

    @Test
    public void singleFieldEditorReturnsTheText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFieldEditorActivity.class);
        intent.putExtra("extra_title", "布料名称");
        intent.putExtra("extra_data", "真丝");
        intent.putExtra("extra_valid", "Cloth.mark");
        Activity editor = Screens.start(SingleFieldEditorActivity.class, intent);
        EditText input = (EditText) editor.findViewById(R.id.input);
        assertEquals("真丝", input.getText().toString());
        input.setText("真丝双绉");
        text(editor, "确定").performClick();
        assertTrue(editor.isFinishing());
        // Confirming finishes the editor and returns the edited text, not the 真丝 it started with.
        assertEquals("真丝双绉", shadowOf(editor).getResultIntent().getStringExtra("extra_result"));
    }

    /** A view of a product by someone without a session, as a buyer's app records it. */
    private void view(String productId) throws Exception {
        // Builds the URL from the local server's port, with the model and product id as query
        // parameters; any reply other than 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + serverSetting.server.getPort()
                + "/v1/click?_model=Product&id=" + productId).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** A product on shelf of another seller's, published through the app; logs the seller back in. */
    private String othersProduct(String number) throws Throwable {
        // Switches to the other seller to publish, then back to the flow's seller; index 0 is this
        // product, because each test calls this once.
        serverSetting.loginAsSeller("13900000002", "123456");
        ProductFlow.publish(number, "面料_梭织_成分_真丝", Screens.image("others.jpg", Color.MAGENTA));
        serverSetting.login(ProductFlow.PHONE, "123456");
        return serverSetting.server.goodsOf("13900000002").get(0).get("id").getAsString();
    }

    /** The request the last field row made. */
    private Intent request;

    /** Taps a field row of the cloth editor; the field's own screen. */
    private Activity openRow(Activity edit, String label) throws Exception {
        ((View) text(edit, label).getParent()).performClick();
        // Peeks so that the started intent stays queued for next to take; the field keeps it for
        // the returnResult call that follows, and each openRow replaces it.
        request = shadowOf(edit).peekNextStartedActivityForResult().intent;
        return next(edit);
    }

    /**
     * Finds the position whose adapter item equals the label and clicks it with its row view;
     * getChildAt counts only visible rows, hence the offset by the first visible position. A label
     * that is not found fails the test.
     */
    private static void clickItem(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    /** A finger drawn from a row's right edge to its left, as a swipe opens the row's menu. */
    private static void swipeLeft(ListView list, View row) {
        // Down 10 px from the right edge, then five moves 10 ms apart, each covering a fifth of
        // the way, then up 10 px from the left; on a 480 px list, x goes 470, 378, 286, 194, 102,
        // 10. The looper is idled afterwards so the swipe's posted work finishes before the test
        // looks for the button.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() - 10, to = 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
