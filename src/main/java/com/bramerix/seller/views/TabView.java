/*
 * Turns the children of the view_tabs layout into a single-choice row of tabs. Each child becomes
 * a tab in order, the first starts selected, and a tap moves the selection unless the optional
 * OnTabClickListener refuses through canSelect. selectedView and selectedIndex track the current
 * tab and are updated together by both the click handler and setCheckIndex; setTabData relabels
 * the tabs by position.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.seller.R;

import java.util.ArrayList;
import java.util.List;

public class TabView extends LinearLayout {
    private OnTabClickListener tabClickListener;

    public TabView(Context context) {
        super(context);
        initTabs(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs(context);
    }

    /**
     * Field initializers run before the constructor bodies, so initTabs sees 0 here and an empty
     * list below.
     */
    private int selectedIndex = 0;
    private View selectedView;
    private List<View> tabViews = new ArrayList<>();

    private void initTabs(Context context) {
        setOrientation(HORIZONTAL);

        inflate(context, R.layout.view_tabs, this);
        setBackgroundResource(R.drawable.bottom_line);
        int count = getChildCount();

        // Every direct child becomes a tab, so the layout is expected to hold only tab views.
        for (int i = 0; i < count; i++) {
            View tab = getChildAt(i);
            tabViews.add(tab);
            if (i == selectedIndex) {
                tab.setSelected(true);
                selectedView = tab;
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab does nothing and never asks the listener.
                    if (v == selectedView) {
                        return;
                    }
                    //回调是否可以选择
                    if (tabClickListener != null) {
                        // canSelect gets no tab index, so the listener can only allow or refuse
                        // all changes alike.
                        if (tabClickListener.canSelect()) {
                            if (v != selectedView) {
                                selectedView.setSelected(false);
                                v.setSelected(true);
                                selectedView = v;
                                selectedIndex = index;
                            }
                        }
                    } else {
                        // Without a listener every tap on another tab is accepted.
                        if (v != selectedView) {
                            selectedView.setSelected(false);
                            v.setSelected(true);
                            selectedView = v;
                            selectedIndex = index;
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears every tab before marking the target and does not consult the listener; an index
     * outside the tab count throws from List.get.
     */
    public void setCheckIndex(int index) {
        for (View v : tabViews) {
            v.setSelected(false);
        }
        tabViews.get(index).setSelected(true);
        selectedView = tabViews.get(index);
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTabData(String... data) {
        // The label count must equal the tab count, e.g. three tabs need exactly three strings,
        // otherwise nothing is relabeled.
        if (tabViews.size() != data.length) {
            throw new IllegalArgumentException("data size error");
        }
        // Each tab is cast to TextView, so every inflated child must be one.
        for (int i = 0; i < tabViews.size(); i++) {
            ((TextView) tabViews.get(i)).setText(data[i]);
        }
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public static interface OnTabClickListener {
        boolean canSelect();
    }
}
