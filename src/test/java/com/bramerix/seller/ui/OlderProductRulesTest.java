/*
 * Drives the older product screens under Robolectric against the test server that ServerSetting
 * holds. Each test starts from the cloth A01, tagged 面料_梭织_成分_棉, which ProductFlow publishes
 * before it. The test acts on a screen, then checks both what the screen shows and what the server
 * stored. Screens are chained with Screens.next. Waits use ProductFlow.runUntil, which idles the
 * main looper while job threads answer. runFor idles for a fixed time, so that a save job queued
 * despite a broken rule would have had time to reach the server.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.pojo.TagItem;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;
import com.bramerix.service.preferences.Preferences;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bramerix.seller.Screens.next;
import static com.bramerix.seller.ui.ProductFlow.runFor;
import static com.bramerix.seller.ui.ProductFlow.runUntil;
import static com.bramerix.seller.ui.ProductFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the older product screens rest on: the cloth form's rules and unsaved edits, unset numbers,
 * the field values' ownership, a favourite without a login, an empty search.
 */
@RunWith(HttpRunner.class)
public class OlderProductRulesTest {
    /**
     * Order 0 makes this the outer rule. ProductFlow's before() logs in and publishes through this
     * server, so the server has to be set up first.
     */
    @Rule(order = 0)
    public ServerSetting serverSetting = new ServerSetting();
    @Rule(order = 1)
    public ProductFlow flow = new ProductFlow(serverSetting, "面料_梭织_成分_棉");

    @Test
    public void aFieldBreakingItsRuleIsNotSent() throws Exception {
        Activity edit = flow.editCloth();
        ((EditText) edit.findViewById(R.id.width_edit)).setText("12345"); // the inline 克重
        edit.findViewById(R.id.save_button).performClick();
        assertEquals("克重格式不正确", ShadowToast.getTextOfLatestToast());
        runFor(500);
        assertFalse(edit.isFinishing());
        assertFalse(flow.stored().has("weight"));
    }

    @Test
    public void leavingWithEditsAsksAndCancelKeepsTheServersCloth() throws Exception {
        Activity edit = flow.editCloth();
        ((EditText) edit.findViewById(R.id.title_edit)).setText("A02");
        // With the title changed, finish() must show a question dialog instead of closing the
        // screen at once.
        edit.finish();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The negative button leaves without saving. The screen finishes, and after 500 ms the
        // server still holds number A01.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        runFor(500);
        assertEquals("A01", flow.stored().get("number").getAsString());
    }

    @Test
    public void anUnsetPriceShowsNegotiableAndStaysUnset() throws Exception {
        final Activity edit = flow.editCloth();
        // The product was published without a price, so the editor shows 面议. Saving with only the
        // mark changed must keep the stored price at -1.
        assertNotNull(text(edit, "面议"));
        ((EditText) edit.findViewById(R.id.mark_edit)).setText("手感柔软");
        ProductFlow.save(edit);
        JsonObject stored = flow.stored();
        assertEquals("手感柔软", stored.get("mark").getAsString());
        assertEquals(-1, stored.get("price").getAsInt());
    }

    @Test
    public void aDensityAndAYarnCountWithOnlyTheWarpShowNoNull() throws Exception {
        // saved with the warp sides alone: SaveClothJob leaves a null field out
        flow.stored().addProperty("warpCount", "120");
        // Only the warp sides are put into the stored JSON. The preview must then show 120 x with
        // the weft side blank, not the text null.
        flow.stored().addProperty("warpSz", "40");
        assertNotNull(text(flow.preview(flow.id), "120 x "));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        // Like editCloth, this reads the product back through Api.getClothDetail, so the detail
        // screen sees the fields just added on the server.
        intent.putExtra("goods_data", new Api().getClothDetail(flow.id).obj);
        intent.putExtra("my_cloth", true);
        Activity detail = Screens.start(GoodsDetailActivity.class, intent);
        assertNotNull(text(detail, "120"));
        assertNotNull(text(detail, "40"));
        // The editor opened from the detail screen must show both pairs, each with an empty weft
        // side.
        text(detail, "编辑").performClick();
        Activity edit = next(detail);
        assertNotNull(text(edit, "120 x "));
        assertNotNull(text(edit, "40 x "));
    }

    @Test
    public void aTwoFieldEditorCountsABlankAsZero() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JwszEditActivity.class);
        intent.putExtra("modified_type", 9);
        Activity yarn = Screens.start(JwszEditActivity.class, intent);
        ((EditText) yarn.findViewById(R.id.et1)).setText("40");
        text(yarn, "保存").performClick();
        assertEquals("40 x 0", shadowOf(yarn).getResultIntent().getStringExtra("modified_result"));
    }

    @Test
    public void theVisibilityEditorShowsTheCurrentOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionEditActivity.class);
        intent.putExtra("modified_type", 10);
        // The current value 私密 must preselect its row in the list, which the test expects at
        // position 1.
        intent.putExtra("original_result", "私密");
        Activity permission = Screens.start(PermissionEditActivity.class, intent);
        ListView list = (ListView) permission.findViewById(R.id.list);
        assertEquals(1, list.getCheckedItemPosition());
    }

    @Test
    public void systemValuesStayAndOwnValuesAreOneAName() throws Exception {
        final Activity description = Screens.start(EditDescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditDescriptionActivity.class));
        // The composition values load from the server. 亚麻 is a system value, so confirming its
        // delete must end in the toast and leave 亚麻 both on screen and in getCompositionValues.
        runUntil(() -> text(description, "亚麻") != null);
        text(description, "亚麻").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> "系统数据不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("系统数据不能删除", ShadowToast.getTextOfLatestToast());
        assertNotNull(text(description, "亚麻"));
        assertTrue(new Api().getCompositionValues().result.contains("亚麻"));

        // saveUsage answers success 1 for a new name. The same name again gets success 0 with msg
        // 已存在, so each own value exists once per name.
        assertEquals(1, new Api().saveUsage("窗帘").success);
        ResponseListWrapper<TagItem> again = new Api().saveUsage("窗帘");
        assertEquals(0, again.success);
        assertEquals("已存在", again.msg);
    }

    @Test
    public void aFavouriteWithoutALoginOpensTheLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("extra_obj_id", flow.id);
        final Activity product = Screens.start(ProductDetailActivity.class, intent);
        runUntil(() -> text(product, "收藏") != null);
        // The favourite control is awaited while the seller is logged in. The user is cleared only
        // afterwards, so the click meets a missing login and must open LoginActivity.
        new Preferences(RuntimeEnvironment.getApplication()).clearUser();
        product.findViewById(R.id.favorite_layout).performClick();
        assertTrue(next(product) instanceof LoginActivity);
    }

    @Test
    public void nothingFoundShowsTheEmptyView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // 天鹅绒 matches no product on the server. The search must show its empty view and the count
        // line 搜索到0种布料.
        intent.putExtra("type_name", "天鹅绒");
        final Activity found = Screens.start(SearchResultActivity.class, intent);
        runUntil(() -> found.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, found.findViewById(R.id.emptyView).getVisibility());
        assertNotNull(text(found, "搜索到0种布料"));
    }
}
