/*
 * Shows the signed-in seller's cloth list with pull-to-refresh, scroll-triggered paging,
 * swipe-to-delete, and entry points to text, image and filter search. At startup LoadDataTask
 * shows the cached first page and then calls loadPage(1) if the cache is stale or missing.
 * loadPage queues a GetClothListJob tagged with this class's simple name. The matching
 * GetClothListEvent replaces the list (page 1) or appends to it, and sets the footer state.
 * Update, save and delete events patch the adapter locally and then reload page 1. The footer's
 * state is shared by all these paths and decides whether scrolling may request another page.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.CommonFilterActivity;
import com.bramerix.seller.ui.CommonSearchResultActivity;
import com.bramerix.seller.ui.ProductPreviewActivity;
import com.bramerix.seller.ui.ProductSearchEntryActivity;
import com.bramerix.seller.ui.adapter.GoodsListAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.jobs.DeleteClothJob;
import com.bramerix.service.jobs.GetClothListJob;
import com.bramerix.service.jobs.events.DeleteClothEvent;
import com.bramerix.service.jobs.events.GetClothListEvent;
import com.bramerix.service.jobs.events.SaveClothEvent;
import com.bramerix.service.jobs.events.UpdateClothEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class GoodsListFragment extends BaseFragment {

    private PtrClassicFrameLayout refreshLayout;

    private LoadingFooterView footerView;

    private TextView filterView;

    private View emptyView;

    /**
     * Package-visible so the generated $$Icicle class can save and restore it. It holds the last
     * page requested or returned, starting at 1.
     */
    int currentPage = 1;

    /**
     * Package-visible; its goods list is changed directly by the event handlers below, which then
     * call notifyDataSetChanged themselves.
     */
    GoodsListAdapter adapter;

    private SwipeMenuListView listView;

    private ApiCacheKeeper cacheKeeper;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_common_refresh_list2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only looked up here; its adapter, footers and listeners are attached in
        // onActivityCreated.
        listView = (SwipeMenuListView) view.findViewById(R.id.swipped_list);

        view.findViewById(R.id.top_search_trigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching needs the stored user's id and keywords; with no user the tap does
                // nothing.
                User self = preferences.getUser();
                if (self != null) {
                    Intent intent = new Intent(getActivity(), ProductSearchEntryActivity.class);
                    intent.putExtra("extra_shop_id", self.getId());
                    intent.putExtra("extra_shop_search_string", new ArrayList<String>(self.getKeywords()));
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.image_search_trigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 0);
                // Request code 1 is the one onActivityResult checks to start an image search with
                // the picked file.
                startActivityForResult(intent, 1);
            }
        });

        filterView = (TextView) view.findViewById(R.id.filter_trigger);

        emptyView = view.findViewById(R.id.emptyView);
        // Stays hidden until a page-1 result arrives with no items.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must exist before LoadDataTask runs at the end of this method, because the task reads
        // the cache through it.
        cacheKeeper = new ApiCacheKeeper(getActivity());
        footerView = new LoadingFooterView(getActivity());
        // A footer tap retries only in the ERROR state, and it always restarts from page 1, not
        // from the page that failed.
        footerView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerView.state == LoadingFooterView.State.ERROR) {
                    loadPage(1);
                }
            }
        });

        refreshLayout = (PtrClassicFrameLayout) findViewInContent(R.id.view_refresh_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull-down reloads page 1. The result replaces the whole list and rewrites the
                // cache.
                loadPage(1);
            }
        });

        // Builds a single swipe action, so it always arrives as index 0 in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FE502D")));
                deleteItem.setWidth(MeasureUtils.dpToPx(getActivity(), 80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        adapter = new GoodsListAdapter(getActivity());
        listView.setMenuCreator(creator);
        // Both footers are added before setAdapter. The wrapping adapter returns a null item for
        // these two rows, which is why the click handler checks for null.
        listView.addFooterView(footerView.footerView);

        View padView = new View(getActivity());
        padView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MeasureUtils.dpToPx(getActivity(), 48)));
        // A 48dp blank row under the loading footer, so the footer is not flush with the bottom
        // edge.
        listView.addFooterView(padView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read through parent.getAdapter(), the footer-aware wrapper, so positions line up
                // with the rows on screen.
                Cloth cloth = (Cloth) parent.getAdapter().getItem(position);
                if (cloth != null) {
                    Intent intent = new Intent(getActivity(), ProductPreviewActivity.class);
                    intent.putExtra("extra_data", cloth);
                    startActivity(intent);
                }
            }
        });

        // The inner listener is handed to PicassoScrollListener, which is given the scroll
        // callbacks. This listener itself only uses onScroll.
        listView.setOnScrollListener(new PicassoScrollListener(getActivity(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the two footer rows. With 20 goods, totalItemCount is
                // 22, so firstVisibleItem 15 plus 7 visible rows reaches 22 and page 2 is
                // requested.
                if (view.getAdapter().getCount() > 0) {
                    // 拉到底部自动加载更多
                    if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                            && (totalItemCount != 0)) {
                        // Only the SUCCESS state allows another page. LOADING, END, EMPTY and
                        // ERROR all block it, which also stops repeated onScroll calls from
                        // queuing the same page twice.
                        if (footerView.state == LoadingFooterView.State.SUCCESS) {
                            // currentPage is raised before the request is sent. The
                            // GetClothListEvent handler later sets it to the page the server
                            // actually returned.
                            loadPage(++currentPage);
                        }
                    }
                }
            }
        }));

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    default:
                        break;
                    case 0:
                        new AlertDialog.Builder(getActivity()).setTitle("系统提示").setMessage("确定要删除当前面料?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming only queues the delete job. The row is
                                        // removed when a successful DeleteClothEvent arrives.
                                        Cloth cloth = (Cloth) adapter.getItem(position);
                                        if (cloth != null) {
                                            DeleteClothJob job = new DeleteClothJob(cloth.getId());
                                            jobManager.addJobInBackground(job);
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                }
                // Returning false lets the swipe menu close after the tap.
                return false;
            }
        });

        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter screen only while the label text equals this exact string; any
                // other text makes the tap do nothing.
                if ("筛选".equals(GoodsListFragment.this.filterView.getText().toString())) {
                    User self = preferences.getUser();
                    if (self != null) {
                        Intent intent = new Intent(getActivity(), CommonFilterActivity.class);
                        // The caller's class name is passed as "extra_ref", along with lists of
                        // parent names and tags for the filter screen to skip.
                        intent.putExtra("extra_ref", GoodsListFragment.this.getClass().getName());
                        intent.putExtra("extra_shop_id", self.getId());
                        ArrayList<String> ignore = new ArrayList<String>();
                        ignore.add("其它");
                        intent.putExtra("extra_filter_parent_ignore", ignore);
                        ArrayList<String> tag = new ArrayList<String>();
                        tag.add("所在地区");
                        tag.add("接单状态");
                        tag.add("采购商");
                        intent.putExtra("extra_filter_tag_ignore", tag);
                        startActivity(intent);
                    }
                }
            }
        });

        new LoadDataTask().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only results from the image picker started with request code 1. Cancelled
        // results or results without data are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> search = data.getStringArrayListExtra("select_result");
            // Only the first selected path is used.
            File file = new File(search.get(0));
            if (file.exists()) {
                User self = preferences.getUser();
                if (self != null) {
                    Intent intent = new Intent(getActivity(), CommonSearchResultActivity.class);
                    intent.putExtra("extra_file", file.getAbsolutePath());
                    intent.putExtra("extra_shop_id", self.getId());
                    intent.putExtra("extra_result_type", 10);
                    startActivity(intent);
                }
            } else {
                ToastUtils.showMessage("搜索图片异常");
            }
        }
    }

    private void loadPage(int page) {
        // Setting LOADING first makes the scroll listener hold off further page requests until
        // this one's event arrives.
        footerView.setState(LoadingFooterView.State.LOADING);

        GetClothListJob job = new GetClothListJob();
        job.setPage(page);
        // This session tag is what onEventMainThread(GetClothListEvent) compares with event.info.
        // That comparison filters out list events meant for other screens.
        job.setSession(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    public void onEventMainThread(GetClothListEvent event) {
        if (event.info.equalsIgnoreCase(getClass().getSimpleName())) {
            // Ends the pull-to-refresh animation for every result, success or failure, including
            // scroll-triggered pages.
            refreshLayout.refreshComplete();
            if (event.status == 1) {
                currentPage = event.page;
                if (event.page == 1) {
                    // Page 1 always replaces the full list, dropping anything appended from later
                    // pages.
                    adapter.setGoods(event.clothes);

                    if (event.clothes != null && event.clothes.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        // Only a non-empty page 1 is written, under the same "job_store_goods" key
                        // that LoadDataTask reads. An empty result leaves the previous cache in
                        // place.
                        ApiCache cache = new ApiCache();
                        cache.jobName = "job_store_goods";
                        cache.date = System.currentTimeMillis();
                        cache.response = new Gson().toJson(event.clothes);
                        cacheKeeper.saveCache(cache);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    List<Cloth> clothes = event.clothes;
                    // Items already listed are not added again.
                    if (clothes != null) {
                        for (Cloth cloth : clothes) {
                            if (adapter.indexOfGoods(cloth.getId()) == -1) {
                                adapter.goods.add(cloth);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                // The states are set in order and the last one wins. SUCCESS is overridden by END
                // when hasMore is false, and both are overridden by EMPTY when page 1 has no
                // items.
                footerView.setState(LoadingFooterView.State.SUCCESS);

                if (!event.hasMore) {
                    footerView.setState(LoadingFooterView.State.END);
                }
                if (event.page == 1 && (event.clothes == null || event.clothes.size() == 0)) {
                    footerView.emptyText = "您还没有上传布料";
                    footerView.setState(LoadingFooterView.State.EMPTY);
                }
            } else {
                // On failure, scroll paging stops and the footer becomes the tap-to-retry control.
                footerView.setState(LoadingFooterView.State.ERROR);
            }
        }
    }

    public void onEventMainThread(UpdateClothEvent event) {
        if (event.status == 1) {
            Cloth cloth = event.cloth;
            // The edited item replaces the row with the same id in place. If no row has that id,
            // it is added through addGoods.
            int index = adapter.indexOfGoods(cloth.getId());
            if (index != -1) {
                adapter.goods.set(index, cloth);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addGoods(cloth);
            }
            // The local patch shows the change at once. The page-1 reload that follows replaces
            // the list with the server's copy.
            loadPage(1);
        }
    }

    public void onEventMainThread(SaveClothEvent event) {
        if (event.status == 1) {
            // A newly saved item is shown immediately, then page 1 is reloaded and replaces the
            // list.
            adapter.addGoods(event.cloth);
            loadPage(1);
        }
    }

    public void onEventMainThread(DeleteClothEvent event) {
        if (event.status == 1) {
            // The row is removed only if its id is still listed, but page 1 is reloaded in either
            // case.
            int index = adapter.indexOfGoods(event.clothId);
            if (index != -1) {
                adapter.goods.remove(index);
                adapter.notifyDataSetChanged();
            }
            loadPage(1);
        }
    }

    /**
     * Reads the cached first page off the main thread and applies it in onPostExecute on the main
     * thread.
     */
    class LoadDataTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return cacheKeeper.getCache("job_store_goods");
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiCache response = (ApiCache) result;
            if (response != null) {
                TypeToken<ArrayList<Cloth>> typeToken = new TypeToken<ArrayList<Cloth>>() {
                };
                // The cached response is the Gson JSON of the clothes list written by the page-1
                // handler.
                ArrayList<Cloth> clothArrayList = new Gson().fromJson(response.response, typeToken.getType());
                if (clothArrayList != null && clothArrayList.size() > 0) {
                    adapter.setGoods(clothArrayList);
                    // A cached list shorter than 20 is treated as complete. With 12 cached items
                    // the footer goes to END and scrolling never asks for page 2. With 20 items it
                    // goes to SUCCESS from page 1, so the next scroll requests page 2.
                    if (clothArrayList.size() < 20) {
                        footerView.setState(LoadingFooterView.State.END);
                    } else {
                        footerView.setState(LoadingFooterView.State.SUCCESS);
                        currentPage = 1;
                    }

                    // A stale cache stays on screen while page 1 is fetched. A fresh cache is
                    // shown without any network request.
                    if (!response.isFresh()) {
                        loadPage(1);
                    }
                } else {
                    // An empty or missing cache falls straight through to a page-1 request.
                    loadPage(1);
                }
            } else {
                loadPage(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // LOADING is set before the cache is read, so scrolling cannot start a page request in
            // the meantime.
            footerView.setState(LoadingFooterView.State.LOADING);
        }
    }
}
