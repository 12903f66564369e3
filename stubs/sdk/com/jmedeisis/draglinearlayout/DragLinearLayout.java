// Stand-in for jmedeisis's DragLinearLayout library, written from the app's callers: a vertical
// LinearLayout whose draggable children follow the finger while their handle is held, swapping
// places with a neighbour whose middle they pass. The container ScrollView is kept from
// intercepting the drag.
package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class DragLinearLayout extends LinearLayout {
    private ScrollView containerScrollView;

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContainerScrollView(ScrollView scrollView) {
        containerScrollView = scrollView;
    }

    /** Lets child be dragged by touching handle (a view inside child, or child itself). */
    public void setViewDraggable(final View child, View handle) {
        handle.setOnTouchListener(new OnTouchListener() {
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (child.getParent() != DragLinearLayout.this) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getRawY();
                        disallowIntercept(true);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        child.setTranslationY(child.getTranslationY() + event.getRawY() - lastY);
                        lastY = event.getRawY();
                        swapIfPassed(child);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        child.setTranslationY(0);
                        disallowIntercept(false);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public void removeDragView(View child) {
        removeView(child);
    }

    private void disallowIntercept(boolean disallow) {
        ViewParent parent = containerScrollView != null ? containerScrollView : getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Moves the neighbour to the other side of the dragged child (the child itself stays attached,
     * so its gesture goes on) and shifts the child's translation by what the layout will move it.
     */
    private void swapIfPassed(View child) {
        if (isLayoutRequested()) {
            return;
        }
        int index = indexOfChild(child);
        float middle = child.getTop() + child.getTranslationY() + child.getHeight() / 2f;
        View above = index > 0 ? getChildAt(index - 1) : null;
        View below = index < getChildCount() - 1 ? getChildAt(index + 1) : null;
        if (above != null && middle < above.getTop() + above.getHeight() / 2f) {
            int shift = child.getTop() - above.getTop();
            removeViewAt(index - 1);
            addView(above, index);
            child.setTranslationY(child.getTranslationY() + shift);
        } else if (below != null && middle > below.getTop() + below.getHeight() / 2f) {
            int shift = below.getBottom() - child.getBottom();
            removeViewAt(index + 1);
            addView(below, index);
            child.setTranslationY(child.getTranslationY() - shift);
        }
    }
}
