/*
 * Robolectric tests, run by HttpRunner against the local server that ServerSetting holds, of
 * product search inside a seller's own shop. Before each test the seller is logged in with three
 * goods whose tags differ in weave and fibre, and the shop home is opened from the shop tab with
 * its list loaded. The tests then search by a typed keyword, by a tag chosen on the filter screen
 * and by a photo handed to the shop fragment. Each test waits for the result screen to list
 * exactly one expected good.
 */
package com.bramerix.seller.ui.search;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.shop.ShopHomeActivity;
import com.bramerix.seller.ui.shop.ShopProductFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static com.bramerix.seller.ShopScreens.*;
import static org.robolectric.Shadows.shadowOf;

/** Product search in a shop: by keyword, by the tag filter and by image, from the shop tab's shop home. */
@RunWith(HttpRunner.class)
public class ProductSearchTest {
    private static final String PHONE = "13900000001";

    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    private ShopHomeActivity home;

    @Before
    public void openShopHome() throws Throwable {
        serverSetting.loginAsSeller(PHONE, "123456");
        serverSetting.server.addGoods(PHONE, "全棉府绸", "面料_梭织_成分_棉", "/upload/seed/buy50001_1.jpg");
        serverSetting.server.addGoods(PHONE, "真丝双绉", "面料_梭织_成分_真丝", "/upload/seed/buy50003_1.jpg");
        serverSetting.server.addGoods(PHONE, "针织汗布", "面料_针织_成分_棉", "/upload/seed/buy50006_1.jpg");
        MainActivity main = openShopTab();
        tap(main, "我的店铺");
        home = next(main, ShopHomeActivity.class);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.commodity_view);
        // Three goods plus the shop header and the footer make 5 rows, and waiting for them keeps
        // each search from starting before the shop has loaded.
        waitFor("the shop's goods", () -> list.getAdapter().getItemCount() == 5);
    }

    /** Waits for the result screen to list exactly these goods. */
    private static void assertResults(CommonSearchResultActivity result, int count) {
        // For a count of 1 the wait needs 2 rows, so both a missing match and an extra match keep
        // it from passing.
        RecyclerView list = (RecyclerView) result.findViewById(R.id.recycler);
        // the goods and the footer
        waitFor(count + " goods found", () -> list.getAdapter().getItemCount() == count + 1);
    }

    @Test
    public void byKeywordInThisShopOnly() throws Throwable {
        // A second seller's good also contains 真丝, so expecting a single result shows that the
        // keyword search stays inside this shop.
        serverSetting.server.addSeller("13900000002", "123456");
        serverSetting.server.addGoods("13900000002", "真丝素绉缎", "面料_梭织_成分_真丝", "/upload/seed/buy50003_1.jpg");
        home.findViewById(R.id.search_layout).performClick();
        ProductSearchEntryActivity entry = next(home, ProductSearchEntryActivity.class);
        EditText input = (EditText) entry.findViewById(R.id.search_input);
        input.setText("真丝");
        // Sending the search IME action stands for the keyboard's search key, and no button is
        // clicked.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CommonSearchResultActivity result = next(entry, CommonSearchResultActivity.class);
        assertResults(result, 1);
        withText(result, "真丝双绉");
    }

    @Test
    public void byTagFilter() {
        tap(home, "筛选");
        CommonFilterActivity filter = next(home, CommonFilterActivity.class);
        // Only 针织汗布 carries 针织 in its tags, so selecting that one tag should narrow the three
        // goods to one.
        tap(filter, "针织");
        filter.findViewById(R.id.btn_search_filter).performClick();
        CommonSearchResultActivity result = next(filter, CommonSearchResultActivity.class);
        assertResults(result, 1);
        withText(result, "针织汗布");
    }

    @Test
    public void byImage() throws Exception {
        // Granted up front on the shadow application, since the search reads a photo file from the
        // device.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(home, "快速搜索");
        // Pops the picker's start request from Robolectric's record, so the picker itself never
        // runs and its result is delivered by hand below.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        // the picker's part: a photo of the silk on the device
        File photo = new File(home.getCacheDir(), "silk.jpg");
        // The photo is fetched from the test server's own seed image, the same file as 真丝双绉's, and
        // copied into the cache dir.
        try (InputStream in = new URL("http://127.0.0.1:" + serverSetting.server.getPort()
                + "/upload/seed/buy50003_1.jpg").openStream()) {
            Files.copy(in, photo.toPath());
        }
        ShopProductFragment fragment = Screens.fragment(home, ShopProductFragment.class);
        // Request code 1 and a select_result list holding one path are handed to the fragment as
        // the picker's result, and the search should match 真丝双绉 by its picture.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        CommonSearchResultActivity result = next(home, CommonSearchResultActivity.class);
        assertResults(result, 1);
        withText(result, "真丝双绉");
    }
}
