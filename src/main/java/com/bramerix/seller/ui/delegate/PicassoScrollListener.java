/*
 * Pauses Picasso requests tagged with a given object while a list scrolls and resumes them when
 * scrolling stops. Every scroll callback is forwarded to an optional wrapped listener.
 */
package com.bramerix.seller.ui.delegate;

import android.content.Context;
import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

public class PicassoScrollListener implements AbsListView.OnScrollListener {

    private final Object target;
    private final Context context;
    private final AbsListView.OnScrollListener scrollListener;

    public PicassoScrollListener(Context context, AbsListView.OnScrollListener scrollListener) {
        // The context itself becomes the request tag, so only requests tagged with that context
        // are paused.
        this(context, context, scrollListener);
    }

    public PicassoScrollListener(Context context, Object target, AbsListView.OnScrollListener scrollListener) {
        this.context = context;
        this.scrollListener = scrollListener;
        this.target = target;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final Picasso picasso = Picasso.with(context);
        // Any state other than idle, touch scrolling or flinging, pauses the tagged requests.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            picasso.resumeTag(target);
        } else {
            picasso.pauseTag(target);
        }
        // The wrapped listener may be null. When present, it runs after the pause or resume.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
