/*
 * Click listener base class that records a fixed analytics event through MobclickAgent, using the
 * clicked view's context, before handing the click to the subclass's onViewClick.
 */
package com.bramerix.seller.utils;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

public abstract class AnalyticClickListener implements View.OnClickListener {

    private final String eventId;

    public AnalyticClickListener(String eventId) {
        this.eventId = eventId;
    }

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(v.getContext(), eventId);
        onViewClick(v);
    }
}
