/*
 * A click listener that reports eventId through MobclickAgent.onEvent with the clicked view's
 * context, then calls handleClick, which subclasses implement.
 */
package com.bramerix.libs.listener;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Description: 用于统计自定义事件
 */
public abstract class AnalyticClickListener implements View.OnClickListener {

	private final String eventId;

	public AnalyticClickListener(String eventId) {
		this.eventId = eventId;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(v.getContext(), eventId);
		// The event is sent before the handler runs, so it is recorded even if handleClick throws.
		handleClick();
	}

	/**
	 * 点击事件处理
	 */
	public abstract void handleClick();
}
