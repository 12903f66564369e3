/*
 * Feeds a view pager with one page per image path and recycles page views through
 * RecyclingPagerAdapter. Each page may show a small thumbnail under a loading layer. It then loads
 * the full image as a square the width of the screen and hides that layer when the load ends,
 * whether it succeeds or fails. Paths that exist as local files load from disk, and all others
 * load as remote urls. Tapping a page opens the full-screen slider on the same list at that
 * position, and setUrls replaces the list and refreshes the pager.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.ui.activity.ImageSlider;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.R;

public class ImageSliderAdapter extends RecyclingPagerAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<String> urls = new ArrayList<String>();
    /**
     * Read once in the constructor, and its width sets both sides of the page image.
     */
    private Point screenSize = null;

    /**
     * Size used for the thumbnail urls and passed to the slider as its preview size, and -1 turns
     * the thumbnail step off.
     */
    public int thumbSize = 0;

    public ImageSliderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenSize = SystemUtils.getScreenSize(context);
    }
    @Override
    public final View getView(final int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_item, container, false);
        }
        final View loadingView = convertView.findViewById(R.id.progress);
        // The thumbnail lives inside the loading layer, so hiding that layer also hides the
        // thumbnail.
        ImageView thumb = (ImageView)loadingView.findViewById(R.id.thumb);
        ImageView photo = (ImageView)convertView.findViewById(R.id.image);

        String path = urls.get(position);
        // The loading layer is made visible before the full request starts, so the small image
        // shows until the callback hides the layer.
        if (thumbSize != -1 && !TextUtils.isEmpty(path)) {
            loadingView.setVisibility(View.VISIBLE);
            Picasso.with(context)
            .load(Utils.getResizedUrl(path, thumbSize))
            .placeholder(Config.placeholderImage)
                    .error(Config.fallbackImage)
                    .into(thumb, null);
        }

        if (!TextUtils.isEmpty(path)) {
            File img = new File(path);
            // The page image is resized to side by side pixels and center-cropped, so for example
            // a screen 1080 wide gives a 1080 by 1080 bitmap.
            int side = screenSize.x;

            // Local files are loaded directly, anything else as a remote url
            Uri uri;
            if (img.exists()) {
                uri = Uri.fromFile(img);
            } else {
                uri = Uri.parse(Utils.resolveUrl(path));
            }

            Picasso.with(context)
                    .load(uri)
                    .placeholder(Config.placeholderImage)
                    .error(Config.fallbackImage)
                    .resize(side,side)
                    .centerCrop()
                    .into(photo, new Callback(){
                        @Override
                        public final void onSuccess() {
                            loadingView.setVisibility(View.GONE);
                        }
                        @Override
                        public final void onError() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
        } else {
            // An empty path cancels any request still pending for this recycled view, so a late
            // result can't replace the fallback image.
            Picasso.with(context).cancelRequest(photo);
            photo.setImageResource(Config.fallbackImage);
        }

        photo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The slider's baseUrl is static and is set on each tap before the images are
                // handed over.
                ImageSlider imageSlider = ImageSlider.create();
                ImageSlider.baseUrl = Utils.getBaseUrl();
                imageSlider.position = position;
                imageSlider.previewSize = thumbSize;
                imageSlider.setImages(urls).startFromContext(context);
            }
        });

        return convertView;
    }

    @Override
    public final int getCount() {
        return urls.size();
    }

    public final void setUrls(List<String> items) {
        // Null or empty input becomes a fresh empty list, while a non-empty list is kept by
        // reference.
        if (items != null && items.size() > 0) {
            this.urls = items;
        } else {
            this.urls = new ArrayList<String>();
        }
        super.notifyDataSetChanged();
    }

}
