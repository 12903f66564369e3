package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.SearchImageJob;
import com.bramerix.seller.jobs.WordsSearchClothJob;
import com.bramerix.seller.jobs.events.SearchImageEvent;
import com.bramerix.seller.jobs.events.WordsSearchClothEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.ui.adapter.MyGoodsAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.User;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.File;

/**
 * 搜索布料图片以及关键字返回的布料列表界面
 */
public class SearchResultActivity extends BaseActivity {
    private GridViewWithHeaderAndFooter gridView;
    private MyGoodsAdapter adapter;
    LoadingFooterView footerView;
    private String searchUuid;
    private String typeName;
    private View emptyView;
    private int page = 1;

    private void readIntent() {
        // The title count comes from "data_count" and is 0 when the extra is missing.
        int count = getIntent().getIntExtra("data_count", 0);
        actionBar.setTitle("搜索到" + count + "种布料");
        searchUuid = getIntent().getStringExtra("search_uuid");
        typeName = getIntent().getStringExtra("type_name");
        // footerView must exist before initGrid, which adds its view to the grid.
        footerView = new LoadingFooterView(this);
    }

    private void loadPage(int page) {
        footerView.setState(LoadingFooterView.State.LOADING);
        // An image search runs only with no type name and a non-empty search_uuid. That value
        // serves as both the file path and the id. Every other case becomes a keyword search on
        // typeName.
        if (TextUtils.isEmpty(typeName) && !TextUtils.isEmpty(searchUuid)) {
            SearchImageJob job = new SearchImageJob(
                    this,
                    new File(searchUuid),
                    searchUuid
            );
            job.setUserId(preferences.getUser().getId());
            job.setPage(page);
            job.setActivityName(this.getClass().getSimpleName());
            jobManager.addJob(job);
        } else {
            searchWords(typeName, page);
        }
    }

    private void searchWords(String keywords, int page) {
        // When no user is logged in, no job is queued.
        if (preferences.isLoggedIn()) {
            User user = preferences.getUser();
            WordsSearchClothJob job = new WordsSearchClothJob(this);
            job.setPage(page);
            job.setUserId(user.getId());
            job.setKeywords(keywords);
            job.setActivityName(this.getClass().getSimpleName());
            jobManager.addJob(job);
        }
    }

    private void initGrid() {
        adapter = new MyGoodsAdapter(this);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridView);
        gridView.addHeaderView(createSpacerView());
        gridView.addFooterView(footerView.footerView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored, so a tap on it does nothing.
                Cloth cloth = (Cloth) parent.getAdapter().getItem(position);
                if (cloth != null)  {
                    // the grid holds the newer Cloth: the detail loads it by id
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("extra_obj_id", cloth.getId());
                    startActivity(intent);
                }
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                Adapter adapter = view.getAdapter();
                if (adapter.getCount() > 0
                        && (firstVisibleItem + visibleItemCount >= totalItemCount)
                        && totalItemCount != 0
                        && footerView.state == LoadingFooterView.State.SUCCESS) {
                }
            }
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    private View createSpacerView() {
        View spacer = new View(getContext());
        // This is a full-width spacer view 1 px high.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                1
        );
        spacer.setLayoutParams(lp);
        return spacer;
    }

    private void loadFirstPage() {
        loadPage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        emptyView = findViewById(R.id.emptyView);

        // readIntent must run before initGrid because it creates footerView.
        readIntent();
        initGrid();

        // Without a type name or a picture, onCreate requests nothing.
        if (!TextUtils.isEmpty(typeName) || !TextUtils.isEmpty(searchUuid)) {
            loadFirstPage();
        }
    }

    public void onEventMainThread(SearchImageEvent event) {
        Log.d("SellerApp", "SearchImageEvent");
        // The event is accepted only when it names this activity, ignoring case, and its status
        // is 1. All items are set at once and the footer goes straight to END.
        if (this.getClass().getSimpleName().equalsIgnoreCase(event.activityName) && event.status == 1) {
            adapter.goods = ClothDetail.toCloths(event.results);
            adapter.notifyDataSetChanged();
            if (event.results == null || event.results.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            actionBar.setTitle("搜索到" + event.pageSize + "种布料");
            footerView.setState(LoadingFooterView.State.END);
            gridView.removeFooterView(footerView.footerView);
        }
    }

    public void onEventMainThread(WordsSearchClothEvent event) {
        Log.d("SellerApp", "WordsSearchClothEvent");
        // Events are matched by this activity's simple class name, the same name set on the jobs
        // queued here. Page 1 replaces the items, the title and the empty view. Later pages only
        // append. The footer becomes SUCCESS, then END when no more pages remain.
        if (this.getClass().getSimpleName().equalsIgnoreCase(event.activityName) && event.status == 1) {
            // page records the last page index received, not the last one requested.
            page = event.page;
            if (event.page == 1) {
                adapter.goods = ClothDetail.toCloths(event.results);
                adapter.notifyDataSetChanged();
                actionBar.setTitle("搜索到" + event.pageSize + "种布料");
                if (event.results == null || event.results.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                adapter.goods.addAll(ClothDetail.toCloths(event.results));
                adapter.notifyDataSetChanged();
            }
            footerView.setState(LoadingFooterView.State.SUCCESS);
            if (!event.refresh) {
                footerView.setState(LoadingFooterView.State.END);
                gridView.removeFooterView(footerView.footerView);
            }
        }
    }
}
