/*
 * Shows the pages of RequestFragmentAdapter, built on the support fragment manager, in a
 * ViewPager, with a TabIndicatorView bound to that pager as its tabs.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.adapter.RequestFragmentAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.TabIndicatorView;

public class ReceivedRequestActivity extends BaseActivity {

    private TabIndicatorView tabIndicator;
    private ViewPager viewPager;
    private RequestFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        tabIndicator = (TabIndicatorView) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        adapter = new RequestFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Bound after setAdapter, so the pager already has its pages when the indicator attaches.
        tabIndicator.setViewPager(viewPager);
    }
}
