/*
 * Lists demand search results page by page in a grid. onActivityCreated sets up the grid, footer
 * and scroll paging, reads keywords and filter tags from the arguments, and starts page 1.
 * loadPage posts a GetAllDemandListJob tagged with this class name as its session, and
 * onEventMainThread(GetNeedsListEvent) applies matching replies to currentPage, the list, the
 * empty view and the footer. The footer state drives paging: SUCCESS lets scrolling fetch more,
 * ERROR turns the footer into a retry control, and END stops loading.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.adapter.DemandSearchResultAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.jobs.GetAllDemandListJob;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.jobs.events.DoCancelAcceptEvent;
import com.bramerix.service.jobs.events.DoCancelDemandCollectEvent;
import com.bramerix.service.jobs.events.DoCollectDemandEvent;
import com.bramerix.service.jobs.events.GetNeedsListEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.Tag;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchDemandResultFragment extends BaseFragment {

    private DemandSearchResultAdapter adapter;
    private View emptyView;
    private LoadingFooterView footerView;
    /**
     * Blocks a second request while one is pending. It is cleared when a GetNeedsListEvent
     * for this fragment's session arrives, or when a reload from page 1 starts.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set by resetAndLoad. While true, replies for any page other than 1 are dropped, so a late
     * reply for an older page cannot be appended to the list being reloaded.
     */
    private boolean awaitingFirstPage = false;

    /**
     * Page of the last reply handled; onScroll increments it before asking for the next page.
     */
    int currentPage = 1;
    String keywords;
    private ArrayList<Tag> filterTags;


    public SearchDemandResultFragment() {
        // Required empty public constructor
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.inflate_list_layout, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emptyView = findViewInContent(R.id.empty_view_prompt);
        emptyView.setVisibility(View.GONE);

        //loadMore
        footerView = new LoadingFooterView(getActivity());
        // Only a footer in ERROR state reacts. The event handler has already set currentPage to
        // the failed page, so a failed page 3, for example, is retried as page 3.
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (footerView.state == LoadingFooterView.State.ERROR) {
                    loadPage(currentPage);
                }
            }
        });
        adapter = new DemandSearchResultAdapter(getActivity());
        final GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter)findViewInContent(R.id.gridview);
        gridView.addFooterView(footerView.footerView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Buy buy = (Buy) adapterView.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                intent.putExtra("needs_data", buy);
                startActivity(intent);
            }
        });
        gridView.setOnScrollListener(new PicassoScrollListener(getActivity(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more only when the last item is visible, the adapter is non-empty and the
                // footer is SUCCESS. loadPage switches the footer to LOADING, so later scroll
                // callbacks ask for nothing until a reply arrives.
                if (absListView.getAdapter().getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 &&
                        footerView.state == LoadingFooterView.State.SUCCESS) {
                    loadPage(++currentPage);
                }
            }
        }

        ));
        // A missing filter list makes loadPage send an empty filter string; keywords may be null.
        filterTags = getArguments()!=null ?
                getArguments().getParcelableArrayList("extra_filter_tags")
                : null;
        keywords = getArguments() != null ?
                getArguments().getString("extra_keywords") : null;

        resetAndLoad();
    }

    /**
     * Clears requesting so that page 1 is requested even while an older request is pending;
     * awaitingFirstPage then drops that older reply if it is for another page.
     */
    private void resetAndLoad() {
        showLoading();
        emptyView.setVisibility(View.GONE);
        requesting.set(false);
        awaitingFirstPage = true;
        loadPage(1);
    }

    private void loadPage(int page) {
        // Calls made while a request is pending are dropped, not queued.
        if (!requesting.get()) {
            requesting.set(true);
            footerView.setState(LoadingFooterView.State.LOADING);
            GetAllDemandListJob getPostListJob = new GetAllDemandListJob();
            getPostListJob.setKeywords(keywords);

            // Reads only the first root tag and its first group. If the group has children, the
            // ids of all third-level tags under them are joined; otherwise the group's own id is
            // sent. For example, children holding ids {4,5} and {7} give "4,5,7" after the
            // trailing comma is cut, and collecting nothing gives "".
            String filterTagStr = "";
            if (filterTags != null && filterTags.size() > 0) {
                StringBuilder strB = new StringBuilder();
                Tag rootTag = filterTags.get(0);
                if (rootTag.value != null && rootTag.value.size() > 0) {
                    Tag group = rootTag.value.get(0);
                    if (group.value != null && group.value.size() > 0) {
                        for (Tag _2ndTag : group.value) {
                            if (_2ndTag.value != null) {
                                for (Tag _3rdTag : _2ndTag.value) {
                                    strB.append(_3rdTag.id);
                                    strB.append(",");
                                }
                            }
                        }
                    } else {
                        strB.append(group.id).append(",");
                    }
                }
                filterTagStr = strB.length() > 0 ? strB.substring(0, strB.length()-1) : "";
            }
            getPostListJob.setFilterTags(filterTagStr);
            getPostListJob.setPage(page);
            // The session is the class name, which the event handler compares case-insensitively
            // with event.info.
            getPostListJob.setSession(getClass().getName());
            jobManager.addJobInBackground(getPostListJob);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 771 replaces the filters with the returned list, 1025 drops the filters, and 1024 drops
        // the filters and takes new keywords. Each restarts from page 1, but only on RESULT_OK
        // with non-null data.
        if (requestCode == 771) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                filterTags = data.getParcelableArrayListExtra("extra_filter_result");
                resetAndLoad();
            }
        } else if (requestCode == 1025) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (filterTags != null) {
                    filterTags.clear();
                    filterTags = null;
                }
                resetAndLoad();
            }
        } else if (requestCode == 1024) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (filterTags!=null) {
                    filterTags.clear();
                    filterTags = null;
                }
                keywords = data.getStringExtra("extra_keywords");
                resetAndLoad();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GetNeedsListEvent event) {
        if (getClass().getName().equalsIgnoreCase(event.info)) {
            // During a reload, replies for other pages are ignored without clearing requesting, so
            // the page-1 request stays the only one allowed.
            if (awaitingFirstPage && event.page != 1) {
                return;
            }
            awaitingFirstPage = false;
            //eventbus是单例的，因此我们为了避免多个界面请求，而提供event.info做session标识
            requesting.set(false);
            currentPage = event.page;
            hideStates();

            // Status 1 is handled as success, and 2 and 10 are both handled as failure. Any other
            // status only clears requesting and calls hideStates.
            switch (event.status) {
                case 1:
                    // Page 1 replaces the list, and a null or empty result shows the empty view
                    // over an empty adapter; later pages are appended.
                    if (event.page == 1) {
                        if (event.needs != null && event.needs.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            adapter.setClothes(event.needs);

                        } else {
                            adapter.setClothes(new ArrayList<Buy>());
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.addClothes(event.needs);
                    }

                    // SUCCESS is set first and then overridden by END when hasMore is false, so
                    // onScroll stops asking once the last page arrives.
                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    if (!event.hasMore) {
                        footerView.setState(LoadingFooterView.State.END);
                    } else {
                        footerView.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (event.page == 1) {
                        // A failed first page shows the full error view, whose retry restarts from
                        // page 1. A failed later page keeps its items and leaves the footer as the
                        // retry control.
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetAndLoad();
                            }
                        });
                    }
                    footerView.setState(LoadingFooterView.State.ERROR);
                    break;
                case 10:
                    if (event.page == 1) {
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetAndLoad();
                            }
                        });
                    }
                    footerView.setState(LoadingFooterView.State.ERROR);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AcceptNeedsEvent event) {
        // These item handlers check only status, not session, so accepts and collects made on
        // other screens also update the matching item here by id.
        if (event.status == 1) {
            adapter.markReplied(event.acceptId);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DoCancelAcceptEvent event) {
        if (event.status == 1) {
            adapter.clearReplied(event.acceptId);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DoCollectDemandEvent event) {
        if (event.status == 1) {
            adapter.markFavorite(event.demandId);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DoCancelDemandCollectEvent event) {
        if (event.status == 1) {
            adapter.clearFavorite(event.demandId);
        }
    }
}
