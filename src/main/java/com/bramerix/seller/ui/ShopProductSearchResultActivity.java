/*
 * Shows a shop's products that match a keyword, a local image file or an image URL, in a paged
 * grid that loads more as the user scrolls. Each page is requested by a background
 * ShopProductsSearchJob tagged with this class's simple name. The result comes back as a
 * ShopProductSearchEvent on the main thread, and the handler accepts only events carrying that
 * name. The isLoading flag lets only one request run at a time, and the footer state decides
 * whether scrolling or a footer tap may start the next request. A DemandFilterEvent from the
 * filter screen restarts the search at page 1.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.bramerix.seller.R;
import com.bramerix.seller.events.DemandFilterEvent;
import com.bramerix.seller.jobs.ShopProductsSearchJob;
import com.bramerix.seller.jobs.events.ShopProductSearchEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.ui.adapter.MyGoodsAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.SingleTapListener;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.pojo.Cloth;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShopProductSearchResultActivity extends BaseActivity {

    /**
     * Moved forward by loadNextPage before its request goes out, then overwritten with the page
     * number each search event reports.
     */
    int currentPage = 1;
    String searchString = null;
    String shopId;
    String imageUrl;
    /**
     * Holds a path only until the first page succeeds. From then on it is null and imageUrl
     * carries the event's keyword, so later pages send the URL instead of the file.
     */
    String searchFilePath;

    private TextView titleText;
    TextView filterText;
    private ImageButton filterButton;

    LoadingFooterView footerView;

    private GridViewWithHeaderAndFooter gridView;
    private MyGoodsAdapter adapter;
    private ArrayList<String> filters;
    private View loadingView;
    private View emptyView;

    /**
     * Set in loadData and cleared only in the search event handler, so until an event arrives
     * every further load request is dropped.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.img_circle).setVisibility(View.VISIBLE);
        ((TextView) loadingView.findViewById(R.id.text)).setText("正在加载…");
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Reuses the same loading view as showLoadingView, but hides the spinner image so only the
     * message shows.
     */
    private void showLoadError() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.img_circle).setVisibility(View.GONE);
        ((TextView) loadingView.findViewById(R.id.text)).setText("加载失败…");
    }

    /**
     * Hands the current filter list and category to the filter screen. The class simple name goes
     * in as the tag, and DemandFilterEvent handling compares it to accept the reply. The ignore
     * value is passed as a raw comma-separated string.
     */
    final void openFilter() {
        Intent intent = new Intent(getContext(), DemandFilterActivity.class);
        intent.putStringArrayListExtra("extra_original", filters);
        intent.putExtra("extra_type", getCategoryId());
        intent.putExtra("extra_tag", getClass().getSimpleName());
        intent.putExtra("extra_ignore", "location,replyStatus");
        startActivity(intent);
    }

    /**
     * Filter entries are "name#value" strings. The first entry containing "category" supplies the
     * integer after its first '#', so "category#12" gives 12. A null, empty or category-free list
     * gives -1, and a matching entry must hold an integer in that place.
     */
    private int getCategoryId() {
        if (filters != null && filters.size() > 0) {
            for (String str : filters) {
                if (str.contains("category")) {
                    return Integer.valueOf(str.split("#")[1]);
                }
            }
        }
        return -1;
    }

    /**
     * Calls made while a request is outstanding are ignored rather than queued. The footer
     * switches to LOADING before the job is queued, which keeps the scroll listener from firing
     * again.
     */
    private void loadData(int page) {
        Log.d("Bramerix", "loadData");
        if (!isLoading.get()) {
            isLoading.set(true);
            footerView.setState(LoadingFooterView.State.LOADING);

            ShopProductsSearchJob job = new ShopProductsSearchJob();
            job.setActivityName(getClass().getSimpleName());
            job.setPage(page);
            job.setUserId(shopId);
            job.setFilter(filters);
            job.setImageUrl(imageUrl);
            // The file is attached only while a path is held, and the handler clears the path
            // after the first successful page.
            if(!TextUtils.isEmpty(searchFilePath)) {
                job.setSearchFile(new File(searchFilePath));
            }
            job.setKeywords(searchString);
            jobManager.addJobInBackground(job);
        }
    }

    /**
     * Pre-increments the page, so with currentPage at 1 this requests page 2 and currentPage
     * already reads 2.
     */
    final void loadNextPage() {
        Log.d("Bramerix", "loadNextPage");
        loadData(++currentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product_search_result);

        actionBar.hide();
        // The intent supplies the shop, the optional image file and the keywords; any of them may
        // be null.
        shopId = getIntent().getStringExtra("extra_shop_id");
        searchFilePath = getIntent().getStringExtra("extra_file");
        searchString = getIntent().getStringExtra("extra_keywords");

        final ImageView thumbView = (ImageView) findViewById(R.id.img_thumb);
        if(!TextUtils.isEmpty(searchFilePath)) {
            thumbView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + searchFilePath, thumbView);
        }
        else {
            thumbView.setVisibility(View.GONE);
        }

        loadingView = findViewById(R.id.layout_loading);
        titleText = (TextView) findViewById(R.id.text_title);
        titleText.setOnClickListener(new SingleTapListener() {
            @Override protected void onSingleClick(View v) {
                finish();
            }
        });
        filterButton = (ImageButton) findViewById(R.id.button_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openFilter();
            }
        });
        filterText = (TextView) findViewById(R.id.button_filter_text);
        filterText.setText("筛选");
        // Opens the filter only while the text shows the same label set just above. After an empty
        // first page switches it to the other label, tapping the text does nothing, though the
        // filter button still opens the screen.
        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = filterText.getText().toString();
                if ("筛选".equals(s)) {
                    openFilter();
                }
            }
        });

        emptyView = findViewById(R.id.view_empty);
        emptyView.setVisibility(View.GONE);

        footerView = new LoadingFooterView(getContext());
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retry the page that failed
                if (footerView.state == LoadingFooterView.State.ERROR) {
                    loadData(currentPage);
                }
            }
        });
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
        gridView.addFooterView(footerView.footerView);
        adapter = new MyGoodsAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cloth cd = (Cloth) parent.getAdapter().getItem(position);
                if (cd != null) {
                    // the grid holds the newer Cloth: the detail loads it by id
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("extra_obj_id", cd.getId());
                    startActivity(intent);
                }
            }
        });

        // PauseOnScrollListener keeps loading images during a normal scroll and pauses them during
        // a fling, and forwards scroll callbacks to the listener given here.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int c = view.getAdapter().getCount();
                // Loads more when the last item is visible, the grid holds more than 20 items and
                // the footer is in SUCCESS. With 24 goods plus the footer (25 in total), a first
                // visible item of 18 and 7 visible gives 25 ≥ 25, so the next page loads. END or
                // ERROR stops this.
                if (c > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount
                        && totalItemCount > 20//要能翻页
                        && footerView.state == LoadingFooterView.State.SUCCESS) {//只有在不是加载中的状态才能加载更多
                    loadNextPage();
                }
            }
        }));

        // Starts the first search once every view and listener exists.
        setSearchKeyword(searchString);
    }

    /**
     * Both branches keep the same label and differ only in colour: gray with no filters, blue with
     * any. The new filter list then reloads page 1.
     */
    public void onEventMainThread(DemandFilterEvent event) {
        if (getClass().getSimpleName().equals(event.message)) {
            filters = event.filters;
            if (filters == null || filters.size() == 0) {
                filterText.setText("筛选");
                filterText.setTextColor(Color.parseColor("#666666"));
            } else {
                filterText.setText("筛选");
                filterText.setTextColor(getResources().getColor(R.color.text_blue));
            }
            loadData(1);
        }
    }

    private void setSearchKeyword(String keyword) {
        titleText.setText(keyword);
        searchString = keyword;
        showLoadingView();
        loadData(1);
    }

    /**
     * Every event for this class hides the loading view, clears isLoading and takes its page
     * number. Status 1 is success, and 2 and 9 are failures. Any other status leaves the footer in
     * LOADING, so neither scrolling nor a footer tap starts another load.
     */
    public void onEventMainThread(ShopProductSearchEvent event) {
        if (getClass().getSimpleName().equalsIgnoreCase(event.activityName)) {
            hideLoadingView();
            isLoading.set(false);
            currentPage = event.page;
            switch (event.status) {
                case 1:
                {
                    // The first page replaces the whole list and switches later pages from the
                    // file to the URL returned in the event's keyword field.
                    if (event.page == 1) {
                        imageUrl = event.keyword;
                        searchFilePath = null;

                        hideLoadingView();

                        if (event.results != null && event.results.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            adapter.goods = ClothDetail.toCloths(event.results);
                            adapter.notifyDataSetChanged();

                            filterText.setText("筛选");
                        }
                        else {
                            adapter.goods.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);

                            filterText.setText("搜索");
                        }
                    }
                    else {
                        // Later pages append to the current list.
                        adapter.goods.addAll(ClothDetail.toCloths(event.results));
                        adapter.notifyDataSetChanged();
                    }

                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    // The footer passes through SUCCESS and then goes to END when the event says
                    // there are no more pages, which stops the scroll listener from loading more.
                    if (!event.refresh) {
                        footerView.setState(LoadingFooterView.State.END);
                    } else {
                        footerView.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 2:
                case 9:
                {
                    // A failed first page shows the error in the loading view that was hidden
                    // above. Failed later pages only set the footer to ERROR, so a tap on it
                    // retries currentPage.
                    if (event.page == 1) {
                        showLoadError();
                    }

                    footerView.setState(LoadingFooterView.State.ERROR);
                    break;
                }
            }
        }
    }
}
