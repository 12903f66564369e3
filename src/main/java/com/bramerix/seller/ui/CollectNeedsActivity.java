/*
 * Shows a paged list of buyer needs and opens a demand's detail screen when a row is tapped.
 * onCreate wires up the list, its loading footer and a scroll listener, then requests page 1. Each
 * request runs as a background job, and its result arrives through onEventMainThread, which
 * replaces the list for page 1 and appends for any later page. The footer's state controls paging:
 * loadPage sets it to LOADING and only a successful result sets it back to SUCCESS, so scrolling
 * cannot queue a second request while one is pending.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.GetCollectNeedsListEvent;
import com.bramerix.seller.jobs.GetCollectNeedsListJob;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.ui.adapter.CollectNeedsAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.LoadingFooterView;

public class CollectNeedsActivity extends BaseActivity {
    private ListView listView;
    private CollectNeedsAdapter adapter;

    /**
     * Holds the last page requested or received. loadNextPage increments it before requesting, and
     * a successful result overwrites it with the page the event reports.
     */
    private int page = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_needs);
        footerView = new LoadingFooterView(this);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new CollectNeedsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BuyerUser buyer = (BuyerUser) parent.getAdapter().getItem(position);
                if (buyer != null && buyer.buy != null) {
                    Intent intent = new Intent(getContext(), DemandDetailActivity.class);
                    intent.putExtra("needs_id", buyer.buy.id);
                    startActivity(intent);
                }
            }
        });
        listView.addFooterView(footerView.footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the end, with the footer counted as a
                // row. For example, with 10 rows plus the footer the total is 11, so a first
                // visible index of 5 with 6 visible gives 11 >= 11.
                if (view.getAdapter().getCount() > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    if (totalItemCount == 0) return;
                    if (footerView.state == LoadingFooterView.State.SUCCESS) {
                        loadNextPage();
                    }
                }
            }
        });

        loadFirstPage();
    }

    public void onEventMainThread(GetCollectNeedsListEvent event) {
        if (event.status == 1) {
            page = event.page;
            if (event.page == 1) {
                adapter.setBuyers(event.buyers);
            } else {
                adapter.appendBuyers(event.buyers);
            }
            footerView.setState(LoadingFooterView.State.SUCCESS);
            // When no pages remain, the footer is set to END and removed, so the scroll check
            // never again sees a SUCCESS footer and paging stops.
            if (!event.hasMore) {
                footerView.setState(LoadingFooterView.State.END);
                listView.removeFooterView(footerView.footerView);
            }
        }
    }

    private void loadFirstPage() {
        loadPage(1);
    }

    private void loadPage(int page) {
        // Without a logged-in user no job is queued and the footer state is left as it was.
        if (preferences.isLoggedIn()) {
            footerView.setState(LoadingFooterView.State.LOADING);
            GetCollectNeedsListJob job = new GetCollectNeedsListJob(this, preferences.getUser().getId());
            job.setPage(page);
            jobManager.addJobInBackground(job);
        }
    }

    LoadingFooterView footerView;

    final void loadNextPage() {
        loadPage(++page);
    }
}
