/*
 * Click listener base class that drops any click coming within one second of the last accepted
 * click.
 */
package com.bramerix.seller.utils;

import android.view.View;

import java.util.Calendar;

public abstract class SingleTapListener implements View.OnClickListener {

    private long lastClickTime = 0l;

    protected abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long timestamp = Calendar.getInstance().getTimeInMillis();
        // The gap must exceed 1000 ms. The first click passes because the stored time starts at 0,
        // and each listener instance keeps its own time.
        if (timestamp - lastClickTime > 1000) {
            onSingleClick(v);
            lastClickTime = timestamp;
        }
    }
}
