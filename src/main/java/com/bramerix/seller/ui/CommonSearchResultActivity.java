/*
 * Shows search results for either demands or products, with a search bar, an image thumbnail and a
 * filter button above a result fragment. onCreate copies the launch extras into fields and chooses
 * SearchDemandResultFragment for result type 9 or SearchProductResultFragment for type 10. It
 * gives the fragment the keywords, filter tags, pattern, shop id and image path. Later searches
 * keep the same fragment: new keywords or images are pushed into it through its onActivityResult
 * with codes 1024 and 1025, after the filter tags are dropped. refPath decides where the search
 * box leads, what the back button reports and which results are applied. The filter button opens
 * CommonFilterActivity with request 771, and the tags it returns relabel the hint.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.AllDemandGridFragment;
import com.bramerix.seller.ui.fragment.SearchDemandResultFragment;
import com.bramerix.seller.ui.fragment.SearchProductResultFragment;
import com.bramerix.seller.ui.fragment.ShopHomeFragment;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.ImageUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CommonSearchResultActivity extends BaseActivity {
    /**
     * These package-private fields, from resultType through searchMode, are saved and restored by
     * the companion Icicle class. resultType 9 picks the demand fragment and 10 the product
     * fragment in onCreate's switch.
     */
    int resultType = 10;
    String keywords = null;
    String searchPattern = null;
    String shopId;
    String searchFilePath;
    String refPath;
    /**
     * searchMode is 0 when searching by an image file and 1 when searching by keywords.
     */
    int searchMode = 1;

    private Fragment resultFragment;
    private TextView searchText;
    private ImageView clearImageButton;
    private ImageView searchImage;
    private TextView filterButton;
    /**
     * The tag tree currently applied. It becomes null after every new keyword or image search.
     */
    private ArrayList<Tag> filterTags;
    private TextView resultHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search_result_legacy);
        actionBar.hide();
        // Missing extras leave resultType at 10 and the string fields null.
        resultType = getIntent().getIntExtra("extra_result_type", 10);
        keywords = getIntent().getStringExtra("extra_keywords");
        searchPattern = getIntent().getStringExtra("extra_search_pattern");
        shopId = getIntent().getStringExtra("extra_shop_id");
        searchFilePath = getIntent().getStringExtra("extra_file");
        refPath = getIntent().getStringExtra("extra_ref");
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from either search entry screen, backing out reports result code 11
                // to that screen. For other refs, any result set earlier stands, such as 579 after
                // a filter change.
                if (TextUtils.equals(refPath, ProductSearchEntryActivity.class.getName())) {
                    setResult(11);
                }
                if (TextUtils.equals(refPath, DemandSearchEntryActivity.class.getName())) {
                    setResult(11);
                }
                finish();
            }
        });
        searchImage = (ImageView) findViewById(R.id.search_icon);
        clearImageButton = (ImageView) findViewById(R.id.search_clear);
        // A non-empty image path switches to image mode. An empty or missing path means keyword
        // mode.
        if (!TextUtils.isEmpty(searchFilePath)) {
            searchMode = 0;
        } else {
            searchMode = 1;
        }
        applySearchMode(searchMode);
        resultHint = (TextView) findViewById(R.id.result_hint);
        searchText = (TextView) findViewById(R.id.search_text);
        // For demand-grid and shop-home refs, tapping the text reopens the matching entry screen
        // under request 772; in shop-home image mode it opens the picker instead. For other refs,
        // keyword mode finishes back to the caller and image mode opens the picker.
        searchText.setOnClickListener(new SingleTapListener() {
            @Override
            protected final void onSingleTap() {
                if (TextUtils.equals(refPath, AllDemandGridFragment.class.getName())) {
                    Intent intent = new Intent(CommonSearchResultActivity.this, DemandSearchEntryActivity.class);
                    intent.putExtra("extra_ref", refPath);
                    startActivityForResult(intent, 772);
                } else if (TextUtils.equals(refPath, ShopHomeFragment.class.getName())) {
                    if (searchMode == 1) {
                        Intent intent = new Intent(CommonSearchResultActivity.this, ProductSearchEntryActivity.class);
                        intent.putExtra("extra_ref", refPath);
                        startActivityForResult(intent, 772);
                    } else if (searchMode == 0) {
                        launchImagePicker();
                    }
                } else {
                    if (searchMode == 1) {
                        finish();
                    } else if (searchMode == 0) {
                        launchImagePicker();
                    }
                }
            }
        });
        // The clear button routes exactly like a tap on the search text, so both handlers must be
        // changed together.
        clearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(refPath, AllDemandGridFragment.class.getName())) {
                    Intent intent = new Intent(CommonSearchResultActivity.this, DemandSearchEntryActivity.class);
                    intent.putExtra("extra_ref", refPath);
                    startActivityForResult(intent, 772);
                } else if (TextUtils.equals(refPath, ShopHomeFragment.class.getName())) {
                    if (searchMode == 1) {
                        Intent intent = new Intent(CommonSearchResultActivity.this, ProductSearchEntryActivity.class);
                        intent.putExtra("extra_ref", refPath);
                        startActivityForResult(intent, 772);
                    } else if (searchMode == 0) {
                        launchImagePicker();
                    }
                } else {
                    if (searchMode == 1) {
                        finish();
                    } else if (searchMode == 0) {
                        launchImagePicker();
                    }
                }
            }
        });
        searchText.setText(keywords);
        filterButton = (TextView) findViewById(R.id.action0);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonSearchResultActivity.this, CommonFilterActivity.class);
                // For product results, three tag ids are sent as ignored tags for the filter
                // screen. Demand results send no ignore list.
                if (resultType == 10) {
                    ArrayList<String> ignoredIds = new ArrayList<>();
                    ignoredIds.add("所在地区");
                    ignoredIds.add("接单状态");
                    ignoredIds.add("采购商");
                    intent.putStringArrayListExtra("extra_filter_tag_ignore", ignoredIds);
                }
                // The current tags go out as extra_original, and filterTags may be null here.
                intent.putParcelableArrayListExtra("extra_original", filterTags);
                // This launch carries no extra_ref, so CommonFilterActivity returns its tags with
                // setResult instead of opening another results screen.
                startActivityForResult(intent, 771);
            }
        });
        // Present when this screen was opened from the filter screen's submit path.
        if (getIntent().hasExtra("extra_original_filter")) {
            filterTags = getIntent().getParcelableArrayListExtra("extra_original_filter");
            updateFilterLabel(filterTags);
        }
        // Each branch builds fresh arguments and leaves out empty strings, so the fragment gets no
        // key for them. filterTags is put even when null.
        switch (resultType) {
            case 9: {
                if (resultFragment == null) {
                    resultFragment = Fragment.instantiate(this, SearchDemandResultFragment.class.getName());
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("extra_filter_tags", filterTags);
                if (!TextUtils.isEmpty(keywords)) {
                    bundle.putString("extra_keywords", keywords);
                }
                resultFragment.setArguments(bundle);
                break;
            }
            case 10: {
                if (resultFragment == null) {
                    resultFragment = Fragment.instantiate(this, SearchProductResultFragment.class.getName());
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("extra_filter_tags", filterTags);
                if (!TextUtils.isEmpty(keywords)) {
                    bundle.putString("extra_keywords", keywords);
                }
                if (!TextUtils.isEmpty(searchPattern)) {
                    bundle.putString("extra_search_pattern", searchPattern);
                }
                if (!TextUtils.isEmpty(shopId)) {
                    bundle.putString("extra_shop_id", shopId);
                }
                if (!TextUtils.isEmpty(searchFilePath)) {
                    bundle.putString("extra_file", searchFilePath);
                }
                resultFragment.setArguments(bundle);
                break;
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.result_container, resultFragment).commit();
    }

    /**
     * Mode 0 shows a thumbnail of searchFilePath sized to 30 dp by 30 dp, and shows the clear
     * button. Mode 1 hides both. The parameter shadows the field, and only mode 1 writes the
     * field. So image-mode callers must set the field and searchFilePath first, as
     * onActivityResult does.
     */
    private void applySearchMode(int searchMode) {
        if (searchMode == 0) {
            searchImage.setVisibility(View.VISIBLE);
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(new File(searchFilePath),
                    MeasureUtils.dpToPx(this, 30),
                    MeasureUtils.dpToPx(this, 30));
            searchImage.setImageBitmap(bitmap);
            clearImageButton.setVisibility(View.VISIBLE);
        } else if (searchMode == 1) {
            this.searchMode = 1;
            searchImage.setVisibility(View.GONE);
            clearImageButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 769 is the image picker's request. Only the first returned path is searched, and data
        // must be non-null to get that far.
        if (requestCode == 769) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                File file = new File(paths.get(0));
                searchByImage(file);
            }
        } else if (requestCode == 772) {
            if (resultCode == RESULT_OK && data != null) {
                if (TextUtils.equals(refPath, AllDemandGridFragment.class.getName())) {
                    String keywords = data.getStringExtra("extra_result");
                    searchByKeyword(keywords);
                }
                if (TextUtils.equals(refPath, ShopHomeFragment.class.getName())) {
                    if (data.hasExtra("extra_result_file_path")) {
                        searchMode = 0;
                        searchFilePath = data.getStringExtra("extra_result_file_path");
                        searchByImage(new File(searchFilePath));
                    } else if (data.hasExtra("extra_result")) {
                        searchMode = 1;
                        keywords = data.getStringExtra("extra_result");
                        searchByKeyword(keywords);
                    }
                    // Called after the field updates, so mode 0 decodes the newly returned file
                    // path.
                    applySearchMode(searchMode);
                }
            }
        } else if (requestCode == 771) {
            if (resultFragment != null) {
                resultFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (resultCode == RESULT_OK) {
                if (TextUtils.equals(refPath, AllDemandGridFragment.class.getName())) {
                    // For these two refs, 579 is recorded as this activity's result, so the screen
                    // that started it receives that code when it finishes.
                    setResult(579);
                }
                if (TextUtils.equals(refPath, ShopHomeFragment.class.getName())) {
                    setResult(579);
                }
                // The label is rebuilt from the returned tags. A result with no data keeps the old
                // tags.
                if (data != null) {
                    filterTags = data.getParcelableArrayListExtra("extra_filter_result");
                    updateFilterLabel(filterTags);
                }
            }
        }
    }

    /**
     * Builds a comma-joined id string from the first top-level tag's first child. It uses the ids
     * of that child's grandchildren when the child has children, or the child's own id when it has
     * none. A string equal to "全部" or "全部_全部" is treated as the unfiltered case and gets the plain
     * button and the general hint. Anything else, including the empty string from null or empty
     * tags, goes to buildFilterText for a display name. Example: a first child with id "全部" and no
     * children yields "全部," and is trimmed to "全部", so the plain style is used.
     */
    private void updateFilterLabel(ArrayList<Tag> tags) {
        String filterName = "";
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Tag dataSourceTag = tags.get(0);
            if (dataSourceTag.value != null && dataSourceTag.value.size() > 0) {
                Tag subTag = dataSourceTag.value.get(0);
                if (subTag.value != null && subTag.value.size() > 0) {
                    for (Tag leafTag : subTag.value) {
                        if (leafTag.value != null) {
                            for (Tag finalTag : leafTag.value) {
                                sb.append(finalTag.id);
                                sb.append(",");
                            }
                        }
                    }
                } else {
                    sb.append(subTag.id);
                    sb.append(",");
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing comma; for example, "a,b," becomes "a,b".
                filterName = sb.substring(0, sb.length() - 1);
            }
        }
        boolean isGeneralFilter = TextUtils.equals(filterName, "全部") || TextUtils.equals(filterName, "全部_全部");
        if (isGeneralFilter) {
            filterButton.setText("筛选");
            filterButton.setTextColor(Color.parseColor("#999999"));
            filterButton.setBackgroundResource(R.drawable.filter_button_bg);
            resultHint.setText("在全部类别下有以下结果");
        } else {
            filterButton.setText("筛选");
            filterName = buildFilterText(tags);
            String name;
            // buildFilterText gives an empty string for null or empty tags, which falls back to
            // the plain style and the word 全部 in the hint.
            if (TextUtils.isEmpty(filterName)) {
                name = "全部";
                filterButton.setTextColor(Color.parseColor("#999999"));
                filterButton.setBackgroundResource(R.drawable.filter_button_bg);
            } else {
                // A real selection is quoted in the hint, and the button switches to the main
                // colour and the active background.
                name = "“" + filterName + "”";
                filterButton.setTextColor(getResources().getColor(R.color.main));
                filterButton.setBackgroundResource(R.drawable.filter_button_bg_active);
            }
            resultHint.setText("在" + name + "类别下有以下结果");
        }
    }

    /**
     * Shows the picked image in the search icon and hands its absolute path to the result fragment
     * under request code 1025. It then drops the filter tags and resets the label, so an image
     * search starts with no filter tags. A missing file only shows a toast and changes nothing
     * else.
     */
    private void searchByImage(File file) {
        if (file.exists()) {
            String filePath = file.getAbsolutePath();
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(file,
                    MeasureUtils.dpToPx(this, 30), MeasureUtils.dpToPx(this, 30));
            searchImage.setImageBitmap(bitmap);
            if (resultFragment != null) {
                Intent data = new Intent();
                data.putExtra("extra_file", filePath);
                resultFragment.onActivityResult(1025, RESULT_OK, data);
            }
            if (filterTags != null) {
                filterTags.clear();
                filterTags = null;
            }
            updateFilterLabel(filterTags);
        } else {
            ToastUtils.showMessage("搜索图片异常");
        }
    }

    /**
     * Resets the filter tags and label first, shows the keyword, and then sends it to the result
     * fragment under request code 1024. Only demand-grid and shop-home refs forward the keyword,
     * so for other refs only the text and label change.
     */
    private void searchByKeyword(String keyword) {
        if (filterTags != null) {
            filterTags.clear();
            filterTags = null;
        }
        updateFilterLabel(filterTags);
        searchText.setText(keyword);
        if (TextUtils.equals(refPath, AllDemandGridFragment.class.getName())) {
            if (resultFragment != null) {
                Intent data = new Intent();
                data.putExtra("extra_keywords", keyword);
                resultFragment.onActivityResult(1024, RESULT_OK, data);
            }
        }
        if (TextUtils.equals(refPath, ShopHomeFragment.class.getName())) {
            if (resultFragment != null) {
                Intent data = new Intent();
                data.putExtra("extra_keywords", keyword);
                resultFragment.onActivityResult(1024, RESULT_OK, data);
            }
        }
    }

    /**
     * Produces the display name for a selection. It starts with the name of the first top-level
     * tag's first child, then adds the names of every grandchild's children except those named 全部,
     * all joined with 、. Example: child "A" with leaves "全部" and "B" gives "A、B、", trimmed to
     * "A、B".
     */
    private static String buildFilterText(ArrayList<Tag> tags) {
        String filterName = "";
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Tag dataSourceTag = tags.get(0);
            if (dataSourceTag.value != null && dataSourceTag.value.size() > 0) {
                Tag subTag = dataSourceTag.value.get(0);
                sb.append(subTag.name);
                sb.append("、");
                if (subTag.value != null && subTag.value.size() > 0) {
                    for (Tag leafTag : subTag.value) {
                        if (leafTag.value != null) {
                            for (Tag finalTag : leafTag.value) {
                                // 名称为“全部”的标签不显示
                                String categoryPrefix = "全部";
                                if (!TextUtils.equals(finalTag.name, categoryPrefix)) {
                                    sb.append(finalTag.name);
                                    sb.append("、");
                                }
                            }
                        }
                    }
                }
            }
            // The check needs more than one character. A first child with an empty name and no
            // kept leaves gives just "、", which ends up as an empty name.
            if (sb.length() > 1) {
                filterName = sb.substring(0, sb.length() - 1);
            }
        }
        return filterName;
    }

    /**
     * Opens the image picker under request 769 with the camera option on. Its result is read in
     * onActivityResult.
     */
    private void launchImagePicker() {
        Intent intent = new Intent(CommonSearchResultActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, 769);
    }
}
