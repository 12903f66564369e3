/*
 * Lays out three required children, an overlay bar, a content view and a status bar spacer, in one
 * of three arrangements picked by overlayLevel. onFinishInflate binds the children by index and
 * sizes the spacer to the system status bar height. onMeasure and onLayout read those bound views,
 * so the frame must be inflated with its children before it is measured. setOverlayLevel switches
 * the arrangement and requests a new layout only when the value changes.
 */
package com.bramerix.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ContainerFrame extends FrameLayout {

    /**
     * 0, and any value other than 1 or 2, stacks content below the overlay; 1 lays the overlay
     * over the top of the content; 2 lays it over the content, pushed down by the status bar
     * height.
     */
    private int overlayLevel = 0;

    private View overlayView;
    private View contentView;
    private View statusBarView;

    public ContainerFrame(Context context) {super(context);}

    public ContainerFrame(Context context, AttributeSet attrs) {super(context, attrs);}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the stacked arrangement remeasures content, counting the overlay's height as used;
        // e.g. an 800 px frame with a 56 px overlay leaves content at most 744 px.
        if (overlayLevel == 0) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, overlayView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in this frame's own coordinates, whatever its offset in the parent.
        b -= t;
        t = 0;
        l = 0;
        switch (overlayLevel) {
            default: {
                int w = overlayView.getMeasuredWidth();
                int h = overlayView.getMeasuredHeight();
                statusBarView.setVisibility(GONE);
                overlayView.layout(l, t, l + w, t + h);
                // Content runs from under the overlay to the bottom, taking whatever height is
                // left.
                contentView.layout(l, t + h, l + contentView.getMeasuredWidth(), b);
                break;
            }
            case 1:
                // bringToFront moves the overlay to the end of the child order so it draws above
                // content, which now starts at the top.
                overlayView.bringToFront();
                statusBarView.setVisibility(GONE);
                overlayView.layout(l,t, l + overlayView.getMeasuredWidth(), t + overlayView.getMeasuredHeight());
                contentView.layout(l, t, l + contentView.getMeasuredWidth(), t + contentView.getMeasuredHeight());
                break;
            case 2: {
                overlayView.bringToFront();
                int statusBarHeight = getStatusBarHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on the spacer is hidden and not laid out here, but the overlay
                    // is still offset by the status bar height.
                    statusBarView.setVisibility(INVISIBLE);
                } else {
                    statusBarView.setVisibility(VISIBLE);
                    statusBarView.layout(l, t, l + statusBarView.getMeasuredWidth(), t + statusBarHeight);
                }
                overlayView.layout(l, t + statusBarHeight, l + overlayView.getMeasuredWidth(), t + statusBarHeight + overlayView.getMeasuredHeight());
                contentView.layout(l, t, l + contentView.getMeasuredWidth(), b);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fewer than three children is rejected here because the overlay, content and status bar
        // views are required.
        if (getChildCount() < 3) {
            throw new IllegalStateException("The container must have at least three children");
        }
        overlayView = getChildAt(0);
        contentView = getChildAt(1);
        statusBarView = getChildAt(2);

        // update status bar view height
        FrameLayout.LayoutParams params = (LayoutParams) statusBarView.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarView.setLayoutParams(params);
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A resource id of 0 means the system dimension was not found, so the height stays 0.
        if (resourceId != 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public View getStatusBarView() {
        return statusBarView;
    }

    public void setOverlayLevel(int overlayLevel) {
        if (overlayLevel != this.overlayLevel) {
            this.overlayLevel = overlayLevel;
            requestLayout();
        }
    }
}
