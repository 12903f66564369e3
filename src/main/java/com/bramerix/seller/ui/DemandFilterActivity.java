/*
 * Shows a filter screen with three tabbed groups of category tag rows (combined, cloth, accessory)
 * built from filter tags fetched in the background. On confirm it posts a DemandFilterEvent
 * holding the current tab's picks as "key#value" strings, then finishes. Intent extras supply
 * earlier picks (extra_original), which group they belong to (extra_type), keys to hide
 * (extra_ignore) and an event message (extra_tag). onCreate must create the tag lists, layouts and
 * container before starting the load task, because the task's result callback appends rows to them
 * on the main thread.
 */
package com.bramerix.seller.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.events.DemandFilterEvent;
import com.bramerix.seller.pojo.FilterTagData;
import com.bramerix.seller.pojo.TagItem;
import com.bramerix.seller.pojo.wrapper.ResultWrapper;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.CategoryTagView;
import com.bramerix.seller.views.DemandTab;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 需求筛选
 */
public class DemandFilterActivity extends BaseActivity {

    /**
     * Rows of each tab in display order; the confirm button and the clear action both work on the
     * list that matches the selected tab index (0 combined, 1 cloth, 2 accessory).
     */
    List<CategoryTagView> combinedTags;
    List<CategoryTagView> clothTags;
    List<CategoryTagView> accessoryTags;
    /**
     * Comma-separated tag keys whose rows are left out, e.g. "size,price" hides the rows keyed
     * size and price.
     */
    String mIgnoreStr;

    private DemandTab tab;
    private FrameLayout container;
    private LinearLayout clothLayout;
    private LinearLayout accessoryLayout;
    private LinearLayout combinedLayout;

    /**
     * Earlier picks as "key#value" strings, applied only to rows of the group whose index equals
     * filterType.
     */
    private List<String> selectedItems;
    /**
     * Group index the earlier picks belong to: 0 for cloth rows and 1 for accessory rows; combined
     * rows use -1, so they never take earlier picks.
     */
    private int filterType;

    public DemandFilterActivity() {
        this.filterType = 0;
    }

    /**
     * Builds one row for a tag item and returns null for a null item, which the add*Tags callers
     * skip; i is the row's group index, compared with filterType to decide preselection.
     */
    private View createTagView(TagItem item, int i) {
        View tagView = null;
        if (item != null) {
            CategoryTagView categoryTagView = new CategoryTagView(getContext());
            categoryTagView.setTag(item.key);
            categoryTagView.setTitle(item.name);
            categoryTagView.setSelectedMode(0);
            categoryTagView.setOnItemClickListener(new CategoryTagView.OnItemClickListener() {
                @Override
                public boolean onItemClick(String key, Tag item) {
                    // Picking "省内" or "省外" needs a saved address: type 0 users need a shop
                    // address, type 1 users need both shop location and addr, and logged-out users
                    // always fail; a failure shows the prompt and returns false, while other user
                    // types and other items return true.
                    String value = item.name;
                    if (value.equals("省内") || value.equals("省外")) {
                        if (preferences.isLoggedIn()) {
                            User user = preferences.getUser();
                            if (user.getType() == 0) {
                                if (TextUtils.isEmpty(user.getShopAddress())) {
                                    ToastUtils.showMessage("请先到个人中心设置地址");
                                    return false;
                                }
                            } else if (user.getType() == 1) {
                                if (TextUtils.isEmpty(user.getShopLoc()) || TextUtils.isEmpty(user.getAddr())) {
                                    ToastUtils.showMessage("请先到个人中心设置地址");
                                    return false;
                                }
                            }
                        } else {
                            ToastUtils.showMessage("请先到个人中心设置地址");
                            return false;
                        }
                    }

                    return true;
                }
            });
            // "全部" starts selected and stands for no filter on this row, since collectSelections
            // skips any row whose selection contains it.
            categoryTagView.addDefaultItem("全部", true);
            categoryTagView.setData(item.values);

            // Preselect only when this row's group matches filterType and there are earlier picks;
            // otherwise the row keeps "全部".
            if (filterType != i || selectedItems == null || selectedItems.size() <= 0) {
                tagView = categoryTagView;
            } else {
                // Each pick is checked against this row; e.g. "color#red" on a row keyed color
                // whose values hold "red" selects "red", and a later match for the same key
                // overrides an earlier one.
                Iterator<String> it = selectedItems.iterator();
                while (true) {
                    tagView = categoryTagView;
                    if (!it.hasNext()) {
                        break;
                    }

                    String section = it.next();
                    String[] sections = section.split("#");
                    if (TextUtils.equals(item.key, sections[0]) && item.values.contains(sections[1])) {
                        categoryTagView.selectItem("全部");
                        categoryTagView.setSelectedItem(sections[1]);
                    }
                }
            }
        }

        return tagView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // Created before loadFilterData, because the task's callback adds rows to these lists and
        // layouts.
        combinedTags = new ArrayList<>();
        clothTags = new ArrayList<>();
        accessoryTags = new ArrayList<>();

        combinedLayout = new LinearLayout(this);
        combinedLayout.setOrientation(LinearLayout.VERTICAL);
        clothLayout = new LinearLayout(this);
        clothLayout.setOrientation(LinearLayout.VERTICAL);
        accessoryLayout = new LinearLayout(this);
        accessoryLayout.setOrientation(LinearLayout.VERTICAL);

        tab = new DemandTab(findViewById(R.id.topTab), 0);
        tab.hideNotify();
        tab.setOnTabClickListener(new DemandTab.OnTabClickListener() {
            @Override
            public boolean onTabClick(View view, int index) {
                return showTab(index);
            }
        });

        // Read before any row is built, since createTagView and the add*Tags methods use these
        // values.
        selectedItems = getIntent().getStringArrayListExtra("extra_original");
        filterType = getIntent().getIntExtra("extra_type", 0);
        mIgnoreStr = getIntent().getStringExtra("extra_ignore");


        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tab in view is collected; cloth and accessory picks get a "category#0"
                // or "category#1" marker, e.g. cloth with red picked on color gives ["color#red",
                // "category#0"], while combined adds no marker and an unknown index sends an empty
                // list.
                int i = tab.getSelectedIndex();
                ArrayList<String> filters = new ArrayList<>();

                if (i == 0) {
                    filters = collectSelections(combinedTags);
                } else if (i == 1) {
                    filters = collectSelections(clothTags);
                    if (filters != null) {
                        filters.add("category#0");
                    }
                } else if (i == 2) {
                    filters = collectSelections(accessoryTags);
                    if (filters != null) {
                        filters.add("category#1");
                    }
                }

                DemandFilterEvent event = new DemandFilterEvent();
                event.filters = filters;
                // The message is set only when the caller passed extra_tag.
                if (getIntent().hasExtra("extra_tag")) {
                    event.message = getIntent().getStringExtra("extra_tag");
                }
                EventBus.getDefault().post(event);

                finish();
            }
        });
        container = (FrameLayout) findViewById(R.id.filterContainer);
        // Clears only the tab in view, back to "全部" on each of its rows.
        actionBar.addTextAction("清空", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAllTags();
            }
        });

        // Started last so the tab, container and extras are ready when the result arrives.
        loadFilterData();
    }

    /**
     * Turns each row with a real pick into "tag#name", where the tag is the item key stored by
     * setTag in createTagView; only the first selected name of a row is used, and rows on "全部" or
     * with nothing selected are skipped.
     */
    private ArrayList<String> collectSelections(List<CategoryTagView> filterViews) {
        ArrayList<String> filters = new ArrayList<>();
        List<Tag> selects;
        for (CategoryTagView view : filterViews) {
            selects = view.getSelects();
            if (selects != null && selects.size() > 0 && !selects.contains(CategoryTagView.valueTag("全部"))) {
                filters.add(view.getTag() + "#" + selects.get(0).name);
            }
        }

        return filters;
    }

    /**
     * Copies the cloth items in order, inserting the accessory item just before the "location"
     * item, e.g. [size, location, price] gives [size, accessory, location, price]. A null cloth
     * list gives an empty list, so the combined tab stays empty. If no accessory item exists, a
     * null is inserted, and createTagView turns it into a null row that addCombinedTags skips.
     */
    private List<TagItem> mergeFilterItems(List<TagItem> tagData1, List<TagItem> tagData2) {
        List<TagItem> tagItems = new ArrayList<>();
        if (tagData1 == null) {
            return tagItems;
        }
        for (TagItem item : tagData1) {
            if (item.key.equals("location")) {
                tagItems.add(findAccessoryItem(tagData2));
            }
            tagItems.add(item);
        }

        return tagItems;
    }

    private void loadFilterData() {
        new GetFilterDataTask().execute();
    }

    /**
     * Shows one group layout and hides the other two; it returns true for every index, including
     * ones outside 0 to 2, which change nothing.
     */
    private boolean showTab(int id) {
        switch (id) {
            case 0:
                combinedLayout.setVisibility(View.VISIBLE);
                clothLayout.setVisibility(View.GONE);
                accessoryLayout.setVisibility(View.GONE);

                return true;
            case 1:
                combinedLayout.setVisibility(View.GONE);
                clothLayout.setVisibility(View.VISIBLE);
                accessoryLayout.setVisibility(View.GONE);

                return true;
            case 2:
                combinedLayout.setVisibility(View.GONE);
                clothLayout.setVisibility(View.GONE);
                accessoryLayout.setVisibility(View.VISIBLE);

                return true;
        }

        return true;
    }

    /**
     * Deselecting first and then selecting "全部" leaves each row of the current tab in its "no
     * filter" state.
     */
    private void resetAllTags() {
        if (tab.getSelectedIndex() == 1) {
            for (CategoryTagView tagView : clothTags) {
                tagView.deselectAll();
                tagView.setSelectedItem("全部");
            }
        }

        if (tab.getSelectedIndex() == 2) {
            for (CategoryTagView tagView : accessoryTags) {
                tagView.deselectAll();
                tagView.setSelectedItem("全部");
            }
        }

        if (tab.getSelectedIndex() == 0) {
            for (CategoryTagView tagView : combinedTags) {
                tagView.deselectAll();
                tagView.setSelectedItem("全部");
            }
        }
    }

    /**
     * Exact match only, and false for a null or empty array; a key "b" does not match " b" from a
     * string split as "a, b".
     */
    private boolean arrayContains(String value, String[] ignores) {
        boolean has = false;
        if (ignores != null && ignores.length > 0) {
            has = Arrays.asList(ignores).contains(value);
        }

        return has;
    }

    /**
     * Builds the cloth rows (group index 0) and attaches the layout hidden, since tab 0 is shown
     * first; a null or empty list attaches nothing, so that tab stays blank.
     */
    final void addClothTags(List<TagItem> tagItems) {
        if (tagItems != null && tagItems.size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            for (TagItem item : tagItems) {
                // Rows whose key is listed in mIgnoreStr are skipped; an empty mIgnoreStr keeps
                // every row.
                if (!TextUtils.isEmpty(mIgnoreStr)) {
                    String[] ignoreArr = mIgnoreStr.split(",");
                    if (!arrayContains(item.key, ignoreArr)) {
                        View view = createTagView(item, 0);
                        if (view != null) {
                            clothTags.add((CategoryTagView) view);
                            clothLayout.addView(view, params);
                        }
                    }
                } else {
                    View view = createTagView(item, 0);
                    if (view != null) {
                        clothTags.add((CategoryTagView) view);
                        clothLayout.addView(view, params);
                    }
                }
            }

            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(clothLayout, containerParams);
            clothLayout.setVisibility(View.GONE);
        }
    }

    private TagItem findAccessoryItem(List<TagItem> tagItems) {
        if (tagItems == null) {
            return null;
        }
        for (TagItem item : tagItems) {
            if (item.key.equals("accessory")) {
                return item;
            }
        }

        return null;
    }

    /**
     * Same as addClothTags for the accessory rows, using group index 1 so earlier picks with
     * extra_type 1 are restored here.
     */
    final void addAccessoryTags(List<TagItem> tagItems) {
        if (tagItems != null && tagItems.size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            for (TagItem item : tagItems) {
                if (!TextUtils.isEmpty(mIgnoreStr)) {
                    String[] ignoreArr = mIgnoreStr.split(",");
                    if (!arrayContains(item.key, ignoreArr)) {
                        View view = createTagView(item, 1);
                        if (view != null) {
                            accessoryTags.add((CategoryTagView) view);
                            accessoryLayout.addView(view, params);
                        }
                    }
                } else {
                    View view = createTagView(item, 1);
                    if (view != null) {
                        accessoryTags.add((CategoryTagView) view);
                        accessoryLayout.addView(view, params);
                    }
                }
            }

            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(accessoryLayout, containerParams);
            accessoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the combined rows with group index -1, so earlier picks are never restored here; the
     * layout stays visible because tab 0 is the one shown first.
     */
    final void addCombinedTags(List<TagItem> tagItems) {
        if (tagItems != null && tagItems.size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            for (TagItem item : tagItems) {
                if (!TextUtils.isEmpty(mIgnoreStr)) {
                    String[] ignoreArr = mIgnoreStr.split(",");
                    if (!arrayContains(item.key, ignoreArr)) {
                        View view = createTagView(item, -1);
                        if (view != null) {
                            combinedTags.add((CategoryTagView) view);
                            combinedLayout.addView(view, params);
                        }
                    }
                } else {
                    View view = createTagView(item, -1);
                    if (view != null) {
                        combinedTags.add((CategoryTagView) view);
                        combinedLayout.addView(view, params);
                    }
                }
            }

            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(combinedLayout, containerParams);
        }
    }

    /**
     * Fetches the filter tags off the main thread and builds all three groups on the main thread
     * when the result arrives.
     */
    private class GetFilterDataTask extends AsyncTask<Void, Void, ResultWrapper<FilterTagData>> {
        protected ResultWrapper<FilterTagData> fetchFilterData(Void... params) {
            Api api = new Api();
            return api.getFilterTags();
        }

        protected void handleResult(ResultWrapper<FilterTagData> result) {
            super.onPostExecute(result);
            // Rows are built only when success is 1 and the result holds data; otherwise nothing
            // is added and the tabs stay empty.
            if (result != null && result.success == 1) {
                FilterTagData data = result.result;
                if (data != null) {
                    // The cloth, accessory and combined groups are built in that order from the
                    // same data; the merged list reuses the cloth and accessory items, but each
                    // group gets its own row views.
                    addClothTags(data.cloth);
                    addAccessoryTags(data.accessory);
                    addCombinedTags(mergeFilterItems(data.cloth, data.accessory));
                }
            }

        }

        @Override
        protected ResultWrapper<FilterTagData> doInBackground(Void... params) {
            // Runs on the worker thread, so the network call does not block the UI.
            return fetchFilterData(params);
        }

        @Override
        protected void onPostExecute(ResultWrapper<FilterTagData> result) {
            // Runs on the main thread, where adding views to the layouts is allowed.
            handleResult(result);
        }
    }

}
