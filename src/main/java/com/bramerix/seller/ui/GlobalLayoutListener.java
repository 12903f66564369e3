/*
 * Makes ImageSelectorActivity's grid cells square once the GridView has a real width, by writing
 * the cell size into its adapter and redrawing.
 */
package com.bramerix.seller.ui;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * ImageSelectorActivity's grid: once laid out, its cells are made square at the column width.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageSelectorActivity activity;

    GlobalLayoutListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        GridView grid = activity.gridView;
        int columns = grid.getNumColumns();
        int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        // Until columns and width are both positive, the listener stays registered for the next
        // layout pass. Example: width 1080, no padding, spacing 8 and 3 columns give (1080 - 16) /
        // 3 = 354.
        if (columns > 0 && width > 0) {
            int size = (width - grid.getHorizontalSpacing() * (columns - 1)) / columns;
            activity.adapter.itemHeight = size;
            activity.adapter.itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size);
            activity.adapter.notifyDataSetChanged();
            grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
