/*
 * Shows commodity search results in a two-column staggered grid with paging, driven by background
 * jobs and event callbacks. onActivityCreated reads keywords, image file and filter tags from the
 * arguments and calls resetSearch, which loads page 1; loadPage either uploads a not yet uploaded
 * image with UploadFileJob or submits a CommoditySearchJob. Events are matched to this fragment by
 * its class name; the upload event then starts the search, and the search event clears the loading
 * flag, updates page, grid and footer. Reaching the bottom after a successful page loads the next
 * one, and onActivityResult swaps the criteria and restarts at page 1.
 */
package com.bramerix.seller.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.CommoditySearchJob;
import com.bramerix.seller.jobs.events.CommoditySearchEvent;
import com.bramerix.seller.ui.NewGoodsDetailActivity;
import com.bramerix.seller.ui.adapter.CommodityGridAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.new_goods.BottomDetectRecycleScrollListener;
import com.bramerix.seller.ui.new_goods.PicassoRecycleListener;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.jobs.UploadFileJob;
import com.bramerix.service.jobs.events.UploadFileEvent;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchCommodityResultFragment extends BaseFragment {

    private CommodityGridAdapter adapter;
    private View emptyView;
    private ArrayList<Tag> filterTags;
    private LoadingFooterView loadingFooter;
    /**
     * Blocks overlapping page loads. It is cleared when an upload or search event for this
     * fragment arrives, or when the search is reset.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Last page reported by a search event; advanced before a bottom-reached load.
     */
    int page = 1;
    /**
     * Set from event.keyword on each successful search and sent with later pages; cleared whenever
     * filter, image or keywords change.
     */
    String imageUrl;
    String keywords;
    File searchFile;
    /**
     * Holds the uploaded file path after a successful upload, so later pages search without
     * uploading again; a newly picked file resets it to null.
     */
    String searchFileUrl;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_commodity_search_result, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-full-span items get half of this gap on each side, so two neighbouring columns
        // together are one full gap apart, plus a full gap above and none below; items the adapter
        // reports as full span keep zero offsets.
        int space = MeasureUtils.dpToPx(getActivity(), 10);
        emptyView = findViewInContent(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        loadingFooter = new LoadingFooterView(getActivity());
        loadingFooter.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer retries the current page only after a failure.
                if (loadingFooter.state == LoadingFooterView.State.ERROR) {
                    loadPage(page);
                }
            }
        });
        adapter = new CommodityGridAdapter(getActivity());
        RecyclerView recycler = (RecyclerView) findViewInContent(R.id.recycler);
        recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (!adapter.isFullSpan(pos)) {
                    outRect.set(space / 2, space, space / 2, 0);
                }
            }
        });
        recycler.addOnScrollListener(new PicassoRecycleListener("SearchCommodityResultFragment", new BottomDetectRecycleScrollListener() {
            @Override
            public void onReachBottom() {
                // The footer is SUCCESS only after a page arrives with more to come (it becomes
                // END otherwise), and loadPage sets LOADING at once, so repeated bottom events
                // cannot request the same next page twice.
                if (loadingFooter.state == LoadingFooterView.State.SUCCESS) {
                    loadPage(++page);
                }
            }
        }, (byte) 0));
        adapter.tag = "SearchCommodityResultFragment";
        adapter.addFooter(loadingFooter.footerView);
        adapter.onItemClickListener = new CommodityGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final Product product) {
                Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
                intent.putExtra("extra_data", product);
                intent.putExtra("extra_preview_size", 300);
                startActivity(intent);
            }
        };
        recycler.setAdapter(adapter);


        // Without arguments all three stay null and the search runs with no tags, file or
        // keywords.
        filterTags = getArguments() != null ? getArguments().getParcelableArrayList("extra_filter_tags") : null;
        String filePath = getArguments() != null ? getArguments().getString("extra_file") : null;
        searchFile = !TextUtils.isEmpty(filePath) ? new File(filePath) : null;
        keywords = getArguments() != null ? getArguments().getString("extra_keywords") : null;
        resetSearch();
    }

    private void resetSearch() {
        showLoading();
        emptyView.setVisibility(View.GONE);
        // Clearing the flag forces the page-1 load even while an earlier request is still
        // outstanding.
        loading.set(false);
        loadPage(1);
    }

    private void loadPage(int page) {
        // A call while a request is outstanding does nothing. In the upload branch the page number
        // is not used: the search after the upload always starts at page 1.
        if (!loading.get()) {
            loading.set(true);
            loadingFooter.setState(LoadingFooterView.State.LOADING);
            // An image search uploads the file first and searches once the upload has finished
            if (searchFile != null && searchFileUrl == null) {
                UploadFileJob job = new UploadFileJob();
                job.setSearchFile(searchFile);
                job.setSession(getClass().getName());
                jobManager.addJobInBackground(job);
            } else {
                submitSearchJob(page);
            }
        }
    }

    public void onEventMainThread(UploadFileEvent fileEvent) {
        // The session set in loadPage is the class name, so only this fragment's uploads are
        // handled. Success stores the uploaded path and searches page 1; failure clears the flag,
        // shows a full error whose retry resets the search, marks the footer ERROR and toasts the
        // message.
        if (TextUtils.equals(getClass().getName(), fileEvent.info)) {
            if (fileEvent.isSuccess()) {
                searchFileUrl = fileEvent.filePath;
                int page = 1;
                submitSearchJob(page);
            } else {
                loading.set(false);
                hideStates();
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetSearch();
                    }
                });
                loadingFooter.setState(LoadingFooterView.State.ERROR);
                ToastUtils.showMessage(fileEvent.message);
            }
        }
    }

    private void submitSearchJob(int page) {
        CommoditySearchJob job = new CommoditySearchJob();
        job.setActivityName(getClass().getName());
        job.setPage(page);
        User shopUser = getArguments() != null ? (User) getArguments().getParcelable("extra_shop_user") : null;
        String userId = null;
        if (shopUser != null) {
            userId = shopUser.getId();
        }
        job.setUserId(userId);

        // Each category adds its children's ids, or its own id when it has no children,
        // comma-joined with the trailing comma cut off: a category with children 3 and 4 plus a
        // childless category 7 gives "3,4,7".
        ArrayList<Tag> tags = filterTags;
        String tagsParam = "";
        // In the "DB" model an empty tag list, or one that produces no ids, falls back to a fixed
        // default value; other models send "" then.
        if ("DB".equals(getModel())) {
            if (ListUtils.isEmpty(tags)) {
                tagsParam = "底布_全部";
            } else {
                StringBuilder result = new StringBuilder();
                for (Tag category : tags) {
                    if (!ListUtils.isEmpty(category.value)) {
                        for (Tag tag : category.value) {
                            result.append(tag.id);
                            result.append(",");
                        }
                    } else {
                        result.append(category.id);
                        result.append(",");
                    }
                }
                if (result.length() > 0) {
                    tagsParam = result.substring(0, result.length() - 1);
                } else {
                    tagsParam = "底布_全部";
                }
            }
        } else {
            if (tags != null && tags.size() > 0) {
                StringBuilder result = new StringBuilder();
                for (Tag category : tags) {
                    if (category.value != null && category.value.size() > 0) {
                        for (Tag tag : category.value) {
                            result.append(tag.id);
                            result.append(",");
                        }
                    } else {
                        result.append(category.id);
                        result.append(",");
                    }
                }
                if (result.length() > 0) {
                    tagsParam = result.substring(0, result.length() - 1);
                }
            }
        }
        job.setFilterTags(tagsParam);
        if (!TextUtils.isEmpty(imageUrl)) {
            job.setImageUrl(imageUrl);
        }
        // Set after imageUrl, so an uploaded file's path wins when both are present.
        if (!TextUtils.isEmpty(searchFileUrl)) {
            job.setImageUrl(searchFileUrl);
        }
        job.setSearchFile(searchFile);
        job.setKeywords(keywords);
        // The "DB" model is sent to the search as "Cloth"; every other model is passed as is.
        if ("DB".equals(getModel())) {
            job.setModel("Cloth");
        } else {
            job.setModel(getModel());
        }
        job.setCategory(-1);
        jobManager.addJobInBackground(job);
    }

    /**
     * 771 replaces the filter tags and keeps keywords and file; 1025 drops tags, takes a new file
     * and clears searchFileUrl so loadPage uploads it again; 1024 drops tags and takes new
     * keywords. Each clears imageUrl and restarts at page 1, and only with RESULT_OK and data
     * present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 771) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                imageUrl = null;
                filterTags = data.getParcelableArrayListExtra("extra_filter_result");
                resetSearch();
            }
        } else if (requestCode == 1025) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if(filterTags != null) {
                    filterTags.clear();
                    filterTags = null;
                }
                imageUrl = null;
                searchFile = new File(data.getStringExtra("extra_file"));
                searchFileUrl = null;
                resetSearch();
            }
        } else if (requestCode == 1024) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if(filterTags != null) {
                    filterTags.clear();
                    filterTags = null;
                }
                imageUrl = null;
                keywords = data.getStringExtra("extra_keywords");
                resetSearch();
            }
        }
    }

    public void onEventMainThread(CommoditySearchEvent event) {
        // page takes the event's page before the switch, whatever the status. Status 1 is success;
        // 2 and 10 are handled alike, and any other status only clears the flag and the state
        // views.
        if (getClass().getName().equalsIgnoreCase(event.info)) {
            loading.set(false);
            page = event.page;
            hideStates();
            switch (event.status) {
                case 1: {
                    imageUrl = event.keyword;
                    // A first page replaces the grid, or clears it in place and shows the empty
                    // view when nothing came back; later pages append.
                    if (event.page == 1) {
                        if (event.products != null && event.products.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            adapter.setProducts(event.products);
                        } else {
                            adapter.products.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.addProducts(event.products);
                    }
                    // SUCCESS is set first and then turned into END when there are no more pages,
                    // which stops onReachBottom from loading further.
                    loadingFooter.setState(LoadingFooterView.State.SUCCESS);
                    if (!event.hasMore) {
                        loadingFooter.setState(LoadingFooterView.State.END);
                    } else {
                        loadingFooter.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                case 2: {
                    // Only a failed first page gets the full error view with a reset; every
                    // failure marks the footer ERROR so a tap retries that page.
                    if (event.page == 1) {
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetSearch();
                            }
                        });
                    }
                    loadingFooter.setState(LoadingFooterView.State.ERROR);
                    break;
                }

                case 10: {
                    if (event.page == 1) {
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetSearch();
                            }
                        });
                    }
                    loadingFooter.setState(LoadingFooterView.State.ERROR);
                    break;
                }
            }
        }
    }

    /**
     * Gives "Cloth" only when there are no arguments; arguments without "extra_result_model" yield
     * null.
     */
    private String getModel() {
        return getArguments() != null ? getArguments().getString("extra_result_model") : "Cloth";
    }
}
