/*
 * Every test starts signed in as a seller. Each one builds real activities with Robolectric and
 * waits on their asynchronous loads with waitUntil and settle, both shared from DemandJobsTest.
 * Where a result does not show on screen, the test reads it from serverSetting.server. Quote tests
 * open JieDanActivity through quoteIntent, and fillQuote and pickImage bring its form to a
 * submittable state by typing a product number and answering the picker with one image. Filter
 * tests go through chooseFilter, which drives CommonFilterActivity and returns the request and
 * answer intents undelivered, so a test can hand them back at once with applyFilter or later in
 * any order. The last test measures a FlowLayout directly, with no activity.
 */
package com.bramerix.seller.demand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.CommonFilterActivity;
import com.bramerix.seller.ui.CommonSearchResultActivity;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.DemandSearchEntryActivity;
import com.bramerix.seller.ui.ErrorActivity;
import com.bramerix.seller.ui.JieDanActivity;
import com.bramerix.seller.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.flowlayout.FlowLayout;

import static com.bramerix.seller.demand.DemandJobsTest.bindUploadService;
import static com.bramerix.seller.demand.DemandJobsTest.clickText;
import static com.bramerix.seller.demand.DemandJobsTest.demandIds;
import static com.bramerix.seller.demand.DemandJobsTest.image;
import static com.bramerix.seller.demand.DemandJobsTest.openDemand;
import static com.bramerix.seller.demand.DemandJobsTest.quote;
import static com.bramerix.seller.demand.DemandJobsTest.settle;
import static com.bramerix.seller.demand.DemandJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the demand jobs rest on: quote limits and validation, closed demands, paging, filters, history. */
@RunWith(HttpRunner.class)
public class DemandRulesTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Before
    public void login() throws Throwable {
        // Runs before each test, so the screens below open with this seller's session already in
        // place.
        serverSetting.loginAsSeller("13900000001", "123456");
    }

    @Test
    public void refusedQuoteShowsTheServersMessageAndKeepsTheForm() throws Throwable {
        // The tests here that fill in a quote form call this before building JieDanActivity.
        bindUploadService();
        // a closed demand (50006) can't be quoted
        JieDanActivity closed = fillQuote("50006");
        closed.findViewById(R.id.submit).performClick();
        // The toast carries the server's refusal text for the closed demand. Polling the latest
        // toast waits for the asynchronous reply instead of assuming it has arrived.
        waitUntil(() -> "该采购已结束，不能接单".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the activity open, with the form as it was filled.
        assertFalse(closed.isFinishing());

        // the day's quotes used up (10 a day): code 20019 and its message
        for (int i = 0; i < 10; i++) {
            // Each quote goes on a freshly added demand from another buyer. The ten quotes count
            // against the day's limit without touching 50001, so 50001 becomes the eleventh
            // attempt.
            quote(serverSetting.server.addDemand("13800000002", "求购里布" + i, "").get("id").getAsString());
        }
        JieDanActivity overLimit = fillQuote("50001");
        overLimit.findViewById(R.id.submit).performClick();
        waitUntil(() -> "今日接单次数已用完，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(overLimit.isFinishing());
        // Besides the toast, the server holds no quote for 50001, so the refused attempt was not
        // stored.
        assertTrue(serverSetting.server.quotes("50001").isEmpty());
    }

    @Test
    public void quoteFormNeedsANumberAndAnImageAndTrimsThePrice() throws Throwable {
        bindUploadService();
        // Built with a real quote intent but no image yet. Submit needs both a product number and
        // an image, and this is checked from both sides below.
        JieDanActivity jieDan = Robolectric.buildActivity(JieDanActivity.class, quoteIntent("50001")).setup().get();
        EditText number = (EditText) jieDan.findViewById(R.id.product_number);
        number.setText("双绉");
        // A product number alone leaves submit disabled.
        assertFalse(jieDan.findViewById(R.id.submit).isEnabled());
        pickImage(jieDan);
        assertTrue(jieDan.findViewById(R.id.submit).isEnabled());
        // Clearing the number disables submit again even though an image is picked, so the state
        // is checked again on each text change.
        number.setText("");
        assertFalse(jieDan.findViewById(R.id.submit).isEnabled());

        EditText price = (EditText) jieDan.findViewById(R.id.price);
        // The price field rewrites its own text as it is set. 12.345 is cut, not rounded, to two
        // decimals (rounding would give 12.35). A leading dot gains a zero, and a leading zero
        // before a digit is dropped.
        price.setText("12.345");
        assertEquals("12.34", price.getText().toString());
        price.setText(".5");
        assertEquals("0.5", price.getText().toString());
        price.setText("05");
        assertEquals("5", price.getText().toString());
    }

    @Test
    public void goneOrClosedDemandCannotBeQuoted() throws Throwable {
        // JieDan without a demand: the error page for a demand that is gone
        JieDanActivity jieDan = Robolectric.buildActivity(JieDanActivity.class).setup().get();
        // Built with no intent extras, the activity finishes during setup instead of showing a
        // form.
        assertTrue(jieDan.isFinishing());
        Intent error = shadowOf(jieDan).getNextStartedActivity();
        // It hands over to ErrorActivity, whose intent is replayed below to read the message that
        // page shows.
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        ErrorActivity page = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        assertEquals("抱歉，该求购已经被删除", ((TextView) page.findViewById(R.id.error_message)).getText().toString());

        // a closed demand shows its accept button without action
        DemandDetailActivity detail = openDemand("50006");
        final TextView buyer = (TextView) detail.findViewById(R.id.demand_buyer_text);
        // Waiting for the buyer's name means the demand has loaded before the click, so the check
        // below tests the closed state and not an unloaded screen.
        waitUntil(() -> "陈先生".equals(buyer.getText().toString()));
        detail.findViewById(R.id.accepted_demand).performClick();
        // The click starts no quote screen or any other activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void lastPageEndsPaging() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.list_view);
        // The footer is found inside the grid under the appcompat text id. Its end-of-list text is
        // the signal that paging has stopped.
        final TextView footer = (TextView) grid.findViewById(android.support.v7.appcompat.R.id.text);
        waitUntil(() -> "没有更多了…".equals(footer.getText().toString()));
        // Scrolling to the last row after the end message has shown fetches nothing more: the
        // count stays 6 and the footer keeps its text.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        settle();
        assertEquals(6, demandIds(grid).size());
        assertEquals("没有更多了…", footer.getText().toString());
    }

    @Test
    public void allCategoryFilterNarrowsNothing() throws Throwable {
        // With result type 9 and no keywords, the grid fills with 6 demands, the same count the
        // main screen pages through.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CommonSearchResultActivity.class)
                .putExtra("extra_result_type", 9);
        CommonSearchResultActivity result = Robolectric.buildActivity(CommonSearchResultActivity.class, search).setup().get();
        final GridView grid = (GridView) result.findViewById(R.id.gridview);
        waitUntil(() -> demandIds(grid).size() == 6);

        applyFilter(result, "牛仔");
        // Only 50006 falls under 牛仔, and the hint names the chosen category inside quotation
        // marks.
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50006")));
        assertEquals("在“牛仔”类别下有以下结果", ((TextView) result.findViewById(R.id.result_hint)).getText().toString());

        // the 全部 category narrows nothing
        applyFilter(result, "全部");
        // The count is back to 6 after the 牛仔 filter, so choosing 全部 replaces the earlier category
        // instead of adding to it. The hint wording changes to match.
        waitUntil(() -> demandIds(grid).size() == 6);
        assertEquals("在全部类别下有以下结果", ((TextView) result.findViewById(R.id.result_hint)).getText().toString());
    }

    @Test
    public void filterMatchingNothingEmptiesTheResults() throws Throwable {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CommonSearchResultActivity.class)
                .putExtra("extra_result_type", 9).putExtra("extra_keywords", "棉");
        CommonSearchResultActivity result = Robolectric.buildActivity(CommonSearchResultActivity.class, search).setup().get();
        final GridView grid = (GridView) result.findViewById(R.id.gridview);
        // The keyword 棉 alone matches two demands, in this order.
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50003", "50002")));

        // no 棉 demand is 牛仔: the prompt shows and the old results go
        applyFilter(result, "牛仔");
        waitUntil(() -> result.findViewById(R.id.empty_view_prompt).getVisibility() == View.VISIBLE);
        assertTrue(demandIds(grid).isEmpty());
    }

    @Test
    public void aFilterChosenWhileTheLastIsLoadingIsApplied() throws Throwable {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CommonSearchResultActivity.class)
                .putExtra("extra_result_type", 9);
        CommonSearchResultActivity result = Robolectric.buildActivity(CommonSearchResultActivity.class, search).setup().get();
        final GridView grid = (GridView) result.findViewById(R.id.gridview);
        waitUntil(() -> demandIds(grid).size() == 6);

        // 牛仔, then at once 针织 before the 牛仔 results have come
        Intent[] denim = chooseFilter(result, "牛仔");
        Intent[] knit = chooseFilter(result, "针织");
        // Both answers are delivered back to back, in the order chosen, with no wait between them.
        // The 针织 request therefore starts while the 牛仔 one may still be loading.
        shadowOf(result).receiveResult(denim[0], Activity.RESULT_OK, denim[1]);
        shadowOf(result).receiveResult(knit[0], Activity.RESULT_OK, knit[1]);
        // The grid settles on 50003, the 针织 match, and not on 50006 from the earlier 牛仔 choice.
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50003")));
    }

    @Test
    public void repeatedSearchIsKeptOnceInTheHistory() throws Throwable {
        // Two separate entry screens submit the same text, each through action0.
        for (int i = 0; i < 2; i++) {
            DemandSearchEntryActivity entry = Robolectric.buildActivity(DemandSearchEntryActivity.class).setup().get();
            ((EditText) entry.findViewById(R.id.input)).setText("衬衫");
            entry.findViewById(R.id.action0).performClick();
        }
        DemandSearchEntryActivity again = Robolectric.buildActivity(DemandSearchEntryActivity.class).setup().get();
        final ListView history = (ListView) again.findViewById(R.id.list);
        // History fills after setup, so the test waits until there is more than the header row
        // before counting.
        waitUntil(() -> history.getAdapter().getCount() > 1);
        // the header (hot tags) and one row
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("衬衫", history.getAdapter().getItem(1));
    }

    @Test
    public void tagRowsOfDifferingHeightsDoNotOverlap() {
        // Three tags 40 wide go in a row 100 wide with no horizontal spacing. 40 + 40 = 80 fits,
        // but a third tag would need 120, so it starts a second row.
        FlowLayout tags = new FlowLayout(RuntimeEnvironment.getApplication());
        tags.setHorizontalSpacing(0);
        tags.setVerticalSpacing(10);
        tag(tags, 20);
        tag(tags, 60);
        View next = tag(tags, 20);
        // EXACTLY 100 fixes the wrap point. UNSPECIFIED height lets the layout report its own
        // total, which the layout call then uses.
        tags.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, 100, tags.getMeasuredHeight());
        // two tags to a row: the second row starts below the tall tag of the first
        assertEquals(70, next.getTop());
        assertEquals(90, tags.getMeasuredHeight());
    }

    /**
     * Adds a bare View 40 wide with the given height and returns it, so a test can read its
     * position after layout.
     */
    private static View tag(FlowLayout tags, int height) {
        View tag = new View(tags.getContext());
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams();
        params.width = 40;
        params.height = height;
        tag.setLayoutParams(params);
        tags.addView(tag);
        return tag;
    }

    /**
     * The intent that opens a quote form for one demand: the demand id under extra_id and 2 under
     * extra_type.
     */
    private static Intent quoteIntent(String buyId) {
        return new Intent(RuntimeEnvironment.getApplication(), JieDanActivity.class)
                .putExtra("extra_id", buyId).putExtra("extra_type", 2);
    }

    /**
     * Opens a quote form and fills just enough to enable submit: a product number built from the
     * id, and one picked image.
     */
    private JieDanActivity fillQuote(String buyId) throws Exception {
        JieDanActivity jieDan = Robolectric.buildActivity(JieDanActivity.class, quoteIntent(buyId)).setup().get();
        ((EditText) jieDan.findViewById(R.id.product_number)).setText("样品" + buyId);
        pickImage(jieDan);
        return jieDan;
    }

    /**
     * Clicks the add button, takes the intent the activity started for a result, and answers it
     * with RESULT_OK and a select_result list holding one path from DemandJobsTest.image.
     */
    private static void pickImage(JieDanActivity jieDan) throws Exception {
        jieDan.findViewById(R.id.btn_add).performClick();
        Intent picker = shadowOf(jieDan).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(image("green.jpg", 0x00ff00)));
        shadowOf(jieDan).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    /** Picks the category in the result's filter: the filter's intent and its answer. */
    private static Intent[] chooseFilter(Activity result, String category) throws Exception {
        // action0 opens the filter screen for a result. The intent captured here is both the
        // filter's input and the request its answer must be matched to.
        result.findViewById(R.id.action0).performClick();
        final Intent filterIntent = shadowOf(result).getNextStartedActivityForResult().intent;
        CommonFilterActivity picking = Robolectric.buildActivity(CommonFilterActivity.class, filterIntent).setup().get();
        // Categories appear asynchronously, so the click is retried until clickText reports that
        // it found and clicked a view with that text.
        waitUntil(() -> clickText(picking.getWindow().getDecorView(), category));
        settle();
        picking.findViewById(R.id.submit).performClick();
        // Nothing is delivered here. Index 0 is the request and index 1 the answer, in the order
        // receiveResult takes them.
        return new Intent[]{filterIntent, shadowOf(picking).getResultIntent()};
    }

    /** The same, with the answer handed back to the result at once. */
    private static void applyFilter(Activity result, String category) throws Exception {
        // Delivers the answer at once, which is what most filter tests need.
        Intent[] chosen = chooseFilter(result, category);
        shadowOf(result).receiveResult(chosen[0], Activity.RESULT_OK, chosen[1]);
    }
}
