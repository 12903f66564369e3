/*
 * Shows all demands in a paged grid with pull-to-refresh, a search bar and a filter button, and
 * caches the first page under "job_all_demands". At start the cached page is shown, and
 * LoadDataTask then requests page 1 from the network whether or not a cache was found. Requests go
 * through loadPage, which enqueues GetAllDemandListJob only while the loading flag is clear. The
 * matching GetNeedsListEvent clears that flag, sets currentPage and updates the adapter and
 * footer. Accept events reload page 1, while collect events only change favourite marks in the
 * adapter.
 */
package com.bramerix.seller.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramerix.seller.R;
import com.bramerix.seller.Statistics;
import com.bramerix.seller.ui.CommonFilterActivity;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.DemandSearchEntryActivity;
import com.bramerix.seller.ui.adapter.DemandSearchResultAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.jobs.GetAllDemandListJob;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.jobs.events.DoCancelAcceptEvent;
import com.bramerix.service.jobs.events.DoCancelDemandCollectEvent;
import com.bramerix.service.jobs.events.DoCollectDemandEvent;
import com.bramerix.service.jobs.events.GetNeedsListEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.utils.SingleTapListener;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AllDemandGridFragment extends BaseFragment {

    GridViewWithHeaderAndFooter gridView;
    PtrClassicFrameLayout refreshLayout;
    private DemandSearchResultAdapter adapter;

    private ApiCacheKeeper cacheKeeper;

    private TextView filterButton;
    private View emptyView;
    private LoadingFooterView footerView;
    private ImageButton scrollToTopButton;

    /**
     * Set by loadPage and cleared only by a GetNeedsListEvent for this class. While it is true,
     * loadPage still changes views but enqueues no job, so at most one list request is pending.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Package-private so AllDemandGridFragment$$Icicle can save it and put it back on restore.
     */
    int currentPage = 1;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_all_demand_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cacheKeeper = new ApiCacheKeeper(getActivity());

        findViewInContent(R.id.search_bar).setOnClickListener(new SingleTapListener() {
            @Override
            protected void onSingleTap() {
                Intent intent = new Intent(getActivity(), DemandSearchEntryActivity.class);
                startActivity(intent);
            }
        });

        filterButton = (TextView)findViewInContent(R.id.filter_button);
        filterButton.setOnClickListener(new SingleTapListener() {
            @Override
            protected void onSingleTap() {
                Intent intent = new Intent(getActivity(), CommonFilterActivity.class);
                // 需要传递一些参数
                intent.putExtra("extra_ref", AllDemandGridFragment.this.getClass().getName());
                startActivity(intent);

                Statistics.recordEvent(getActivity(), "60004");
            }
        });

        footerView = new LoadingFooterView(getActivity());
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps retry only in the ERROR state, using currentPage, which the failed result
                // has already set to the failed page.
                if (footerView.state == LoadingFooterView.State.ERROR) {
                    loadPage(currentPage);
                }
            }
        });

        scrollToTopButton = (ImageButton) findViewInContent(R.id.button_scroll_to_top);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's visibility is set in loadPage, which shows it once page 2 or later
                // is requested.
                gridView.smoothScrollToPosition(0);
            }
        });

        emptyView = findViewInContent(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        gridView = (GridViewWithHeaderAndFooter) findViewInContent(R.id.list_view);
        // The footer is attached to the grid itself, once, and is never removed. END only changes
        // its state.
        gridView.addFooterView(footerView.footerView);
        adapter = new DemandSearchResultAdapter(getActivity());
        // The tag matches the one passed to PicassoScrollListener below.
        adapter.setPicassoTag("AllDemandGridFragment");
        gridView.setAdapter(adapter);

        gridView.setOnScrollListener(new PicassoScrollListener(getActivity(), "AllDemandGridFragment",  new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getAdapter().getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0) {
                    // Only a SUCCESS footer starts the next page, and currentPage is advanced
                    // before the call. For example, after page 3 has loaded, reaching the bottom
                    // requests page 4.
                    if (footerView.state == LoadingFooterView.State.SUCCESS) {
                        Log.d("Bramerix", "loadNextPage");
                        loadPage(++currentPage);
                    }
                }
            }
        }));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Buy item = (Buy) parent.getAdapter().getItem(position);
                if (item != null) {
                    Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                    intent.putExtra("needs_data", item);
                    startActivity(intent);
                }
            }
        });

        refreshLayout = (PtrClassicFrameLayout) findViewInContent(R.id.pull_to_refresh);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setEnabledNextPtrAtOnce(false);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                Log.d("Bramerix", "onRefreshBegin(PtrFrameLayout ptrFrameLayout)");
                // A pull reloads page 1, replacing both the grid and the cache. If a request is
                // already pending, loadPage enqueues nothing, and the header stays until that
                // request's result calls refreshComplete.
                loadPage(1);
            }
        });

        new LoadDataTask().execute();
    }

    private void loadPage(int page) {
        // hide emptyView
        emptyView.setVisibility(View.GONE);
        // For example, loadPage(2) shows the button and loadPage(1) hides it. This happens even
        // when no job is enqueued because another one is pending.
        if (page >= 2) {
            scrollToTopButton.setVisibility(View.VISIBLE);
        } else {
            scrollToTopButton.setVisibility(View.GONE);
        }

        // get and set are separate calls, so this check depends on every caller running on the
        // main thread. That holds for the view listeners, onPostExecute and onEventMainThread used
        // here.
        if (!loading.get()) {
            loading.set(true);
            footerView.setState(LoadingFooterView.State.LOADING);

            GetAllDemandListJob job = new GetAllDemandListJob();
            job.setPage(page);
            job.setSession(this.getClass().getName());
            jobManager.addJobInBackground(job);
        }
    }

    public void onEventMainThread(GetNeedsListEvent event) {
        // A case-insensitive match against the session set in loadPage. Events for other sessions
        // leave the loading flag untouched.
        if (getClass().getName().equalsIgnoreCase(event.info)) {
            loading.set(false);
            refreshLayout.refreshComplete();

            // Taken before the status is checked, so a failed page keeps its number and a footer
            // retry asks for it again.
            currentPage = event.page;
            switch (event.status) {
                case 1:
                    if (event.page == 1) {
                        if (event.needs == null || event.needs.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            adapter.setClothes(new ArrayList<Buy>());

                            // An empty list is cached too. LoadDataTask then shows nothing from
                            // it, and only the network load runs.
                            ApiCache emptyCache = new ApiCache();
                            emptyCache.jobName = "job_all_demands";
                            emptyCache.date = System.currentTimeMillis();
                            emptyCache.response = new Gson().toJson(new ArrayList<Buy>());
                            cacheKeeper.saveCache(emptyCache);
                        } else {
                            // first page
                            emptyView.setVisibility(View.GONE);
                            adapter.setClothes(event.needs);


                            ApiCache cache = new ApiCache();
                            cache.jobName = "job_all_demands";
                            cache.date = System.currentTimeMillis();
                            cache.response = new Gson().toJson(event.needs);
                            cacheKeeper.saveCache(cache);
                        }
                    } else {
                        // Later pages are appended by addClothes as received, without checking for
                        // items already shown.
                        adapter.addClothes(event.needs);
                    }
                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    // END stops scroll paging, but the footer stays in the grid. When more pages
                    // exist, the footer is made visible again.
                    if(!event.hasMore) {
                        footerView.setState(LoadingFooterView.State.END);
                    } else {
                        footerView.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Statuses 10 and 2 both leave an ERROR footer that retries on tap. Any other
                // status only clears loading, completes the refresh and sets currentPage.
                case 10:
                    footerView.setState(LoadingFooterView.State.ERROR);
                    break;
                case 2:
                    footerView.setState(LoadingFooterView.State.ERROR);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A successful accept reloads page 1, because the set of demands shown may have changed.
     */
    public void onEventMainThread(AcceptNeedsEvent event) {
        if (event.status == 1) {
            loadPage(1);
        }
    }

    public void onEventMainThread(DoCancelAcceptEvent event) {
        if (event.status == 1) {
            loadPage(1);
        }
    }

    /**
     * A collect change is applied to the matching item in place, without a reload.
     */
    public void onEventMainThread(DoCollectDemandEvent event) {
        if (event.status == 1) {
            adapter.markFavorite(event.demandId);
        }
    }

    public void onEventMainThread(DoCancelDemandCollectEvent event) {
        if (event.status == 1) {
            adapter.clearFavorite(event.demandId);
        }
    }

    /**
     * Reads the cached first page off the main thread. onPostExecute then runs on the main thread
     * and shows the cache if it holds items.
     */
    class LoadDataTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return cacheKeeper.getCache("job_all_demands");
        }

        @Override
        protected void onPostExecute(Object data) {
            ApiCache cache = (ApiCache) data;
            if (cache != null) {
                TypeToken<ArrayList<Buy>> token = new TypeToken<ArrayList<Buy>>() {};
                ArrayList<Buy> items = new Gson().fromJson(cache.response, token.getType());
                if (items != null && items.size() > 0) {
                    adapter.setClothes(items);
                    // A cached list of fewer than 20 items is taken as the last page and sets END.
                    // For example, 12 items end paging, while 20 items leave SUCCESS so scrolling
                    // fetches page 2.
                    if (items.size() < 20) {
                        footerView.setState(LoadingFooterView.State.END);
                    } else {
                        footerView.setState(LoadingFooterView.State.SUCCESS);
                        currentPage = 1;
                    }

                    // For a stale cache, after 1000 ms the grid is scrolled to the top and the
                    // refresh layout starts autoRefresh().
                    if (!cache.isFresh()) {
                        // autoRefresh runs onRefreshBegin. If page 1 is still pending at that
                        // moment, its loadPage(1) enqueues nothing because of the loading flag.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.setSelection(0);
                                refreshLayout.autoRefresh();
                            }
                        }, 1000);
                    }
                }
            }
            // Runs whether or not the cache was shown, so the grid is refreshed from the network
            // once at start. The result replaces both the cached items and the cache.
            loadPage(1);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // LOADING during the cache read keeps the scroll listener from asking for a next page
            // in the meantime.
            footerView.setState(LoadingFooterView.State.LOADING);
        }
    }

}
