/*
 * Each tap adds the tapped image's path to the activity's shared imagePaths list, or removes it if
 * already there. The list is then passed back to the adapter, which dims every path it holds and
 * redraws.
 */
package com.bramerix.seller.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * ImageSelectorActivity's grid: a tap selects the image, a second tap unselects it.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ImageSelectorActivity activity;

    GridItemClickListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = activity.adapter.getItem(position);
        // contains and remove compare paths as strings, so a path is never listed twice.
        if (activity.imagePaths.contains(path)) {
            activity.imagePaths.remove(path);
        } else {
            activity.imagePaths.add(path);
        }
        activity.adapter.setSelected(activity.imagePaths);
    }
}
