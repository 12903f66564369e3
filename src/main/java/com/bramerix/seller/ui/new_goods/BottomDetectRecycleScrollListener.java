package com.bramerix.seller.ui.new_goods;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onReachBottom from every scroll callback while the bottom condition holds. It can fire
 * many times for one arrival at the bottom, so subclasses must tolerate repeats.
 */
public abstract class BottomDetectRecycleScrollListener extends RecyclerView.OnScrollListener {

  /**
   * Final, so subclasses react only through onReachBottom. Nothing is called when there is no
   * layout manager or it is of another type.
   */
  @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    boolean reachBottom = false;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager != null) {
      if (layoutManager instanceof LinearLayoutManager) {
        int totalItemCount = layoutManager.r();
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).j();
        if (lastVisibleItemPosition == totalItemCount - 1) {
          reachBottom = true;
        }
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        StaggeredGridLayoutManager staggeredGridLayoutManager =
            (StaggeredGridLayoutManager) layoutManager;

        final int RESIZE_SPAN_COUNT = staggeredGridLayoutManager.a;

        int totalItemCount = staggeredGridLayoutManager.r();
        // last visible position of each span
        int[] lastPositions = new int[staggeredGridLayoutManager.a];
        for (int i = 0; i < staggeredGridLayoutManager.a; i++) {
          StaggeredGridLayoutManager.Span bS = staggeredGridLayoutManager.b[i];
          lastPositions[i] = StaggeredGridLayoutManager.b(bS.this$0) ?
              bS.a(0, bS.a.size()) :
              bS.a(bS.a.size() - 1, -1);
        }
        // Only the final entry of lastPositions is compared with totalItemCount - 1.
        if (lastPositions[RESIZE_SPAN_COUNT - 1] == totalItemCount - 1) {
          reachBottom = true;
        }
      }
    }
    if (reachBottom) {
      onReachBottom();
    }
  }

  public abstract void onReachBottom();
}
