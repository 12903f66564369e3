/*
 * Shows a list of Cloth items as a horizontal row of rounded 90dp thumbnails inside the container
 * of an inflated layout. The constructor inflates view_horizontal_similar and keeps its container.
 * setData then rebuilds that container's children, one RoundedImageView per item. Each thumbnail
 * loads the item's first image through Picasso, or shows a no-image drawable when the item has
 * none. A listener can be stored with setOnItemClickListener.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.seller.R;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HorizontalSimilarView extends LinearLayout {

    private LayoutInflater mInflater;
    private LinearLayout mContainer;
    private List<Cloth> mData;
    private OnItemClickListener itemClickListener;

    public HorizontalSimilarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false, so the returned view is the layout root itself; it is
        // added to this view explicitly below.
        View view = mInflater.inflate(R.layout.view_horizontal_similar, this, false);

        mContainer = (LinearLayout) view.findViewById(R.id.container);

        addView(view);

    }

    public HorizontalSimilarView(Context context) {
        this(context, null);
    }

    public void setData(List<Cloth> data) {
        // A null or empty list, or a missing container, returns early and leaves the current
        // thumbnails in place, so an empty list does not clear the row.
        if (data == null || data.size() <= 0 || mContainer == null) {
            return;
        }

        // Old thumbnails are removed first, so repeated calls replace the row instead of appending
        // to it.
        if (mContainer.getChildCount() > 0) {
            mContainer.removeAllViews();
        }

        mData = data;
        for (int i = 0; i < mData.size(); i++) {
            final Cloth cloth = data.get(i);

            RoundedImageView imageView = new RoundedImageView(getContext());
            // Each thumbnail is 90dp square with 5dp on its left and right, so neighbouring
            // thumbnails sit 10dp apart.
            LayoutParams params = new LayoutParams(MeasureUtils.dpToPx(getContext(), 90), MeasureUtils.dpToPx(getContext(), 90));
            params.setMargins(MeasureUtils.dpToPx(getContext(), 5), 0, MeasureUtils.dpToPx(getContext(), 5), 0);


            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadiusDimen(R.dimen.cloth_item_image_radius);
            imageView.setOval(false);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            if (cloth.hasImages()) {
                // The URL comes from Utils.getResizedUrl with 300 as the size argument; Picasso
                // shows the placeholder while loading and the fallback image if the load fails.
                String url = Utils.getResizedUrl(cloth.getFirstImage(), 300);
                Picasso.with(getContext()).load(url)
                        .placeholder(Config.placeholderImage)
                        .error(Config.fallbackImage)
                        .into(imageView, null);
            } else {
                imageView.setImageResource(R.drawable.no_image);
            }

            mContainer.addView(imageView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callback contract with two Cloth-based actions, stored by setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onDetailClick(Cloth cloth);

        void onDemandClick(Cloth cloth);
    }
}
