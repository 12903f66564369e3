/*
 * Scroll listener that pauses Picasso requests grouped under one tag while a RecyclerView moves
 * and resumes them when it comes to rest. Every scroll callback is also passed on to an optional
 * external listener. onScrollStateChanged records the state that onScrolled then checks, so both
 * calls must go to the same instance.
 */
package com.bramerix.seller.ui.new_goods;

import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class PicassoRecycleListener extends RecyclerView.OnScrollListener {

    /**
     * May be null; each callback is forwarded only when it is set.
     */
    private final RecyclerView.OnScrollListener externalListener;
    private final Object tag;
    private final boolean pauseOnScroll;
    /**
     * Last state reported by onScrollStateChanged; it starts idle, so scrolls seen before any
     * state change do not pause loading.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public PicassoRecycleListener(Object tag, RecyclerView.OnScrollListener customListener) {
        this.tag = tag;
        pauseOnScroll = true;
        this.externalListener = customListener;
    }

    // the byte parameter is not used
    public PicassoRecycleListener(Object tag, RecyclerView.OnScrollListener customListener, byte unused) {
        this(tag, customListener);
    }

    /**
     * Stores the new state first. With pauseOnScroll set, it resumes the tag only on reaching
     * idle; without it, it resumes on any state but settling.
     */
    @Override public final void onScrollStateChanged(RecyclerView view, int scrollState) {
        this.scrollState = scrollState;
        if (pauseOnScroll) {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                Picasso.with(view.getContext())
                        .resumeTag(tag);
            }
        } else if (scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
            Picasso.with(view.getContext())
                    .resumeTag(tag);
        }

        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * With pauseOnScroll set, any scroll while the state is dragging or settling pauses the tag;
     * without it, only scrolls during settling do.
     */
    @Override public final void onScrolled(RecyclerView view, int dx, int dy) {
        if (pauseOnScroll) {
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                Picasso.with(view.getContext())
                        .pauseTag(tag);
            }
        } else if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            Picasso.with(view.getContext())
                    .pauseTag(tag);
        }

        if (externalListener != null) {
            externalListener.onScrolled(view, dx, dy);
        }
    }
}
