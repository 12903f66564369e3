/*
 * Horizontal RecyclerView strip of square images built from a list of urls. The constructor reads
 * the spacing and image size from its styleable, adds a decoration that puts the spacing after
 * each item, and sets an ImageAdapter that reads the shared imageUrls field. setImageData ignores
 * empty lists, so urls once set can't be cleared through it. With no urls the adapter shows one
 * default products image. With urls, tapping an image opens ImageSlider at that position over the
 * whole list.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.seller.R;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.ui.activity.ImageSlider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollImageView extends RecyclerView {
    List<String> imageUrls = new ArrayList<>();
    private int spacing;
    private int imageSize;
    OnItemClickListener itemClickListener;
    private ImageAdapter adapter;

    public HorizontalScrollImageView(Context context) {
        this(context, null);
    }

    public HorizontalScrollImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HorizontalScrollImageView);
        // Indices 0 and 1 follow the order of entries in the HorizontalScrollImageView styleable.
        // The defaults of 20 and 90 are raw pixels, not dp.
        spacing = a.getDimensionPixelSize(0, 20);
        imageSize = a.getDimensionPixelSize(1, 90);
        a.recycle();
        adapter = new ImageAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        addItemDecoration(new ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Only a right offset is set, so the last item also has spacing after it.
                outRect.set(0, 0, spacing, 0);
            }
        });
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImageData(List<String> imageUrls) {
        if (ListUtils.isEmpty(imageUrls)) {
            return;
        }
        // The caller's list is kept itself, and the adapter reads from it on every bind.
        this.imageUrls = imageUrls;
        adapter.notifyDataSetChanged();
    }

    class ImageAdapter extends Adapter {

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(imageSize, imageSize));
            return new ViewHolder(imageView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // An empty list means getItemCount returned 1, so position 0 shows the products
            // placeholder instead of looking up a url.
            if (imageUrls.size() > 0) {
                String url = imageUrls.get(position);
                // An empty url shows the default card image and clears the click listener, so a
                // recycled holder does not keep what it last showed.
                if (!TextUtils.isEmpty(url)) {
                    viewHolder.imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                OnItemClickListener listener = itemClickListener;
                                List<String> images = imageUrls;
                            }
                            // The slider gets the whole url list and the position captured at this
                            // bind, so it opens on the tapped image.
                            ImageSlider slider = ImageSlider.create();
                            slider.position = position;
                            slider.setImages(imageUrls).startFromContext(v.getContext());
                        }
                    });
                    // The url passes through HostManager.resolveUrl before loading. The card
                    // placeholder shows while the image loads and on error.
                    Picasso.with(getContext())
                            .load(HostManager.resolveUrl(url))
                            .placeholder(R.drawable.cover_def_card_220_220)
                            .error(R.drawable.cover_def_card_220_220)
                            .into(viewHolder.imageView, null);
                } else {
                    // Cancels any pending load so a late result can't replace the default image on
                    // this recycled view.
                    Picasso.with(getContext()).cancelRequest(viewHolder.imageView);
                    viewHolder.imageView.setOnClickListener(null);
                    viewHolder.imageView.setImageResource(R.drawable.cover_def_card_220_220);
                }
            } else {
                viewHolder.imageView.setImageResource(R.drawable.illu_def_products);
            }
        }

        @Override
        public final int getItemCount() {
            // Never returns 0: an empty list still yields one placeholder cell.
            return imageUrls.size() > 0 ? imageUrls.size() : 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                // The item view is the ImageView itself, as onCreateViewHolder builds it with no
                // wrapper.
                imageView = (ImageView) itemView;
            }
        }
    }

    public interface OnItemClickListener {
    }
}
