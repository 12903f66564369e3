/*
 * End-to-end tests for the goods screens reached from the shop tab: publishing through the
 * three-step add form, the shelf tabs of the goods list, paging and deleting, the detail screen,
 * editing, and goods type tags. Each test logs in a seller and then either drives the screens
 * through GoodsScreens helpers or seeds goods with the app's AddGoodsJob. It finally checks the
 * stub server's JSON records for that seller. The ServerSetting rule has the lower order, so it
 * wraps the GoodsScreens rule. Results from background work are polled with waitFor and
 * pressUntil.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.views.ColorEditView;
import com.bramerix.service.jobs.AddGoodsJob;
import com.bramerix.service.pojo.ColorPrice;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.pojo.StockColor;
import com.google.gson.JsonObject;

import me.nereo.android_address_selector.AddressSelector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import static com.bramerix.seller.ui.new_goods.GoodsScreens.jpeg;
import static com.bramerix.seller.ui.new_goods.GoodsScreens.pressUntil;
import static com.bramerix.seller.ui.new_goods.GoodsScreens.row;
import static com.bramerix.seller.ui.new_goods.GoodsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods jobs from the shop tab, against the stub server. */
@RunWith(HttpRunner.class)
public class GoodsJobsTest {
    /**
     * The seller phone used for login and for every server lookup here.
     */
    static final String ME = "13900000001";

    @Rule(order = 0)
    public ServerSetting serverSetting = new ServerSetting();
    @Rule(order = 1)
    public GoodsScreens screens = new GoodsScreens();

    /**
     * Builds a minimal goods record. status is the shelf state the list tabs filter on, used here
     * as 1 on shelf, 0 waiting and -1 off shelf. A null image gives an empty image list rather
     * than a list holding null.
     */
    static GoodsBean goods(String title, int status, String image) {
        GoodsBean bean = new GoodsBean();
        bean.setTitle(title);
        // The number is derived from the title, for example 货3 gives N-货3.
        bean.setNumber("N-" + title);
        bean.setType("梭织面料");
        bean.setStatus(status);
        bean.setPrice(20);
        bean.setPriceUnit("元/米");
        bean.setImgUrls(image == null ? Arrays.<String>asList() : Arrays.asList(image));
        return bean;
    }

    /** Stores goods through the app's own AddGoodsJob, as a publish would. */
    static GoodsBean addGoods(GoodsBean bean) throws Throwable {
        // onAdded and then onRun are called in that order on the test thread, so the goods are
        // stored before the method returns the event's goods.
        AddGoodsJob job = new AddGoodsJob(bean);
        job.onAdded();
        job.onRun();
        return job.event.goods;
    }

    /** The user pulls the list down. */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The refresh listener is a private field of SwipeRefreshLayout, so reflection reads
        // mListener and calls onRefresh directly without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private JsonObject stored(int index) {
        // Reads by position in the server's list for this seller; in the shelf test, index 1 is
        // the second goods added.
        return serverSetting.server.goodsOf(ME).get(index);
    }

    private JsonObject stored(String id) {
        // Linear search by id; returns null when no stored goods has that id, for example after a
        // delete.
        for (JsonObject g : serverSetting.server.goodsOf(ME)) {
            if (id.equals(g.get("id").getAsString())) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void publishStoresGoodsWithImagesColoursPricesAndSupplier() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        // The first cell of the shop grid opens the add screen.
        GoodsAddActivity add = screens.fromShopGrid(0, GoodsAddActivity.class);

        // step 1: images, colours, type, title, number
        GoodsFirstStepFragment first = (GoodsFirstStepFragment) add.getSupportFragmentManager().getFragments().get(0);
        // Two goods images and one colour image, later checked as two imgUrls and one colorUrls.
        screens.pick(add, first.goodsMultiImages, jpeg("a.jpg"), jpeg("b.jpg"));
        screens.pick(add, first.colorsMultiImages, jpeg("c.jpg"));
        first.goodsColorsTv.performClick();
        AddGoodsColorActivity colors = screens.followForResult(add, AddGoodsColorActivity.class);
        // Two colour rows are added before being filled as 红 and 蓝, the order the stored colors
        // array keeps.
        colors.findViewById(R.id.add_color).performClick();
        colors.findViewById(R.id.add_color).performClick();
        ViewGroup colorRows = (ViewGroup) colors.findViewById(R.id.draglinearlayout);
        ((ColorEditView) colorRows.getChildAt(0)).setText("红");
        ((ColorEditView) colorRows.getChildAt(1)).setText("蓝");
        colors.findViewById(R.id.submit).performClick();
        screens.finish(colors);
        // Type index 1 is stored as 针织面料, unlike the 梭织面料 the seeded goods use.
        screens.pickType(add, first.goodsType, 1);
        first.goodsTitle.setText("春季薄款");
        first.goodsNumber.setText("A-100");
        // Next is pressed until the fragment count reaches 2, the sign that the second step was
        // added.
        pressUntil(first.firstNextStep, () -> add.getSupportFragmentManager().getFragments().size() == 2);

        // step 2: composition, size, weight, structures
        GoodsSecondStepFragment second = (GoodsSecondStepFragment) add.getSupportFragmentManager().getFragments().get(1);
        second.goodsCompositions.setText("棉100%");
        second.goodsWidth.setText("150");
        second.goodsWeight.setText("120");
        // Structure tag 0 is stored as 平纹, as the structures assertion shows.
        screens.pickTag(add, second.goodsStructures, 0);
        second.secondNextStep.performClick();
        waitFor(() -> add.getSupportFragmentManager().getFragments().size() == 3);

        // step 3: prices, a special price, a special stock, the supplier's store as a plain seller types it
        GoodsThirdStepFragment third = (GoodsThirdStepFragment) add.getSupportFragmentManager().getFragments().get(2);
        third.goodsPrice.setText("28.5");
        third.goodsCostPrice.setText("20");
        third.specialPriceTv.performClick();
        AddSpecialPriceActivity price = screens.followForResult(add, AddSpecialPriceActivity.class);
        ((EditText) price.specialItemLayout.getChildAt(0).findViewById(R.id.special_color_text)).setText("红");
        ((EditText) price.specialItemLayout.getChildAt(0).findViewById(R.id.edit_perprice)).setText("30");
        // The special row sets only a price, so its cost price is stored as -1.0, the value an
        // unset field takes in colorPrices.
        price.saveSpecialPrice.performClick();
        screens.finish(price);
        third.specialInventoryTv.performClick();
        AddSpecialStockActivity stock = screens.followForResult(add, AddSpecialStockActivity.class);
        ((EditText) stock.specialDhItemLayout.getChildAt(0).findViewById(R.id.stock_color_edit)).setText("蓝");
        ((EditText) stock.specialDhItemLayout.getChildAt(0).findViewById(R.id.stock_edit)).setText("500");
        // The 蓝 row with 500 becomes the single stockColors entry.
        stock.saveSpecialPrice.performClick();
        screens.finish(stock);
        third.shopNameThird.setText("柯桥布行");
        third.shopTel.setText("0575-84120000");
        third.shopAddr.setText("轻纺城东区8号");
        third.shopProvinceTv.performClick();
        AddressSelector address = screens.followForResult(add, AddressSelector.class);
        // Province, city and area load in turn; each list is awaited until shown and filled, then
        // its first entry is chosen, so the three stored parts join to the text in shopProvinceTv.
        for (int id : new int[]{R.id.list_province, R.id.list_city, R.id.list_area}) {
            final ListView places = (ListView) address.findViewById(id);
            waitFor(() -> places.isShown() && places.getAdapter().getCount() > 0);
            shadowOf(places).performItemClick(0);
        }
        screens.finish(address);
        third.submitGoods.performClick();
        // The add screen finishing is the sign that the submit has completed.
        waitFor(add::isFinishing);

        JsonObject goods = stored(0);
        assertEquals("春季薄款", goods.get("title").getAsString());
        assertEquals("A-100", goods.get("number").getAsString());
        assertEquals("针织面料", goods.get("type").getAsString());
        assertEquals(2, goods.getAsJsonArray("imgUrls").size());
        assertEquals(1, goods.getAsJsonArray("colorUrls").size());
        assertEquals("[\"红\",\"蓝\"]", goods.get("colors").toString());
        assertEquals("[\"平纹\"]", goods.get("structures").toString());
        assertEquals("棉100%", goods.get("composition").getAsString());
        assertEquals(28.5, goods.get("price").getAsDouble(), 0);
        assertEquals(20, goods.get("costPrice").getAsDouble(), 0);
        assertEquals("[{\"color\":\"红\",\"price\":30.0,\"costPrice\":-1.0}]", goods.get("colorPrices").toString());
        assertEquals("[{\"color\":\"蓝\",\"stock\":500.0}]", goods.get("stockColors").toString());
        // Company, phone and address as the seller typed them, joined with / for a single
        // comparison.
        assertEquals("柯桥布行/0575-84120000/轻纺城东区8号", goods.get("shopCompany").getAsString() + "/"
                + goods.get("shopTel").getAsString() + "/" + goods.get("shopAddr").getAsString());
        // A shopId is stored even though the supplier was typed in rather than picked.
        assertTrue(goods.has("shopId"));
        assertTrue(third.shopProvinceTv.getText().length() > 0);
        assertEquals(third.shopProvinceTv.getText().toString(), goods.get("shopProvince").getAsString()
                + goods.get("shopCity").getAsString() + goods.get("shopArea").getAsString());
        // New goods start at status 0, waiting to go on shelf.
        assertEquals(0, goods.get("status").getAsInt());
        // then the goods list, on its 待上架 tab
        GoodsListActivity list = screens.follow(add, GoodsListActivity.class);
        final GoodsListFragment listed = (GoodsListFragment) list.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> listed.adapter.goodsList.size() == 1);
        // Tab index 2 is 待上架, matching the new goods' status 0.
        assertEquals(2, listed.mTabView.getCheckedIndex());
    }

    @Test
    public void listShowsShelfTabsAndPutsGoodsOnAndOffShelf() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        addGoods(goods("在售", 1, "/upload/util/default_buy.jpg"));
        addGoods(goods("待售", 0, "/upload/util/default_buy.jpg"));
        // goodsList(0) opens the list on tab 0, 已上架, so only the status 1 goods is listed.
        final GoodsListFragment f = screens.goodsList(0);
        GoodsListActivity list = f.activity;
        assertEquals(1, f.adapter.goodsList.size());
        assertEquals("在售", f.adapter.goodsList.get(0).getTitle());

        // 待上架: batch on shelf
        f.mTabView.getChildAt(2).performClick();
        waitFor(() -> f.adapter.goodsList.size() == 1 && "待售".equals(f.adapter.goodsList.get(0).getTitle()));
        // The right title toggles select mode, where rows show a checkbox; it is pressed again at
        // the end to leave that mode.
        list.rightTitleTv.performClick();
        row(f.recycleView, 0).findViewById(R.id.goods_item_done_checkbox).performClick();
        // With the 待售 row checked, this control puts it on shelf, so it leaves 待上架 and its stored
        // status becomes 1.
        f.otherControlTv.performClick();
        waitFor(() -> f.adapter.goodsList.isEmpty());
        assertEquals(1, stored(1).get("status").getAsInt());
        list.rightTitleTv.performClick();

        // 已上架: both; the row menu takes one off shelf, and 已下架 lists it
        f.mTabView.getChildAt(0).performClick();
        waitFor(() -> f.adapter.goodsList.size() == 2);
        // The id is kept to find the same goods on the server and on the 已下架 tab.
        final String off = f.adapter.goodsList.get(0).getId();
        row(f.recycleView, 0).findViewById(R.id.good_item_more_iv).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The row menu's status entry takes the on-shelf goods off shelf, stored as -1.
        menu.getContentView().findViewById(R.id.good_popup_status_tv).performClick();
        waitFor(() -> f.adapter.goodsList.size() == 1);
        assertEquals(-1, stored(off).get("status").getAsInt());
        f.mTabView.getChildAt(1).performClick();
        waitFor(() -> f.adapter.goodsList.size() == 1 && off.equals(f.adapter.goodsList.get(0).getId()));
    }

    @Test
    public void listLoadsMoreRefreshesAndDeletesGoods() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        // 22 goods make two pages: the first load shows 20, scrolling to the end loads the other
        // 2, and a refresh goes back to a single page of 20.
        for (int i = 0; i < 22; i++) {
            addGoods(goods("货" + i, 0, null));
        }
        final GoodsListFragment f = screens.goodsList(2);
        GoodsListActivity list = f.activity;
        assertEquals(20, f.adapter.goodsList.size());
        f.recycleView.scrollToPosition(20);
        waitFor(() -> f.adapter.goodsList.size() == 22);
        pull(f.pullToRefresh);
        waitFor(() -> f.adapter.goodsList.size() == 20);

        list.rightTitleTv.performClick();
        // Each row is scrolled into view before its checkbox is clicked, so the RecyclerView has
        // bound a view for it.
        f.recycleView.scrollToPosition(0);
        row(f.recycleView, 0).findViewById(R.id.goods_item_done_checkbox).performClick();
        f.recycleView.scrollToPosition(1);
        row(f.recycleView, 1).findViewById(R.id.goods_item_done_checkbox).performClick();
        // The first id is taken before the delete, to check afterwards that the server no longer
        // has it.
        String first = f.adapter.goodsList.get(0).getId();
        f.deleteTv.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete asks for confirmation in a dialog whose window holds confirm_btn.
        confirm.getWindow().findViewById(R.id.confirm_btn).performClick();
        // Two checked rows leave 18 of the 20 loaded, while the server keeps 20 of the 22.
        waitFor(() -> f.adapter.goodsList.size() == 18);
        assertEquals(20, serverSetting.server.goodsOf(ME).size());
        for (JsonObject g : serverSetting.server.goodsOf(ME)) {
            assertTrue(!first.equals(g.get("id").getAsString()));
        }
    }

    @Test
    public void detailShowsGoodsWithColoursSpecialPricesStockAndSupplier() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        GoodsBean bean = goods("详情", 1, "/upload/util/default_buy.jpg");
        // Two colours, one special price for 红 and one special stock for 蓝 feed the counts checked
        // on the detail screen and its sub-screens.
        bean.setColors(Arrays.asList("红", "蓝"));
        ColorPrice special = new ColorPrice();
        special.setColor("红");
        special.setPrice(30);
        bean.setColorPrices(Arrays.asList(special));
        StockColor stockColor = new StockColor();
        stockColor.setColor("蓝");
        stockColor.setStock(500);
        bean.setStockColors(Arrays.asList(stockColor));
        bean.setShopCompany("柯桥面料行");
        addGoods(bean);
        final GoodsListFragment f = screens.goodsList(0);
        GoodsListActivity list = f.activity;
        row(f.recycleView, 0).findViewById(R.id.good_item_container_layout).performClick();
        final GoodsDetailActivity detail = screens.follow(list, GoodsDetailActivity.class);
        waitFor(() -> "详情".contentEquals(detail.goodsTitle.getText()));
        // Price 20 is shown with two decimals followed by the unit 元/米.
        assertEquals("20.00元/米", detail.goodsPrice.getText().toString());
        // The colour label shows how many colours there are, not their names.
        assertEquals("2", detail.goodsColorsTv.getText().toString());

        detail.goodsColorsTv.performClick();
        ColorNumberActivity colors = screens.follow(detail, ColorNumberActivity.class);
        assertEquals(2, colors.recycleView.getAdapter().getItemCount());
        detail.specialPriceTv.performClick();
        SpecialPriceActivity prices = screens.follow(detail, SpecialPriceActivity.class);
        assertEquals("30.00", ((android.widget.TextView) prices.container.getChildAt(0)
                .findViewById(R.id.new_goods_relate_price_tv)).getText().toString());
        detail.specialInventoryTv.performClick();
        SpecialStockActivity stock = screens.follow(detail, SpecialStockActivity.class);
        assertEquals(1, stock.specialDhItemLayout.getChildCount());
        detail.goodsSellerCompany.performClick();
        GoodsShopInfoActivity shop = screens.follow(detail, GoodsShopInfoActivity.class);
        assertEquals("柯桥面料行", shop.shopNameTv.getText().toString());
    }

    @Test
    public void editSavesTheFormItsSpecialPricesAndSupplier() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        // A second seller exists so it can be picked as supplier, which moves shopId to that
        // seller's id.
        serverSetting.server.addSeller("13900000002", "123456");
        GoodsBean bean = goods("旧名", 0, null);
        ColorPrice special = new ColorPrice();
        special.setColor("红");
        special.setPrice(30);
        special.setCostPrice(25);
        bean.setColorPrices(Arrays.asList(special));
        addGoods(bean);
        final GoodsListFragment f = screens.goodsList(2);
        GoodsListActivity list = f.activity;
        row(f.recycleView, 0).findViewById(R.id.good_item_more_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.good_popup_edit_tv).performClick();
        final GoodsEditActivity edit = screens.followForResult(list, GoodsEditActivity.class);
        waitFor(() -> "旧名".contentEquals(edit.goodsTitle.getText()));
        // The stored price 20 is shown in the form with two decimals.
        assertEquals("20.00", edit.goodsPrice.getText().toString());

        edit.goodsTitle.setText("新名");
        edit.goodsPrice.setText("26");
        edit.specialPriceTv.performClick();
        AddSpecialPriceActivity prices = screens.followForResult(edit, AddSpecialPriceActivity.class);
        assertEquals("30.00", ((EditText) prices.specialItemLayout.getChildAt(0).findViewById(R.id.edit_perprice))
                .getText().toString());
        // The new 蓝 row gets only a cost price, so its price is stored as -1.0, while the 红 row
        // keeps 30 and 25.
        prices.addSpecialItem.performClick();
        ((EditText) prices.specialItemLayout.getChildAt(1).findViewById(R.id.special_color_text)).setText("蓝");
        ((EditText) prices.specialItemLayout.getChildAt(1).findViewById(R.id.edit_costprice)).setText("18");
        prices.saveSpecialPrice.performClick();
        screens.finish(prices);
        screens.pickSupplier(edit, edit.goodsSellerCompany, "13900000002");
        edit.editGoodsSave.performClick();
        waitFor(edit::isFinishing);
        screens.finish(edit);

        JsonObject goods = stored(0);
        assertEquals("新名", goods.get("title").getAsString());
        assertEquals(26, goods.get("price").getAsDouble(), 0);
        assertEquals(serverSetting.server.user("13900000002").get("id").getAsString(), goods.get("shopId").getAsString());
        assertEquals("[{\"color\":\"红\",\"price\":30.0,\"costPrice\":25.0},{\"color\":\"蓝\",\"price\":-1.0,\"costPrice\":18.0}]",
                goods.get("colorPrices").toString());
        // The 待上架 list shows the new title once the edit has returned.
        waitFor(() -> f.adapter.goodsList.size() == 1 && "新名".equals(f.adapter.goodsList.get(0).getTitle()));
    }

    @Test
    public void goodsTagsAreAddedAndDeleted() throws Throwable {
        serverSetting.loginAsSeller(ME, "123456");
        GoodsAddActivity add = screens.fromShopGrid(0, GoodsAddActivity.class);
        GoodsFirstStepFragment first = (GoodsFirstStepFragment) add.getSupportFragmentManager().getFragments().get(0);
        first.goodsType.performClick();
        final GoodsTypeTagActivity types = screens.followForResult(add, GoodsTypeTagActivity.class);
        // The type screen starts with five tags from the server; the tag created next becomes the
        // sixth child.
        waitFor(() -> types.tagFlowLayout.getChildCount() == 5);
        types.createTag.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.popupwindow_new_goods_tag_et)).setText("雪纺");
        popup.findViewById(R.id.popupwindow_new_goods_tag_save_tv).performClick();
        waitFor(() -> types.tagFlowLayout.getChildCount() == 6);
        assertEquals("雪纺", ((RadioButton) types.tagFlowLayout.getChildAt(5)).getText().toString());

        // a long press on the user's own tag asks, then deletes it on the server
        assertTrue(types.tagFlowLayout.getChildAt(5).performLongClick());
        // Confirming in the dialog deletes the tag, so both the screen and the server's type tags
        // are back to five.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> types.tagFlowLayout.getChildCount() == 5);
        assertEquals(5, serverSetting.server.goodsTags(ME, "type").size());
    }
}
