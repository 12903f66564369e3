/*
 * Wraps the title bar view of the base layout so activities can set the title, background and
 * visibility, and add right-side actions. The constructor requires the view to be a TitleBarView
 * and adds a back icon that finishes the owning activity, keeping that icon's key in backKey.
 * Actions are addressed by the key strings the title bar returns, and updateActionItem uses such a
 * key to find and change an existing icon.
 */
package com.bramerix.ui.activity.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;

import com.bramerix.ui.R;
import com.bramerix.ui.view.TitleBarView;

public class ActionBar {

    final Activity activity;
    public final TitleBarView titleBar;


    public ActionBar(View barView, Activity activity) {
        this.activity = activity;
        // A view of any other type fails the cast and is rethrown as a RuntimeException, so
        // construction never yields an ActionBar without a title bar.
        try {
            titleBar = (TitleBarView) barView;
            // 默认添加后退键
            backKey = titleBar.addLeftIcon(R.mipmap.btn_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionBar.this.activity.finish();
                }
            });
        } catch (ClassCastException e) {
            throw new RuntimeException("ActionBar must instance from TitleBarView");
        }
    }

    public final void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public final void hide() {
        titleBar.setVisibility(View.GONE);
    }

    public final void setBackgroundRes(int resid) {
        titleBar.setBackgroundResource(resid);
    }

    /**
     * Key of the default back icon; it can be passed to updateActionItem to change that icon or
     * its handler.
     */
    public String backKey;

    public final void updateActionItem(String key, int iconId, View.OnClickListener l) {
        TitleBarView bar = this.titleBar;
        TitleBarView.ActionItem item = TitleBarView.findItem(bar.actionItems, key);
        // 只更新图标类型的按钮
        if (item != null && item.icon != null) {
            ImageButton button = (ImageButton) item.view;
            // A null listener keeps the current handler, and an iconId of 0 keeps the current
            // icon.
            if (l != null) {
                item.listener = l;
                button.setOnClickListener(l);
            }
            if (iconId != 0) {
                item.icon = ContextCompat.getDrawable(bar.getContext(), iconId);
                button.setImageDrawable(ContextCompat.getDrawable(bar.getContext(), iconId));
            }
        }
    }

    /**
     * Returns the key that updateActionItem needs later.
     */
    public final String addActionItem(int iconId, View.OnClickListener l) {
        return titleBar.addRightIcon(iconId, l);
    }

    public final void setBackgroundColor(int color) {
        titleBar.setBackgroundColor(color);
    }


    @Deprecated
    public final void addTextAction(String title, View.OnClickListener listener) {
        titleBar.addRightText(title, listener);
    }

    @Deprecated
    public final void addIconAction(Drawable drawable, View.OnClickListener listener) {
        titleBar.addRightIcon(drawable, listener);
    }

}
