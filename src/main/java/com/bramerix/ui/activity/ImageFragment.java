/*
 * Shows one image with pinch zoom through PhotoViewAttacher, driven by fragment arguments: the
 * image URL, an optional preview URL, placeholder and error resources, and save and tap-to-close
 * flags. The preview loads into its own view while the full image, resized to the screen, loads
 * into the zoomable view, and the loading view hides when that load ends. Taps close the host
 * activity when allowed. A long press offers to save: remote images are fetched again and written
 * to a new file, and local files only have their path reported. Relative URLs get ImageSlider's
 * base URL in front.
 */
package com.bramerix.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerix.ui.R;
import com.bramerix.ui.utils.ImageUtils;
import com.bramerix.ui.utils.StorageUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {
    /**
     * Picasso holds Targets only weakly, so this field keeps the save target reachable until its
     * callback runs.
     */
    private Target saveTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With true, the view would be attached to container here, and the fragment manager adding
        // it again would fail because the view already has a parent.
        return inflater.inflate(R.layout.activity_zoom_image, container, false/*must be false*/);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
        ImageView preImageView = (ImageView) view.findViewById(R.id.pre_image);
        final View loadingView = view.findViewById(R.id.loading);

        // The loading view stays visible until the full-image callback. With no preview URL it is
        // hidden at once, even while the full image is still loading.
        if (!TextUtils.isEmpty(getPreviewUrl())) {
            int holderRes = getHolderRes();
            int errorRes = getErrorRes();
            String previewUrl = getPreviewUrl();
            // Relative paths are joined to the base URL as they are, with no slash inserted, so
            // "img/a.jpg" becomes getBaseUrl() + "img/a.jpg".
            if (!isHttpUrl(previewUrl)) {
                previewUrl = ImageSlider.getBaseUrl() + previewUrl;
            }
            Picasso.with(getActivity())
                    .load(previewUrl)
                    .placeholder(holderRes)
                    .error(errorRes)
                    .into(preImageView, null);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Finishes unless the arguments set "extra_tap_finish" to false. Without arguments
                // it always finishes.
                if (getArguments() != null ? getArguments().getBoolean("extra_tap_finish", true) : true) {
                    getActivity().finish();
                }
            }
        });

        // Applies the same argument check as the photo-tap listener.
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view1, float x, float y) {
                if (getArguments() != null ? getArguments().getBoolean("extra_tap_finish", true) : true) {
                    getActivity().finish();
                }
            }
        });

        // With no arguments at all, saving is allowed. With arguments that lack the key,
        // getBoolean defaults to false and no long-press handler is installed.
        boolean extra_can_save = getArguments() != null ? getArguments().getBoolean("extra_can_save") : true;
        if (extra_can_save) {
            photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("是否保存当前图片?")
                            .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The URL is read again from the arguments when the button is
                                    // pressed, not when the handler is installed.
                                    String iamgeUrl = getImageUrl();
                                    if (TextUtils.isEmpty(iamgeUrl)) {
                                        // Saving requires an image URL. An empty one cannot be
                                        // saved.
                                        showToast("图片加载失败,无法保存");
                                        return;
                                    }

                                    // A string that names an existing file is handled as local.
                                    // Anything else, including a local path that no longer exists,
                                    // is loaded over the network.
                                    if (!isLocalFile(iamgeUrl)) {
                                        Point point = getScreenSize(getContext());

                                        int screenWidth = point.x;
                                        int screenHeight = point.y;

                                        // The image is fetched again instead of reading pixels
                                        // from the ImageView. It is sized to fit the screen, or
                                        // 720x1280 when the display reports zero or less, and
                                        // centerInside keeps the aspect ratio within that box.
                                        if (!isHttpUrl(iamgeUrl)) {
                                            iamgeUrl = ImageSlider.getBaseUrl() + iamgeUrl;
                                        }
                                        // Assigning to saveTarget before the load starts keeps the
                                        // target alive while Picasso fetches.
                                        Picasso.with(getActivity())
                                                .load(iamgeUrl)
                                                .resize(screenWidth > 0 ? screenWidth : 720,
                                                        screenHeight > 0 ? screenHeight : 1280)
                                                .centerInside()
                                                .into(saveTarget = new Target() {
                                                    @Override
                                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                        // A null or recycled bitmap cannot be written, so it
                                                        // is reported the same way as a failed load.
                                                        if (bitmap != null && !bitmap.isRecycled()) {
                                                            try {
                                                                File file = StorageUtils.createImageFile(getActivity());
                                                                ImageUtils.saveBitmap(bitmap, file);
                                                                showToast("图片保存到:" + file.getAbsolutePath());
                                                            } catch (IOException e) {
                                                                // A write failure is logged and reported to the
                                                                // user.
                                                                e.printStackTrace();
                                                                showToast("图片保存失败");
                                                            }
                                                        } else {
                                                            showToast("图片加载失败,无法保存");
                                                        }
                                                    }

                                                    @Override
                                                    public void onBitmapFailed(Drawable drawable) {
                                                        showToast("图片加载失败,无法保存");
                                                    }

                                                    @Override
                                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                                    }
                                                });
                                    } else {
                                        // Local files are not copied; the toast only reports their
                                        // current path, and nothing is shown if the file vanished
                                        // after the check.
                                        File file = new File(iamgeUrl);
                                        if (file.exists()) {
                                            showToast("图片保存到:" + file.getAbsolutePath());
                                        }
                                    }

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return true;
                }
            });
        }


        // The main load follows the same local-or-remote rule and screen-size resize as saving,
        // but goes through a Uri: a file Uri for an existing local path, and a parsed URL
        // otherwise.
        if (!TextUtils.isEmpty(getImageUrl())) {
            String iamgeUrl = getImageUrl();
            Point point = getScreenSize(getContext());

            int screenWidth = point.x;
            int screenHeight = point.y;

            Uri uri;
            if (isLocalFile(iamgeUrl)) {
                uri = Uri.fromFile(new File(iamgeUrl));
            } else {
                if (!isHttpUrl(iamgeUrl)) {
                    iamgeUrl = ImageSlider.getBaseUrl() + iamgeUrl;
                }
                uri = Uri.parse(iamgeUrl);
            }

            Picasso.with(getActivity())
                    .load(uri)
                    .placeholder(getHolderRes())
                    .error(getErrorRes())
                    .resize(screenWidth > 0 ? screenWidth : 720,
                            screenHeight > 0 ? screenHeight : 1280)
                    .centerInside()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Both outcomes hide the loading view and call update(), so the zoom
                            // handling matches the drawable now shown; on failure that is the
                            // error resource.
                            loadingView.setVisibility(View.GONE);
                            photoViewAttacher.update();
                        }

                        @Override
                        public void onError() {
                            loadingView.setVisibility(View.GONE);
                            photoViewAttacher.update();
                        }
                    });
        } else {
            // With no image URL, nothing is loaded and the error resource is shown directly.
            loadingView.setVisibility(View.GONE);
            imageView.setImageResource(getErrorRes());
        }
    }

    final void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any string that begins with "http", including "https", counts as absolute.
     */
    private static boolean isHttpUrl(String url) {
        return url.startsWith("http") || url.startsWith("https");
    }

    /**
     * Checks the file system on each call, so the answer can change between the check and a later
     * use of the path.
     */
    private static boolean isLocalFile(String filepath) {
        File file = new File(filepath);

        return file.exists();
    }

    private String getPreviewUrl() {
        return getArguments() != null ? getArguments().getString("extra_url_preview") : null;
    }

    private String getImageUrl() {
        return getArguments() != null ? getArguments().getString("extra_url") : null;
    }

    /**
     * The placeholder and the error resource both default to R.mipmap.img_loading when unset.
     */
    private int getHolderRes() {
        return getArguments() != null ? getArguments().getInt("extra_image_holder_res", R.mipmap.img_loading) : R.mipmap.img_loading;
    }

    private int getErrorRes() {
        return getArguments() != null ? getArguments().getInt("extra_image_error_res", R.mipmap.img_loading) : R.mipmap.img_loading;
    }

    /**
     * Uses Display.getSize from API 13 and the older width and height getters below that; callers
     * pass the result to Picasso's resize.
     */
    private static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        Point size = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.set(display.getWidth(), display.getHeight());
        }

        return size;
    }

}
