/*
 * Shows the seller's current points balance in a list header and a paged list of point records
 * below it. onCreate wires the footer, pull-to-refresh, header, adapter and scroll listener, then
 * calls refresh(), which loads page 1. loadRecords queues a GetPointRecordJob, and its result
 * comes back as a CertifyEvent in onEventMainThread. The page field and the footer state are
 * shared by scrolling, retry and event handling, and the footer state decides when another page
 * may load. onResume separately fetches the balance through Api, and the callback passes it to the
 * header through the Handler.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.GetPointRecordJob;
import com.bramerix.seller.jobs.events.CertifyEvent;
import com.bramerix.seller.ui.adapter.PointListAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.utils.NetworkUtil;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.LoadingFooterView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MyPointsActivity extends BaseActivity {
    /**
     * Number of the last page requested or reported. loadMore advances it before asking, and
     * onEventMainThread overwrites it with the page carried back in the event, so after a refresh
     * it returns to 1 once the page-1 result arrives.
     */
    int page = 1;
    private SwipeMenuListView listView;
    private PointListAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    TextView pointsText;
    ProgressDialog progressDialog;
    /**
     * Its state is the paging gate: scrolling loads more only in SUCCESS, a tap retries only in
     * ERROR, and END stops paging.
     */
    LoadingFooterView footerView;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so messages are handled there. arg1 carries the balance and is shown as plain text, e.g. 120
     * becomes "120". The null check skips the update if the header was never inflated.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pointsText != null) {
                pointsText.setText(String.valueOf(msg.arg1));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Without a network it only shows a toast and ends the pull-to-refresh animation, leaving the
     * footer state as it was. Otherwise it marks the footer LOADING, which blocks scroll-triggered
     * loads, and queues a job tagged with this class name so onEventMainThread can match the
     * result.
     */
    private void loadRecords(int page) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtils.showMessageRes(R.string.network_error);
            refreshLayout.refreshComplete();
        } else {
            footerView.setState(LoadingFooterView.State.LOADING);
            GetPointRecordJob job = new GetPointRecordJob(this);
            job.setPage(page);
            job.setActivityName(getClass().getName());
            jobManager.addJobInBackground(job);
        }
    }

    /**
     * Shared by both failure paths of fetchPoints; dismisses the dialog only while it is still
     * showing.
     */
    private void showError(String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ToastUtils.showMessage(message);
    }

    /**
     * Always asks for page 1; the page field itself is reset only when the page-1 event comes
     * back.
     */
    final void refresh() {
        loadRecords(1);
    }

    /**
     * Advances the counter first, so the request and any later footer retry use the new page, e.g.
     * page 3 requests 4.
     */
    final void loadMore() {
        page = page + 1;
        loadRecords(page);
    }

    /**
     * Inflated with the list as parent but not attached, so list layout params apply; also stores
     * pointsText for the handler.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.my_points_header, listView, false);
        pointsText = (TextView) headerView.findViewById(R.id.my_points_text);
        headerView.findViewById(R.id.points_desc_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("web_url", Utils.getBaseUrl() + "/page.html?name=point");
                intent.putExtra("web_title", "积分使用帮助");
                startActivity(intent);
            }
        });
        return headerView;
    }

    /**
     * Shows the progress dialog and asks for the current balance. A null response, empty body,
     * unparsable JSON or a success value other than 1 all fall through to the one error toast.
     * Only success equal to 1 updates the header, with point defaulting to 0 when absent.
     */
    private void fetchPoints() {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtils.showMessage("无网络连接,请检查您的网络");
        } else {
            progressDialog.setMessage("获取当前积分...");
            progressDialog.show();
            new Api().getPoints(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    showError("获取积分失败");
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Dismissed before parsing, so every path below, including the error path,
                    // starts with the dialog closed.
                    progressDialog.dismiss();
                    if (response != null) {
                        String content = response.body().string();
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                JSONObject data = new JSONObject(content);
                                int success = data.optInt("success", 0);
                                if (success == 1) {
                                    int point = data.optInt("point", 0);
                                    // hand the value to the main thread to update the header
                                    Message msg = Message.obtain();
                                    msg.arg1 = point;
                                    handler.sendMessage(msg);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    showError("获取积分失败");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        progressDialog = new ProgressDialog(this);
        footerView = new LoadingFooterView(getContext());
        // A tap retries only in ERROR, and it reloads the page that failed because
        // onEventMainThread stored that page in the page field.
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerView.state == LoadingFooterView.State.ERROR) {
                    loadRecords(page);
                }
            }
        });
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setEnabledNextPtrAtOnce(true);
        // Pull-to-refresh always reloads page 1. checkCanDoRefresh lets a pull start only when the
        // list content is at its top.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        adapter = new PointListAdapter(this);
        // Added before setAdapter, which older Android releases require for ListView header views.
        listView.addHeaderView(createHeaderView());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new PicassoScrollListener(getContext(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last item is visible, e.g. first 10 + visible 5 >= total 15. The
                // SUCCESS check stops a load that is in flight, a failed page or the end state
                // from starting another request.
                if (view.getAdapter().getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0) {
                    if (footerView.state == LoadingFooterView.State.SUCCESS) {
                        loadMore();
                    }
                }
            }
        }));

        // Initial load of page 1; the balance is fetched separately in onResume.
        refresh();
    }

    /**
     * Events for other activities are ignored by comparing activityName with this class name.
     * Status 1 means success and 2 failure, and type carries the page number the job loaded.
     */
    public void onEventMainThread(CertifyEvent event) {
        if (TextUtils.equals(event.activityName, getClass().getName())) {
            refreshLayout.refreshComplete();
            switch (event.status) {
                case 1:
                    page = event.type;
                    // Page 1 replaces the list and re-adds the footer, but only when records came
                    // back, so an empty first page leaves the adapter unchanged. Later pages are
                    // appended.
                    if (event.type == 1) {
                        if (event.points != null && event.points.size() != 0) {
                            adapter.addExtraView(footerView.footerView);
                            adapter.setPoints(event.points);
                        }
                    } else {
                        adapter.addPoints(event.points);
                    }
                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    // When verified is false the footer goes to END and is removed, so the SUCCESS
                    // gate in onScroll stops paging until a refreshed page 1 adds the footer
                    // again.
                    if (!event.verified) {
                        footerView.setState(LoadingFooterView.State.END);
                        adapter.removeExtraView(footerView.footerView);
                    }
                    break;
                case 2:
                    // Points the counter at the failed page so the footer retry reloads that page.
                    page = event.type;
                    if (event.type == 1) {
                        footerView.setState(LoadingFooterView.State.ERROR);
                    } else {
                        footerView.setState(LoadingFooterView.State.ERROR);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the balance is fetched
        // again each time the screen comes to the front.
        fetchPoints();
    }
}
