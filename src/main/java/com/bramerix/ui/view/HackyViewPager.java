/*
 * A ViewPager whose paging can be switched off: while locked it neither intercepts nor handles
 * touch events. An IllegalArgumentException thrown by the base intercept is printed and treated as
 * not intercepting.
 */
package com.bramerix.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean locked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) return false;
        boolean intercepted = false;
        try {
            // Catching here keeps the exception out of touch dispatch, and the gesture is then
            // left to the children.
            intercepted = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) return false;
        boolean touched = super.onTouchEvent(ev);
        return touched;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
