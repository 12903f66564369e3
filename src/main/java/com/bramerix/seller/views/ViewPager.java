/*
 * Extends the support ViewPager to report a leftward swipe made while the last page is shown.
 * Every touch event is still handed to the normal paging logic afterwards.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ViewPager extends android.support.v4.view.ViewPager {

    /**
     * Holds the nested interface type declared below, not the support library's listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private int touchSlop;
    private int lastTouchX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reads the adapter count on every touch, so an adapter must be set before touches arrive.
        int currentItem = getCurrentItem();
        // On the last page, a leftward swipe beyond the touch slop notifies the listener
        if (currentItem == getAdapter().getCount() - 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = (int) ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: down at x=500 and up at x=450 gives -50, a leftward move that fires
                    // only if 50 exceeds touchSlop.
                    if (ev.getX() - lastTouchX < 0 && Math.abs(ev.getX() - lastTouchX) > touchSlop) {

                        if (pageChangeListener != null) {
                            pageChangeListener.onEdgeSwiped();
                        }
                    }
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Overloads rather than overrides the superclass setter, because OnPageChangeListener here
     * names the nested interface.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public interface OnPageChangeListener {
        void onEdgeSwiped();
    }
}
