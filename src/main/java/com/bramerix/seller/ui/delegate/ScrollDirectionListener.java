/*
 * Turns list scroll callbacks into up or down direction events by comparing the first visible
 * row's index and top edge with the values saved from the previous callback.
 */
package com.bramerix.seller.ui.delegate;

import android.view.View;
import android.widget.AbsListView;

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener
{
    
    private int firstVisibleItem;
    private int lastFirstVisibleTop;
    private int topOffset = 0;
    private boolean initialized;
    
    public abstract void onScrollDirectionChanged(boolean scrollUp);
    
    @Override
    public void onScrollStateChanged(AbsListView absListView, int state)
    {
    }
    
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        onScrollChanged(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        View child = absListView.getChildAt(0);
        int firstVisibleTop = child == null ? topOffset : child.getTop() + topOffset;
        boolean trigger = false;
        boolean scrollUp = true;
        if (this.firstVisibleItem == firstVisibleItem)
        {
            // Within the same first row, a move of more than one pixel fires an event. For
            // example, a top edge that goes from 100 to 97 gives a difference of 3, and because
            // the row moved up, scrollUp is true. A move of exactly one pixel fires nothing.
            int top = lastFirstVisibleTop - firstVisibleTop;
            if (firstVisibleTop < lastFirstVisibleTop)
            {
                scrollUp = true;
            } else
            {
                scrollUp = false;
            }
            if (Math.abs(top) > 1)
            {
                trigger = true;
            }
        } else
        {
            // When the first visible row changes, an event always fires, and it counts as upward
            // if the index grew.
            if (firstVisibleItem > this.firstVisibleItem)
            {
                trigger = true;
                scrollUp = true;
            } else
            {
                trigger = true;
                scrollUp = false;
            }
        }
        // The first callback only records a baseline, since it has nothing earlier to compare
        // with. Every callback, whether it fires or not, updates the baseline below.
        if (trigger && initialized)
        {
            onScrollDirectionChanged(scrollUp);
        }
        this.firstVisibleItem = firstVisibleItem;
        this.lastFirstVisibleTop = firstVisibleTop;
        initialized = true;
    }
    
    public abstract void onScrollChanged(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
