/*
 * Vertical view holding one inflated block with a count label and a row container for round
 * avatars. setData rebuilds that row from a list of image urls, one oval avatar per entry.
 * Non-empty urls are resized through Utils.getResizedUrl and loaded with Picasso, and empty ones
 * show a default head image. The label then shows the list size. A null or empty list, or a
 * missing container, returns before anything changes, so the previous avatars and count stay.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.seller.R;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HorizontalDemandAcceptedView  extends LinearLayout {
    private TextView countView;
    public LinearLayout itemContainer;
    private LayoutInflater inflater;
    private List<String> data;
    private OnItemClickListener itemClickListener;

    public HorizontalDemandAcceptedView(Context context) {
        this(context, null);
    }

    public HorizontalDemandAcceptedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against this view only for its layout params, not attached, and then added
        // below as the single child.
        View container = inflater.inflate(R.layout.include_demand_accepted, this, false);
        countView = (TextView) container.findViewById(R.id.demand_accepted_count);
        itemContainer = (LinearLayout)container.findViewById(R.id.demand_accepted_item_container);
        addView(container);
    }

    /**
     *
     * @param data only for seller image url
     */
    public void setData(List<String> data) {
        if (data == null || data.size() <= 0 || itemContainer == null) {
            return;
        }

        if (itemContainer.getChildCount() > 0) {
            itemContainer.removeAllViews();
        }

        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            RoundedImageView avatar = new RoundedImageView(getContext());
            // Each avatar is 34dp square with a 10dp left margin, the first included. The sizes
            // are converted from dp on every pass.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MeasureUtils.dpToPx(getContext(), 34), MeasureUtils.dpToPx(getContext(), 34));
            params.setMargins(MeasureUtils.dpToPx(getContext(), 10), 0, 0, 0);
            avatar.setLayoutParams(params);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setOval(true);

            if (!TextUtils.isEmpty(data.get(i))) {
                String avatarUrl = data.get(i);
                avatarUrl = Utils.getResizedUrl(avatarUrl, 200);
                // Picasso resizes to the same 34dp square and center-crops, matching the view. The
                // placeholder and error images come from Config.
                Picasso.with(getContext()).load(avatarUrl).placeholder(Config.placeholderImage).error(Config.fallbackImage)
                        .resize(MeasureUtils.dpToPx(getContext(), 34), MeasureUtils.dpToPx(getContext(), 34)).centerCrop().into(avatar, null);
            } else {
                avatar.setImageResource(R.drawable.illu_def_head);
            }
            itemContainer.addView(avatar);
        }
        // Example: three urls give 3 followed by the label text.
        countView.setText(String.format("%d个商家接单", data.size()));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
    }
}
