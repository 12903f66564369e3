/*
 * Tests the older shop screens between two sellers. Setup logs in as OTHER, adds product "B07" and
 * records OTHER's id, then logs in as OlderFlow.PHONE and connects the IM client, so each test
 * acts as PHONE looking at OTHER. The tests cover following and unfollowing on ShopInfoActivity,
 * where counts are checked both on screen and on the server, plus calling, chatting and viewing
 * images from that screen. They also cover opening goods and collecting in StoreDetailActivity,
 * submitting a map point from MapSettingActivity, and listing PHONE's followers and the comments
 * on PHONE's quotes.
 */
package com.bramerix.seller.older;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.im.AVIMHelper;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.UserRelation;
import com.bramerix.seller.ui.ChatActivity;
import com.bramerix.seller.ui.GoodsDetailActivity;
import com.bramerix.seller.ui.MapSettingActivity;
import com.bramerix.seller.ui.ShopInfoActivity;
import com.bramerix.seller.ui.StoreDetailActivity;
import com.bramerix.seller.ui.WhoCollectMeActivity;
import com.bramerix.seller.ui.WhoCommentMeActivity;
import com.bramerix.ui.activity.ImageSliderActivity;
import com.google.gson.JsonObject;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older shop screens: another shop's page and store, my shop's place, followers and comments. */
@RunWith(HttpRunner.class)
public class ShopScreensTest {
    /** Another seller, whose shop the tests look at. */
    private static final String OTHER = "13900000002";

    /**
     * Public as JUnit requires; its server holds both sellers' records.
     */
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private String otherId;
    private String otherProduct;

    @Before
    public void sellers() throws Throwable {
        // The other seller logs in first so its product belongs to it; the later login switches
        // the session to PHONE for the test itself.
        serverSetting.loginAsSeller(OTHER, "123456");
        otherProduct = OlderFlow.product(serverSetting, OTHER, "B07", Screens.image("other.jpg", Color.BLUE));
        otherId = serverSetting.server.user(OTHER).get("id").getAsString();
        serverSetting.loginAsSeller(OlderFlow.PHONE, "123456");
        // the app opens its IM client once the seller is in
        AVIMHelper.connect();
    }

    @After
    public void leave() {
        Screens.close();
    }

    /** The other seller's shop as the older screens hold it. */
    private User otherShop() {
        // Fetched fresh on each call, so counts reflect every follow made so far.
        return new Api().getUserInfo(otherId, false).obj;
    }

    /**
     * Reads the favorites count from the server's seller record, independent of anything a screen
     * shows.
     */
    private int followers(String phone) throws Exception {
        return OlderFlow.get("/v1/seller/" + serverSetting.server.user(phone).get("id").getAsString())
                .getAsJsonObject("obj").get("favorites").getAsInt();
    }

    @Test
    public void shopInfoFollowsAndUnfollows() throws Throwable {
        ShopInfoActivity shop = Screens.start(ShopInfoActivity.class,
                OlderFlow.intent(ShopInfoActivity.class).putExtra("extra_data", otherShop()));
        // The other seller starts the test with no followers.
        OlderFlow.assertShows(shop, "关注0次");
        shop.findViewById(R.id.favorite_wrapper).performClick();
        OlderFlow.assertShows(shop, "已关注");
        OlderFlow.assertShows(shop, "关注1次");
        // The on-screen count and the server's count agree after one tap.
        assertEquals(1, followers(OTHER));

        Thread.sleep(1100); // the button takes one tap a second
        // The second tap unfollows, bringing both the screen and the server back to zero.
        shop.findViewById(R.id.favorite_wrapper).performClick();
        OlderFlow.assertShows(shop, "关注0次");
        assertEquals(0, followers(OTHER));
    }

    @Test
    public void shopInfoCallsChatsAndShowsImages() throws Throwable {
        ShopInfoActivity shop = Screens.start(ShopInfoActivity.class,
                OlderFlow.intent(ShopInfoActivity.class).putExtra("extra_data", otherShop()));
        shop.findViewById(R.id.contact_tel_wrapper).performClick();
        // Tapping the phone row shows a dialog instead of dialing straight away.
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());

        shop.findViewById(R.id.start_chat_wrapper).performClick();
        Activity chat = Screens.next(shop);
        assertTrue(chat instanceof ChatActivity);
        // The chat screen is opened for the other seller's id under "user_id".
        assertEquals(otherId, chat.getIntent().getStringExtra("user_id"));

        shop.findViewById(R.id.portrait).performClick();
        assertTrue(Screens.next(shop) instanceof ImageSliderActivity);
    }

    @Test
    public void storeDetailShowsTheGoodsAndCollects() throws Throwable {
        StoreDetailActivity store = Screens.start(StoreDetailActivity.class,
                OlderFlow.intent(StoreDetailActivity.class).putExtra("user_data", otherShop()));
        final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) store.findViewById(R.id.gridview);
        // the header takes the first row of the grid's two columns
        OlderFlow.until(() -> grid.getAdapter().getCount() > grid.getHeaderViewCount() * grid.getNumColumns());
        // Position equals header views times columns, for example 1 header × 2 columns = 2, which
        // is the first goods cell after the header row.
        grid.performItemClick(null, grid.getHeaderViewCount() * grid.getNumColumns(), 0);
        Activity goods = Screens.next(store);
        assertTrue(goods instanceof GoodsDetailActivity);
        // The opened goods detail carries the product created in @Before.
        assertEquals(otherProduct, ((ClothDetail) goods.getIntent().getParcelableExtra("goods_data")).id);

        store.findViewById(R.id.layout_collection).performClick();
        OlderFlow.assertShows(store, "已收藏");
        // Collecting the store is counted as one follower on the other seller's record.
        assertEquals(1, followers(OTHER));
    }

    @Test
    public void mapSettingSubmitsTheChosenPoint() throws Throwable {
        // The map starts at 30.0, 120.0 and is then moved to the tapped point.
        MapSettingActivity map = Screens.start(MapSettingActivity.class, OlderFlow.intent(MapSettingActivity.class)
                .putExtra("latitude", 30.0).putExtra("longitude", 120.0));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mv_map)).getMap();
        // The tap listener the activity registered is read from BaiduMap by reflection and invoked
        // directly, instead of through a touch on the map view.
        BaiduMap.OnMapClickListener tap = ReflectionHelpers.getField(baiduMap, "mapClickListener");
        tap.onMapClick(new LatLng(30.25, 120.16));
        map.findViewById(R.id.btn_active).performClick();
        assertTrue(map.isFinishing());
        // Submitting finishes the screen right away, while the server update arrives later, so the
        // test waits until the record has a latitude.
        OlderFlow.until(() -> serverSetting.server.user(OlderFlow.PHONE).has("latitude"));
        JsonObject me = serverSetting.server.user(OlderFlow.PHONE);
        assertEquals(30.25, me.get("latitude").getAsDouble(), 1e-9);
        assertEquals(120.16, me.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void whoFollowsMyShop() throws Throwable {
        // The other seller favorites PHONE's seller record, making it PHONE's only follower.
        OlderFlow.as(serverSetting, OTHER, "POST", "/v1/favorite",
                "_model=Seller&id=" + serverSetting.server.user(OlderFlow.PHONE).get("id").getAsString());
        WhoCollectMeActivity fans = Screens.start(WhoCollectMeActivity.class, OlderFlow.intent(WhoCollectMeActivity.class));
        UserRelation fan = (UserRelation) OlderFlow.item((ListView) fans.findViewById(R.id.list), 0);
        assertEquals(otherId, fan.user.id);
        // The follower row shows the other seller's phone.
        OlderFlow.assertShows(fans, OTHER);
    }

    @Test
    public void whoCommentedMyQuotes() throws Throwable {
        // A quote on seeded demand 50001; its reply id is read back so the buyer can comment on
        // that reply.
        OlderFlow.quote("50001", 12, "现货充足");
        String replyId = OlderFlow.get("/redwood/v2/reply/50001").getAsJsonObject("obj").get("id").getAsString();
        serverSetting.server.commentQuote(OlderFlow.BUYER, replyId, "样品很好");
        WhoCommentMeActivity comments = Screens.start(WhoCommentMeActivity.class, OlderFlow.intent(WhoCommentMeActivity.class));
        BuyerUser comment = (BuyerUser) OlderFlow.item((ListView) comments.findViewById(R.id.list), 0);
        assertEquals("样品很好", comment.comment);
        // The comment item carries both the text and the demand it belongs to.
        assertEquals("50001", comment.buy.id);
        OlderFlow.assertShows(comments, "样品很好");
    }
}
