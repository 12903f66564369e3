/*
 * Shows recommended demands in a grid with pull-to-refresh and paging on scroll, for a user whose
 * main business tags are set. With a complete profile it first shows the cached first page through
 * LoadDataTask, then loads from the network when that cache is missing, empty or stale; otherwise
 * it shows a tip leading to tag selection. Every page request goes through loadPage, which queues
 * a GetUserDemandListJob, and results come back as GetNeedsListEvent, which updates the adapter,
 * rewrites the cache for page 1 and sets the footer state. That footer state gates paging:
 * reaching the end loads the next page only from SUCCESS, and tapping the footer retries only from
 * ERROR.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.DemandTagSelectedEvent;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.ShopTagSelectActivity;
import com.bramerix.seller.ui.adapter.DemandSearchResultAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.jobs.GetUserDemandListJob;
import com.bramerix.service.jobs.ViewMessageJob;
import com.bramerix.service.jobs.events.GetNeedsListEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.Tag;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class DemandSmartFragment extends BaseFragment {
    PtrClassicFrameLayout refreshLayout;
    private GridViewWithHeaderAndFooter gridView;
    private DemandSearchResultAdapter adapter;
    private TextView tagText;
    /**
     * Tag groups shown in tagText and passed to the tag screen; null when there is no user, and
     * replaced by each matching DemandTagSelectedEvent.
     */
    private ArrayList<Tag> tags;
    private View tipView;
    /**
     * Its state works as the paging lock: LOADING while a request runs, SUCCESS allows the next
     * page, END stops paging, ERROR allows a retry by tap.
     */
    private LoadingFooterView footerView;
    /**
     * Last page number reported by a GetNeedsListEvent, or the one just requested by scrolling;
     * the footer retry reloads this value.
     */
    private int page = 1;
    private ApiCacheKeeper cacheKeeper;
    private ImageButton backToTopButton;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.fragment_wait_demand, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cacheKeeper = new ApiCacheKeeper(getActivity());
        tags = preferences.getUser() != null ? preferences.getUser().getTagArray() : null;
        tagText = (TextView) view.findViewById(R.id.tag_all);
        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopTagSelectActivity.class);
                if (preferences.getUser() != null) {
                    // The current tags are sent as the starting selection, and the ref is this
                    // class's full name, which the DemandTagSelectedEvent handler matches to
                    // accept the result.
                    intent.putParcelableArrayListExtra("extra_original", tags);
                }
                intent.putExtra("extra_enable_save", true);
                intent.putExtra("extra_ref", DemandSmartFragment.this.getClass().getName());
                startActivityForResult(intent, 1);
            }
        });

        tipView = view.findViewById(R.id.tip_view);
        // Same launch as tapping the tag text, reached from the tip shown when the business
        // profile is incomplete.
        tipView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopTagSelectActivity.class);
                if (preferences.getUser() != null) {
                    intent.putParcelableArrayListExtra("extra_original", tags);
                }
                intent.putExtra("extra_enable_save", true);
                intent.putExtra("extra_ref", DemandSmartFragment.this.getClass().getName());
                startActivityForResult(intent, 1);
            }
        });
        footerView = new LoadingFooterView(getActivity());
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only after an error, reloading the page field, which the error event set
                // from event.page.
                if (footerView.state == LoadingFooterView.State.ERROR) {
                    loadPage(page);
                }
            }
        });
        backToTopButton = (ImageButton) view.findViewById(R.id.back_to_top_button);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView.smoothScrollToPosition(0);
            }
        });
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refresh_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setInterceptEventWhileWorking(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View frame, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, frame, header);
            }

            @Override
            public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull always reloads page 1, which replaces both the list and the cache when
                // results arrive.
                loadPage(1);
            }
        });
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view);
        gridView.addFooterView(footerView.footerView);
        adapter = new DemandSearchResultAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new PicassoScrollListener(getActivity(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last item is visible in a non-empty grid, e.g. first 15 plus 6
                // visible against a total of 21. onScroll fires repeatedly, so the SUCCESS check
                // keeps it from sending duplicate requests, since loadPage sets LOADING at once.
                if (view.getAdapter().getCount() > 0
                    && (firstVisibleItem + visibleItemCount) >= totalItemCount
                    && totalItemCount != 0) {
                    if (footerView.state == LoadingFooterView.State.SUCCESS) {
                        // page is incremented before the request, so the field holds the requested
                        // page until the event overwrites it.
                        loadPage(++page);
                    }
                }
            }
        }));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped Buy to the detail screen under needs_data; a null item opens
                // nothing.
                Buy buy = (Buy) parent.getAdapter().getItem(position);
                if (buy != null) {
                    Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                    intent.putExtra("needs_data", buy);
                    startActivity(intent);
                }
            }
        });

        // With no user nothing loads; an incomplete profile shows only the tip, and a complete one
        // shows the tags and starts from the cache.
        if (preferences.getUser() != null) {
            if (!preferences.getUser().isCompleteBusiness()) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tagText.setText("当前主营：" + buildTagText(preferences.getUser().getTagArray()));
                // load cached data
                new LoadDataTask().execute();
            }
        }
        // Queued on every view creation, whether or not a user is present.
        ViewMessageJob job = new ViewMessageJob();
        jobManager.addJobInBackground(job);
    }

    /**
     * Joins the names of every second-level tag across all groups, separated by '、'; group names
     * are not included. E.g. groups A:[x, y] and B:[z] give "x、y、z". Groups with a null or empty
     * value add nothing, and no names at all give an empty string.
     */
    private static String buildTagText(ArrayList<Tag> tags) {
        StringBuilder builder = new StringBuilder();
        if (tags != null && tags.size() > 0) {
            for (Tag target : tags) {
                if (target.value != null && target.value.size() > 0) {
                    for (Tag sub : target.value) {
                        builder.append(sub.name).append("、");
                    }
                }
            }
        }

        // The separator is a single character, so cutting one character removes the trailing one.
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
    }

    /**
     * Accepts only events whose info equals this class's full name, the ref sent to the tag
     * screen. tags is replaced even with null, but the view and list update only for a non-null
     * selection.
     */
    public void onEventMainThread(DemandTagSelectedEvent event) {
        if (TextUtils.equals(getClass().getName(), event.info)) {
            ArrayList<Tag> selected = event.tags;
            tags = event.tags;
            if (selected != null) {
                tipView.setVisibility(View.GONE);
                tagText.setText("当前主营：" + buildTagText(tags));
                // New tags restart from page 1, which also hides the tip and shows the list.
                loadPage(1);
            }
        }
    }

    /**
     * The page argument is not stored in the page field. The job's activity name is this class's
     * simple name, which onEventMainThread matches case-insensitively so that only this fragment's
     * results are used.
     */
    private void loadPage(int page) {
        if (page >= 2) {
            backToTopButton.setVisibility(View.VISIBLE);
        } else {
            backToTopButton.setVisibility(View.GONE);
        }
        refreshLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        footerView.setState(LoadingFooterView.State.LOADING);
        GetUserDemandListJob job = new GetUserDemandListJob();
        job.setPage(page);
        job.setType("recommend");
        job.setActivityName(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    public void onEventMainThread(GetNeedsListEvent event){
        // Events for other screens are dropped. For a matching event the refresh header is
        // completed whatever the status, and page takes event.page even on an error, which is the
        // value a footer retry reloads.
        if (getClass().getSimpleName().equalsIgnoreCase(event.info)) {
            refreshLayout.refreshComplete();
            page = event.page;
            switch (event.status) {
                case 1:
                    // A first page replaces the list and is cached; an empty first page clears
                    // both.
                    if (event.page == 1) {
                        if (event.needs != null && event.needs.size() > 0) {
                            adapter.setClothes(event.needs);
                            ApiCache apiCache = new ApiCache();
                            apiCache.jobName = "job_smart_demands";
                            apiCache.date = System.currentTimeMillis();
                            apiCache.response = new Gson().toJson(event.needs);
                            cacheKeeper.saveCache(apiCache);
                        } else {
                            adapter.setClothes(new ArrayList<Buy>());
                            ApiCache emptyCache = new ApiCache();
                            emptyCache.jobName = "job_smart_demands";
                            emptyCache.date = System.currentTimeMillis();
                            emptyCache.response = new Gson().toJson(new ArrayList<Buy>());
                            cacheKeeper.saveCache(emptyCache);
                        }
                    } else {
                        // Later pages are appended and never cached, so the cache holds only the
                        // first page.
                        adapter.addClothes(event.needs);
                    }
                    // SUCCESS is set first so that a last page can then move to END; when more
                    // pages remain the footer stays SUCCESS and visible for scroll paging.
                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    if (!event.hasMore) {
                        footerView.setState(LoadingFooterView.State.END);
                    } else {
                        footerView.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Statuses 2 and 10 put the footer in ERROR, which stops scroll paging until a tap
                // retries; other statuses change only the refresh header and page.
                case 2:
                case 10:
                    footerView.setState(LoadingFooterView.State.ERROR);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the cached first page off the main thread, then either shows it or falls back to
     * loading page 1 from the network.
     */
    class LoadDataTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return cacheKeeper.getCache("job_smart_demands");
        }

        @Override
        protected void onPostExecute(Object result) {
            // A missing cache, or one whose JSON holds no items, falls through to loadPage(1); the
            // empty list saved after an empty first page counts as missing.
            ApiCache apiCache = (ApiCache) result;
            if (apiCache != null) {
                TypeToken<ArrayList<Buy>> token = new TypeToken<ArrayList<Buy>>(){};
                ArrayList<Buy> list = new Gson().fromJson(apiCache.response, token.getType());
                if (list != null && list.size() > 0) {
                    adapter.setClothes(list);
                    // Fewer than 20 cached items are treated as the whole list and set END so
                    // scrolling does not page; e.g. 12 items give END, while 20 give SUCCESS with
                    // page reset to 1.
                    if (list.size() < 20) {
                        footerView.setState(LoadingFooterView.State.END);
                    } else {
                        footerView.setState(LoadingFooterView.State.SUCCESS);
                        DemandSmartFragment.this.page = 1;
                    }
                    // refresh automatically when the cached data is stale
                    if (!apiCache.isFresh()) {
                        // The stale list stays visible while a refresh starts one second later
                        // from the top; autoRefresh runs loadPage(1) through onRefreshBegin.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.setSelection(0);
                                refreshLayout.autoRefresh();
                            }
                        }, 1000);
                    }
                    // Returning here skips the network load, so a fresh cache is shown without a
                    // request until the user pulls or scrolls.
                    return ;
                }
            }
            loadPage(1);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // LOADING blocks scroll paging while the cache is being read.
            footerView.setState(LoadingFooterView.State.LOADING);
        }
    }
}
