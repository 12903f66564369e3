/*
 * Shows a tab strip inflated from a second layout resource and keeps the highlighted tab and an
 * optional ViewPager pointing at the same position. Tabs are the direct children of that layout,
 * indexed by child order, with the first one selected at start. Clicks report the position to the
 * listener, then move the highlight and the pager. Page changes reported by the pager move the
 * highlight back the other way.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bramerix.seller.R;

public class TabIndicatorView2 extends LinearLayout {

    public static interface OnTabClickListener {
        void onTabClick(int position);
    }

    ViewGroup tabContainer;
    OnTabClickListener listener;

    /**
     * Position of the highlighted child; every selection change clears the child at this index
     * before updating it.
     */
    int selectedIndex = 0;
    android.support.v4.view.ViewPager viewPager;

    public TabIndicatorView2(Context context) {
        super(context);
        inflateTabs(context);
    }

    public TabIndicatorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateTabs(context);
    }

    private void inflateTabs(final Context context) {
        // The inflated container has no parent yet, so it is attached to this LinearLayout below
        // with full width.
        tabContainer = (ViewGroup) View.inflate(context, R.layout.view_tab_indicator2, null);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            final View tab = tabContainer.getChildAt(i);
            final int finalI = i;

            if (i == 0) {
                tab.setSelected(true);
            }

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called before any state changes, so the listener still sees the old
                    // selectedIndex field.
                    if (listener != null) {
                        listener.onTabClick(finalI);
                    }

                    if (finalI != selectedIndex) {
                        tabContainer.getChildAt(selectedIndex).setSelected(false);
                        tab.setSelected(true);

                        // Without an attached pager only the highlight moves.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(finalI);
                        }
                    }

                    selectedIndex = finalI;
                }
            });
        }

        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(tabContainer, params);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setViewPager(android.support.v4.view.ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            // Any page-change listener set earlier on the support pager is dropped here.
            this.viewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Relies on i being a valid child index of tabContainer, so page count and tab
                    // count must match.
                    if (i != selectedIndex) {
                        tabContainer.getChildAt(selectedIndex).setSelected(false);
                        tabContainer.getChildAt(i).setSelected(true);
                    }

                    selectedIndex = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }
}
