/*
 * Calls the subclass's onReachBottom on any scroll callback during which the last adapter item is
 * visible. onScrolled is final, so subclasses supply only onReachBottom. It handles
 * LinearLayoutManager, including its subclasses, and StaggeredGridLayoutManager; with a null or
 * other layout manager nothing is called. Because it runs on each scroll event, onReachBottom can
 * fire several times while the bottom stays in view.
 */
package com.bramerix.seller.ui.new_goods;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class BottomDetectRecycleScrollListener extends RecyclerView.OnScrollListener {

  @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    boolean reachBottom = false;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager != null) {
      if (layoutManager instanceof LinearLayoutManager) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With no items both sides are -1, since findLastVisibleItemPosition returns
        // RecyclerView.NO_POSITION, so an empty list also counts as reaching the bottom.
        if (lastVisibleItemPosition == totalItemCount - 1) {
          reachBottom = true;
        }
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        StaggeredGridLayoutManager staggeredGridLayoutManager =
            (StaggeredGridLayoutManager) layoutManager;

        final int RESIZE_SPAN_COUNT = staggeredGridLayoutManager.getSpanCount();

        int totalItemCount = staggeredGridLayoutManager.getItemCount();
        // last visible position of each span
        int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // Every entry of lastPositions is compared with totalItemCount - 1.
        for (int lastPosition : lastPositions) {
          // A single span showing the last position is enough to set the flag.
          if (lastPosition == totalItemCount - 1) {
            reachBottom = true;
          }
        }
      }
    }
    if (reachBottom) {
      onReachBottom();
    }
  }

  public abstract void onReachBottom();
}
