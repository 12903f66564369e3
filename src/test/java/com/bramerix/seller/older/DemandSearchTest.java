/*
 * Drives the older keyword search and demand filter screens against the stub server. Every test
 * runs logged in as OlderFlow.PHONE and closes its screens afterwards. One test types keywords,
 * checks a suggestion shows, and follows the search button to the results screen. The other opens
 * the results screen with keywords in its intent, applies an accessory filter, and checks the grid
 * narrows. Grid contents load asynchronously, so each check first waits with OlderFlow.until and
 * then asserts.
 */
package com.bramerix.seller.older;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.DemandFilterActivity;
import com.bramerix.seller.ui.SearchDemandActivity;
import com.bramerix.seller.ui.SearchKeywordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The older demand search: keywords with suggestions, results, and their filter. */
@RunWith(HttpRunner.class)
public class DemandSearchTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Before
    public void seller() throws Throwable {
        // This uses the same password "123456" that OlderFlow.as sends for any user.
        serverSetting.loginAsSeller(OlderFlow.PHONE, "123456");
    }

    @After
    public void leave() {
        Screens.close();
    }

    /** The titles the result grid shows. */
    private static List<String> results(Activity search) {
        // OlderFlow.texts collects every shown, non-empty TextView under the grid in tree order,
        // so the list holds whatever text the grid cells display.
        return OlderFlow.texts(search.findViewById(R.id.list));
    }

    @Test
    public void keywordsSuggestAndFindDemands() throws Exception {
        SearchKeywordsActivity keywords = Screens.start(SearchKeywordsActivity.class,
                OlderFlow.intent(SearchKeywordsActivity.class));
        ((EditText) keywords.findViewById(R.id.searchInput)).setText("真丝");
        // Typing alone must bring the suggestion up; assertShows waits, then fails with every text
        // shown on the screen.
        OlderFlow.assertShows(keywords, "求购藏青色真丝双绉");

        keywords.findViewById(R.id.searchButton).performClick();
        final Activity search = Screens.next(keywords);
        // The search button must have opened the results screen; any other screen fails here.
        assertTrue(search instanceof SearchDemandActivity);
        // OlderFlow.until only reports the last check and asserts nothing, so the explicit asserts
        // below do the failing, printing the whole list.
        OlderFlow.until(() -> results(search).contains("求购藏青色真丝双绉"));
        List<String> found = results(search);
        assertTrue(found.toString(), found.contains("求购藏青色真丝双绉"));
        // The zipper demand must be left out, so the search does not simply return every demand.
        assertFalse(found.toString(), found.contains("求购金属拉链"));
    }

    @Test
    public void filterNarrowsTheResults() throws Exception {
        final SearchDemandActivity search = Screens.start(SearchDemandActivity.class,
                OlderFlow.intent(SearchDemandActivity.class).putExtra("extra_keywords", "求购"));
        OlderFlow.until(() -> results(search).contains("求购金属拉链"));
        assertTrue(results(search).contains("求购藏青色真丝双绉"));

        search.findViewById(R.id.btn_right).performClick();
        final Activity filter = Screens.next(search);
        assertTrue(filter instanceof DemandFilterActivity);
        // the filter choices load first (the cloth tab shows its compositions); then the
        // accessory tab, its kind 拉链
        OlderFlow.assertShows(filter, "涤纶");
        ViewGroup tabs = (ViewGroup) filter.findViewById(R.id.topTab);
        // Child index 2 must stay the accessory tab; reordering the tabs breaks this click.
        tabs.getChildAt(2).performClick();
        View zipper = OlderFlow.shows(filter, "拉链");
        assertNotNull(zipper);
        zipper.performClick();
        filter.findViewById(R.id.okBtn).performClick();
        // Pressing OK must finish the filter screen at once, before any results reload.
        assertTrue(filter.isFinishing());

        // The test waits for the silk demand to go rather than for the zipper to appear, because
        // the zipper is already in the grid before the filter.
        OlderFlow.until(() -> !results(search).contains("求购藏青色真丝双绉"));
        List<String> found = results(search);
        assertTrue(found.toString(), found.contains("求购金属拉链"));
        assertFalse(found.toString(), found.contains("求购藏青色真丝双绉"));
    }
}
