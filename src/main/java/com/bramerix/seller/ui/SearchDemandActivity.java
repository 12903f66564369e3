/*
 * Search results screen. It loads pages of demands for a keyword from the intent plus optional
 * filters by running GetAllDemandListTask, and receives the matching GetNeedsListEvent tagged with
 * this class's simple name. The loading flag admits one request at a time and is cleared only by a
 * matching result, while the footer state gates both infinite scroll and tap-to-retry. Filters are
 * edited in DemandFilterActivity and come back as a DemandFilterEvent, which reloads from page 1.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.bramerix.seller.R;
import com.bramerix.seller.events.DemandFilterEvent;
import com.bramerix.seller.events.GetNeedsListEvent;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.task.GetAllDemandListTask;
import com.bramerix.seller.ui.adapter.DemandGridAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.SingleTapListener;
import com.bramerix.seller.views.LoadingFooterView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchDemandActivity extends BaseActivity {

    private ListView listView;
    private DemandGridAdapter adapter;
    LoadingFooterView footerView;
    private View emptyView;

    /**
     * Holds the last page requested; each matching GetNeedsListEvent overwrites it with
     * event.pageIndex.
     */
    int currentPage = 1;

    String searchString=null;

    /**
     * This is true from the moment a task starts until a matching GetNeedsListEvent arrives, and
     * loadDemands checks it before starting another.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Holds the filter entries from the last DemandFilterEvent, and is null until the first one
     * arrives.
     */
    private ArrayList<String> filters;
    private View loadingView;

    /**
     * The same overlay serves as the loading spinner and, through showLoadError, as the error
     * text. hideLoading removes it after a page-1 success.
     */
    private void showLoadingView(){
        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        ((TextView) loadingView.findViewById(R.id.empty_text)).setText("正在加载…");
    }

    private void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadError(){
        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        ((TextView) loadingView.findViewById(R.id.empty_text)).setText("加载失败…");
    }
    private ImageButton backButton;
    TextView filterButton;

    private TextView titleText;

    final void openFilter(){
        Intent intent = new Intent(getContext(),DemandFilterActivity.class);
        // The current filters and this tag are sent so the filter screen can start from them and
        // address its DemandFilterEvent back here.
        intent.putStringArrayListExtra("extra_original", filters);
        intent.putExtra("extra_type", getCategory());
        intent.putExtra("extra_tag", this.getClass().getSimpleName());
        startActivity(intent);
    }

    /**
     * Returns the number after the first '#' of the first entry containing "category", so
     * "category#3" gives 3. It returns -1 when filters are null, empty or lack such an entry. That
     * entry must have a numeric part after '#', or the split index or Integer.valueOf throws.
     */
    private int getCategory(){
        if(filters!=null&&filters.size()>0) {
            for (String str : filters) {
                if(str.contains("category")) {
                     return Integer.valueOf(str.split("#")[1]);
                }
            }
        }
        return -1;
    }

    private void loadDemands(int page){
        // A call made while a load is in flight is dropped, page included.
        if(!loading.get()) {
            loading.set(true);
            // LOADING also stops onScroll from calling loadNextPage until a result moves the
            // footer out of this state.
            footerView.setState(LoadingFooterView.State.LOADING);
            GetAllDemandListTask task = new GetAllDemandListTask();
            task.setSearch(true);
            task.setKeyword(searchString);
            task.setFilters(filters);
            task.setPage(page);
            task.setTag(this.getClass().getSimpleName());
            task.execute();
        }
    }

    final void loadNextPage(){
        // The page is incremented before the request. If it fails, currentPage is set from the
        // error event, so the footer retry asks for the same page again.
        loadDemands(++currentPage);
    }

    private void applyKeyword(String keyword){
        titleText.setText(keyword);
        searchString = keyword;
        // Page 1 is requested, so a successful result replaces the adapter's contents rather than
        // appending.
        showLoadingView();
        loadDemands(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_demand);
        loadingView = findViewById(R.id.empty_loading);
        titleText = (TextView) findViewById(R.id.home_demand_title);
        titleText.setOnClickListener(new SingleTapListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });
        backButton = (ImageButton) findViewById(R.id.btn_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        filterButton = (TextView) findViewById(R.id.btn_right);
        filterButton.setText("筛选");
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("筛选".equals(filterButton.getText().toString())) {
                    openFilter();
                }
            }
        });

        emptyView = findViewById(R.id.empty_container);
        emptyView.setVisibility(View.GONE);
        footerView = new LoadingFooterView(getContext());
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry happens only from ERROR and reuses currentPage, which holds the page that
                // failed.
                if(footerView.state==LoadingFooterView.State.ERROR)
                loadDemands(currentPage);
            }
        });

        listView = (ListView) findViewById(R.id.list);
        listView.addFooterView(footerView.footerView);


        adapter = new DemandGridAdapter(getContext());
        listView.setAdapter(adapter);
        // Image loading pauses during flings but not during touch scrolling, and the wrapped
        // listener still receives every scroll callback.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,true,new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // if start load more
                if (view.getAdapter().getCount() > 0) {
                    // totalItemCount includes the footer, so with firstVisibleItem 3,
                    // visibleItemCount 7 and a total of 10 the footer is in view and the next page
                    // loads. Requiring SUCCESS keeps this from firing while the footer is LOADING,
                    // ERROR or END.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && footerView.state == LoadingFooterView.State.SUCCESS) {
                        loadNextPage();
                    }
                }
            }
        }));
        // Without this extra nothing is loaded, and the list stays empty with no loading view.
        if(getIntent().hasExtra("extra_keywords")) {
            applyKeyword(getIntent().getStringExtra("extra_keywords"));
        }
    }

    public void onEventMainThread(DemandFilterEvent event){
        // event.message carries the tag sent as extra_tag in openFilter.
        if(this.getClass().getSimpleName().equals(event.message)) {
            filters = event.filters;
            // The label turns grey when no filters are set and takes the selected tab colour
            // otherwise.
            if(filters==null||filters.size()==0) {
                filterButton.setText("筛选");
                filterButton.setTextColor(Color.parseColor("#666666"));
            }else {
                filterButton.setText("筛选");
                filterButton.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
            }

            // Reloads from page 1 with the new filters and the current keyword. The reload is
            // dropped if a load is already running.
            loadDemands(1);
        }
    }

    public void onEventMainThread(GetNeedsListEvent event) {
        if (this.getClass().getSimpleName().equalsIgnoreCase(event.message)) {
            // The flag is cleared before the status check, so any result, including an unlisted
            // status, allows the next load.
            loading.set(false);
            currentPage = event.pageIndex;
            switch (event.status) {
                case 1:
                    // Page 1 replaces the list. A null or empty result installs an empty list and
                    // shows the empty view instead.
                    if (event.pageIndex == 1) {
                        hideLoading();
                        if(event.needs!=null&&event.needs.size()>0) {
                            emptyView.setVisibility(View.GONE);
                            adapter.setClothes(event.needs);
                            filterButton.setText("筛选");
                        }else{
                            adapter.setClothes(new ArrayList<RequestCloth>());
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.addClothes(event.needs);
                    }
                    // SUCCESS is set first and then replaced by END when there are no more pages,
                    // so only hasMore keeps infinite scroll active.
                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    if (!event.hasMore) {
                        footerView.setState(LoadingFooterView.State.END);
                    } else {
                        footerView.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Statuses 2 and 9 are handled the same way: on page 1 the overlay switches to the
                // error text, and the footer goes to ERROR so a tap retries.
                case 2:
                    if (event.pageIndex == 1) {
                        showLoadError();
                    }
                    footerView.setState(LoadingFooterView.State.ERROR);
                    break;
                case 9:
                    if (event.pageIndex == 1) {
                        showLoadError();
                    }
                    footerView.setState(LoadingFooterView.State.ERROR);
                    break;

            }
        }
    }
}
