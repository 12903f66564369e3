/*
 * Shows a row of rounded, square thumbnails that Picasso loads from a list of image addresses,
 * inside a container inflated once in the constructor. setData rebuilds the thumbnails and keeps a
 * copy of the addresses in imageUrls. Each thumbnail's click handler passes that list to the
 * listener along with the thumbnail's own index.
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
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.seller.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HorizontalShopImageView extends LinearLayout {

    /**
     * The same list object goes to every click callback, so a receiver that keeps it will see it
     * change on the next setData.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    OnItemClickListener itemClickListener;

    private LayoutInflater inflater;
    private LinearLayout container;

    public HorizontalShopImageView(Context context) {
        this(context, null);
    }

    public HorizontalShopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View root = inflater.inflate(R.layout.layout_shop_image_container, this, false);
        container = (LinearLayout) root.findViewById(R.id.upper_layer);
        addView(root);
    }

    public void setData(List<String> urls) {
        // A null or empty list, or a missing container, leaves the current thumbnails and
        // imageUrls untouched.
        if (urls != null && urls.size() > 0 && container != null) {
            // Views and addresses are cleared together, which keeps imageUrls index-aligned with
            // the thumbnails.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
                imageUrls.clear();
            }
            imageUrls.addAll(urls);
            for (int i = 0, length = urls.size(); i < length; i++) {
                String url = urls.get(i);

                RoundedImageView image = new RoundedImageView(getContext());
                // Each thumbnail is 160 dp square with 5 dp on each side, so neighbouring
                // thumbnails sit 10 dp apart.
                android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MeasureUtils.dpToPx(getContext(), 160), MeasureUtils.dpToPx(getContext(), 160));
                params.setMargins(MeasureUtils.dpToPx(getContext(), 5), 0, MeasureUtils.dpToPx(getContext(), 5), 0);
                image.setLayoutParams(params);

                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setCornerRadiusDimen(R.dimen.conner_small);
                image.setOval(false);
                // Captured on each pass so that each handler reports its own position; for
                // example, the third image reports 2.
                final int index = i;
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, index, imageUrls);
                        }
                    }
                });


                // Addresses pass through Utils.resolveUrl before loading. The same default image
                // shows while loading and on failure.
                Picasso.with(getContext())
                        .load(Utils.resolveUrl(url))
                        .placeholder(R.drawable.img_default_goods)
                        .error(R.drawable.img_default_goods)
                        .into(image);

                container.addView(image);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int index, ArrayList<String> urls);
    }
}
