/*
 * Hosts the four tab fragments and swaps them as tabs change. A tab's fragment is added under its
 * class-name tag the first time it is chosen, and is only shown or hidden afterwards, so each
 * keeps its state. Creating the screen also connects the IM client. When a target page extra is
 * present, it starts the screen that MessageIntentHelper builds for it. A MessageReceivedEvent
 * puts a badge on the tab bar, and any AppEvent finishes the screen.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.bramerix.seller.R;
import com.bramerix.seller.im.AVIMHelper;
import com.bramerix.seller.jobs.events.AppEvent;
import com.bramerix.seller.jobs.events.MessageReceivedEvent;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.DemandListFragment;
import com.bramerix.seller.ui.fragment.MyShopFragment;
import com.bramerix.seller.ui.fragment.TelAndIMMessageFragment;
import com.bramerix.seller.ui.fragment.UserFragment;
import com.bramerix.seller.utils.MessageIntentHelper;
import com.bramerix.ui.widget.NavigationTabBar;

/**
 * 主界面: demands (home), my shop, messages and me on the bottom tab bar. A push or deep link
 * target given in extra_target_page/extra_target_id opens on top.
 */
public class MainActivity extends BaseActivity implements NavigationTabBar.OnTabSelectedListener {
    // Fragment tags, in tab order; the messages tab is index 2 (NavigationTabBar.showNotifyBadge)
    private static final String[] TABS = {DemandListFragment.class.getName(), MyShopFragment.class.getName(),
            TelAndIMMessageFragment.class.getName(), UserFragment.class.getName()};

    private NavigationTabBar tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        actionBar.hide();

        tabBar = (NavigationTabBar) findViewById(R.id.navigation_tab_bar);
        tabBar.addTab("需求", R.drawable.tab_demand);
        tabBar.addTab("店铺", R.drawable.tab_shop);
        tabBar.addTab("消息", R.drawable.tab_message);
        tabBar.addTab("我的", R.drawable.tab_me);
        tabBar.setOnTabSelectedListener(this);
        // Only a fresh start checks the first tab. After recreation the fragment manager restores
        // the added fragments with their tags, and onTabSelected finds them again by those tags.
        if (savedInstanceState == null) {
            tabBar.setChecked(0);
        }
        // the IM connection opens with the main screen too: after login or registration
        AVIMHelper.connect();

        String targetPage = getIntent().getStringExtra("extra_target_page");
        if (!TextUtils.isEmpty(targetPage)) {
            // A null intent starts nothing.
            Intent intent = MessageIntentHelper.buildIntent(this, targetPage, getIntent().getStringExtra("extra_target_id"));
            // "Buy" without an id means the home tab, which is this screen
            if (intent != null && !getClass().getName().equals(intent.getComponent().getClassName())) {
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onTabSelected(int position) {
        FragmentManager fm = getSupportFragmentManager();
        // The tag is the fragment's class name, so TABS[position] both names the class to
        // instantiate and finds an instance added earlier.
        Fragment fragment = fm.findFragmentByTag(TABS[position]);
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment == null) {
            transaction.add(R.id.main_container, Fragment.instantiate(this, TABS[position]), TABS[position]);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        return true;
    }

    @Override
    public void onTabUnselected(int position) {
        // Hiding rather than removing keeps the fragment's views and state for the next time its
        // tab is chosen.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TABS[position]);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    public void onEventMainThread(MessageReceivedEvent event) {
        tabBar.showNotifyBadge();
    }

    /**
     * Any AppEvent closes the main screen, whatever it carries.
     */
    public void onEventMainThread(AppEvent event) {
        finish();
    }
}
