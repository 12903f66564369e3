/*
 * Robolectric tests, run under HttpRunner with a ServerSetting rule supplying the server, that pin
 * down rules the older seller screens depend on. They cover single-choice selection in
 * CategoryTagView, the row DemandSearchResultAdapter builds for a seeded demand, the follower
 * count and label on ShopInfoActivity, and the toasts shown when a seller follows their own shop,
 * a message fails to load, or there are no comments. The @Before method logs in as OlderFlow.PHONE
 * before each test, and the @After method closes screens through Screens.close. Screens that load
 * asynchronously are awaited with OlderFlow.until, polling the latest toast, before the assertions
 * run.
 */
package com.bramerix.seller.older;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.ui.MessageDetailActivity;
import com.bramerix.seller.ui.ShopInfoActivity;
import com.bramerix.seller.ui.WhoCommentMeActivity;
import com.bramerix.seller.ui.adapter.DemandSearchResultAdapter;
import com.bramerix.seller.views.CategoryTagView;
import com.bramerix.service.pojo.Buy;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the older screens rest on: text tag choices, follower counts, and failures they report. */
@RunWith(HttpRunner.class)
public class OlderRulesTest {
    /**
     * JUnit requires rule fields to be public; the tests also reach its server directly to add
     * sellers and read user records.
     */
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    /**
     * Runs before every test, so each Api call and each screen works under a logged-in seller
     * session.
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
    public void textTagChoicesReplaceOneAnotherInSingleMode() {
        // Mode 0 is the single-choice mode the test name relies on; the default item is added
        // selected before data arrives, so it is the only selection at first.
        CategoryTagView view = new CategoryTagView(RuntimeEnvironment.getApplication());
        view.setSelectedMode(0);
        view.addDefaultItem("全部", true);
        view.setData(Arrays.asList("棉", "真丝"));
        assertEquals(Arrays.asList(CategoryTagView.valueTag("全部")), view.getSelects());

        // Choosing a data item replaces the default tag rather than joining it, which leaves a
        // list of one.
        view.setSelectedItem("真丝");
        assertEquals(Arrays.asList(CategoryTagView.valueTag("真丝")), view.getSelects());
        // selectItem takes a chosen value back
        view.selectItem("真丝");
        // After the chosen value is taken back, the list is empty; it does not fall back to the
        // default item.
        assertTrue(view.getSelects().isEmpty());
    }

    @Test
    public void demandRowsOfTheOlderNumberingFindTheirViews() throws Throwable {
        // OlderFlow.get returns the JSON reply for seeded demand 50001, and Gson maps its "obj"
        // member onto a Buy.
        Buy buy = new Gson().fromJson(OlderFlow.get("/redwood/v1/buy/50001").get("obj"), Buy.class);
        DemandSearchResultAdapter adapter = new DemandSearchResultAdapter(RuntimeEnvironment.getApplication());
        adapter.addClothes(new ArrayList<>(Arrays.asList(buy)));
        // A null convertView makes the adapter inflate a new row, and the FrameLayout parent
        // supplies layout params for that inflation.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // the title and the buyer, by the ids the holder holds
        assertEquals("求购藏青色真丝双绉", ((TextView) row.findViewById(2131296439)).getText().toString());
        assertEquals("王小姐", ((TextView) row.findViewById(2131296913)).getText().toString());
    }

    @Test
    public void aFollowedShopShowsItsOwnCount() throws Throwable {
        // A second seller is needed because following one's own shop is refused, as the next test
        // shows.
        serverSetting.server.addSeller("13900000002", "123456");
        String otherId = serverSetting.server.user("13900000002").get("id").getAsString();
        // The follow is made directly through Api, and the user is fetched again afterwards so its
        // favorites field already counts it as 1.
        new Api().collectStore(null, otherId);
        User shop = new Api().getUserInfo(otherId, false).obj;
        assertEquals(1, shop.favorites);
        // The screen is built only from the User passed as "extra_data", so its count comes from
        // that fetched object.
        ShopInfoActivity info = Screens.start(ShopInfoActivity.class,
                OlderFlow.intent(ShopInfoActivity.class).putExtra("extra_data", shop));
        OlderFlow.assertShows(info, "已关注");
        OlderFlow.assertShows(info, "关注1次");
    }

    @Test
    public void followingMyOwnShopIsRefused() throws Throwable {
        // The logged-in seller's own id, read from the server record keyed by phone.
        String myId = serverSetting.server.user(OlderFlow.PHONE).get("id").getAsString();
        ShopInfoActivity info = Screens.start(ShopInfoActivity.class,
                OlderFlow.intent(ShopInfoActivity.class).putExtra("extra_data", new Api().getUserInfo(myId, false).obj));
        info.findViewById(R.id.favorite_wrapper).performClick();
        // The refusal toast can arrive after the click returns, so the test polls for it first;
        // the assertEquals that follows then reports the actual text if it differs.
        OlderFlow.until(() -> "不能关注自己的店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("不能关注自己的店铺", ShadowToast.getTextOfLatestToast());
        // Only the plain follow label is expected, not the followed one, so the refusal left the
        // state unchanged.
        OlderFlow.assertShows(info, "关注");
    }

    @Test
    public void aMessageThatIsNotMineIsNotShown() throws Throwable {
        // Message "404" with object "1" does not belong to this seller, so loading fails and the
        // failure toast is shown instead of content.
        Screens.start(MessageDetailActivity.class, OlderFlow.intent(MessageDetailActivity.class)
                .putExtra("message_id", "404").putExtra("object_id", "1").putExtra("message_type", "ClothUser"));
        OlderFlow.until(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCommentsSaysSo() throws Throwable {
        WhoCommentMeActivity comments = Screens.start(WhoCommentMeActivity.class, OlderFlow.intent(WhoCommentMeActivity.class));
        OlderFlow.until(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
        // Along with the empty-state toast, the list adapter holds zero rows.
        assertEquals(0, ((ListView) comments.findViewById(R.id.list)).getAdapter().getCount());
    }
}
