/*
 * Shows a paged grid of cloth search results for a keyword, an uploaded image file or filter tags,
 * and starts the search again when a search or filter screen returns a result. Each request starts
 * in loadPage. When a search file has no uploaded URL yet, it queues an upload job, and the
 * UploadFileEvent handler then requests page 1; otherwise it queues a list job directly. Both job
 * kinds carry the class name as session, and each handler ignores events whose info doesn't match
 * it. Scrolling to the grid's end loads the next page while the footer is in SUCCESS.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.ProductPreviewActivity;
import com.bramerix.seller.ui.adapter.MyGoodsAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.service.jobs.GetClothListJob;
import com.bramerix.service.jobs.UploadFileJob;
import com.bramerix.service.jobs.events.GetClothListEvent;
import com.bramerix.service.jobs.events.UploadFileEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.ToastUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchProductResultFragment extends BaseFragment {

  /**
   * Starts at 1, is increased by the scroll listener before a next-page load, and is reset to
   * event.page by each accepted list event, so a footer retry asks again for the page that failed.
   */
  int currentPage = 1;
  String imageUrl; //图片搜索的imageUrl
  String searchKeywords; //关键字搜索的关键字
  File searchFile; //图片搜索时，图片
  String searchFileUrl; //图片搜索时，图片上传后的URL路径

  private LoadingFooterView footerView;
  private MyGoodsAdapter adapter;
  private View emptyView;
  private ArrayList<Tag> filterTags;
  /**
   * Allows only one request at a time. loadPage sets it, and an upload failure, a matching list
   * event or reload clears it.
   */
  private AtomicBoolean loading = new AtomicBoolean(false);
  /**
   * True while the running request is an upload, so reload knows which stale counter to raise.
   */
  private boolean pendingUpload;
  /**
   * Number of upload events still due from abandoned requests; each matching event lowers it by
   * one and is dropped. staleLists does the same for list events.
   */
  private int staleUploads;
  private int staleLists;

  @Override
  protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_search_product_result, container, false);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Uses the same keys onActivityCreated reads, so a recreated fragment rebuilds its query from
    // saved state rather than its arguments; the file is kept as its path string.
    super.onSaveInstanceState(outState);
    outState.putParcelableArrayList("extra_filter_tags", filterTags);
    outState.putString("extra_file", searchFile != null ? searchFile.getPath() : null);
    outState.putString("extra_keywords", searchKeywords);
    outState.putString("search_file_url", searchFileUrl);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    emptyView = findViewInContent(R.id.list_empty);
    emptyView.setVisibility(View.GONE);

    footerView = new LoadingFooterView(getActivity());
    footerView.footerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Retries only after an error, so taps while loading or at the end do nothing.
        if (footerView.state == LoadingFooterView.State.ERROR) {
          //加载更多
          loadPage(currentPage);
        }
      }
    });

    GridViewWithHeaderAndFooter listView = (GridViewWithHeaderAndFooter) findViewInContent(R.id.grid_view);

    // attaches the loading view to the grid
    listView.addFooterView(footerView.footerView);

    adapter = new MyGoodsAdapter(getActivity());

    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cloth item = (Cloth) parent.getAdapter().getItem(position);
        if (item != null) {
          Intent intent = new Intent(getActivity(), ProductPreviewActivity.class);
          intent.putExtra("extra_data", item);
          startActivity(intent);
        }
      }
    });
    listView.setOnScrollListener(new PicassoScrollListener(getActivity(), new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        if (view.getAdapter().getCount() > 0) {
          // For example, firstVisibleItem 10 plus 6 visible items reaches a total of 16, which
          // triggers the load; requiring SUCCESS stops repeat loads while the footer shows
          // LOADING, END or ERROR.
          if ((firstVisibleItem + visibleItemCount >= totalItemCount)
              && totalItemCount != 0
              && footerView.state == LoadingFooterView.State.SUCCESS) {
            loadPage(++currentPage);
          }
        }
      }
    }));

    //如果存在筛选条件
    Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
    // Saved state wins over the fragment arguments. searchFileUrl comes only from saved state, so
    // a fresh fragment with a file always uploads it first.
    filterTags = args != null ? args.<Tag>getParcelableArrayList("extra_filter_tags") : null;

    String filePath = args != null ? args.getString("extra_file") : null;
    searchFile = !TextUtils.isEmpty(filePath) ? new File(filePath) : null;
    searchKeywords = args != null ? args.getString("extra_keywords") : null;
    searchFileUrl = savedInstanceState != null ? savedInstanceState.getString("search_file_url") : null;
    reload();
  }

  private void reload() {
    showLoading();
    emptyView.setVisibility(View.GONE);
    // An answer still pending for the earlier query is skipped when it arrives.
    if (loading.getAndSet(false)) {
      if (pendingUpload) {
        staleUploads++;
      } else {
        staleLists++;
      }
    }
    loadPage(1);
  }

  private void loadPage(int page) {
    // Calls made while a request is running are ignored, and the page is not queued.
    if (!loading.get()) {
      loading.set(true);
      footerView.setState(LoadingFooterView.State.LOADING);
      if (searchFile != null && searchFileUrl == null) {
        //第一步先上传文件
        pendingUpload = true;
        UploadFileJob job = new UploadFileJob();
        job.setSearchFile(searchFile);
        job.setSession(getClass().getName());
        jobManager.addJobInBackground(job);
      } else {
        pendingUpload = false;
        requestClothList(page);
      }
    }
  }

  public void onEventMainThread(UploadFileEvent event) {
    if (TextUtils.equals(getClass().getName(), event.info)) {
      // The answer to an upload that reload abandoned is dropped here.
      if (staleUploads > 0) {
        staleUploads--;
        return;
      }
      if (event.isSuccess()) {
        //上传文件成功，继续请求图片
        searchFileUrl = event.filePath;
        pendingUpload = false;
        // loading stays true until the list event for this request arrives.
        requestClothList(1);
      } else {
        //简单处理
        loading.set(false);
        hideStates();
        showError(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            reload();
          }
        });
        footerView.setState(LoadingFooterView.State.ERROR);
        ToastUtils.showMessage(event.message);
      }
    }
  }

  /**
   * The list uses imageUrl unless searchFileUrl is non-empty, in which case the uploaded file's
   * URL replaces it.
   */
  private void requestClothList(final int page) {
    GetClothListJob getClothListJob = new GetClothListJob();
    getClothListJob.setSession(getClass().getName());
    getClothListJob.setPage(page);
    getClothListJob.setImgUrl(imageUrl);
    if (!TextUtils.isEmpty(searchFileUrl)) {
      getClothListJob.setImgUrl(searchFileUrl);
    }
    //如果有筛选条件
    String filterIds = "";
    if (filterTags != null && filterTags.size() > 0) {
      StringBuilder sb = new StringBuilder();
      // Only the first top-level tag and its first child are used. If that child has children A
      // with values of ids 3 and 5 and B with null values, the result is "3,5". If the child has
      // no children, its own id is used, for example "7".
      Tag tag = filterTags.get(0);
      if (tag.value != null && tag.value.size() > 0) {
        tag = tag.value.get(0);
        if (tag.value != null && tag.value.size() > 0) {
          for (Tag tag1 : tag.value) {
            if (tag1.value != null) {
              for (Tag tag2 : tag1.value) {
                sb.append(tag2.id).append(",");
              }
            }
          }
        } else {
          sb.append(tag.id).append(",");
        }
      }
      // The trailing comma is cut off; when no id was appended, an empty string is sent.
      filterIds = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }
    getClothListJob.setTags(filterIds);
    getClothListJob.setKey(searchKeywords);
    jobManager.addJobInBackground(getClothListJob);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The 771 result replaces only the filter tags and keeps the keyword and image search. The
    // 1025 and 1024 results change the search and clear the tags.
    if (requestCode == 771) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        imageUrl = null;
        filterTags = data.getParcelableArrayListExtra("extra_filter_result");
        reload();
      }
    } else if (requestCode == 1025) {
      //搜索组件中图片搜索
      if (resultCode == Activity.RESULT_OK && data != null) {
        //图片有更改，则清空筛选条件
        if (filterTags != null) {
          filterTags.clear();
          filterTags = null;
        }
        imageUrl = null;
        searchFile = new File(data.getStringExtra("extra_file"));
        // the new image has to be uploaded again
        searchFileUrl = null;
        reload();
      }
    } else if (requestCode == 1024) {
      //搜索组件中关键字搜索
      if (resultCode == Activity.RESULT_OK && data != null) {
        //关键字有更改，则清空筛选条件
        if (filterTags != null) {
          filterTags.clear();
          filterTags = null;
        }
        imageUrl = null;
        searchKeywords = data.getStringExtra("extra_keywords");
        reload();
      }
    }
  }

  public void onEventMainThread(GetClothListEvent event) {
    if (getClass().getName().equalsIgnoreCase(event.info)) {
      if (staleLists > 0) {
        staleLists--;
        return;
      }
      // Every accepted list event ends the running request, whatever its status.
      loading.set(false);
      currentPage = event.page;
      hideStates();
      switch (event.status) {
        case 1: {
          // success
          imageUrl = event.keyword;
          if (event.page == 1) {
            // On page 1 the adapter list is replaced, or emptied with the empty view shown when no
            // clothes came back.
            if (event.clothes != null && event.clothes.size() > 0) {
              emptyView.setVisibility(View.GONE);
              List<Cloth> clothes = event.clothes;
              if (clothes != null) {
                adapter.goods = clothes;
                adapter.notifyDataSetChanged();
              }
            } else {
              adapter.goods.clear();
              adapter.notifyDataSetChanged();
              emptyView.setVisibility(View.VISIBLE);
            }
          } else {
            List<Cloth> clothes = event.clothes;
            // Items already shown are not added again.
            if (clothes != null) {
              for (Cloth cloth : clothes) {
                // Duplicates are detected with Cloth's equals, so a later page that overlaps
                // earlier results adds only the new items.
                if (!adapter.goods.contains(cloth)) {
                  adapter.goods.add(cloth);
                }
              }
              adapter.notifyDataSetChanged();
            }
          }
          // SUCCESS is set first so that the footer ends in END when no more pages exist; in END
          // the scroll listener stops loading.
          footerView.setState(LoadingFooterView.State.SUCCESS);
          if (!event.hasMore) {
            footerView.setState(LoadingFooterView.State.END);
          } else {
            footerView.footerView.setVisibility(View.VISIBLE);
          }
          break;
        }
        case 2: {
          // failure
          if (event.page == 1) {
            showError(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                reload();
              }
            });
          }
          footerView.setState(LoadingFooterView.State.ERROR);
          break;
        }
        case 10: {
          // failure
          if (event.page == 1) {
            showError(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                reload();
              }
            });
          }
          footerView.setState(LoadingFooterView.State.ERROR);
          break;
        }
      }
    }
  }
}
