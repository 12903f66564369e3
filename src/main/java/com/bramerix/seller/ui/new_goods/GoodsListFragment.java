/*
 * Lists goods in three tabs, maps each tab to a status sent to the server, and lets an edit mode
 * act on checked rows. loadPage queues a NewGoodsListJob with the tab's status, the page,
 * searchKey and sessionId. The result comes back as a NewGoodsListEvent on the main thread: page 1
 * replaces the rows, later pages append only ids not yet shown, and the footer state set there
 * decides whether reaching the bottom may load more. Bulk update and delete jobs take the ids at
 * adapter.checkedPositions, and their result events remove matching rows and shift the remaining
 * checked positions. GoodsListActivity drives editing and search through setEditing and search,
 * while this fragment reads the activity's editing flag and sets its title button visibility.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bramerix.seller.ui.adapter.NewGoodsListAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.utils.DeviceUtil;
import com.bramerix.seller.views.CustomAlertDialog;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.seller.views.TabView2;
import com.bramerix.service.jobs.DeleteGoodsJob;
import com.bramerix.service.jobs.NewGoodsListJob;
import com.bramerix.service.jobs.UpdateGoodsJob;
import com.bramerix.service.jobs.events.AddGoodsEvent;
import com.bramerix.service.jobs.events.DeleteClothEvent;
import com.bramerix.service.jobs.events.NewGoodsListEvent;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tab_view)
    TabView2 mTabView;
    @Bind(R.id.recycle_view)
    RecyclerView recycleView;
    @Bind(R.id.pull_to_refresh)
    SwipeRefreshLayout pullToRefresh;
    @Bind(R.id.return_top)
    TextView returnTop;
    @Bind(R.id.check_box_iv)
    ImageView allCheckBoxIv;
    @Bind(R.id.delete_tv)
    TextView deleteTv;
    @Bind(R.id.other_control_tv)
    TextView otherControlTv;
    @Bind(R.id.float_layout)
    LinearLayout floatLayout;
    @Bind(R.id.recycle_layout)
    FrameLayout recycleFrameLayout;

    /**
     * Holds goodsList, checkedPositions, editMode and filterStatus, which this fragment reads and
     * changes directly.
     */
    public NewGoodsListAdapter adapter;
    public GoodsListActivity activity;
    private ProgressDialog progressDialog;
    private LoadingFooterView footerView;
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Last page asked for or answered. Example: after page 2 loads and the bottom is reached,
     * currentPage becomes 3 before page 3 is requested. If that fails, a footer tap in ERROR
     * requests 3 again. The value is saved and restored with instance state.
     */
    int currentPage = 1;
    /**
     * State of the select-all box, flipped on each tap of check_box_iv.
     */
    private boolean allChecked = false;
    /**
     * Sent with every page request, including scroll loads, retries and tab changes, until search
     * replaces it.
     */
    public String searchKey = "";
    public int initialPosition = 0;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.goods_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when the argument is absent, so the first tab is the default.
            initialPosition = getArguments().getInt("position");
        }
        // The host must be a GoodsListActivity or the cast fails; the list handler uses its
        // editing flag and setRightTitleVisible.
        activity = (GoodsListActivity) getActivity();
        returnTop.setOnClickListener(this);
        floatLayout.setOnClickListener(this);
        otherControlTv.setOnClickListener(this);
        allCheckBoxIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        // Tab order fixes the index-to-status mapping in getStatusForTab.
        mTabView.setTabItems(new String[]{"已上架", "已下架", "待上架"});
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载中...");

        // init list view and adapter
        footerView = new LoadingFooterView(getActivity());
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only a failed load, and it repeats currentPage, which still holds
                // the failed page.
                if (footerView.state == LoadingFooterView.State.ERROR) {
                    loadPage(currentPage);
                }
            }
        });
        adapter = new NewGoodsListAdapter(activity, this, new ArrayList<GoodsBean>(), "0");
        adapter.footerViews.add(footerView.footerView);
        adapter.notifyDataSetChanged();
        MeasureUtils.dpToPx(getContext(), 10);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recycleView.addOnScrollListener(new PicassoRecycleListener("GoodsListFragment", new BottomDetectRecycleScrollListener() {
            @Override
            public void onReachBottom() {
                // Loads only while the footer is in SUCCESS. loadPage sets LOADING at once, so
                // repeated bottom reaches during a request queue no extra pages, and END after the
                // last page stops them.
                if (footerView.state == LoadingFooterView.State.SUCCESS) {
                    loadPage(++currentPage);
                }
            }

        }));
        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Zero offsets on every side, so rows sit with no spacing.
                outRect.set(0, 0, 0, 0);
            }
        });
        recycleView.setAdapter(adapter);
        mTabView.setOnTabSelectedListener(new TabView2.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // The adapter gets null before page 1 of the new tab is requested. The bulk-action
                // label follows the tab: tab 0 gets the label paired with downSale in onClick, and
                // tabs 1 and 2 get the one paired with onSale.
                adapter.setGoodsList(null);
                switch (position) {
                    case 0:
                        otherControlTv.setText("下架");
                        break;
                    case 1:
                        otherControlTv.setText("上架");
                        break;
                    case 2:
                        otherControlTv.setText("上架");
                        break;
                }
                loadPage(1);
            }
        });
        pullToRefresh.setColorSchemeResources(R.color.main);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 and drops the selection, since the rows are about to be
                // replaced.
                loadPage(1);
                if (adapter != null) {
                    adapter.clearSelection();
                }
            }
        });
        // Sets the starting tab before the first load, because loadPage reads the status from the
        // checked tab.
        mTabView.setCheckedAt(initialPosition);
        loadPage(1);
    }


    /**
     * Requests one page of the current tab and search key. Without network it shows a toast,
     * stops the refresh spinner and puts the footer in ERROR, so a footer tap can retry.
     */
    final void loadPage(int page) {
        if (NetworkUtil.isNetworkAvailable()) {
            // Dismissed when a list event for this session arrives.
            progressDialog.show();
            footerView.setState(LoadingFooterView.State.LOADING);
            String status = getStatusForTab();
            int spoPage = page;
            String spoKey = searchKey;
            NewGoodsListJob job = new NewGoodsListJob();
            job.setStatus(status);
            job.setPage(spoPage);
            job.setKey(spoKey);
            // The list handler drops events whose info differs from this sessionId.
            job.setSession(sessionId);
            jobManager.addJobInBackground(job);
        } else {
            ToastUtils.showMessage("无网络连接,请检查您的网络");
            pullToRefresh.setRefreshing(false);
            footerView.setState(LoadingFooterView.State.ERROR);
        }
    }

    /**
     * Any index other than 0 to 2 yields null. The result also becomes adapter.filterStatus, and
     * in onClick only "1" picks downSale.
     */
    private String getStatusForTab() {
        String status = null;
        switch (mTabView.getCheckedIndex()) {
            case 0:
                status = "1";
                break;
            case 1:
                status = "-1";
                break;
            case 2:
                status = "0";
                break;
        }
        return status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here pairs with the unbind in onDestroyView; the view fields are null outside
        // that span.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onEventMainThread(final NewGoodsListEvent event) {
        // Events for other sessions are ignored before anything changes.
        if (!TextUtils.equals(sessionId, event.info)) {
            return;
        }
        // Only a page-1 result stops the pull spinner, since a pull always loads page 1.
        if (event.page == 1) {
            pullToRefresh.setRefreshing(false);
        }
        progressDialog.dismiss();
        // Set for every accepted event, error statuses included, so a footer retry requests this
        // page.
        currentPage = event.page;
        switch (event.status) {
            case 1:
                if (event.page == 1) {
                    // While editing, the title button keeps its current visibility.
                    if (!activity.editing) {
                        if (event.goodsList.size() > 0) {
                            activity.setRightTitleVisible(true);
                        } else {
                            activity.setRightTitleVisible(false);
                        }
                    }
                    adapter.setGoodsList(event.goodsList);
                    adapter.filterStatus = getStatusForTab();
                    // An empty first page shows EMPTY and breaks out, skipping the SUCCESS and END
                    // steps below.
                    if (ListUtils.isEmpty(event.goodsList)) {
                        footerView.emptyText = "";
                        footerView.setState(LoadingFooterView.State.EMPTY);
                        break;
                    }
                } else {
                    // Later results append the goods not already listed. An empty one leaves the
                    // rows unchanged but still passes through the footer states below.
                    if (!ListUtils.isEmpty(event.goodsList)) {
                        // Each incoming good is compared by id with every shown row; example: rows
                        // a, b with incoming b, c leave a, b, c.
                        for (GoodsBean bean : event.goodsList) {
                            boolean listed = false;
                            for (GoodsBean shown : adapter.goodsList) {
                                if (TextUtils.equals(shown.getId(), bean.getId())) {
                                    listed = true;
                                    break;
                                }
                            }
                            if (!listed) {
                                adapter.goodsList.add(bean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // SUCCESS is set first. When event.hasMore is false the footer moves on to END, which
                // also stops further scroll loads.
                footerView.setState(LoadingFooterView.State.SUCCESS);
                if (!event.hasMore) {
                    footerView.emptyText = "";
                    footerView.setState(LoadingFooterView.State.END);
                } else {
                    footerView.footerView.setVisibility(View.VISIBLE);
                }
                break;
            // Statuses 2 and 10 show ERROR so a footer tap can retry; any other status leaves the
            // footer as it was.
            case 2:
            case 10:
                footerView.setState(LoadingFooterView.State.ERROR);
                break;
        }

    }

    /**
     * 设置CheckBox是否选中
     *
     * @param isChecked 是否选中
     */
    public final void setCheckBoxChecked(boolean isChecked) {
        if (isChecked) {
            allCheckBoxIv.setImageResource(R.drawable.check_box_selected);
        } else {
            allCheckBoxIv.setImageResource(R.drawable.check_box_normal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_top:
                // Shop type 0 opens GoodsAddActivity; other shop types only get a toast.
                if (preferences.getUser().getShopType() == 0) {
                    startActivity(new Intent(activity, GoodsAddActivity.class));
                } else {
                    Toast.makeText(activity, "此功能尚未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Each tap flips allChecked, swaps the box icon and asks the adapter to select or
            // clear every row.
            case R.id.check_box_iv:
                if (mTabView.getCheckedIndex() > 0) {
                    if (!allChecked) {
                        allChecked = true;
                        allCheckBoxIv.setImageResource(R.drawable.check_box_selected);
                        adapter.selectAll(allChecked);
                    } else {
                        allChecked = false;
                        allCheckBoxIv.setImageResource(R.drawable.check_box_normal);
                        adapter.selectAll(allChecked);
                    }
                } else {
                    if (!allChecked) {
                        allChecked = true;
                        allCheckBoxIv.setImageResource(R.drawable.check_box_selected);
                        adapter.selectAll(allChecked);
                    } else {
                        allChecked = false;
                        allCheckBoxIv.setImageResource(R.drawable.check_box_normal);
                        adapter.selectAll(allChecked);
                    }
                }
                break;
            case R.id.delete_tv:
                CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
                alertDialog.setCancelText("取消");
                alertDialog.setConfirmText("删除");
                alertDialog.setMessage("确认删除这个商品吗？");
                alertDialog.confirmListener = new CustomAlertDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // On confirm, the checked rows' ids become one comma-separated list for a
                        // single DeleteGoodsJob.
                        String ids = getSelectedIds();
                        deleteGoods(ids);
                    }
                };
                break;
            case R.id.other_control_tv:
                // Tab 0 (status "1") takes the checked goods down, and the other tabs put them on
                // sale. The empty id list makes updateGoodsStatus use the checked rows.
                if (getStatusForTab().equals("1")) {
                    updateGoodsStatus("", "downSale");
                } else {
                    updateGoodsStatus("", "onSale");
                }
                break;
        }
    }

    /**
     * Joins the ids of the checked rows in checkedPositions order, with commas between and none at
     * the end. Example: checked [2, 0] over rows a, b, c gives "c,a". No checked rows give "".
     */
    public final String getSelectedIds() {
        StringBuffer idBuffer = new StringBuffer();
        for (int i = 0; i < adapter.checkedPositions.size(); i++) {
            String itemText = adapter.goodsList.get(adapter.checkedPositions.get(i)).getId();
            idBuffer.append(itemText);
            if (i != adapter.checkedPositions.size() - 1) {
                idBuffer.append(",");
            }
        }
        Log.d("check_ID", idBuffer.toString());
        return idBuffer.toString();
    }

    public final void updateGoodsStatus(String ids, String status) {
        // an empty id list means: use the currently checked items
        if (ids != null && ids.equals("")) {
            ids = getSelectedIds();
        }
        // The empty JSONObject serializes as "{}" and is passed to the job as its third argument.
        JSONObject json = new JSONObject();
        UpdateGoodsJob job = new UpdateGoodsJob(ids, status, json.toString());
        // The session is the class's simple name, not sessionId; the update and delete result
        // handlers do not check it.
        job.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    public final void deleteGoods(String ids) {
        DeleteGoodsJob deleteGoodsJob = new DeleteGoodsJob(ids);
        deleteGoodsJob.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(deleteGoodsJob);
    }

    /**
     * Keeps checked positions pointing at the same goods after row removed leaves the list, by
     * lowering every position above it by one. Example: checked [1, 6] becomes [1, 5] after row 4
     * is removed.
     */
    private void shiftCheckedPositions(int removed) {
        for (int k = 0; k < adapter.checkedPositions.size(); k++) {
            int pos = adapter.checkedPositions.get(k);
            if (pos > removed) {
                adapter.checkedPositions.set(k, pos - 1);
            }
        }
    }

    /**
     * On success, rows whose id appears in the comma-separated addGoodsEvent.goodsId are removed
     * together with their checked position. In both outcomes addGoodsEvent.message is shown as a toast.
     */
    public void onEventMainThread(AddGoodsEvent addGoodsEvent) {
        progressDialog.dismiss();
        if (addGoodsEvent.status == 1) {
            Toast.makeText(getActivity(), addGoodsEvent.message, Toast.LENGTH_SHORT).show();
            String[] ids = addGoodsEvent.goodsId.split(",");
            for (int j = 0; j < ids.length; ) {
                for (int i = 0; i < adapter.goodsList.size(); ) {
                    if (adapter.goodsList.get(i).getId().equals(ids[j])) {
                        adapter.goodsList.remove(i);
                        // Integer.valueOf selects remove(Object), so the value i is dropped from
                        // the list rather than the element at index i.
                        if (adapter.checkedPositions.contains(i)) {
                            adapter.checkedPositions.remove(Integer.valueOf(i));
                        }
                        shiftCheckedPositions(i);
                    }
                    i++;
                }
                j++;
            }
            // One notify after all removals redraws the list once.
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), addGoodsEvent.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success, rows whose id appears in the comma-separated deleteClothEvent.clothId are removed from
     * the list and the selection. An empty message falls back to the delete_success or
     * delete_failed string.
     */
    public void onEventMainThread(DeleteClothEvent deleteClothEvent) {
        if (deleteClothEvent.status == 1) {
            if (TextUtils.isEmpty(deleteClothEvent.message)) {
                Toast.makeText(activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, deleteClothEvent.message, Toast.LENGTH_SHORT).show();
            }
            String[] ids = deleteClothEvent.clothId.split(",");
            for (int j = 0; j < ids.length; ) {
                for (int i = 0; i < adapter.goodsList.size(); ) {
                    if (adapter.goodsList.get(i).getId().equals(ids[j])) {
                        adapter.goodsList.remove(i);
                        if (adapter.checkedPositions.contains(i)) {
                            adapter.checkedPositions.remove(Integer.valueOf(i));
                        }
                        shiftCheckedPositions(i);
                    }
                    i++;
                }
                j++;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (TextUtils.isEmpty(deleteClothEvent.message)) {
                Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, deleteClothEvent.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Switches the adapter's edit mode and swaps the screen between the browsing controls and the
     * bulk controls.
     */
    public void setEditing(boolean editing) {
        adapter.editMode = editing;
        adapter.notifyDataSetChanged();
        if (editing) {
            mTabView.setVisibility(View.GONE);
            returnTop.setVisibility(View.GONE);
            floatLayout.setVisibility(View.VISIBLE);
            // While floatLayout shows, the list frame gets a 50 dp bottom margin; leaving edit
            // mode sets the margin back to 0.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recycleFrameLayout.getLayoutParams();
            params.bottomMargin = DeviceUtil.dipToPx(getActivity(), 50.0F);
            params.gravity = 0;
            recycleFrameLayout.setLayoutParams(params);
        } else {
            mTabView.setVisibility(View.VISIBLE);
            returnTop.setVisibility(View.VISIBLE);
            floatLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recycleFrameLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.gravity = 0;
            recycleFrameLayout.setLayoutParams(params);
        }
    }

    /**
     * Called by the activity's search button. The key stays for every later load, page 1 replaces
     * the rows, and the selection is cleared because checked positions would point at the old
     * rows.
     */
    public void search(String searchKey) {
        this.searchKey = searchKey;
        loadPage(1);
        if (adapter != null) {
            adapter.clearSelection();
        }
    }
}
