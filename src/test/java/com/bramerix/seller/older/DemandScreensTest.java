/*
 * Drives the older demand screens against the rule's server. Before each test, GetConfigJob runs
 * synchronously and the seller signs in. Each test then opens a screen through Screens with an
 * intent from OlderFlow and checks what it shows or what the server holds afterwards. Jobs such as
 * CollectDemandJob, LoginJob and AcceptDemandJob are run directly, onAdded then onRun, to set up
 * state before a screen opens. New quotes go through the private quote helper, which types into
 * the given field ids and reads back my stored reply. Edit and cancel flows build their intent
 * from server data with quoteScreen.
 */
package com.bramerix.seller.older;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.jobs.GetConfigJob;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.pojo.Message;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.ui.AcceptCommodityDemandActivity;
import com.bramerix.seller.ui.AcceptNeedsActivity;
import com.bramerix.seller.ui.CollectNeedsActivity;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.MessageDetailActivity;
import com.bramerix.seller.ui.NeedsDetailActivity;
import com.bramerix.seller.ui.NewDemandDetailActivity;
import com.bramerix.seller.ui.UserNeedsListActivity;
import com.bramerix.seller.utils.MediaPlayerWrapper;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.dao.VoiceCacher;
import com.bramerix.service.jobs.CollectDemandJob;
import com.bramerix.service.jobs.LoginJob;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.Reply;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older demand screens: detail with quotes, collected and a buyer's demands, editing a quote. */
@RunWith(HttpRunner.class)
public class DemandScreensTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Before
    public void seller() throws Throwable {
        // The config is fetched before login by calling the job's onAdded and then onRun directly
        // on the test thread.
        GetConfigJob config = new GetConfigJob();
        config.onAdded();
        config.onRun();
        serverSetting.loginAsSeller(OlderFlow.PHONE, "123456");
    }

    @After
    public void leave() {
        // Runs after each test whether it passed or failed, closing through Screens what the test
        // opened.
        Screens.close();
    }

    private static Intent intent(Class<? extends Activity> type) {
        // Every screen here starts from OlderFlow's intent for its type, with each test adding its
        // own extras.
        return OlderFlow.intent(type);
    }

    @Test
    public void needsDetailShowsTheDemandItsQuotesAndBuyer() throws Throwable {
        // A quote of 12 from this seller is placed first so the detail has one to list.
        OlderFlow.quote("50001", 12, "现货充足");
        RequestCloth needs = OlderFlow.demand("50001");
        // The view count is read before the screen opens, so the increase that opening causes can
        // be measured.
        int clicks = (int) needs.clicks;
        NeedsDetailActivity detail = Screens.start(NeedsDetailActivity.class,
                intent(NeedsDetailActivity.class).putExtra("needs_data", needs));
        OlderFlow.assertShows(detail, "求购藏青色真丝双绉");
        OlderFlow.assertShows(detail, "王小姐");
        // the quotes below the demand; the list scrolls to the quote's row, which shows it
        ListView list = (ListView) detail.findViewById(R.id.listView);
        BuyerUser quote = (BuyerUser) OlderFlow.item(list, 0);
        assertEquals("现货充足", quote.content);
        // Position getHeaderViewsCount is the first row after the list's header rows.
        list.setSelection(list.getHeaderViewsCount());
        OlderFlow.assertShows(detail, "现货充足");
        // the viewing was counted
        OlderFlow.until(() -> OlderFlow.demand("50001").clicks > clicks);
        assertEquals(clicks + 1, OlderFlow.demand("50001").clicks);
    }

    @Test
    public void needsDetailShowsADemandWithoutPictures() throws Throwable {
        // A fresh demand from the buyer, fetched through OlderFlow.demand like the demands in the
        // other tests.
        String id = serverSetting.server.addDemand(OlderFlow.BUYER, "求购无图涤纶里布", "").get("id").getAsString();
        NeedsDetailActivity detail = Screens.start(NeedsDetailActivity.class,
                intent(NeedsDetailActivity.class).putExtra("needs_data", OlderFlow.demand(id)));
        OlderFlow.assertShows(detail, "求购无图涤纶里布");
    }

    @Test
    public void needsDetailFetchesAndPlaysTheVoiceNote() throws Throwable {
        // The note is registered before the demand is fetched, so the demand read below carries
        // its voice url.
        serverSetting.server.voiceNote("50002", new byte[]{'I', 'D', '3', 0, 1, 2}, 6);
        RequestCloth needs = OlderFlow.demand("50002");
        final String url = Utils.resolveUrl(needs.voiceUrl);
        // ShadowMediaPlayer needs media info for a data source before it can prepare it. Here a
        // 6000 ms duration with no preparation delay is registered under the resolved url.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(6000, 0));
        NeedsDetailActivity detail = Screens.start(NeedsDetailActivity.class,
                intent(NeedsDetailActivity.class).putExtra("needs_data", needs));
        // the note is downloaded into the voice cache
        final VoiceCacher cache = new VoiceCacher(detail);
        // The download is asynchronous, so polling hasCache waits for it. The file check then
        // confirms the cache entry points at a file that exists.
        OlderFlow.until(() -> cache.hasCache(url));
        assertTrue(new File(cache.findByUrl(url).path).exists());

        View play = detail.findViewById(R.id.player_button);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // mediaPlayer is a field of the activity, read by reflection to check the state the click
        // left it in.
        MediaPlayerWrapper player = ReflectionHelpers.getField(detail, "mediaPlayer");
        assertEquals(MediaPlayerWrapper.State.PLAYING, player.state);
    }

    @Test
    public void needsDetailShowsTheVoiceNotesLengthInItsButton() throws Throwable {
        serverSetting.server.voiceNote("50002", new byte[]{'I', 'D', '3', 0, 1, 2}, 6);
        RequestCloth needs = OlderFlow.demand("50002");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.resolveUrl(needs.voiceUrl)),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        NeedsDetailActivity detail = Screens.start(NeedsDetailActivity.class,
                intent(NeedsDetailActivity.class).putExtra("needs_data", needs));
        // Runs pending main-thread work so the button has a size. A zero width or height would
        // make createBitmap throw.
        ShadowLooper.idleMainLooper();
        // the button is wider than it is high; the length 6" is drawn inside it
        final View play = detail.findViewById(R.id.player_button);
        // Starts at -1, so if the label is never drawn the range check below fails.
        final float[] baseline = {-1};
        // The canvas overrides drawText to record the baseline y of the label for the 6000 ms
        // length, then draws as usual.
        play.draw(new Canvas(Bitmap.createBitmap(play.getWidth(), play.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if ("6\"".equals(text)) {
                    baseline[0] = y;
                }
                super.drawText(text, x, y, paint);
            }
        });
        // A baseline above zero and no lower than the bottom edge means the text sits within the
        // button's height.
        assertTrue(baseline[0] > 0 && baseline[0] <= play.getHeight());
    }

    @Test
    public void collectedDemandsListAndOpen() throws Throwable {
        // Collecting 50002 by running the job directly gives the collected list one demand to
        // show.
        CollectDemandJob collect = new CollectDemandJob();
        collect.setDemandId("50002");
        collect.onAdded();
        collect.onRun();
        CollectNeedsActivity collected = Screens.start(CollectNeedsActivity.class, intent(CollectNeedsActivity.class));
        ListView list = (ListView) collected.findViewById(R.id.list_view);
        // below the list's spacer row
        BuyerUser item = (BuyerUser) OlderFlow.item(list, 1);
        assertEquals("50002", item.buy.id);

        // Clicking position 1, the same row read above, opens DemandDetailActivity with the demand
        // id under needs_id.
        list.performItemClick(null, 1, 0);
        Activity detail = Screens.next(collected);
        assertTrue(detail instanceof DemandDetailActivity);
        assertEquals("50002", detail.getIntent().getStringExtra("needs_id"));
    }

    @Test
    public void aBuyersOwnDemandsList() throws Throwable {
        // Switches the session from the seller set up before the test to the buyer, then opens
        // that buyer's list of demands.
        LoginJob login = new LoginJob();
        login.setPhone(OlderFlow.BUYER);
        login.setPassword("123456");
        login.onAdded();
        login.onRun();
        UserNeedsListActivity list = Screens.start(UserNeedsListActivity.class,
                intent(UserNeedsListActivity.class).putExtra("user_id", "x").putExtra("user_name", "王小姐"));
        OlderFlow.assertShows(list, "求购藏青色真丝双绉");
    }

    @Test
    public void newDemandDetailCollects() throws Throwable {
        NewDemandDetailActivity detail = Screens.start(NewDemandDetailActivity.class,
                intent(NewDemandDetailActivity.class).putExtra("needs_id", "50003"));
        OlderFlow.assertShows(detail, "李经理");
        OlderFlow.assertShows(detail, "采购 800.00 公斤");
        // The collect click is saved asynchronously, and the test waits for myFavorites on the
        // server to reach 1.
        detail.findViewById(R.id.collectArea).performClick();
        OlderFlow.until(() -> OlderFlow.demand("50003").myFavorites == 1);
        assertEquals(1, OlderFlow.demand("50003").myFavorites);
    }

    @Test
    public void newDemandDetailShowsMyQuotesToleranceAndTubeOnce() throws Throwable {
        // A quote for 50003 with a tolerance and a tube value is stored through AcceptDemandJob
        // before the detail opens, so the detail has my quote's values to show.
        com.bramerix.service.pojo.MyAcceptOrderBean bean = new com.bramerix.service.pojo.MyAcceptOrderBean();
        bean.setOrderNumber("50003");
        bean.setKongCha("3%");
        bean.setZhiTong("有纸管");
        com.bramerix.service.jobs.AcceptDemandJob job = new com.bramerix.service.jobs.AcceptDemandJob(bean);
        job.onAdded();
        job.onRun();
        NewDemandDetailActivity detail = Screens.start(NewDemandDetailActivity.class,
                intent(NewDemandDetailActivity.class).putExtra("needs_id", "50003"));
        final TextView tolerance = (TextView) detail.findViewById(R.id.kongCha);
        // The values arrive after the screen loads, so the test waits until the tolerance field
        // has text.
        OlderFlow.until(() -> tolerance.getText().length() > 0);
        assertEquals("3%", tolerance.getText().toString());
        assertEquals("有纸管", ((TextView) detail.findViewById(R.id.zhiTong)).getText().toString());
    }

    @Test
    public void aNewQuoteFromTheNeedsDetail() throws Throwable {
        NeedsDetailActivity detail = Screens.start(NeedsDetailActivity.class,
                intent(NeedsDetailActivity.class).putExtra("needs_data", OlderFlow.demand("50005")));
        // accept_label starts the quote screen, and Screens.next returns the activity it started.
        detail.findViewById(R.id.accept_label).performClick();
        Activity accept = Screens.next(detail);
        JsonObject stored = quote(accept, R.id.app_needs_price_editor, "3", R.id.app_needs_content_editor, "金属拉链现货",
                R.id.app_needs_submit_button, "50005");
        // The typed price 3 is stored as a number and compared as a double with a small tolerance.
        assertEquals("金属拉链现货", stored.get("content").getAsString());
        assertEquals(3.0, stored.get("price").getAsDouble(), 0.001);
        assertTrue(accept.isFinishing());
    }

    @Test
    public void aNewQuoteFromADemandMessage() throws Throwable {
        MessageDetailActivity detail = demandMessage("50002");
        // Tapping the user area raises a confirmation dialog, and its positive button leads to the
        // quote screen.
        detail.findViewById(R.id.layout_user).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity accept = Screens.next(detail);
        assertTrue(accept instanceof AcceptCommodityDemandActivity);
        // an empty price is refused with the rule's message
        accept.findViewById(R.id.btn_save).performClick();
        // Saving with no price keeps the screen open and shows the price rule: a number with at
        // most two decimals.
        assertEquals("请输入价格，须为数字，最多两位小数", ShadowToast.getTextOfLatestToast());
        assertFalse(accept.isFinishing());
        JsonObject stored = quote(accept, R.id.ed_current_dress_price, "28", R.id.ed_reply, "府绸现货", R.id.btn_save, "50002");
        assertEquals("府绸现货", stored.get("content").getAsString());
        assertEquals(28.0, stored.get("price").getAsDouble(), 0.001);
        assertTrue(accept.isFinishing());
    }

    @Test
    public void aDemandMessageWithoutPicturesCanBeShared() throws Throwable {
        String id = serverSetting.server.addDemand(OlderFlow.BUYER, "求购无图府绸", "").get("id").getAsString();
        MessageDetailActivity detail = demandMessage(id);
        // The dialog shown before the click is kept so the check below demands a new dialog, not
        // one already open.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        OlderFlow.shows(detail, "分享求购").performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A demand message as the messages tab opens it; the detail shows the open demand. */
    private static MessageDetailActivity demandMessage(String demandId) throws Exception {
        // Built by hand with id 1, tab BuyUser, the fetched demand, and that demand's buyer as the
        // message user.
        Message message = new Message();
        message.id = "1";
        message.tab = "BuyUser";
        message.buy = OlderFlow.demand(demandId);
        message.user = message.buy.user;
        MessageDetailActivity detail = Screens.start(MessageDetailActivity.class,
                intent(MessageDetailActivity.class).putExtra("message_data", message));
        // Returns only after the status text is on screen, so callers act on a detail that has
        // loaded.
        OlderFlow.assertShows(detail, "寻找中");
        return detail;
    }

    /** Types a quote's price and text, submits it, and returns my quote the server holds once the screen closes. */
    private static JsonObject quote(Activity accept, int priceField, String price, int contentField, String content,
                                    int submit, String demandId) throws Exception {
        ((EditText) accept.findViewById(priceField)).setText(price);
        ((EditText) accept.findViewById(contentField)).setText(content);
        // After submit, the helper waits for the screen to finish, then reads my reply to the
        // demand from the v2 reply path and returns its obj.
        accept.findViewById(submit).performClick();
        OlderFlow.until(accept::isFinishing);
        return OlderFlow.get("/redwood/v2/reply/" + demandId).getAsJsonObject("obj");
    }

    /** A Buy and my Reply on it, as the quote screens read them. */
    private static Intent quoteScreen(Class<? extends Activity> type, String demandId) throws Exception {
        // Needs an existing reply, so the tests place one with OlderFlow.quote first. The screen
        // gets the Gson-parsed Buy under data, edit under extra_type, and my Reply under
        // extra_original.
        Gson gson = new Gson();
        Buy buy = gson.fromJson(OlderFlow.get("/redwood/v1/buy/" + demandId).get("obj"), Buy.class);
        Reply reply = gson.fromJson(OlderFlow.get("/redwood/v2/reply/" + demandId).get("obj"), Reply.class);
        return intent(type).putExtra("data", buy).putExtra("extra_type", "edit").putExtra("extra_original", reply);
    }

    @Test
    public void myQuoteIsEdited() throws Throwable {
        // A quote of 3 is placed first so there is a reply to edit.
        OlderFlow.quote("50005", 3, "金属拉链现货");
        AcceptNeedsActivity accept = Screens.start(AcceptNeedsActivity.class, quoteScreen(AcceptNeedsActivity.class, "50005"));
        ((EditText) accept.findViewById(R.id.app_needs_price_editor)).setText("4");
        ((EditText) accept.findViewById(R.id.app_needs_content_editor)).setText("铜拉链也有");
        accept.findViewById(R.id.app_needs_submit_button).performClick();
        OlderFlow.until(accept::isFinishing);
        JsonObject stored = OlderFlow.get("/redwood/v2/reply/50005").getAsJsonObject("obj");
        assertEquals("铜拉链也有", stored.get("content").getAsString());
        // Both changed fields are stored, and the price goes from 3 to 4.
        assertEquals(4.0, stored.get("price").getAsDouble(), 0.001);
    }

    @Test
    public void myQuoteKeepsItsPriceAndUnitWhenOnlyItsTextIsEdited() throws Throwable {
        // This quote also sets the price unit 元/条, which the edit must keep.
        OlderFlow.quote("50005", 3, "金属拉链现货", "元/条");
        AcceptNeedsActivity accept = Screens.start(AcceptNeedsActivity.class, quoteScreen(AcceptNeedsActivity.class, "50005"));
        ((EditText) accept.findViewById(R.id.app_needs_content_editor)).setText("铜拉链也有");
        // Only the text is changed; the stored price of 3 and the unit have to come through the
        // edit unchanged.
        accept.findViewById(R.id.app_needs_submit_button).performClick();
        OlderFlow.until(accept::isFinishing);
        JsonObject stored = OlderFlow.get("/redwood/v2/reply/50005").getAsJsonObject("obj");
        assertEquals("铜拉链也有", stored.get("content").getAsString());
        assertEquals(3.0, stored.get("price").getAsDouble(), 0.001);
        assertEquals("元/条", stored.get("priceUnit").getAsString());
    }

    @Test
    public void myQuoteIsCancelled() throws Throwable {
        OlderFlow.quote("50001", 12, "现货充足");
        AcceptCommodityDemandActivity accept = Screens.start(AcceptCommodityDemandActivity.class,
                quoteScreen(AcceptCommodityDemandActivity.class, "50001"));
        // Cancel asks for confirmation, and the positive button below confirms it.
        accept.findViewById(R.id.btn_edit_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OlderFlow.until(accept::isFinishing);
        // myReplies back at 0 shows the quote placed at the start was removed.
        assertEquals(0, OlderFlow.demand("50001").myReplies);
    }

    @Test
    public void aDemandMessageShowsTheDemandAndMyQuote() throws Throwable {
        OlderFlow.quote("50001", 12, "现货充足");
        MessageDetailActivity detail = demandMessage("50001");
        // With one quote placed, the detail counts one merchant taking the demand and lists my
        // quote as its first item.
        OlderFlow.assertShows(detail, "1个商家接单");
        BuyerUser quote = (BuyerUser) OlderFlow.item((ListView) detail.findViewById(R.id.list), 0);
        assertEquals("现货充足", quote.content);
    }
}
