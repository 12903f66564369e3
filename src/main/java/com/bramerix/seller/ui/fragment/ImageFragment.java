/*
 * Shows one image full-screen with zoom and pan through PhotoViewAttacher, with every setting read
 * from the fragment arguments each time it is needed. onViewCreated loads the image from a local
 * file if the argument names one that exists, otherwise from the address built by
 * Utils.getImageUrl, scaled down toward the screen size. An optional thumbnail goes into the
 * action bar icon. Taps close the hosting activity when the tap flag is set. A long press offers a
 * single save action: saveImage either reports an existing local file or downloads the bitmap
 * again through Picasso into saveTarget, and saveBitmap writes it out.
 */
package com.bramerix.seller.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.common.StorageUtils;
import com.bramerix.seller.R;
import com.bramerix.seller.utils.ImageUtils;
import com.bramerix.seller.utils.SystemUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.seller.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {
    /**
     * Picasso holds Target instances only weakly, so this field keeps the anonymous Target
     * reachable until the download finishes; each save replaces the previous one.
     */
    private Target saveTarget;
    /**
     * Without arguments this gives 0, which onViewCreated treats as a request for its default
     * thumbnail size of 300.
     */
    private int getPreviewSize() {
        return getArguments() != null ? getArguments().getInt("extra_preview_size") : 0;
    }

    /**
     * The same argument is used both as a local file path and as a remote image address; it is
     * null when the fragment has no arguments bundle.
     */
    final String getUrl() {
        return getArguments() != null ? getArguments().getString("extra_url") : null;
    }

    /**
     * A null or recycled bitmap means the load failed, so the failure toast is shown and nothing
     * is written. A file that cannot be created or written is logged and reported with a toast.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                File target = StorageUtils.createImageFile(getActivity());
                // ImageUtils.saveBitmap reports failure by returning null; throwing here sends
                // that case to the same failure toast as a real write error.
                if (ImageUtils.saveBitmap(bitmap, target, 100) == null) {
                    throw new IOException("Could not save bitmap to " + target);
                }
                ToastUtils.showMessage("图片保存到:" + target.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showMessage("图片保存失败");
            }
        } else {
            ToastUtils.showMessage("图片加载失败,无法保存");
        }
    }

    /**
     * An empty address only shows an error toast. An address that is an existing file is not
     * copied; the toast just reports where it already is. Otherwise the image is fetched again
     * rather than taken from the view.
     */
    private void saveImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showMessage("无法保存图片,图片地址异常…");
        } else {
            File file = new File(url);
            if (file.exists()) {
                ToastUtils.showMessage("图片保存到:" + file.getAbsolutePath());
            } else {
                // Uses the same address mapping as onViewCreated, so the saved bitmap comes from
                // the same source the viewer showed.
                Uri uri = Uri.parse(Utils.getImageUrl(getUrl()));
                // If either screen dimension is 0 or less, the fallback 720x1280 is used. With
                // onlyScaleDown, a 500x400 image keeps its own size, and only larger images are
                // reduced toward the screen dimensions.
                int width = SystemUtils.getScreenSize(getActivity()).x;
                int height = SystemUtils.getScreenSize(getActivity()).y;
                Picasso.with(getActivity())
                        .load(uri)
                        .resize(width > 0 ? width : 720,
                                height > 0 ? height : 1280)
                        .onlyScaleDown()
                        .into(saveTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                saveBitmap(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                // Passing null sends a failed download down saveBitmap's "image
                                // failed to load, cannot save" toast path.
                                saveBitmap(null);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
            }
        }
    }

    /**
     * Defaults to false when there are no arguments, so taps then do nothing.
     */
    final boolean isTapClick() {
        return getArguments() != null && getArguments().getBoolean("extra_tap_click");
    }

    private boolean shouldShowPreview() {
        return getArguments() != null && getArguments().getBoolean("extra_show_preview");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        // The attacher wraps the ImageView and has to be told with update() whenever the drawable
        // changes, which the load callbacks below do.
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
        ImageView action_bar_icon = (ImageView) view.findViewById(R.id.action_bar_icon);
        final View progressBar = view.findViewById(R.id.progress_bar);
        // When no preview is wanted, the progress bar is hidden at once. Otherwise it stays
        // visible until the main load reports back.
        if (shouldShowPreview()) {
            // Only addresses starting with http, /img or /upload get a thumbnail; a local file
            // path shows no action bar preview.
            if (!TextUtils.isEmpty(getUrl())
                    && (getUrl().startsWith("http") || getUrl().startsWith("/img") || getUrl().startsWith("/upload"))) {
                // For example, a preview size of 0 becomes 300, and 150 stays 150.
                int pvSize = getPreviewSize() != 0 ? getPreviewSize() : 300;
                String previewUrl = Utils.getThumbnailUrl(getUrl(), pvSize);
                Picasso.with(getActivity()).load(previewUrl).placeholder(R.drawable.icon_error_bg).error(R.drawable.icon_error_bg).into(action_bar_icon);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Together with the view tap listener below, a tap on or around the image closes the
        // activity, but only when the tap flag is set.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (isTapClick()) {
                    getActivity().finish();
                }
            }
        });

        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (isTapClick()) {
                    getActivity().finish();
                }
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog has one item, so index 0 is the only choice that can arrive.
                new AlertDialog.Builder(getActivity())
                        .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    saveImage(getUrl());
                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press.
                return true;
            }
        });
        if (!TextUtils.isEmpty(getUrl())) {
            int width = SystemUtils.getScreenSize(getActivity()).x;
            int height = SystemUtils.getScreenSize(getActivity()).y;
            // An existing file is loaded through a file Uri; any other value is mapped by
            // Utils.getImageUrl.
            File file = new File(getUrl());
            Uri uri;
            if (file.exists()) {
                uri=Uri.fromFile(file);
            } else {
                uri = Uri.parse(Utils.getImageUrl(getUrl()));
            }
            Picasso.with(getActivity())
                    .load(uri)
                    .placeholder(R.drawable.icon_error_bg)
                    .error(R.drawable.icon_error_bg)
                    .resize(width > 0 ? width : 720,
                            height > 0 ? height : 1280)
                    .onlyScaleDown()
                    .into(imageView,new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                            mAttacher.update();
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);
                            mAttacher.update();
                        }
                    });
        } else {
            // An empty address shows the error drawable directly without starting a load.
            progressBar.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.icon_error_bg);
        }
    }
}
