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
import com.bramerix.seller.events.SearchImageEvent;
import com.bramerix.seller.events.WordsSearchClothEvent;
import com.bramerix.seller.jobs.SearchImageJob;
import com.bramerix.seller.jobs.WordsSearchClothJob;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.ui.adapter.MyGoodsAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.LoadingFooterView;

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
        getTitleBar().setTitle("搜索到" + count + "种布料");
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
            job.setUserId(userManager.getUser().id);
            job.setPage(page);
            job.setActivityName(this.getClass().getSimpleName());
            jobManager.addJob(job);
        } else {
            searchWords(typeName, page);
        }
    }

    private void searchWords(String keywords, int page) {
        // When no user is logged in, no job is queued.
        if (userManager.isLoggedIn()) {
            User user = userManager.getUser();
            WordsSearchClothJob job = new WordsSearchClothJob(this);
            job.setPage(page);
            job.setUserId(user.id);
            job.setKeywords(keywords);
            job.setActivityName(this.getClass().getSimpleName());
            jobManager.addJob(job);
        }
    }

    private void initGrid() {
        adapter = new MyGoodsAdapter(this);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridView);
        gridView.a(createSpacerView());
        gridView.b(footerView.getView());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored, so a tap on it does nothing.
                ClothDetail clothDetail = (ClothDetail) parent.getAdapter().getItem(position);
                if (clothDetail != null)  {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("extra_data", clothDetail);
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
                        && footerView.getState() == LoadingFooterView.State.SUCCESS) {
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

        // Without a type name, onCreate requests nothing.
        if (!TextUtils.isEmpty(typeName)) {
            loadFirstPage();
        }
    }

    public void onEventMainThread(SearchImageEvent event) {
        Log.d("SellerApp", "SearchImageEvent");
        // The event is accepted only when its message equals "gf", ignoring case, and its status
        // is 1. All items are set at once and the footer goes straight to END.
        if (event.message.equalsIgnoreCase("gf") && event.status == 1) {
            adapter.setItems(event.clothes);
            if (event.clothes == null || event.clothes.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            getTitleBar().setTitle("搜索到" + event.pageSize + "种布料");
            footerView.setState(LoadingFooterView.State.END);
            gridView.c(footerView.getView());
        }
    }

    public void onEventMainThread(WordsSearchClothEvent event) {
        Log.d("SellerApp", "WordsSearchClothEvent");
        // Events are matched by this activity's simple class name, the same name set on the jobs
        // queued here. Page 1 replaces the items, the title and the empty view. Later pages only
        // append. The footer becomes SUCCESS, then END when hasMore is false.
        if (this.getClass().getSimpleName().equalsIgnoreCase(event.message) && event.status == 1) {
            // page records the last page index received, not the last one requested.
            page = event.pageIndex;
            if (event.pageIndex == 1) {
                adapter.setItems(event.clothes);
                getTitleBar().setTitle("搜索到" + event.pageSize + "种布料");
                if (event.clothes == null || event.clothes.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                adapter.addItems(event.clothes);
            }
            footerView.setState(LoadingFooterView.State.SUCCESS);
            if (!event.hasMore) {
                footerView.setState(LoadingFooterView.State.END);
                gridView.c(footerView.getView());
            }
        }
    }
}
