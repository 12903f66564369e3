/*
 * Shows a row of thumbnails under a full-size image pager and highlights the one for the current
 * page. setData rebuilds the row from a URL list, loading each thumbnail with Picasso and wiring
 * its tap to move the pager; setViewPager registers a page listener that highlights by URL as
 * pages scroll. setSelectedByUrl serves both paths, giving the highlight background to one
 * thumbnail and a transparent one to the rest. imageUrls is the lookup table that maps a URL back
 * to its position.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerix.seller.R;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览时，下方的缩略图指示
 */
public class ThumbImageIndicator extends LinearLayout {
    /**
     * setData assigns the caller's list itself here, so later changes to that list affect lookups.
     */
    private List<String> imageUrls = new ArrayList<String>();

    private LayoutInflater inflater;
    ViewPager viewPager;

    private LinearLayout thumbContainer;
    private OnItemClickListener itemClickListener;


    public ThumbImageIndicator(Context context) {
        this(context, null);
    }

    public ThumbImageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added, so the layout root becomes a child of this
        // view and thumbContainer is found inside it.
        View root = inflater.inflate(R.layout.view_thumbnail_indicator, this, false);
        thumbContainer = (LinearLayout) root.findViewById(R.id.thumb_container);
        addView(root);
        // The editor preview uses three "default" entries, which setData maps to the bundled image
        // instead of a network load.
        if (isInEditMode()) {
            List<String> images = new ArrayList<String>();
            images.add("default");
            images.add("default");
            images.add("default");
            setData(images);
        }
    }

    /**
     * Must be called before any thumbnail tap, since the tap handler calls
     * viewPager.setCurrentItem; the listener is added, so calling again registers another one.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        ViewPager pager = this.viewPager;
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the first page currently displayed, so during a drag the highlight
                // follows that page; positions past the list are skipped.
                if (imageUrls != null && imageUrls.size() > position) {
                    String url = imageUrls.get(position);
                    setSelectedByUrl(url);
                }
            }

            @Override
            public final void onPageSelected(int position) {

            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        };
        pager.addOnPageChangeListener(listener);
    }

    public void setData(List<String> images) {
        imageUrls = images;
        // Both branches clear the row first; a null or empty list leaves the row empty.
        if (imageUrls == null || imageUrls.size() == 0) {
            clearThumbs();
        } else {
            clearThumbs();
            for (int i = 0; i < imageUrls.size(); i++) {
                final int position = i;
                final String url = imageUrls.get(i);
                // Inflated with no parent, so LayoutParams with 5dp side margins are set
                // explicitly before adding.
                View thumbnail = inflater.inflate(R.layout.gallery_thumbnail, null);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(MeasureUtils.dpToPx(getContext(), 5), 0, MeasureUtils.dpToPx(getContext(), 5), 0);
                thumbnail.setLayoutParams(lp);

                // The first thumbnail starts highlighted, matching a pager at page 0.
                if (i == 0) {
                    thumbnail.setBackgroundResource(R.drawable.image_indicator_bg);
                }

                thumbnail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Smooth-scrolls the pager, then highlights at once instead of waiting for
                        // scroll callbacks.
                        viewPager.setCurrentItem(position, true);
                        setSelectedByUrl(url);
                    }
                });
                final ImageView image = (ImageView) thumbnail.findViewById(R.id.thumb_image);
                // "default" is the marker the editor preview uses.
                if (!"default".equals(url)) {
                    // Requests a 300-sized version through Utils.getResizedUrl, with the
                    // placeholder while loading and the fallback on error.
                    String thumbUrl = Utils.getResizedUrl(url, 300);
                    Picasso.with(getContext())
                            .load(thumbUrl)
                            .placeholder(Config.placeholderImage)
                            .error(Config.fallbackImage)
                            .into(image, null);
                } else {
                    image.setImageResource(R.drawable.default_shop_image);
                }
                thumbContainer.addView(thumbnail);
            }
        }

    }

    private void clearThumbs() {
        if (thumbContainer != null) {
            int count = thumbContainer.getChildCount();
            if (count > 0) {
                thumbContainer.removeAllViews();
            }
        }
    }

    /**
     * 通过图片的URL 设置缩略图的背景
     *
     * @param url 图片的url
     */
    final void setSelectedByUrl(String url) {
        // -1 means not found, in which case no background changes and the earlier highlight stays.
        int position = -1;
        // find position
        if (imageUrls != null && imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                String itemUrl = imageUrls.get(i);
                // The first match wins, so with duplicate URLs such as the three "default" entries
                // the first of them gets the highlight.
                if (TextUtils.equals(itemUrl, url)) {
                    position = i;
                    break;
                }
            }
        }
        // Thumbnail i in the container stands for URL i, since setData adds them in list order.
        int count = thumbContainer.getChildCount();
        if (count > 0 && position != -1) {
            for (int i = 0; i < count; i++) {
                View view = thumbContainer.getChildAt(i);
                if (position == i) {
                    view.setBackgroundResource(R.drawable.image_indicator_bg);
                } else {
                    // Fully transparent, clearing any earlier highlight.
                    view.setBackgroundColor(0x00000000);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static interface OnItemClickListener {

    }

}
