/*
 * Click listener holding a NavigationTabBar reference; its onClick does nothing.
 */
package com.bramerix.ui.widget;

import android.view.View;

public class NavigationTabBarClickListener implements View.OnClickListener {

    final NavigationTabBar bar;

    public NavigationTabBarClickListener(NavigationTabBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
    }
}
