/*
 * Lays out a list of photo URLs as a grid of rounded image cells whose column count and cell size
 * depend on how many photos there are. setPhotos, which setData forwards to, rebuilds the cells
 * and loads each URL through the shared ImageLoader over a placeholder. setOnItemClickListener
 * attaches a per-position listener only to the cells that exist when it is called, so it has to
 * follow setPhotos. Each tap reports the position, this view and the current data list.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridView extends GridLayout {

    private int singleImageSize;
    private int fourImageSize;
    private int multiImageSize;
    private int cellMargin;
    private int itemCount;
    private int cellSize;

    /**
     * Current URL list, shared with click listeners, which read it at tap time rather than when
     * they were attached.
     */
    List<String> data = new ArrayList<>();

    public PhotoGridView(Context context) {
        super(context);
        loadDimens();
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimens();
    }

    public PhotoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDimens();
    }

    private void loadDimens() {
        singleImageSize = getResources().getDimensionPixelOffset(R.dimen.image_single_size);
        fourImageSize = getResources().getDimensionPixelOffset(R.dimen.image_four_size);
        multiImageSize = getResources().getDimensionPixelOffset(R.dimen.image_multi_size);
        cellMargin = getResources().getDimensionPixelOffset(R.dimen.image_margin);
    }

    /**
     * The list is kept by reference, not copied, and a later call does not change its contents.
     * A null list only removes the cells, and data and itemCount keep
     * their previous values.
     */
    public void setPhotos(List<String> data, boolean complete) {
        if (data == null) {
            removeAllViews();
            return;
        }
        // Old cells are only removed when the previous list had entries, because an empty previous
        // list built no cells and there is nothing to clear.
        if (this.data.size() > 0) {
            this.data = new ArrayList<>();
            removeAllViews();
        }
        this.data = data;
        itemCount = this.data.size();
        if (itemCount > 0) {
            // one large image, a 2x2 grid for four, otherwise three columns
            if (itemCount == 1) {
                cellSize = singleImageSize;
                setColumnCount(1);
            } else if (itemCount == 4) {
                setColumnCount(2);
                cellSize = fourImageSize;
            } else if (itemCount > 4) {
                setColumnCount(3);
                cellSize = multiImageSize;
            } else {
                setColumnCount(3);
                cellSize = multiImageSize;
            }
        }
        for (int i = 0; i < itemCount; i++) {
            int width = cellSize;
            int height = cellSize;
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setCornerRadiusDimen(R.dimen.rivCorner);
            imageView.setOval(false);
            ViewGroup.MarginLayoutParams cellParams = new ViewGroup.MarginLayoutParams(width, height);
            // Only right and bottom margins are set, so cells are spaced apart without an extra
            // gap before the first column or above the first row.
            cellParams.rightMargin = cellMargin;
            cellParams.bottomMargin = cellMargin;
            imageView.setLayoutParams(new GridLayout.LayoutParams(cellParams));
            imageView.setClickable(true);
            imageView.setImageResource(R.drawable.default_photo);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each URL goes through Utils.resolveUrl before loading, and the view is added at
            // index i so child order matches list positions, which ItemClickListener relies on.
            ImageLoader.getInstance().displayImage(Utils.resolveUrl(data.get(i)), imageView);
            addView(imageView, i);
        }
    }

    public List<String> getData() {
        return data;
    }

    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(int position, PhotoGridView view, List<String> data);
    }

    private static class ItemClickListener implements OnClickListener {
        final PhotoGridView gridView;
        final int position;
        ItemClickListener(PhotoGridView gridView, int position) {
            this.gridView = gridView;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // The listener is looked up at click time, so after setOnItemClickListener(null) the
            // cells keep their ItemClickListener but taps do nothing.
            if (gridView.onItemClickListener != null)
                gridView.onItemClickListener.onItemClick(this.position, this.gridView, gridView.data);
        }
    }

    public void setData(List<String> data) {
        this.setPhotos(data, false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (this.onItemClickListener != null) {
            // Binds index i to child i, so cells created by a later setPhotos get no listener
            // until this is called again.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setOnClickListener(new ItemClickListener(this, i));
            }
        }
    }
}
