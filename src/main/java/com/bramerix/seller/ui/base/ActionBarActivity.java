/*
 * Base activity that wraps every screen in a shared layout holding a custom action bar, a status
 * overlay for loading and error messages, and a content frame. onCreate inflates the wrapper,
 * caches its views and installs it as the window content. After that, setContentView(int) and
 * findViewById both work only inside the content frame, so subclasses must call them after
 * super.onCreate. The action bar title defaults to the activity's manifest label. A global-layout
 * listener works out the soft keyboard height from view sizes and reports it through hook methods
 * and local broadcasts.
 */
package com.bramerix.seller.ui.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramerix.seller.R;

/**
 * you can alter content of all the views.
 */
public class ActionBarActivity extends FragmentActivity {

    /***
     * Layout Views
     */
    private View actionBarView;
    private FrameLayout contentFrame;
    private ActionBar actionBar;

    /***
     * Status Views
     */
    private View statusView;
    private View loadingView;
    private View errorView;
    private View placeholderView;

    private LayoutInflater inflater;
    /**
     * Treats the gap between the root view height and the content frame height as keyboard plus
     * status bar. For example, a root of 1920 and a frame of 1100 give r = 820; with the content
     * area's top at 60, the keyboard height is 820 - 60 = 760.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            int r = contentFrame.getRootView().getHeight()
                    - contentFrame.getHeight();

            // The top of android.R.id.content is used as the status bar height.
            int statusBarHeight = getWindow().findViewById(android.R.id.content).getTop();


            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());

            // A gap no larger than the status bar means no keyboard is taking up space.
            if (r <= statusBarHeight) {
                // keyboard is now hidden.
                onKeyboardHidden();
                broadcastManager.a(new Intent("KeyboardWillHide"));
            } else {
                // keyboard is now shown, with r denoting keyboard+statusbar height, you can
                // deduct the statusbar height from r to get your keyboard height.

                int keyboardHeight = r - statusBarHeight;
                onKeyboardShown(keyboardHeight);

                Intent intent = new Intent("KeyboardWillShow");
                // Receivers read the height from the KeyboardHeight extra.
                intent.putExtra("KeyboardHeight", keyboardHeight);
                broadcastManager.a(intent);
            }
        }
    };


    private boolean keyboardShown = false;

    /**
     * Empty hooks for subclasses, each called before the matching intent is passed to
     * broadcastManager.
     */
    protected void onKeyboardHidden() {

    }
    protected void onKeyboardShown(int keyboardHeight) {

    }

    private void initViews(View layout) {

        statusView = layout.findViewById(R.id.status);
        loadingView = layout.findViewById(R.id.status_loading);
        errorView = layout.findViewById(R.id.status_error);

        contentFrame = (FrameLayout) layout.findViewById(R.id.content_frame);

        actionBarView = layout.findViewById(R.id.action_bar);

        placeholderView = layout.findViewById(R.id.action_bar_placeholder);

        // The null check keeps a second call from replacing the action bar and resetting its
        // title.
        if (actionBar == null) {

            actionBar = new ActionBar(actionBarView, this);

            // 获取页面标题
            PackageManager packageManager = getPackageManager();
            ComponentName componentName = new ComponentName(this, getClass());
            try {

                ActivityInfo info = packageManager.getActivityInfo(componentName,
                        PackageManager.GET_META_DATA);
                // labelRes is 0 when the manifest gives no label resource; in that case the title
                // already in the layout is left unchanged.
                int labelResId = info.labelRes;

                // 设置页面标题
                if (labelResId != 0) {
                    actionBar.setTitle(labelResId);
                }

            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();
            }

        }
    }

    protected void showNetworkError(OnClickListener listener) {

        showError("哎呀, 网络加载失败", listener);
    }

    protected void showError(String errorText, OnClickListener listener) {

        // Unlike showLoadingMessage, this leaves the loading view as it is, so the loading and
        // error views can show at the same time.
        if (statusView.getVisibility() != View.VISIBLE) {

            statusView.setVisibility(View.VISIBLE);
        }

        errorView.setVisibility(View.VISIBLE);
        TextView errorLabel = ((TextView) errorView.findViewById(R.id.status_error_label));
        errorLabel.setText(errorText);

        Button retryButton = (Button) errorView.findViewById(R.id.status_error_retry);
        // 重试按钮绑定监听器
        retryButton.setOnClickListener(listener);
    }

    @Override
    public View findViewById(int id) {

        // Searches only the content frame; wrapper views such as the action bar are reached
        // through their own fields. contentFrame stays null until onCreate has run initViews.
        return contentFrame.findViewById(id);
    }

    /**
     * 显示"正在加载"状态信息
     */
    protected void showLoading() {

        showLoadingMessage("正在加载…");
    }

    /**
     * 显示自定义"加载中"状态信息
     *
     * @param msg
     */
    protected void showLoadingMessage(String msg) {

        if (statusView.getVisibility() != View.VISIBLE) {

            statusView.setVisibility(View.VISIBLE);
        }

        // 显示"正在加载"状态信息
        loadingView.setVisibility(View.VISIBLE);

        if (errorView.getVisibility() != View.GONE) {

            // 隐藏错误信息页面
            errorView.setVisibility(View.GONE);
        }

        // 设置"正在加载"状态信息
        ((TextView) loadingView.findViewById(R.id.status_loading_label)).setText(msg);
    }

    /**
     * 隐藏全部状态信息（包括"正在加载"和错误信息）
     */
    protected void hideStatus() {

        if (loadingView.getVisibility() != View.GONE) {

            loadingView.setVisibility(View.GONE);
        }

        if (errorView.getVisibility() != View.GONE) {

            errorView.setVisibility(View.GONE);
        }

        // Both children are hidden first, so the next show call starts with neither of them
        // visible.
        statusView.setVisibility(View.GONE);

    }

    public ActionBar getCustomActionBar() {

        return actionBar;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflater.inflate(R.layout.layout_actionbar_activity, null, false);

        initViews(rootView);

        // This is the View overload, not the overridden int one, so the wrapper goes straight to
        // the window.
        setContentView(rootView);
    }

    @Override
    public void setContentView(int layoutResID) {

        // Inflated without a parent so it can be added to the content frame. Calling this before
        // super.onCreate would fail because inflater and contentFrame are still null.
        View contentView = inflater.inflate(layoutResID, null, false);

        contentFrame.addView(contentView);
    }
}
