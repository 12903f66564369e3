/*
 * Shows a paged list of buy requests with a loading footer, loading further pages as the list is
 * scrolled to its end. loadNeeds marks the footer LOADING and queues a job tagged with this
 * class's simple name. GetNeedsListEvent results with that tag either replace the list (page 1) or
 * append to it, then set the footer back to SUCCESS or to END. The footer state is the shared
 * gate: the scroll listener requests a page only while the footer is SUCCESS. Accept and
 * cancel-accept events with status 1 reload page 1.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.adapter.NeedsAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.jobs.GetUserDemandListJob;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.jobs.events.DoCancelAcceptEvent;
import com.bramerix.service.jobs.events.GetNeedsListEvent;
import com.bramerix.service.pojo.Buy;

import java.util.ArrayList;

@Deprecated
public class UserNeedsListActivity extends BaseActivity {
    private ListView listView;
    private NeedsAdapter adapter;
    private LoadingFooterView footerView;
    private String userId;
    /**
     * Page number shared by the scroll handler, which pre-increments it before each request, and
     * the result handler, which overwrites it with the page the event reports.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_needs_list);
        this.userId = getIntent().getStringExtra("user_id");
        String nickName = getIntent().getStringExtra("user_name");

        // The action bar title includes the nickname only when one was passed.
        if (!TextUtils.isEmpty(nickName)) {
            actionBar.setTitle(String.format("%s 的求购", nickName));
        }
        footerView = new LoadingFooterView(this);
        adapter = new NeedsAdapter(this);

        listView = (ListView) findViewById(R.id.list_view);
        listView.addFooterView(footerView.footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are read through the parent's adapter because the footer changes the
                // positions. A tap on the footer yields a null item and is ignored.
                Buy data = (Buy) parent.getAdapter().getItem(position);
                if (data != null) {
                    Intent intent = new Intent(UserNeedsListActivity.this, DemandDetailActivity.class);
                    intent.putExtra("needs_data", data);
                    startActivity(intent);
                }
            }
        });

        listView.setOnScrollListener(new PicassoScrollListener(this, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Do nothing
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Example: with 10 rows plus the footer, firstVisibleItem 5 and visibleItemCount 6
                // give 11 >= 11, so the next page loads. The SUCCESS check stops repeat requests,
                // because loadNeeds switches the footer to LOADING at once.
                if (view.getAdapter().getCount() > 0) {
                    //当滑到末尾时，整体item总数=最后一个item位置
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount
                            && totalItemCount != 0
                            && footerView.state == LoadingFooterView.State.SUCCESS) {
                        //最后一项正常
                        loadNeeds(++page);
                    }
                }
            }
        }));

        // The first page is requested only when a user_id extra was given.
        if (!TextUtils.isEmpty(userId)) {
            loadNeeds(1);
        }
    }

    private void loadNeeds(int page) {
        // LOADING is set before the job is queued, which closes the scroll gate until a result
        // arrives.
        footerView.setState(LoadingFooterView.State.LOADING);
        GetUserDemandListJob job = new GetUserDemandListJob();
        job.setPage(page);
        // This tag must match event.info, compared ignoring case, in the GetNeedsListEvent
        // handler.
        job.setActivityName(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    public void onEventMainThread(GetNeedsListEvent event) {
        if (getClass().getSimpleName().equalsIgnoreCase(event.info)) {
            switch (event.status) {
                case 1:
                    // Keeps the local page number in step with the page the job actually returned.
                    page = event.page;
                    ArrayList<Buy> needs = event.needs;
                    // Page 1 replaces the adapter's list outright. A null list leaves the current
                    // rows in place.
                    if (event.page == 1) {
                        if (needs != null) {
                            adapter.items = needs;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Later pages are appended unless every item in them is already in the
                        // list.
                        if (needs != null && !adapter.items.containsAll(needs)) {
                            adapter.items.addAll(needs);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // SUCCESS reopens the scroll gate. When hasMore is false the footer goes to
                    // END and is removed, so no further page is requested.
                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    if (!event.hasMore) {
                        footerView.setState(LoadingFooterView.State.END);
                        listView.removeFooterView(footerView.footerView);
                    }
                    break;
                // Any status other than 1 leaves the footer in LOADING, so scrolling requests no
                // more pages.
                default:
                    break;
            }
        }
    }

    /**
     * After a successful cancel of an acceptance, the list reloads from page 1.
     */
    public void onEventMainThread(DoCancelAcceptEvent event) {
        if (event.status == 1) {
            loadNeeds(1);
        }
    }

    /**
     * After a successful acceptance, the list reloads from page 1.
     */
    public void onEventMainThread(AcceptNeedsEvent event) {
        if (event.status == 1) {
            loadNeeds(1);
        }
    }
}
