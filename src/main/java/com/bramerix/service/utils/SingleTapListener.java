/*
 * Forwards a click to onSingleTap only when more than 1000 ms have passed since the last accepted
 * click; ignored clicks do not reset the timer.
 */
package com.bramerix.service.utils;

import android.view.View;

import java.util.Calendar;

abstract public class SingleTapListener implements View.OnClickListener {
    protected abstract void onSingleTap();

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long newClickTime = Calendar.getInstance().getTimeInMillis();
        if (newClickTime - lastClickTime > 1000) {
            onSingleTap();
            lastClickTime = newClickTime;
        }
    }
}
