/*
 * Shows one type of demand as a paged list, backed by a cached first page and by GetDemandListJob.
 * The footer's state controls paging: LOADING while a request is out, SUCCESS when the next page
 * may be fetched, END when there are no more pages, and ERROR when a tap should retry. Results
 * come back as DemandListEvent and are used only when both the session and the type match this
 * fragment. Accept and cancel-accept events reload page 1, and so do collect events for the
 * favourite type. Every successful page-1 result overwrites the cache.
 */
package com.bramerix.seller.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.adapter.MyNeedsRepliedAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.jobs.GetDemandListJob;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.jobs.events.DemandListEvent;
import com.bramerix.service.jobs.events.DoCancelAcceptEvent;
import com.bramerix.service.jobs.events.DoCancelDemandCollectEvent;
import com.bramerix.service.jobs.events.DoCollectDemandEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * Lists demands of type "reply", or of the type given in the "type" argument (DemandListFragment's
 * 收藏 tab passes "favorite"). It shows the cached first page when there is one, otherwise loads
 * page 1 from the network, and it requests further pages when scrolling reaches the end.
 */
public class AcceptFragment extends BaseFragment {

    ListView listView;
    PtrClassicFrameLayout refreshLayout;

    private ApiCacheKeeper cacheKeeper;

    private View emptyView;
    private LoadingFooterView footerView;

    private MyNeedsRepliedAdapter adapter;

    /**
     * Holds the page of the last accepted result, or the page being requested. The scroll listener
     * increments it before loading, so after a failed page 2 it stays at 2 and a footer tap
     * retries that page.
     */
    private int currentPage = 1;

    /**
     * Passed to GetDemandListJob and compared with event.keyword. It also decides whether collect
     * events trigger a reload.
     */
    private String type = Buy.TYPE_REPLY;
    /** first-page cache key; each type keeps its own */
    private String cacheKey = "job_accepted_demands";

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_accept, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null && getArguments().getString("type") != null) {
            type = getArguments().getString("type");
            // For example, a "favorite" argument gives the key "job_favorite_demands". With no
            // argument, Buy.TYPE_REPLY and the default key are kept.
            cacheKey = "job_" + type + "_demands";
        }
        cacheKeeper = new ApiCacheKeeper(getActivity());

        footerView = new LoadingFooterView(getActivity());
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an ERROR footer reacts to taps, and it retries currentPage. In any other
                // state a tap does nothing.
                if (footerView.state == LoadingFooterView.State.ERROR) {
                    loadPage(currentPage);
                }
            }
        });

        emptyView = findViewInContent(R.id.accept_empty_view);
        listView = (ListView) findViewInContent(R.id.list_view);
        adapter = new MyNeedsRepliedAdapter(getActivity());
        adapter.addFooterView(footerView.footerView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is skipped, so no detail screen opens for it.
                Buy item= (Buy) parent.getAdapter().getItem(position);
                if (item != null) {
                    Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                    intent.putExtra("needs_data", item);
                    startActivity(intent);
                }
            }
        });
        listView.setOnScrollListener(new PicassoScrollListener(getActivity(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last visible row reaches the end of the adapter's data. The
                // totalItemCount check keeps an empty list from counting as scrolled to the end.
                if (view.getAdapter().getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0) {
                    // Both a SUCCESS footer and a network must be present before currentPage is
                    // advanced, so scrolling while offline does not move it. loadPage switches the
                    // footer to LOADING, which keeps repeated onScroll calls from stacking
                    // requests until the result sets SUCCESS again. For example, at page 1 with a
                    // SUCCESS footer, reaching the end sets currentPage to 2 and requests page 2.
                    if (footerView.state == LoadingFooterView.State.SUCCESS && NetworkUtil.isNetworkAvailable()) {
                        loadPage(++currentPage);
                    }
                }
            }
        }));

        refreshLayout = (PtrClassicFrameLayout) findViewInContent(R.id.pull_to_refresh);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setInterceptEventWhileWorking(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull always reloads from page 1, and its result replaces both the whole list
                // and the cache.
                loadPage(1);
            }
        });

        // The cache is read before any network request. LoadDataTask then decides whether page 1
        // is fetched.
        new LoadDataTask().execute();
    }

    private void loadPage(int page) {
        // With no network the request is skipped, but refreshComplete() is still called on the
        // refresh layout, the same call a received result makes.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showMessageRes(R.string.network_unavailable_toast);
            refreshLayout.refreshComplete();
        } else {
            footerView.setState(LoadingFooterView.State.LOADING);
            GetDemandListJob job = new GetDemandListJob();
            job.setType(type);
            job.setPage(page);
            // The class name is the session that onEventMainThread(DemandListEvent) compares with
            // event.info.
            job.setSession(this.getClass().getName());
            jobManager.addJobInBackground(job);
        }
    }

    public void onEventMainThread(DemandListEvent event) {
        // Only results for this fragment's own requests of its type are handled.
        if (TextUtils.equals(event.info, getClass().getName())
                && TextUtils.equals(event.keyword, type)) {
            // Called before the status is examined, so the pull header is released on both success
            // and failure.
            refreshLayout.refreshComplete();

            switch (event.status) {
                case 1:
                    // The page number is taken from the result, so paging continues from what was
                    // actually loaded.
                    currentPage = event.page;
                    if (event.page == 1) {
                        if (event.demands == null || event.demands.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            adapter.setItems(new ArrayList<Buy>());

                            // An empty list is cached too. LoadDataTask later finds zero items in
                            // it and falls back to loading page 1.
                            ApiCache cache = new ApiCache();
                            cache.jobName = cacheKey;
                            cache.date = System.currentTimeMillis();
                            cache.response = new Gson().toJson(new ArrayList<Buy>());
                            cacheKeeper.saveCache(cache);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            // The footer is added back because an earlier END result removes it
                            // from adapter.footerViews.
                            adapter.addFooterView(footerView.footerView);
                            adapter.setItems(event.demands);

                            ApiCache cache = new ApiCache();
                            cache.jobName = cacheKey;
                            cache.date = System.currentTimeMillis();
                            cache.response = new Gson().toJson(event.demands);
                            cacheKeeper.saveCache(cache);
                        }
                    } else {
                        // append only the items not already shown
                        if (event.demands != null) {
                            // Items are matched by getId(). For example, if the shown list holds
                            // ids 1 to 20 and page 2 returns 20 to 39, only 21 to 39 are appended.
                            // For each new item, the inner loop scans every shown item.
                            for (Buy demand : event.demands) {
                                boolean shown = false;
                                for (Buy item : adapter.items) {
                                    if (TextUtils.equals(item.getId(), demand.getId())) {
                                        shown = true;
                                        break;
                                    }
                                }
                                if (!shown) {
                                    adapter.items.add(demand);
                                }
                            }
                            // Runs only when the page carried a list. A null list leaves the
                            // adapter as it is, but the footer still moves to SUCCESS or END
                            // below.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // SUCCESS is set first and is replaced by END when the result reports no more
                    // pages. END also removes the footer from the adapter so it is no longer
                    // shown.
                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    if(!event.hasMore) {
                        footerView.setState(LoadingFooterView.State.END);
                        adapter.footerViews.remove(footerView.footerView);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // For a failed page 1, the footer is added back so its ERROR state can be
                    // tapped to retry. Later pages only set ERROR.
                    if (event.page == 1) {
                        footerView.setState(LoadingFooterView.State.ERROR);
                        adapter.addFooterView(footerView.footerView);
                    } else {
                        footerView.setState(LoadingFooterView.State.ERROR);
                    }
                    break;
            }
        }
    }

    public void onEventMainThread(DoCancelAcceptEvent event) {
        // A successful cancel-accept reloads page 1 whatever the type. A failed one leaves the
        // list as it is.
        if (event.status == 1) {
            loadPage(1);
        }
    }

    public void onEventMainThread(AcceptNeedsEvent event) {
        // A successful accept reloads page 1 whatever the type.
        if (event.status == 1) {
            loadPage(1);
        }
    }

    /**
     * Collect changes alter the favourite list, so it is reloaded from page 1.
     */
    public void onEventMainThread(DoCollectDemandEvent event) {
        if (event.status == 1 && Buy.TYPE_FAVORITE.equals(type)) {
            loadPage(1);
        }
    }

    public void onEventMainThread(DoCancelDemandCollectEvent event) {
        // Follows the same rule as collecting: for the favourite type a removed favourite reloads
        // page 1, and other types ignore the event.
        if (event.status == 1 && Buy.TYPE_FAVORITE.equals(type)) {
            loadPage(1);
        }
    }

    /**
     * Reads the cached first page off the main thread. Then, on the main thread, it either shows
     * that page or falls back to loadPage(1).
     */
    class LoadDataTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return cacheKeeper.getCache(cacheKey);
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiCache cache = (ApiCache) o;
            if(cache != null) {
                TypeToken<ArrayList<Buy>> token = new TypeToken<ArrayList<Buy>>() {};
                ArrayList<Buy> items = new Gson().fromJson(cache.response, token.getType());
                if (items != null && items.size() > 0) {
                    adapter.setItems(items);
                    // A cached list shorter than 20 is treated as the only page, so END stops
                    // scroll paging; for example, 12 cached items give END. With 20 or more, the
                    // footer stays at SUCCESS on page 1, so scrolling fetches page 2.
                    if (items.size() < 20) {
                        footerView.setState(LoadingFooterView.State.END);
                    } else {
                        footerView.setState(LoadingFooterView.State.SUCCESS);
                        currentPage = 1;
                    }
                    // A stale cache is still shown. After 1000 ms the list is scrolled to the top
                    // and the refresh layout starts autoRefresh().
                    if(!cache.isFresh()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(0);
                                refreshLayout.autoRefresh();
                            }
                        }, 1000);
                    }
                    // Once cached items are shown, no network load starts here. Page 1 is then
                    // fetched only by the stale-cache refresh, a pull or a reloading event.
                    return;
                }
            }

            // Reached when there is no cache or the cache holds no items.
            loadPage(1);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // LOADING while the cache is read keeps the scroll listener from requesting a next
            // page before the list is filled.
            footerView.setState(LoadingFooterView.State.LOADING);
        }
    }
}
