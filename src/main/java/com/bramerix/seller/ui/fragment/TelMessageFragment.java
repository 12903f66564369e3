/*
 * Shows the call record list with pull-to-refresh and loading by page. loadPage queues a
 * GetCallRecordJob on jobManager. Its result comes back as a GetCallRecordEvent to
 * onEventMainThread, which accepts only events tagged with this class name, takes over their page
 * number, and replaces or appends the adapter's records. The shared footer state decides when more
 * can load: reaching the bottom asks for the next page only in SUCCESS, a footer click retries
 * only in ERROR, and END stops further requests. Tapping a record opens call options for the other
 * party.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bramerix.seller.R;
import com.bramerix.seller.jobs.GetCallRecordJob;
import com.bramerix.seller.jobs.events.GetCallRecordEvent;
import com.bramerix.seller.pojo.CallRecord;
import com.bramerix.seller.ui.adapter.TelListAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.ui.dialog.AnonymousTelDialog;
import com.bramerix.seller.utils.NetworkUtil;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class TelMessageFragment extends BaseFragment {
    LoadingFooterView footerView;
    /**
     * The page most recently requested, or confirmed by an event; the retry paths reload this
     * page.
     */
    int page = 1;
    private PtrClassicFrameLayout ptrLayout;
    private SwipeMenuListView listView;
    private TelListAdapter adapter;
    private View emptyView;

    /**
     * Retries from the full-screen error view reload the current page; for example, if page 3
     * failed while offline, page is already 3 and 3 is requested again.
     */
    private View.OnClickListener retryListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    loadPage(page);
                }
            };

    final void loadFirstPage() {
        loadPage(1);
    }

    final void loadNextPage() {
        // Pre-increment: with page at 2 this requests page 3 and leaves the field at 3 even if
        // that request fails, so a retry targets page 3.
        loadPage(++page);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the field, and the field is not changed here. When offline, the
     * refresh spinner is stopped and the error view is shown. For later pages the footer is also
     * set to ERROR so a footer tap can retry.
     */
    private void loadPage(int page) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtils.showMessageRes(R.string.network_is_not_available);
            ptrLayout.refreshComplete();
            hideStates();
            showError(retryListener);
            if (page > 1) {
                footerView.setState(LoadingFooterView.State.ERROR);
            }
        } else {
            // Setting LOADING takes the footer out of SUCCESS, which stops the scroll listener
            // from requesting again until the event arrives.
            footerView.setState(LoadingFooterView.State.LOADING);
            GetCallRecordJob job = new GetCallRecordJob(getActivity());
            job.setPage(page);
            // The job carries this class name, and onEventMainThread ignores events whose name
            // differs, so results meant for other screens are skipped.
            job.setActivityName(getClass().getName());
            jobManager.addJobInBackground(job);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tel_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        footerView = new LoadingFooterView(getActivity());
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerView.state == LoadingFooterView.State.ERROR) {
                    loadPage(page);
                }
            }
        });

        emptyView = findView(R.id.empty_container);
        emptyView.setVisibility(View.GONE);
        listView = (SwipeMenuListView) findView(R.id.list);
        ptrLayout = (PtrClassicFrameLayout) findView(R.id.list_ptr_layout);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        // Stops horizontal swipes on list rows from starting a pull-to-refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setEnabledNextPtrAtOnce(true);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list content can no longer scroll up, that is,
                // when it is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        adapter = new TelListAdapter(getActivity());
        // The footer is added before setAdapter, which ListView needs on older platform versions.
        listView.addFooterView(footerView.footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallRecord record = (CallRecord) parent.getItemAtPosition(position);
                User user = new User();
                // The user built for the dialog is the other party of the record: their id, phone
                // number and name, with type 0.
                user.setId(record.userId2);
                user.setType(0);
                // the dialog dials getName(), the account's phone
                user.getAccount().setMobilePhone(record.tel2);
                user.setTel(record.tel2);
                user.setNickName(record.name2);
                new AnonymousTelDialog(getActivity())
                        .showCallOptions(user);
            }
        });
        listView.setOnScrollListener(new PicassoScrollListener(getActivity(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 20 records plus the footer row the total is 21. When the first
                // visible item is 15 and 6 are visible, 15 + 6 = 21, so the next page loads, but
                // only if the footer is in SUCCESS.
                if (view.getAdapter().getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && footerView.state == LoadingFooterView.State.SUCCESS) {
                    loadNextPage();
                }
            }
        }));
        // The first load shows the full loading state; later refreshes use the pull header
        // instead.
        showLoading();
        loadFirstPage();
    }

    /**
     * Called with results from GetCallRecordJob; events tagged with another name are ignored.
     */
    public void onEventMainThread(GetCallRecordEvent event) {
        if (TextUtils.equals(event.activityName,getClass().getName())) {
            ptrLayout.refreshComplete();
            // The field takes the event's page so that retries and the next increment start from
            // the page that actually answered.
            this.page = event.page;
            hideStates();
            switch (event.status) {
                case 1:
                    // records loaded
                    ArrayList<CallRecord> items = event.records;
                    // Page 1 replaces the list, as after a pull-to-refresh, and an empty page 1
                    // shows the empty view. Later pages are appended.
                    if (event.page == 1) {
                        if (items != null && items.size() > 0) {
                            hideEmpty();
                            adapter.setRecords(items);
                        } else {
                            showEmpty();
                        }
                    } else {
                        adapter.addRecords(items);
                    }
                    // SUCCESS is set first, then replaced by END when there is no more data. With
                    // END the footer shows its end text, so scrolling stops requesting.
                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    if (!event.hasMore) {
                        footerView.setState(LoadingFooterView.State.END);
                        adapter.removeExtraView(footerView.footerView);
                    } else {
                        footerView.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Status 2 means loading failed: a failed first page shows the full-screen error
                // with retry, while a later page keeps the list and sets the footer to ERROR so a
                // tap on it retries.
                case 2:
                    // loading failed
                    if (event.page == 1) {
                        showError(retryListener);
                    } else {
                        footerView.setState(LoadingFooterView.State.ERROR);
                    }
                    break;
            }
        }
    }
}
