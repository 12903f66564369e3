/*
 * A ViewPager whose paging can be switched off. While locked it neither intercepts nor handles
 * touches, so swipes go to child views and the page stays put.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
        this.locked = false;
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.locked = false;
    }

    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the pager's own interception is printed and treated as
        // no interception, so the gesture continues to child views.
        if (!this.locked)
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !this.locked && super.onTouchEvent(ev);
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }
}
