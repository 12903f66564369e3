// Stand-in for baoyz's SwipeMenuListView library (SwipeMenuItem), written from the app's callers:
// one button of a swipe menu. The fields are public as well as the setters.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    public Drawable background;
    /** Pixels. */
    public int width;
    public String title;
    /** Scaled pixels. */
    public int titleSize;
    public int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
