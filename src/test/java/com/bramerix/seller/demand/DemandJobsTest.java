package com.bramerix.seller.demand;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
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

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demand jobs from the main screen's home tab, against the stub server. */
@RunWith(HttpRunner.class)
public class DemandJobsTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();
    @Rule
    public Screens screens = new Screens();

    @Before
    public void login() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
    }

    @Test
    public void listsAllDemandsAndLoadsTheNextPage() throws Exception {
        for (int i = 0; i < 20; i++) {
            serverSetting.server.addDemand("13800000002", "求购涤纶里布" + i, "");
        }
        MainActivity main = screens.start(MainActivity.class);
        final GridView grid = (GridView) main.findViewById(2131493019);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 20);
        // 26 demands on the server, 20 a page: scrolling to the end asks for page 2
        grid.setSelection(grid.getAdapter().getCount() - 1);
        waitUntil(() -> grid.getAdapter().getCount() >= 26);
        assertEquals(26, ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void showsADemandAndItsBuyerCard() throws Throwable {
        MainActivity main = screens.start(MainActivity.class);
        final GridView grid = (GridView) main.findViewById(2131493019);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItem(0) != null);
        // the newest demand: 50005 求购金属拉链, 10000 条, by 王小姐
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DemandDetailActivity.class.getName(), next.getComponent().getClassName());
        final DemandDetailActivity detail = screens.start(DemandDetailActivity.class, next);
        final TextView buyer = (TextView) detail.findViewById(R.id.demand_buyer_text);
        waitUntil(() -> "王小姐".equals(buyer.getText().toString()));
        assertTrue(((TextView) detail.findViewById(R.id.demand_amount)).getText().toString().contains("10000.00"));

        // a seller who quoted sees the buyer's card
        quote("50005");
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class).putExtra("needs_id", "50005");
        DemandDetailActivity quoted = screens.start(DemandDetailActivity.class, byId);
        final TextView acceptButton = (TextView) quoted.findViewById(R.id.accepted_demand);
        waitUntil(() -> "取消接单".equals(acceptButton.getText().toString()));
        quoted.findViewById(R.id.demand_buyer_info).performClick();
        Intent card = shadowOf(quoted).getNextStartedActivity();
        assertEquals(IMUserInfoActivity.class.getName(), card.getComponent().getClassName());
        IMUserInfoActivity info = screens.start(IMUserInfoActivity.class, card);
        final TextView company = (TextView) info.findViewById(R.id.text_buyer_name_textview);
        waitUntil(() -> "杭州丽影服饰有限公司".equals(company.getText().toString()));
    }

    @Test
    public void quoteIsStoredWithItsImages() throws Exception {
        bindUploadService();
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class).putExtra("needs_id", "50001");
        DemandDetailActivity detail = screens.start(DemandDetailActivity.class, byId);
        final TextView acceptButton = (TextView) detail.findViewById(R.id.accepted_demand);
        waitUntil(() -> "立即接单".equals(acceptButton.getText().toString()));
        acceptButton.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(JieDanActivity.class.getName(), next.getComponent().getClassName());
        JieDanActivity jieDan = screens.start(JieDanActivity.class, next);
        ((EditText) jieDan.findViewById(R.id.product_number)).setText("双绉16姆米");
        ((EditText) jieDan.findViewById(R.id.price)).setText("45.5");
        ((EditText) jieDan.findViewById(R.id.remark_et)).setText("现货两千米");
        // colour images from the picker
        jieDan.findViewById(R.id.colors_multi_images).findViewById(R.id.btn_add).performClick();
        Intent picker = shadowOf(jieDan).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(image("red.png", java.awt.Color.RED), image("blue.png", java.awt.Color.BLUE)));
        shadowOf(jieDan).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        jieDan.findViewById(R.id.submit).performClick();
        waitUntil(jieDan::isFinishing);

        JsonObject stored = serverSetting.server.quotes("50001").get(0);
        assertEquals("双绉16姆米", stored.get("productNumber").getAsString());
        assertEquals(45.5, stored.get("price").getAsDouble(), 0.001);
        assertEquals(2, stored.getAsJsonArray("colorUrls").size());
    }

    @Test
    public void seesAndCancelsMyQuoteFromTheQuotedTab() throws Throwable {
        quote("50002");
        MainActivity main = screens.start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(1).performClick();
        waitUntil(() -> main.findViewById(R.id.list_view) instanceof ListView);
        final ListView list = (ListView) main.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItem(0) != null);
        assertEquals("50002", ((Buy) list.getAdapter().getItem(0)).getId());
        list.performItemClick(list.getChildAt(0), 0, 0);
        DemandDetailActivity detail = screens.start(DemandDetailActivity.class, shadowOf(main).getNextStartedActivity());
        final TextView productNumber = (TextView) detail.findViewById(R.id.product_number);
        waitUntil(() -> "A-1".equals(productNumber.getText().toString()));

        detail.findViewById(R.id.accepted_demand).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView acceptButton = (TextView) detail.findViewById(R.id.accepted_demand);
        waitUntil(() -> "立即接单".equals(acceptButton.getText().toString()));
        assertTrue(serverSetting.server.quotes("50002").isEmpty());
    }

    @Test
    public void collectedDemandShowsInTheCollectedTab() throws Throwable {
        MainActivity main = screens.start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(3).performClick();
        waitUntil(() -> main.findViewById(R.id.list_view) instanceof ListView);
        final ListView list = (ListView) main.findViewById(R.id.list_view);
        final View empty = main.findViewById(R.id.accept_empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        Intent byId = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class).putExtra("needs_id", "50003");
        DemandDetailActivity detail = screens.start(DemandDetailActivity.class, byId);
        final TextView collect = (TextView) detail.findViewById(R.id.bottom_collect_text);
        waitUntil(() -> "收藏".equals(collect.getText().toString()));
        detail.findViewById(R.id.collect_area).performClick();
        waitUntil(() -> "已收藏".equals(collect.getText().toString()));
        try { waitUntil(() -> list.getAdapter().getItem(0) != null && "50003".equals(((Buy) list.getAdapter().getItem(0)).getId())); }
        finally { System.out.println("DEBUG count " + list.getAdapter().getCount() + " empty " + empty.getVisibility() + " item0 " + list.getAdapter().getItem(0)); }

        detail.findViewById(R.id.collect_area).performClick();
        waitUntil(() -> "收藏".equals(collect.getText().toString()));
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchesDemandsByKeywordThenFilter() throws Throwable {
        MainActivity main = screens.start(MainActivity.class);
        main.findViewById(R.id.search_bar).performClick();
        DemandSearchEntryActivity entry = screens.start(DemandSearchEntryActivity.class, shadowOf(main).getNextStartedActivity());
        EditText input = (EditText) entry.findViewById(R.id.input);
        input.setText("棉");
        // suggestions from the demands' words: the tag 棉 first, then titles holding it
        final ListView suggestions = (ListView) entry.findViewById(R.id.list);
        waitUntil(() -> suggestions.getAdapter().getCount() > 2 && "棉".equals(suggestions.getAdapter().getItem(1)));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(9, next.getIntExtra("extra_result_type", 0));
        CommonSearchResultActivity result = screens.start(CommonSearchResultActivity.class, next);
        final GridView grid = (GridView) result.findViewById(R.id.gridview);
        // 50002 (梭织, 棉) and 50003 (针织, 棉)
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50003", "50002")));

        result.findViewById(R.id.action0).performClick();
        Intent filterIntent = shadowOf(result).getNextStartedActivityForResult().intent;
        CommonFilterActivity filter = screens.start(CommonFilterActivity.class, filterIntent);
        waitUntil(() -> clickText(filter.getWindow().getDecorView(), "针织"));
        settle();
        filter.findViewById(2131492986).performClick();
        shadowOf(result).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50003")));

        // the keyword is kept in the search history
        DemandSearchEntryActivity again = screens.start(DemandSearchEntryActivity.class);
        final ListView history = (ListView) again.findViewById(R.id.list);
        waitUntil(() -> history.getAdapter().getCount() > 1 && "棉".equals(history.getAdapter().getItem(1)));
    }

    @Test
    public void filtersAllDemandsFromTheGrid() throws Throwable {
        MainActivity main = screens.start(MainActivity.class);
        main.findViewById(R.id.filter_button).performClick();
        CommonFilterActivity filter = screens.start(CommonFilterActivity.class, shadowOf(main).getNextStartedActivity());
        // 辅料 unfolds to its categories
        waitUntil(() -> clickText(filter.getWindow().getDecorView(), "辅料"));
        assertTrue(clickText(filter.getWindow().getDecorView(), "拉链"));
        settle();
        filter.findViewById(2131492986).performClick();
        // the filter screen opens the demand results itself
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertTrue(filter.isFinishing());
        CommonSearchResultActivity result = screens.start(CommonSearchResultActivity.class, next);
        final GridView grid = (GridView) result.findViewById(R.id.gridview);
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50005")));
    }

    @Test
    public void recommendsDemandsForTheMainBusinessChosen() throws Throwable {
        MainActivity main = screens.start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(2).performClick();
        // no main business yet: the tip asks for it
        waitUntil(() -> main.findViewById(R.id.tip_view) != null && main.findViewById(R.id.tip_view).isShown());
        main.findViewById(R.id.dialog_ok).performClick();
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        ShopTagSelectActivity select = screens.start(ShopTagSelectActivity.class, next);
        View screen = select.getWindow().getDecorView();
        waitUntil(() -> clickText(screen, "梭织"));
        waitUntil(() -> clickText(screen, "棉"));
        select.findViewById(R.id.action_confirm).performClick();
        waitUntil(select::isFinishing);
        assertEquals("面料_梭织_成分_棉", serverSetting.server.user("13900000001").get("tags").getAsString());

        // the recommended tab now lists the demands of that business: 50002 (梭织, 棉)
        final GridView grid = (GridView) main.findViewById(R.id.grid_view);
        waitUntil(() -> demandIds(grid).equals(Arrays.asList("50002")));
        assertEquals("当前主营：梭织", ((TextView) main.findViewById(R.id.tag_all)).getText().toString());
    }

    static List<String> demandIds(GridView grid) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((Buy) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /** Clicks the view showing this text (or its clickable parent); false when there is none yet. */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A quote through the app's own job, as JieDanActivity sends it. */
    static void quote(String buyId) throws Throwable {
        MyAcceptOrderBean order = new MyAcceptOrderBean();
        order.setOrderNumber(buyId);
        order.setProductNumber("A-1");
        order.setProductType(2);
        AcceptDemandJob job = new AcceptDemandJob(order);
        job.onAdded();
        job.onRun();
    }

    /** Android binds the colour upload service for JieDanActivity; Robolectric is told which. */
    static void bindUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ColorsUploadImageService.class);
        ColorsUploadImageService service = Robolectric.buildService(ColorsUploadImageService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ColorsUploadImageService.class), service.onBind(intent));
    }

    /** A picture on the device's storage, as the picker returns it. */
    static String image(String name, java.awt.Color color) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(picture, "png", file);
        return file.getAbsolutePath();
    }

    /** Lets the main looper run what a tap queued (fragment transactions). */
    static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper, with short real waits for the job threads, until the condition holds (20 s at most). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
