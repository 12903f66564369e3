/*
 * Collects the tappable cells of the view_shop_grid layout and reports taps by cell index. After
 * inflating, initItems walks two levels, each LinearLayout row and then each FrameLayout inside
 * it, adding cells in row-major order; other children are skipped and get no index. One click
 * listener per cell forwards its fixed position to whatever listener setOnItemClickListener
 * stored.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramerix.seller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含图标的标签
 */
public class ShopGridView extends LinearLayout {
    private List<View> itemViews = new ArrayList<View>();

    public ShopGridView(Context context) {
        super(context);
        initItems(context);
    }

    public ShopGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems(context);
    }

    private void initItems(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_shop_grid, this);

        // Only direct children are treated as rows; deeper nesting is not searched.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View row = getChildAt(i);
            if (row instanceof LinearLayout) {
                LinearLayout col = (LinearLayout) row;
                int cCount = col.getChildCount();
                for (int j = 0; j < cCount; j++) {
                    View item = col.getChildAt(j);
                    if (item instanceof FrameLayout) {
                        itemViews.add(item);
                    }
                }
            }
        }
        if (itemViews.size() > 0) {
            for (int i = 0; i < itemViews.size(); i++) {
                // pos is captured per cell, so with two rows of three cells the second row's first
                // cell reports 3.
                final int pos = i;
                itemViews.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps made before a listener is set are dropped.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(pos);
                        }
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Read at click time, so a listener set after construction still receives taps.
     */
    OnItemClickListener itemClickListener;
}
