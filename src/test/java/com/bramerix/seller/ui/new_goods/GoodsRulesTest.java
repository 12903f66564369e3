/*
 * Robolectric tests that drive the seller app's goods screens against a local test server and
 * check both the widgets and the goods records the server holds afterwards. Each test logs in as
 * the seller ME, seeds goods with addGoods where needed, then opens screens through the
 * GoodsScreens rule, which binds the upload services, passes results between screens and destroys
 * every screen it opened. Work runs on job and upload threads, so every check that depends on it
 * polls with waitFor or pressUntil rather than asserting straight after a click.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;
import com.bramerix.service.pojo.ColorPrice;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.pojo.StockColor;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bramerix.seller.ui.new_goods.GoodsJobsTest.ME;
import static com.bramerix.seller.ui.new_goods.GoodsJobsTest.addGoods;
import static com.bramerix.seller.ui.new_goods.GoodsJobsTest.goods;
import static com.bramerix.seller.ui.new_goods.GoodsScreens.jpeg;
import static com.bramerix.seller.ui.new_goods.GoodsScreens.pressUntil;
import static com.bramerix.seller.ui.new_goods.GoodsScreens.row;
import static com.bramerix.seller.ui.new_goods.GoodsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the goods jobs rest on: step checks, shelf state, special entries, tags. */
@RunWith(HttpRunner.class)
public class GoodsRulesTest {
    /**
     * The lower order makes the server rule the outer one, so the server is set up before any
     * screen opens and stays up until GoodsScreens has destroyed every screen.
     */
    @Rule(order = 0)
    public ServerSetting serverSetting = new ServerSetting();
    @Rule(order = 1)
    public GoodsScreens screens = new GoodsScreens();

    /**
     * Opens the goods list on the given shelf tab and asserts its row count; goodsList only
     * returns once the list's page loads have arrived, so the count reflects the server's data.
     */
    private GoodsListFragment openTab(int tab, final int rows) {
        GoodsListFragment f = screens.goodsList(tab);
        assertEquals(rows, f.adapter.goodsList.size());
        return f;
    }

    /**
     * Reads the stored "status" of the seller's goods at that index straight from the server, so
     * checks do not depend on what the list shows.
     */
    private int status(int index) {
        return serverSetting.server.goodsOf(ME).get(index).get("status").getAsInt();
    }

    @Test
    public void stepsGoOnOnlyWithWhatAPlainSellerMustGiveAndBackByTheirArrows() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        GoodsAddActivity add = screens.fromShopGrid(0, GoodsAddActivity.class);
        GoodsFirstStepFragment first = (GoodsFirstStepFragment) add.getSupportFragmentManager().getFragments().get(0);
        // With nothing entered the next button starts disabled.
        assertFalse(first.firstNextStep.isEnabled());
        first.goodsTitle.setText("春季薄款");
        first.goodsNumber.setText("A-100");
        // Title and number alone are not enough to go on.
        assertFalse(first.firstNextStep.isEnabled());
        first.goodsType.performClick();
        // followForResult records the add screen as caller, so finish(type) below delivers the
        // picked type back to it.
        final GoodsTypeTagActivity type = screens.followForResult(add, GoodsTypeTagActivity.class);
        // The type tags load from the server, so the test waits until the flow layout has children
        // before clicking one.
        waitFor(() -> type.tagFlowLayout.getChildCount() > 0);
        // Submit stays disabled until a tag is chosen.
        assertFalse(type.tagSubmitTv.isEnabled());
        type.tagFlowLayout.getChildAt(0).performClick();
        type.tagSubmitTv.performClick();
        screens.finish(type);
        // a plain seller also gives goods and colour-card images
        assertFalse(first.firstNextStep.isEnabled());
        screens.pick(add, first.goodsMultiImages, jpeg("a.jpg"));
        screens.pick(add, first.colorsMultiImages, jpeg("c.jpg"));
        assertTrue(first.firstNextStep.isEnabled());

        // the images may still be on their way up: the user presses again
        pressUntil(first.firstNextStep, () -> add.getSupportFragmentManager().getFragments().size() == 2);
        // Each step is added as another fragment, so the second step is at index 1 and the third
        // at index 2.
        GoodsSecondStepFragment second = (GoodsSecondStepFragment) add.getSupportFragmentManager().getFragments().get(1);
        // and the composition and structure
        second.goodsCompositions.setText("棉100%");
        assertFalse(second.secondNextStep.isEnabled());
        screens.pickTag(add, second.goodsStructures, 0);
        assertTrue(second.secondNextStep.isEnabled());
        second.secondNextStep.performClick();
        waitFor(() -> add.getSupportFragmentManager().getFragments().size() == 3);
        GoodsThirdStepFragment third = (GoodsThirdStepFragment) add.getSupportFragmentManager().getFragments().get(2);
        // The title's left arrow hides the current step and shows the previous one; all steps stay
        // in the fragment manager, which keeps those indices valid.
        third.titleLeft.performClick();
        waitFor(() -> third.isHidden() && !second.isHidden());
        second.titleLeft.performClick();
        waitFor(() -> second.isHidden() && !first.isHidden());
    }

    @Test
    public void goodsWithoutImagesCannotGoOnShelf() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        // The goods is seeded with null in the slot the next test fills with an image path, and
        // the server then reports it as unable to go on sale.
        addGoods(goods("无图", 0, null));
        GoodsListFragment f = openTab(2, 1);
        assertEquals(0, f.adapter.goodsList.get(0).getCanOnSale());

        row(f.recycleView, 0).findViewById(R.id.good_item_more_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.good_popup_status_tv).performClick();
        // The toast reads "information incomplete, please complete it".
        assertEquals("填写信息不完整，请补全信息", ShadowToast.getTextOfLatestToast());
        // in edit mode its box can't be ticked and select-all leaves it out
        f.activity.rightTitleTv.performClick();
        assertFalse(row(f.recycleView, 0).findViewById(R.id.goods_item_done_checkbox).isEnabled());
        f.allCheckBoxIv.performClick();
        // Select-all skips rows whose box is disabled, so nothing ends up ticked.
        assertTrue(f.adapter.checkedPositions.isEmpty());
        assertEquals(0, status(0));
    }

    @Test
    public void goingOnShelfAfterTheImagesWentIsRefusedWithTheServersMessage() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        addGoods(goods("有图", 0, "/upload/util/default_buy.jpg"));
        final GoodsListFragment f = openTab(2, 1);
        assertEquals(1, f.adapter.goodsList.get(0).getCanOnSale());
        // meanwhile the images are removed on another device
        serverSetting.server.goodsOf(ME).get(0).add("imgUrls", new JsonArray());

        f.activity.rightTitleTv.performClick();
        row(f.recycleView, 0).findViewById(R.id.goods_item_done_checkbox).performClick();
        // In edit mode this control sends the ticked goods' shelf change as a batch.
        f.otherControlTv.performClick();
        // The toast text comes from the server's reply, and the row stays in the tab.
        waitFor(() -> "填写信息不完整，请补全信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, f.adapter.goodsList.size());
        assertEquals(0, status(0));
    }

    @Test
    public void batchActionsWithNothingTickedAreRefusedWithTheServersMessage() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        addGoods(goods("未选", 0, "/upload/util/default_buy.jpg"));
        GoodsListFragment f = openTab(2, 1);
        f.activity.rightTitleTv.performClick();
        f.otherControlTv.performClick();
        // "请选择商品" means "please select goods".
        waitFor(() -> "请选择商品".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is cleared so the next wait cannot pass on the toast left by the first
        // refusal.
        ShadowToast.reset();
        f.deleteTv.performClick();
        // Delete asks for confirmation in a dialog first, and only the confirm button sends the
        // request.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "请选择商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, f.adapter.goodsList.size());
        assertEquals(0, status(0));
    }

    @Test
    public void afterABatchActionNoOtherGoodsStayTicked() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        for (int i = 0; i < 5; i++) {
            addGoods(goods("待售" + i, 0, "/upload/util/default_buy.jpg"));
        }
        final GoodsListFragment f = openTab(2, 5);
        f.activity.rightTitleTv.performClick();
        // Scrolling first makes sure the row is laid out; findViewByPosition returns null for a
        // position that has no view.
        f.recycleView.scrollToPosition(0);
        row(f.recycleView, 0).findViewById(R.id.goods_item_done_checkbox).performClick();
        f.recycleView.scrollToPosition(2);
        row(f.recycleView, 2).findViewById(R.id.goods_item_done_checkbox).performClick();
        f.otherControlTv.performClick();
        // The two ticked goods leave this tab, so its rows go from 5 to 3.
        waitFor(() -> f.adapter.goodsList.size() == 3);
        // nothing is ticked now, so a second press is refused and no other goods go on shelf
        ShadowToast.reset();
        // If the earlier ticks had survived the batch, this press would send them again instead of
        // being refused.
        f.otherControlTv.performClick();
        waitFor(() -> "请选择商品".equals(ShadowToast.getTextOfLatestToast()));
        int onShelf = 0;
        for (int i = 0; i < 5; i++) {
            onShelf += status(i);
        }
        // If an on-shelf status counts as 1, a sum of 2 means only the two ticked goods went on
        // shelf.
        assertEquals(2, onShelf);
        assertEquals(3, f.adapter.goodsList.size());
    }

    @Test
    public void specialPriceAndStockKeepOnlyFilledRows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSpecialPriceActivity.class);
        // With a null list the screen starts with one empty row, which becomes child 0.
        intent.putParcelableArrayListExtra("specialPrice", null);
        AddSpecialPriceActivity prices = screens.open(AddSpecialPriceActivity.class, intent);
        fill(prices.specialItemLayout.getChildAt(0), "红", "30");
        prices.addSpecialItem.performClick();
        // The three rows are complete, missing a price and missing a colour; only the complete one
        // should survive saving.
        fill(prices.specialItemLayout.getChildAt(1), "蓝", "");
        prices.addSpecialItem.performClick();
        fill(prices.specialItemLayout.getChildAt(2), "", "12");
        prices.saveSpecialPrice.performClick();
        List<ColorPrice> kept = shadowOf(prices).getResultIntent().getParcelableArrayListExtra("specialPrice");
        assertEquals(Activity.RESULT_OK, shadowOf(prices).getResultCode());
        assertEquals(1, kept.size());
        assertEquals("红", kept.get(0).getColor());
        assertEquals(30, kept.get(0).getPrice(), 0);
        // A price row has no cost price entered, so it comes back as -1.
        assertEquals(-1, kept.get(0).getCostPrice(), 0);

        // stock entries come back under the key they came in with, blank rows dropped
        StockColor cut = new StockColor();
        cut.setColor("绿");
        cut.setStock(10);
        intent = new Intent(RuntimeEnvironment.getApplication(), AddSpecialStockActivity.class);
        intent.putParcelableArrayListExtra("specialStockCut", new ArrayList<>(Arrays.asList(cut)));
        AddSpecialStockActivity stock = screens.open(AddSpecialStockActivity.class, intent);
        // The incoming entry fills the first row of the cut list.
        assertEquals("绿", ((EditText) stock.specialCutItemLayout.getChildAt(0).findViewById(R.id.stock_color_edit))
                .getText().toString());
        // Given no entries, the other list still shows one blank row; it is dropped on save, so
        // "specialStock" comes back empty.
        assertEquals(1, stock.specialDhItemLayout.getChildCount());
        stock.saveSpecialPrice.performClick();
        Intent result = shadowOf(stock).getResultIntent();
        List<StockColor> cutKept = result.getParcelableArrayListExtra("specialStockCut");
        assertEquals(1, cutKept.size());
        assertEquals(10, cutKept.get(0).getStock(), 0);
        assertTrue(result.getParcelableArrayListExtra("specialStock").isEmpty());
    }

    @Test
    public void metrePerKiloTakesOneNumberAndReplacesWhatIsSelected() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        GoodsBean bean = goods("米数", 0, null);
        bean.setMetrePerKilo(3.5);
        addGoods(bean);
        GoodsListFragment f = openTab(2, 1);
        row(f.recycleView, 0).findViewById(R.id.good_item_more_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.good_popup_edit_tv).performClick();
        final GoodsEditActivity edit = screens.followForResult(f.activity, GoodsEditActivity.class);
        waitFor(() -> "米数".contentEquals(edit.goodsTitle.getText()));
        Editable metres = edit.goodsMetrePerKilo.getText();
        // The stored 3.5 is shown with two decimals, as "3.50".
        assertEquals("3.50", metres.toString());

        // the seller selects the 3 and types 4, then a second dot and a digit
        metres.replace(0, 1, "4");
        metres.append(".");
        metres.append("1");
        // Trace: "3.50" becomes "4.50" once the 4 replaces the 3. The second dot and a third
        // decimal digit are both rejected, so the text stays "4.50".
        assertEquals("4.50", metres.toString());
        // then selects it all and types 6
        metres.replace(0, metres.length(), "6");
        edit.editGoodsSave.performClick();
        waitFor(edit::isFinishing);
        assertEquals(6, serverSetting.server.goodsOf(ME).get(0).get("metrePerKilo").getAsDouble(), 0);
    }

    /**
     * Fills a special price row's colour and per-price fields; an empty string leaves that field
     * blank.
     */
    private static void fill(android.view.View row, String color, String price) {
        ((EditText) row.findViewById(R.id.special_color_text)).setText(color);
        ((EditText) row.findViewById(R.id.edit_perprice)).setText(price);
    }

    @Test
    public void systemGoodsTagsCannotBeDeleted() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        // Opens the tag screen for "usage" tags with an empty list of preselected tags.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsTagActivity.class)
                .putExtra("select_type", "usage").putStringArrayListExtra("select_tag", new ArrayList<String>());
        final GoodsTagActivity tags = screens.open(GoodsTagActivity.class, intent);
        // The server supplies five tags, and the one at index 0 is treated here as a system tag.
        waitFor(() -> tags.tagFlowLayout.getChildCount() == 5);
        // Clearing earlier dialogs lets the null check below prove that the long click opened
        // none.
        ShadowDialog.reset();
        CheckBox system = (CheckBox) tags.tagFlowLayout.getChildAt(0).findViewById(R.id.goods_cb);
        // performLongClick returns false when no long-click handler consumed the press, so no
        // delete prompt is offered.
        assertFalse(system.performLongClick());
        assertNull(ShadowDialog.getLatestDialog());
        // The long click ticked nothing, so submit stays disabled.
        assertFalse(tags.tagSubmitTv.isEnabled());
    }

    @Test
    public void publishingFromTheListLeavesTheListWorking() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        GoodsListFragment f = openTab(2, 0);
        // On an empty list this button opens the add screen, as follow asserts.
        f.returnTop.performClick();
        GoodsAddActivity add = screens.follow(f.getActivity(), GoodsAddActivity.class);
        toLastStep(add, "列表里发布").submitGoods.performClick();
        waitFor(add::isFinishing);

        assertEquals(1, serverSetting.server.goodsOf(ME).size());
        // After publishing, the add screen starts a fresh goods list, which then loads the new
        // goods.
        GoodsListActivity fresh = screens.follow(add, GoodsListActivity.class);
        final GoodsListFragment shown = (GoodsListFragment) fresh.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> shown.adapter.goodsList.size() == 1);
        // the list underneath took the publish result too, without failing on it
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Event")) {
            // Every Event log line must be below ERROR; the message and throwable are printed if
            // one is not.
            assertTrue(item.msg + " " + item.throwable, item.type < android.util.Log.ERROR);
        }
    }

    /** Goes on from a new publish's first step to its last with a title. */
    private GoodsThirdStepFragment toLastStep(final GoodsAddActivity add, String title) {
        // Picks the first type, sets title and number, and presses next on the first two steps
        // without adding images or structures.
        GoodsFirstStepFragment first = (GoodsFirstStepFragment) add.getSupportFragmentManager().getFragments().get(0);
        screens.pickType(add, first.goodsType, 0);
        first.goodsTitle.setText(title);
        // The goods number is derived from the title, e.g. "N-第一件" for "第一件".
        first.goodsNumber.setText("N-" + title);
        first.firstNextStep.performClick();
        waitFor(() -> add.getSupportFragmentManager().getFragments().size() == 2);
        ((GoodsSecondStepFragment) add.getSupportFragmentManager().getFragments().get(1)).secondNextStep.performClick();
        waitFor(() -> add.getSupportFragmentManager().getFragments().size() == 3);
        return (GoodsThirdStepFragment) add.getSupportFragmentManager().getFragments().get(2);
    }

    @Test
    public void supplierImagesPickedOnTheLastStepWaitForSubmit() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        GoodsThirdStepFragment third = toLastStep(screens.fromShopGrid(0, GoodsAddActivity.class), "第一件");
        third.goodsPrice.setText("12");
        screens.pick(third.getActivity(), third.supplierGoodsMultiImages, jpeg("s1.jpg"));
        // pressUntil is needed because the supplier image may still be uploading when submit is
        // first pressed.
        pressUntil(third.submitGoods, third.getActivity()::isFinishing);

        // the next goods: its supplier image is up before the user has filled in the price
        final GoodsThirdStepFragment next = toLastStep(screens.fromShopGrid(0, GoodsAddActivity.class), "第二件");
        screens.pick(next.getActivity(), next.supplierGoodsMultiImages, jpeg("s2.jpg"));
        // Here the upload finishes first, recording its URL before the price is typed, so a single
        // submit press must be enough.
        waitFor(() -> !next.supplierGoodsImageUrls.isEmpty());
        next.goodsPrice.setText("18");
        next.submitGoods.performClick();
        waitFor(next.getActivity()::isFinishing);

        assertEquals(2, serverSetting.server.goodsOf(ME).size());
        // The second goods keeps its own title and price rather than anything left from the first.
        assertEquals("第二件", serverSetting.server.goodsOf(ME).get(1).get("title").getAsString());
        assertEquals(18, serverSetting.server.goodsOf(ME).get(1).get("price").getAsDouble(), 0);
    }

    @Test
    public void aSupplierImageThatFailedToGoUpGoesUpWhenPickedAgain() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        GoodsThirdStepFragment third = toLastStep(screens.fromShopGrid(0, GoodsAddActivity.class), "第一件");
        third.goodsPrice.setText("12");
        File photo = jpeg("s1.jpg");
        // the network is gone while the picked image goes up
        ServerSetting.pointAt("http://127.0.0.1:1");
        screens.pick(third.getActivity(), third.supplierGoodsMultiImages, photo);
        // The toast reads "image upload not finished yet, please wait"; the test waits for it
        // before pointing back at the test server's port.
        waitFor(() -> "图片还没上传完成，请稍等...".equals(ShadowToast.getTextOfLatestToast()));
        ServerSetting.pointAt("http://127.0.0.1:" + serverSetting.server.getPort());

        // Picking the same file again starts a new upload, which now reaches the server.
        screens.pick(third.getActivity(), third.supplierGoodsMultiImages, photo);
        pressUntil(third.submitGoods, third.getActivity()::isFinishing);
        // Exactly one original supplier image is stored, so the failed attempt left no extra entry
        // behind.
        assertEquals(1, serverSetting.server.goodsOf(ME).get(0).getAsJsonArray("shopOriginalImgUrls").size());
    }
}
