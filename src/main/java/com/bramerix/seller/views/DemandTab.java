package com.bramerix.seller.views;

import android.view.View;
import android.view.ViewGroup;

import com.bramerix.seller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a layout whose direct children are the tab views, indexed in layout order. A click
 * selects a tab when the listener allows it.
 */
public class DemandTab {

    private List<View> tabViews = new ArrayList<>();
    private int selectedIndex;
    private OnTabClickListener tabClickListener;

    public DemandTab(View tabLayout) {
        this(tabLayout, 0);
    }

    public DemandTab(View tabLayout, int selectedIndex) {
        ViewGroup group = (ViewGroup) tabLayout;
        for (int i = 0; i < group.getChildCount(); i++) {
            final View tab = group.getChildAt(i);
            final int index = i;
            tabViews.add(tab);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener every tab can be selected.
                    if (tabClickListener == null || tabClickListener.onTabClick(v, index)) {
                        select(index);
                    }
                }
            });
        }
        select(selectedIndex);
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Hides the tabs' new-item badges (views with id notify_view).
     */
    public void hideNotify() {
        for (View tab : tabViews) {
            View notify = tab.findViewById(R.id.notify_view);
            if (notify != null) {
                notify.setVisibility(View.GONE);
            }
        }
    }

    public interface OnTabClickListener {
        /**
         * @return true to select the clicked tab
         */
        boolean onTabClick(View view, int index);
    }
}
