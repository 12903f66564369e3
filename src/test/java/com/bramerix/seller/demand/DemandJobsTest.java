/*
 * Robolectric tests of the seller's demand features: the paged demand grid, demand details and the
 * buyer card, quoting with colour images, cancelling a quote, collecting, keyword search with a
 * filter, the filter screen, and recommendations by main business. Each test starts logged in as
 * one seller and checks both the screens and the ServerSetting rule's server. Started activities
 * are taken from Robolectric's records and built by hand, results go back through receiveResult,
 * and waitUntil covers the many asynchronous loads. Static helpers open a demand by id, collect
 * grid ids, click by text and place a quote through the app's own job.
 */
package com.bramerix.seller.demand;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.bramerix.seller.DeviceImages;
import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.service.ColorsUploadImageService;
import com.bramerix.seller.ui.CommonFilterActivity;
import com.bramerix.seller.ui.CommonSearchResultActivity;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.DemandSearchEntryActivity;
import com.bramerix.seller.ui.IMUserInfoActivity;
import com.bramerix.seller.ui.JieDanActivity;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.ShopTagSelectActivity;
import com.bramerix.service.jobs.AcceptDemandJob;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.MyAcceptOrderBean;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demand jobs from the main screen's home tab, against the stub server. */
@RunWith(HttpRunner.class)
public class DemandJobsTest {
    /**
     * A new rule per test keeps server changes from leaking between tests.
     */
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    /**
     * Runs before every test, so each test acts as seller 13900000001.
     */
    @Before
    public void login() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
    }

    @Test
    public void listsAllDemandsAndLoadsTheNextPage() throws Exception {
        // Twenty demands from another phone, added before the main screen opens so its first load
        // includes them.
        for (int i = 0; i < 20; i++) {
            serverSetting.server.addDemand("13800000002", "求购涤纶里布" + i, "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.list_view);
        // The adapter may still be null right after setup, so it is checked before demandIds casts
        // and unwraps it.
        waitUntil(() -> grid.getAdapter() != null && demandIds(grid).size() >= 20);
        // 26 demands on the server, 20 a page: scrolling to the end asks for page 2
        grid.setSelection(grid.getAdapter().getCount() - 1);
        // The 20 demands added here plus those the server already holds make the 26 counted once
        // page 2 arrives.
        waitUntil(() -> demandIds(grid).size() == 26);
    }

    @Test
    public void showsADemandAndItsBuyerCard() throws Throwable {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.list_view);
        // Waits until the first row holds data before clicking it.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItem(0) != null);
        // the newest demand: 50005 求购金属拉链, 10000 条, by 王小姐
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The click only records the detail intent; the detail screen is then built from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DemandDetailActivity.class.getName(), next.getComponent().getClassName());
        final DemandDetailActivity detail = Robolectric.buildActivity(DemandDetailActivity.class, next).setup().get();
        final TextView buyer = (TextView) detail.findViewById(R.id.demand_buyer_text);
        // The buyer name arrives from the server after setup, so the test waits for it.
        waitUntil(() -> "王小姐".equals(buyer.getText().toString()));
        // The amount 10000 is shown with two decimals, as 10000.00, within the text.
        assertTrue(((TextView) detail.findViewById(R.id.demand_amount)).getText().toString().contains("10000.00"));

        // a seller who quoted sees the buyer's card
        quote("50005");
        // A fresh detail screen, opened after the quote exists, so it loads the quoted state.
        DemandDetailActivity quoted = openDemand("50005");
        final TextView acceptButton = (TextView) quoted.findViewById(R.id.accepted_demand);
        // The button reads 取消接单 once the screen knows this seller quoted.
        waitUntil(() -> "取消接单".equals(acceptButton.getText().toString()));
        quoted.findViewById(R.id.demand_buyer_info).performClick();
        Intent card = shadowOf(quoted).getNextStartedActivity();
        assertEquals(IMUserInfoActivity.class.getName(), card.getComponent().getClassName());
        // The buyer card's company name also comes from the server, so it is awaited too.
        IMUserInfoActivity info = Robolectric.buildActivity(IMUserInfoActivity.class, card).setup().get();
        final TextView company = (TextView) info.findViewById(R.id.text_buyer_name_textview);
        waitUntil(() -> "杭州丽影服饰有限公司".equals(company.getText().toString()));
    }

    @Test
    public void quoteIsStoredWithItsImages() throws Exception {
        // Must come before JieDanActivity opens, so its bind to the upload service finds the
        // service registered here.
        bindUploadService();
        DemandDetailActivity detail = openDemand("50001");
        final TextView acceptButton = (TextView) detail.findViewById(R.id.accepted_demand);
        // An unquoted demand shows 立即接单, and tapping it opens the quote screen.
        waitUntil(() -> "立即接单".equals(acceptButton.getText().toString()));
        acceptButton.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(JieDanActivity.class.getName(), next.getComponent().getClassName());
        JieDanActivity jieDan = Robolectric.buildActivity(JieDanActivity.class, next).setup().get();
        ((EditText) jieDan.findViewById(R.id.product_number)).setText("双绉16姆米");
        ((EditText) jieDan.findViewById(R.id.price)).setText("45.5");
        ((EditText) jieDan.findViewById(R.id.remark_et)).setText("现货两千米");
        // colour images from the picker
        jieDan.findViewById(R.id.colors_multi_images).findViewById(R.id.btn_add).performClick();
        // The image picker is started for a result; only its intent is taken, and the picked paths
        // are returned by hand under select_result.
        Intent picker = shadowOf(jieDan).getNextStartedActivityForResult().intent;
        // Two 64 by 48 images, one red and one blue, written to device storage through
        // DeviceImages.
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(image("red.jpg", 0xff0000), image("blue.jpg", 0x0000ff)));
        shadowOf(jieDan).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        jieDan.findViewById(R.id.submit).performClick();
        // The screen's finishing is awaited rather than asserted, since the submit completes
        // later.
        waitUntil(jieDan::isFinishing);

        // The server keeps this seller's quote as the first entry for demand 50001.
        JsonObject stored = serverSetting.server.quotes("50001").get(0);
        assertEquals("双绉16姆米", stored.get("productNumber").getAsString());
        assertEquals(45.5, stored.get("price").getAsDouble(), 0.001);
        // Each picked image yields one colour URL: two images, two URLs.
        assertEquals(2, stored.getAsJsonArray("colorUrls").size());
    }

    @Test
    public void seesAndCancelsMyQuoteFromTheQuotedTab() throws Throwable {
        // Quoted before the main screen opens so the tab's first load lists it.
        quote("50002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = quotedTab(main);
        // The tab's first row is the quoted demand 50002 as a Buy item.
        assertEquals("50002", ((Buy) list.getAdapter().getItem(0)).getId());
        list.performItemClick(list.getChildAt(0), 0, 0);
        DemandDetailActivity detail = Robolectric.buildActivity(DemandDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView productNumber = (TextView) detail.findViewById(R.id.product_number);
        // A-1 is the product number quote() sends, so seeing it shows the screen loaded this
        // seller's quote.
        waitUntil(() -> "A-1".equals(productNumber.getText().toString()));

        // Tapping the button on a quoted demand asks for confirmation; the positive button cancels
        // the quote.
        detail.findViewById(R.id.accepted_demand).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView acceptButton = (TextView) detail.findViewById(R.id.accepted_demand);
        waitUntil(() -> "立即接单".equals(acceptButton.getText().toString()));
        // Cancelling removed the quote on the server as well as turning the button back to 立即接单.
        assertTrue(serverSetting.server.quotes("50002").isEmpty());
    }

    @Test
    public void cancelledQuoteLeavesTheQuotedTab() throws Throwable {
        quote("50002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is open and showing the quote before the cancel, so the change must reach a
        // screen that has already loaded.
        final ListView list = quotedTab(main);

        // cancelled from the demand's screen once it shows the quote
        DemandDetailActivity detail = openDemand("50002");
        final TextView productNumber = (TextView) detail.findViewById(R.id.product_number);
        waitUntil(() -> "A-1".equals(productNumber.getText().toString()));
        detail.findViewById(R.id.accepted_demand).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the tab reloads its first page, now empty, and lists no quote
        final View empty = main.findViewById(R.id.accept_empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(list.getAdapter().getItem(0));
    }

    @Test
    public void collectedDemandShowsInTheCollectedTab() throws Throwable {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(3).performClick();
        // The home tab also has a view with the list_view id, a GridView, so waiting for a
        // ListView tells that this tab's own list is in place.
        waitUntil(() -> main.findViewById(R.id.list_view) instanceof ListView);
        final ListView list = (ListView) main.findViewById(R.id.list_view);
        final View empty = main.findViewById(R.id.accept_empty_view);
        // Before any collect the tab shows its empty view.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        DemandDetailActivity detail = openDemand("50003");
        final TextView buyer = (TextView) detail.findViewById(R.id.demand_buyer_text);
        waitUntil(() -> "李经理".equals(buyer.getText().toString()));
        final TextView collect = (TextView) detail.findViewById(R.id.bottom_collect_text);
        assertEquals("收藏", collect.getText().toString());
        Screens.tap(collect);
        // The label turns to 已收藏 once the collect is accepted, and the main screen's tab, still
        // open, then lists 50003 first.
        waitUntil(() -> "已收藏".equals(collect.getText().toString()));
        waitUntil(() -> list.getAdapter().getItem(0) != null && "50003".equals(((Buy) list.getAdapter().getItem(0)).getId()));

        // A second tap undoes the collect, returning the label to 收藏 and the tab to empty.
        Screens.tap(collect);
        waitUntil(() -> "收藏".equals(collect.getText().toString()));
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchesDemandsByKeywordThenFilter() throws Throwable {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search bar starts the keyword entry screen, built here from the recorded intent.
        main.findViewById(R.id.search_bar).performClick();
        DemandSearchEntryActivity entry = Robolectric.buildActivity(DemandSearchEntryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EditText input = (EditText) entry.findViewById(R.id.input);
        input.setText("棉");
        // suggestions from the demands' words: the tag 棉 first, then titles holding it
        final ListView suggestions = (ListView) entry.findViewById(R.id.list);
        // Suggestions load asynchronously; the test needs more than two rows, with 棉 at index 1.
        waitUntil(() -> suggestions.getAdapter().getCount() > 2 && "棉".equals(suggestions.getAdapter().getItem(1)));
        // The keyboard search action starts the result screen for a result.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(9, next.getIntExtra("extra_result_type", 0));
        CommonSearchResultActivity result = Robolectric.buildActivity(CommonSearchResultActivity.class, next).setup().get();
        final GridView grid = (GridView) result.findViewById(R.id.gridview);
        // 50002 (梭织, 棉) and 50003 (针织, 棉)
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50003", "50002")));

        // action0 opens the filter for the current results.
        result.findViewById(R.id.action0).performClick();
        Intent filterIntent = shadowOf(result).getNextStartedActivityForResult().intent;
        CommonFilterActivity filter = Robolectric.buildActivity(CommonFilterActivity.class, filterIntent).setup().get();
        // clickText returns false until the option exists, so waitUntil retries it while the
        // filter screen loads.
        waitUntil(() -> clickText(filter.getWindow().getDecorView(), "针织"));
        // Lets the fragment work the tap queued run before submit reads the choice.
        settle();
        filter.findViewById(R.id.submit).performClick();
        // The filter's result is fed back to the result screen, which narrows the list to the
        // knitted demand 50003.
        shadowOf(result).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50003")));

        // the keyword is kept in the search history
        DemandSearchEntryActivity again = Robolectric.buildActivity(DemandSearchEntryActivity.class).setup().get();
        final ListView history = (ListView) again.findViewById(R.id.list);
        waitUntil(() -> history.getAdapter().getCount() > 1 && "棉".equals(history.getAdapter().getItem(1)));
    }

    @Test
    public void filtersAllDemandsFromTheGrid() throws Throwable {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.filter_button).performClick();
        CommonFilterActivity filter = Robolectric.buildActivity(CommonFilterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // 辅料 unfolds to its categories
        waitUntil(() -> clickText(filter.getWindow().getDecorView(), "辅料"));
        // Once 辅料 is unfolded, its 拉链 category is clicked without waiting.
        assertTrue(clickText(filter.getWindow().getDecorView(), "拉链"));
        settle();
        filter.findViewById(R.id.submit).performClick();
        // the filter screen opens the demand results itself
        Intent next = shadowOf(filter).getNextStartedActivity();
        // Unlike the search path, here the filter screen starts the results itself and closes.
        assertTrue(filter.isFinishing());
        CommonSearchResultActivity result = Robolectric.buildActivity(CommonSearchResultActivity.class, next).setup().get();
        final GridView grid = (GridView) result.findViewById(R.id.gridview);
        // Only 50005, the zipper demand, matches 辅料 and 拉链.
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50005")));
    }

    @Test
    public void recommendsDemandsForTheMainBusinessChosen() throws Throwable {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(2).performClick();
        // no main business yet: the tip asks for it
        waitUntil(() -> main.findViewById(R.id.tip_view) != null && main.findViewById(R.id.tip_view).isShown());
        main.findViewById(R.id.dialog_ok).performClick();
        // The tip's confirm button starts the tag picker for a result.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        ShopTagSelectActivity select = Robolectric.buildActivity(ShopTagSelectActivity.class, next).setup().get();
        View screen = select.getWindow().getDecorView();
        // Each tag is clicked once it appears, 梭织 first and then 棉.
        waitUntil(() -> clickText(screen, "梭织"));
        waitUntil(() -> clickText(screen, "棉"));
        select.findViewById(R.id.action_confirm).performClick();
        waitUntil(select::isFinishing);
        assertEquals("面料_梭织_成分_棉", serverSetting.server.user("13900000001").get("tags").getAsString());

        // the recommended tab now lists the demands of that business: 50002 (梭织, 棉)
        final GridView grid = (GridView) main.findViewById(R.id.grid_view);
        // The main screen, still open under the picker, reloads the recommendations for the saved
        // business.
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50002")));
        assertEquals("当前主营：梭织", ((TextView) main.findViewById(R.id.tag_all)).getText().toString());
    }

    /** A demand's detail by id, as a push or chat link opens it. */
    /** The home screen's 已接单 tab, once its list shows a quote. */
    private static ListView quotedTab(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(1).performClick();
        // The home tab's GridView shares the list_view id, so the wait is for the quoted tab's
        // ListView to take its place.
        waitUntil(() -> main.findViewById(R.id.list_view) instanceof ListView);
        final ListView list = (ListView) main.findViewById(R.id.list_view);
        // Waits until row 0 holds an item, so callers get a list with at least one quote.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItem(0) != null);
        return list;
    }

    static DemandDetailActivity openDemand(String id) {
        // Builds the intent itself with the needs_id extra, without a list to click through.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class).putExtra("needs_id", id);
        return Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads the Buy ids in adapter order; the grid's adapter must be set and be a
     * WrapperListAdapter, whose wrapped adapter holds the rows.
     */
    static List<String> demandIds(GridView grid) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((Buy) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /** Clicks the shown view with this text (or its clickable parent); false when there is none yet. */
    static boolean clickText(View root, String text) {
        View target = Screens.withText(root, text);
        // Climbs from the text view to the nearest clickable ancestor, stopping when the parent is
        // no longer a View.
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // performClick's own result is returned, so a target without a click listener still counts
        // as not clicked.
        return target != null && target.performClick();
    }

    /** A quote through the app's own job, as JieDanActivity sends it. */
    static void quote(String buyId) throws Throwable {
        // The demand id goes in as the order number; A-1 is the product number the detail tests
        // later look for.
        MyAcceptOrderBean order = new MyAcceptOrderBean();
        order.setOrderNumber(buyId);
        order.setProductNumber("A-1");
        order.setProductType(2);
        AcceptDemandJob job = new AcceptDemandJob(order);
        // onAdded then onRun run the job synchronously on the test thread, so the quote exists on
        // the server when this returns.
        job.onAdded();
        job.onRun();
    }

    /**
     * The device's part for a quote: its pictures (the media provider) and the colour upload
     * service Android binds for JieDanActivity.
     */
    static void bindUploadService() {
        DeviceImages.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ColorsUploadImageService.class);
        // The service is created here and its binder registered, so a bindService call for this
        // component receives it.
        ColorsUploadImageService service = Robolectric.buildService(ColorsUploadImageService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ColorsUploadImageService.class), service.onBind(intent));
    }

    /** A picture on the device's storage, as the picker lists it. */
    static String image(String name, int rgb) throws IOException {
        // Writes a 64 by 48 picture in one colour and returns its absolute path, the form the
        // picker's result carries.
        return DeviceImages.add(RuntimeEnvironment.getApplication(), name, 64, 48, rgb).getAbsolutePath();
    }

    /** Lets the main looper run what a tap queued (fragment transactions). */
    static void settle() {
        // Runs main-looper tasks due within the next 100 milliseconds.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Fails with one message when the condition never holds within the wait of Screens.until.
        assertTrue("condition not met in time", Screens.until(condition));
    }
}
