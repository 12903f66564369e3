/*
 * Manages a grid of up to nine image thumbnails whose last child is an add button. addImage
 * normalises a path and skips duplicates. It inserts a rounded thumbnail loaded by Picasso just
 * before the button, and detaches the button once the limit is reached. removeImages finds
 * thumbnails by their path tag and reattaches the button when room frees up. imagePaths and the
 * grid's thumbnails are kept in step, and each thumbnail is tagged with its stored path.
 */
package com.bramerix.seller.ui.delegate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.seller.R;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.SimpleGridLayout;
import com.bramerix.service.Config;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGrid {
    private SimpleGridLayout gridLayout;
    /**
     * Stored paths are kept in insertion order. Paths starting with /upload are stored with the
     * base URL in front, so lookups and removals must use that form.
     */
    public List<String> imagePaths = new ArrayList<String>();
    public View.OnClickListener addClickListener;
    /**
     * This listener is read when a thumbnail is created. It must be set before addImage for that
     * thumbnail to respond to taps.
     */
    public OnItemClickListener itemClickListener;
    private int maxCount = 9;
    private View addButton;
    private Context context;

    public ImageGrid(SimpleGridLayout root) {
        gridLayout = root;
        context = gridLayout.getContext();
        // The layout must end with the add button at construction time. addClickListener is read
        // at click time, so it may be assigned later.
        addButton = gridLayout.getChildAt(gridLayout.getChildCount() - 1);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (addClickListener != null) {
                    addClickListener.onClick(v);
                }
            }
        });
    }

    public final void addImage(String path) {
        // Empty or null paths are ignored, and so is every path once nine are held.
        if (TextUtils.isEmpty(path) || imagePaths.size() == maxCount) {
            return;
        }

        // A server-relative path gets the base URL so it matches the stored form and can be loaded
        // remotely.
        if (path.startsWith("/upload")) {
            path = Utils.getBaseUrl() + path;
        }

        if (!imagePaths.contains(path)) {
            imagePaths.add(path);
            RoundedImageView thumbView = new RoundedImageView(gridLayout.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            thumbView.setLayoutParams(layoutParams);

            // removeImages finds this view by the tag, and the click listener reports the same
            // tag.
            thumbView.setTag(path);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.setCornerRadiusDimen(R.dimen.roundRadius);
            thumbView.setOval(false);

            if (itemClickListener != null) {
                // 设置图片的点击
                thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        itemClickListener.onItemClick((String) v.getTag());
                    }
                });
            }

            // A path naming an existing local file loads from disk; any other path is resolved as
            // a URL.
            File localFile = new File(path);
            Uri uri = localFile.exists() ? Uri.fromFile(localFile)
                : (Uri.parse(Utils.resolveUrl(path)));
            Picasso.with(context).load(uri).placeholder(Config.placeholderImage).error(Config.fallbackImage)
                .resize(MeasureUtils.dpToPx(context, 120), MeasureUtils.dpToPx(context, 120))
                .centerCrop().into(thumbView, null);

            int count = gridLayout.getChildCount();
            // Inserting at count - 1 keeps the add button as the last child.
            gridLayout.addView(thumbView, count - 1);
        }
        if (imagePaths.size() == maxCount) {
            // 最后加完图片之后，如果已经到最大数量，则隐藏添加按钮
            gridLayout.removeView(addButton);
        }
    }

    public final void addImages(List<String> paths) {
        for (String path : paths) {
            addImage(path);
        }
    }

    /**
     * Each path must equal its stored form. It leaves the list only when a view with that tag is
     * found. When the count drops to eight while the button is detached, the button is appended
     * again at the end, which keeps it last.
     */
    public final void removeImages(List<String> paths) {
        for (String path : paths) {
            if (imagePaths.contains(path)) {
                View imageView = gridLayout.findViewWithTag(path);
                if (imageView != null) {
                    gridLayout.removeView(imageView);
                    imagePaths.remove(path);
                }
            }
            if (imagePaths.size() == maxCount - 1 && addButton.getParent() == null) {
                // 删除图片之后，如果之前是已经到最大数量了，则重新显示添加按钮
                gridLayout.addView(addButton);
            }
        }
    }

    public final ArrayList<String> getImages() {
        // Returns a copy, so changes to the result do not reach the grid.
        return new ArrayList<String>(this.imagePaths);
    }

    public interface OnItemClickListener {
        void onItemClick(String path);
    }

}
