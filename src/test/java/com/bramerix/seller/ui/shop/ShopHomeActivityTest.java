/*
 * Robolectric tests of the shop home screen and the pages reached from it, run against the local
 * server in ServerSetting. Before each test the seller is logged in with two goods of their own.
 * Some tests open the seller's own shop from the shop tab, and others create a second seller and
 * reach that shop as a buyer would, through one of its goods' detail page. They check the goods
 * list, the profile on the more-info page, that follow and unfollow reach the server and flip the
 * button, that the own shop refuses a follow, and that the seller card's retry loads the shop
 * after a failed first answer.
 */
package com.bramerix.seller.ui.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.IMUserInfoActivity;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.MoreShopInfoActivity;
import com.bramerix.seller.ui.NewGoodsDetailActivity;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static com.bramerix.seller.ShopScreens.*;
import static org.junit.Assert.assertEquals;

@RunWith(HttpRunner.class)
public class ShopHomeActivityTest {
    /**
     * PHONE is the logged-in seller, and OTHER is a second seller whose shop is visited.
     */
    private static final String PHONE = "13900000001";
    private static final String OTHER = "13900000002";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Before
    public void seller() throws Throwable {
        serverSetting.loginAsSeller(PHONE, "123456");
        serverSetting.server.addGoods(PHONE, "全棉府绸", "面料_梭织_成分_棉", "/upload/seed/buy50002_1.jpg");
        serverSetting.server.addGoods(PHONE, "真丝双绉", "面料_梭织_成分_真丝", "/upload/seed/buy50003_1.jpg");
    }

    /** Another seller's shop as a buyer reaches it: from its goods' detail, by the seller card. */
    private ShopHomeActivity otherShopFromItsGoods() {
        // The other seller's good has an empty tag string, and only its id is needed to open the
        // detail page.
        String goodsId = serverSetting.server.addGoods(OTHER, "棉麻平纹", "", "/upload/seed/buy50004_1.jpg")
                .get("id").getAsString();
        NewGoodsDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(),
                NewGoodsDetailActivity.class).putExtra("extra_obj_id", goodsId), NewGoodsDetailActivity.class);
        // The seller card view is looked for only once the detail has loaded, so it is awaited
        // before the click.
        waitFor("the goods", () -> detail.findViewById(R.id.v_seller_desc) != null);
        detail.findViewById(R.id.v_seller_desc).performClick();
        return next(detail, ShopHomeActivity.class);
    }

    @Test
    public void listsTheShopsGoods() {
        MainActivity main = openShopTab();
        tap(main, "我的店铺");
        ShopHomeActivity home = next(main, ShopHomeActivity.class);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.commodity_view);
        // the shop header, both goods and the footer
        waitFor("the shop's goods", () -> list.getAdapter().getItemCount() == 4);
        withText(home, "全棉府绸");
        withText(home, "真丝双绉");
    }

    @Test
    public void moreShopInfoShowsTheShopsProfile() {
        JsonObject shop = serverSetting.server.addSeller(OTHER, "123456");
        shop.addProperty("company", "绍兴织造有限公司");
        shop.addProperty("descr", "专业梭织二十年");
        shop.addProperty("tags", "面料_梭织_成分_棉");
        ShopHomeActivity home = otherShopFromItsGoods();
        // The tag string 面料_梭织_成分_棉 shows on the header as 主营: 梭织 and on the more-info page as
        // just 梭织.
        withText(home, "主营: 梭织");
        tap(home, "更多店铺信息");
        MoreShopInfoActivity more = next(home, MoreShopInfoActivity.class);
        // The description is awaited because the profile arrives from the server, and once it is
        // shown the name and tags are checked without waiting.
        waitFor("the shop's profile", () -> "专业梭织二十年".equals(
                ((TextView) more.findViewById(R.id.seller_descr)).getText().toString()));
        assertEquals("绍兴织造有限公司", ((TextView) more.findViewById(R.id.user_name)).getText().toString());
        assertEquals("梭织", ((TextView) more.findViewById(R.id.seller_tags)).getText().toString());
    }

    @Test
    public void followAndUnfollowAreStored() {
        String shopId = serverSetting.server.addSeller(OTHER, "123456").get("id").getAsString();
        ShopHomeActivity home = otherShopFromItsGoods();
        tap(home, "关注店铺");
        // The follow is checked on the server by follower, the type "Seller" and the shop id, not
        // only by the button text.
        waitFor("the follow on the server", () -> serverSetting.server.isFavorite(PHONE, "Seller", shopId));
        assertEquals("已关注", ((TextView) home.findViewById(R.id.favorite)).getText().toString());
        tap(home, "已关注");
        waitFor("the follow cancelled", () -> !serverSetting.server.isFavorite(PHONE, "Seller", shopId));
        assertEquals("关注店铺", ((TextView) home.findViewById(R.id.favorite)).getText().toString());
    }

    @Test
    public void ownShopCannotBeFollowed() {
        MainActivity main = openShopTab();
        tap(main, "我的店铺");
        ShopHomeActivity home = next(main, ShopHomeActivity.class);
        // Tapping follow on one's own shop gets a refusal, so the toast text is awaited and the
        // button must keep its unfollowed label.
        tap(home, "关注店铺");
        waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("不能关注自己的店铺", ShadowToast.getTextOfLatestToast());
        assertEquals("关注店铺", ((TextView) home.findViewById(R.id.favorite)).getText().toString());
    }

    @Test
    public void sellerCardRetriesTheSameShopAfterAnEmptyAnswer() throws IOException {
        JsonObject shop = serverSetting.server.addSeller(OTHER, "123456");
        shop.addProperty("descr", "专业梭织二十年");
        // the first answer is an empty 502, as from a gateway in front of the server
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        gateway.createContext("/", exchange -> {
            // A length of -1 sends the 502 with no body at all.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // The app is pointed at the gateway for the first load only.
        ServerSetting.pointAt("http://127.0.0.1:" + gateway.getAddress().getPort());
        IMUserInfoActivity card = start(new Intent(RuntimeEnvironment.getApplication(), IMUserInfoActivity.class)
                .putExtra("user_id", shop.get("id").getAsString()).putExtra("extra_show_type", 1), IMUserInfoActivity.class);
        // The retry view is looked up in the window's decor view, and it must be shown, not merely
        // present.
        waitFor("the error view", () -> card.getWindow().getDecorView().findViewById(R.id.error_retry).isShown());
        gateway.stop(0);
        // Switching back to the test server before the retry means only the second request can
        // succeed, and the card must then ask again for the user id from its intent and show the
        // description.
        ServerSetting.pointAt("http://127.0.0.1:" + serverSetting.server.getPort());
        tap(card, "重试");
        waitFor("the shop", () -> "专业梭织二十年".equals(((TextView) card.findViewById(R.id.shopDescr)).getText().toString()));
    }
}
