/*
 * Shows a paged, searchable supplier list and hands the tapped ShopBean back to the caller as the
 * activity result. Every load goes through loadShopPage, which queues a GetShopListJob in the
 * background tagged with this class's simple name. The reply arrives in onEventMainThread, which
 * ignores events carrying another tag, replaces the list for page 1 and appends for later pages.
 * The footer's state gates further loads: reaching the bottom only asks for the next page in
 * SUCCESS, and tapping the footer only retries in ERROR. Pull-to-refresh and the search button
 * both restart at page 1.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.adapter.SupplierListAdpter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.jobs.GetShopListJob;
import com.bramerix.service.jobs.events.GetShopListEvent;
import com.bramerix.service.pojo.ShopBean;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SupplierListActivity extends BaseActivity implements View.OnClickListener {
    private SupplierListAdpter adapter;
    private ProgressDialog progressDialog;
    private Context context;
    private SupplierListActivity activity;
    @Bind(R.id.search_supplier)
    EditText searchSupplier;
    @Bind(R.id.supplier_recycle_view)
    RecyclerView supplierRecycleView;

    /**
     * Not view-bound; it is built in onCreate and added as the adapter's footer, and its state
     * field controls paging.
     */
    LoadingFooterView footerView;
    @Bind(R.id.pull_to_refresh)
    SwipeRefreshLayout pullToRefresh;
    @Bind(R.id.search_tv)
    TextView searchTv;
    /**
     * 1-based page number of the last response handled; the bottom-reached listener requests the
     * page after it.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_list);

        // Must run before any @Bind field is used below, or those fields are still null.
        ButterKnife.bind(this);
        this.activity = this;
        this.context = this;

        this.actionBar.setTitle("供应商选择");


        progressDialog = new ProgressDialog(this);
         progressDialog.setMessage("正在加载中...");
        footerView = new LoadingFooterView(context);
        footerView.footerView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // onEventMainThread sets page from every response, failures included, so after an
                // error this reloads the page that failed.
                if(footerView.state == LoadingFooterView.State.ERROR) {
                    loadShopPage(page);
                }
            }
        });

        // The adapter starts empty and is only attached to the RecyclerView on the first
        // successful page-1 response.
        this.adapter = new SupplierListAdpter(activity, new ArrayList<ShopBean>());
        // the footer view is shown below the list items
        adapter.footerViews.add(footerView.footerView);
        adapter.notifyDataSetChanged();

        MeasureUtils.dpToPx(context, 10);

        supplierRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false));

        supplierRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets zero offsets, so rows have no extra spacing.
                outRect.set(0, 0, 0, 0);
            }
        });

        supplierRecycleView.addOnScrollListener(new PicassoRecycleListener("TAGH",
                new BottomDetectRecycleScrollListener() {
                    @Override
                    public final void onReachBottom() {
                        // Loading sets the footer to LOADING, so repeated bottom callbacks during
                        // a request queue nothing; END, EMPTY and ERROR also stop paging. With
                        // page 3 shown this asks for page 4.
                        if (footerView.state == LoadingFooterView.State.SUCCESS) {
                            loadShopPage(page + 1);
                        }
                    }
                }));

        this.pullToRefresh.setColorSchemeResources(R.color.main);

        this.pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                loadShopPage(1);
            }
        });
        adapter.onItemClickListener = new SupplierListAdpter.OnItemClickListener() {
            @Override
            public void onItemClick(ShopBean shopBean) {
                Intent intent =new Intent();
                Bundle bundle=new Bundle();
                bundle.putParcelable("model",shopBean);
                intent.putExtras(bundle);
                // -1 equals Activity.RESULT_OK; the caller reads the shop under the key "model".
                setResult(-1,intent);
                finish();
            }
        };
        searchTv.setOnClickListener(this);
    }

    final void loadShopPage(int page) {
        if (!preferences.isLoggedIn()) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            // Offline shows a toast and stops the refresh spinner; the footer state and page
            // number are left as they were.
            ToastUtils.showMessage("无网络连接，请检查您的网络…");
            pullToRefresh.setRefreshing(false);
        } else {
            progressDialog.show();
            // LOADING blocks the bottom-reach listener until the reply sets another state.
            footerView.setState(LoadingFooterView.State.LOADING);
            GetShopListJob job = new GetShopListJob();
            job.setPage(page);
            // The current search text goes with every page, so a refresh or next page keeps the
            // active search filter.
            job.setKey(searchSupplier.getText().toString());
            String logKey = getClass().getSimpleName();
            // onEventMainThread compares event.info against this same simple name to pick out
            // replies meant for this screen.
            job.setSession(logKey);
            jobManager.addJobInBackground(job);
        }
    }

    public void onEventMainThread(GetShopListEvent event) {
        String logKey = getClass().getSimpleName();
        if (TextUtils.equals(logKey, event.info)) {
            progressDialog.dismiss();
            this.page = event.page;
            if (event.page == 1) {
                // The refresh spinner is only stopped for page-1 replies, since only page 1 is
                // started by pull-to-refresh.
                pullToRefresh.setRefreshing(false);
            }

            switch (event.status) {
                case 1:
                    if (event.page == 1) {
                        List<ShopBean> shops = event.shops;
                        if (ListUtils.isEmpty(shops)) {
                            // An empty first page clears the existing list in place rather than
                            // swapping in the event's list.
                            adapter.shops.clear();
                        } else {
                            // The adapter takes the event's list itself; later pages are appended
                            // to that same list.
                            adapter.shops = shops;
                        }
                        adapter.notifyDataSetChanged();
                        supplierRecycleView.setAdapter(adapter);
                        if (ListUtils.isEmpty(event.shops)) {
                            footerView.emptyText = "";
                            footerView.setState(LoadingFooterView.State.EMPTY);
                            // Breaking here skips the SUCCESS/END step below, so the footer stays
                            // EMPTY.
                            break;
                        }
                    } else {
                        List<ShopBean> shops = event.shops;
                        if (!ListUtils.isEmpty(shops)) {
                            adapter.shops.addAll(shops);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // SUCCESS is set first and only replaced by END when hasMore is false; for
                    // example, page 2 with hasMore false leaves END and stops further bottom
                    // loads.
                    footerView.setState(LoadingFooterView.State.SUCCESS);
                    if (!event.hasMore) {
                        footerView.emptyText = "";
                        footerView.setState(LoadingFooterView.State.END);
                    }else{
                        footerView.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Both status 2 and 10 mark the footer ERROR so a tap can retry; any other status
                // leaves the list and footer unchanged.
                case 2:
                case 10:
                    footerView.setState(LoadingFooterView.State.ERROR);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                // A search needs non-empty text; otherwise only a prompt toast is shown.
                if (!TextUtils.isEmpty(searchSupplier.getText())) {
                    loadShopPage(1);
                }else{
                    Toast.makeText(context,"请输入供应商名称",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
