/*
 * Opens the goods detail screen for goods that another seller owns, as a chat link would, and
 * checks the favourite toggle and the similar-goods list against the local server. Setup adds that
 * other seller and two goods with the same tag, then logs in as a second seller. The favourite is
 * therefore made by someone other than the owner, and the second goods is the one expected among
 * the similar goods.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerix.common.views.R;
import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.ServerSetting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.bramerix.seller.ShopScreens.*;
import static org.junit.Assert.assertEquals;

@RunWith(HttpRunner.class)
public class NewGoodsDetailActivityTest {
    private static final String OTHER = "13900000002";
    private static final String PHONE = "13900000001";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private String goodsId;

    @Before
    public void goods() throws Throwable {
        serverSetting.server.addSeller(OTHER, "123456");
        // Only the first goods' id is kept; the second goods exists only to appear as similar.
        goodsId = serverSetting.server.addGoods(OTHER, "全棉府绸", "面料_梭织_成分_棉", "/upload/seed/buy50002_1.jpg")
                .get("id").getAsString();
        serverSetting.server.addGoods(OTHER, "棉麻平纹", "面料_梭织_成分_棉", "/upload/seed/buy50002_1.jpg");
        serverSetting.loginAsSeller(PHONE, "123456");
    }

    /** The detail as a chat link opens it (ChatActivity: extra_obj_id). */
    private NewGoodsDetailActivity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailActivity.class)
                .putExtra("extra_obj_id", goodsId);
        NewGoodsDetailActivity detail = start(intent, NewGoodsDetailActivity.class);
        // The title view being present is taken as the sign that the goods has loaded.
        waitFor("the goods", () -> detail.findViewById(R.id.tv_title) != null);
        return detail;
    }

    @Test
    public void favouriteIsStoredAndCancelled() {
        NewGoodsDetailActivity detail = openDetail();
        assertEquals("全棉府绸", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString()); // no place set
        // Index 2, the third action item of the title bar, is taken as the favourite control.
        View favourite = detail.actionBar.titleBar.actionItems.get(2).view;
        favourite.performClick();
        waitFor("the favourite on the server",
                () -> serverSetting.server.isFavorite(PHONE, "Product", goodsId));
        // One favourite makes the counter read 收藏1次.
        assertEquals("收藏1次", ((TextView) detail.findViewById(R.id.tv_favorite_count)).getText().toString());
        // A second tap on the same view removes the favourite, so the server stops reporting it.
        favourite.performClick();
        waitFor("the favourite cancelled", () -> !serverSetting.server.isFavorite(PHONE, "Product", goodsId));
    }

    @Test
    public void listsSimilarGoods() {
        NewGoodsDetailActivity detail = openDetail();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // the header, then the one other goods of the same kind
        waitFor("similar goods", () -> list.getAdapter().getItemCount() == 2);
    }
}
