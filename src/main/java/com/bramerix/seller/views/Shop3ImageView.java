/*
 * Shows a horizontal strip of small rounded thumbnails beside a shop name. setImageArray replaces
 * the strip with one thumbnail per URL, up to five, each loaded by Picasso; setImageSrc appends
 * one local drawable; clearImages empties the strip. Every thumbnail comes from addThumbView,
 * which gives them all the same size, margin and corner style.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.seller.R;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 店铺名称 旁边 的 3 张图片
 */
public class Shop3ImageView extends LinearLayout {
    public Shop3ImageView(Context context) {
        super(context);
        initLayout();
    }

    public Shop3ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        // The editor preview gets three sample thumbnails through the same append path used at
        // runtime.
        if (isInEditMode()) {
            setImageSrc(R.drawable.default_shop_image);
            setImageSrc(R.drawable.default_shop_image);
            setImageSrc(R.drawable.default_shop_image);
        }
    }

    /**
     * Appends rather than replaces, so repeated calls grow the strip.
     */
    public void setImageSrc(int res) {
        ImageView view = addThumbView();
        view.setImageResource(res);
    }

    /**
     * Each thumbnail is 48dp square with an 8dp left margin, center-cropped and rounded by the
     * img_rounded7 dimension, and is already added to this layout when returned.
     */
    private ImageView addThumbView() {
        RoundedImageView view = new RoundedImageView(getContext());
        LayoutParams params = new LayoutParams(MeasureUtils.dpToPx(getContext(), 48), MeasureUtils.dpToPx(getContext(), 48));
        params.leftMargin = MeasureUtils.dpToPx(getContext(), 8);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setCornerRadiusDimen(R.dimen.img_rounded7);
        view.setOval(false);
        addView(view, params);
        return view;
    }

    public void setImageArray(List<String> images) {
        // When ListUtils reports the list empty, the method returns without touching the strip, so
        // the old thumbnails stay visible.
        if (!ListUtils.isEmpty(images)) {
            int count = getChildCount();
            if (count > 0) {
                removeAllViews();
            }
            for (int i = 0; i < images.size(); i++) {
                // Index 5 and beyond break the loop, so seven URLs show only indexes 0 to 4.
                if (i > 4) {
                    break;
                }
                String url = images.get(i);
                ImageView view = addThumbView();
                // The placeholder image serves for both the loading and the error state here.
                Picasso.with(getContext())
                        .load(Utils.getResizedUrl(url, 120))
                        .placeholder(Config.placeholderImage)
                        .error(Config.placeholderImage)
                        .into(view, null);
            }
        }
    }

    public final void clearImages() {
        int count = getChildCount();
        if (count > 0) {
            removeAllViews();
        }
    }
}
