/*
 * Pages through four RequestListFragment tabs, one per request state, creating each from its index
 * 0 to 3. Here the titles array only sets the page count.
 */
package com.bramerix.seller.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bramerix.seller.ui.fragment.RequestListFragment;

public class RequestFragmentAdapter extends FragmentPagerAdapter {
	private static final String[] titles = { "待处理", "待发货", "已发货", "已拒绝" };

	public RequestFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		return RequestListFragment.newInstance(i);
	}

	@Override
	public int getCount() {
		return titles.length;
	}
}
