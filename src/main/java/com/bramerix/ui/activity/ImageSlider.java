/*
 * Collects image URLs and options, then launches ImageViewerActivity when imageZoomMode is set and
 * ImageSliderActivity otherwise. The options travel as intent extras, which ImageSliderActivity
 * forwards to each ImageFragment. ImageFragment also reads the static base URL to complete
 * relative paths. The start methods do nothing while ListUtils reports the list empty.
 */
package com.bramerix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bramerix.service.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSlider {
    private final ArrayList<String> imageUrls;
    private boolean tapFinish;
    private boolean canSave;
    /**
     * Public and mutable: a change affects every later relative URL that ImageFragment completes.
     */
    public static String baseUrl = "http://www.shop.example";
    public int previewSize;
    public int position;
    public boolean imageZoomMode;

    private ImageSlider() {
        this.imageUrls = new ArrayList<>();
        this.tapFinish = true;
        this.canSave = true;
        // -1 means no preview list is built or sent.
        this.previewSize = -1;
        this.position = 0;
        this.imageZoomMode = false;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static ImageSlider create() {
        return new ImageSlider();
    }

    /**
     * When ListUtils.isEmpty reports the argument empty, the current images are kept instead of
     * cleared; otherwise their contents are replaced.
     */
    public final ImageSlider setImages(List<String> imageUrls) {
        if (!ListUtils.isEmpty(imageUrls)) {
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public final ImageSlider addImage(String imageUrl) {
        this.imageUrls.add(imageUrl);
        return this;
    }

    /**
     * requestCode is passed to startActivityForResult, so the result comes back to the caller's
     * onActivityResult.
     */
    public final void startFromActivity(Activity activity, int requestCode) {
        if (!ListUtils.isEmpty(imageUrls)) {
            activity.startActivityForResult(buildIntent(activity), requestCode);
        }
    }

    public final void startFromFragment(Fragment fragment, int requestCode) {
        if (!ListUtils.isEmpty(imageUrls)) {
            fragment.startActivityForResult(buildIntent(fragment.getContext()), requestCode);
        }
    }

    public final void startFromContext(Context context) {
        if (!ListUtils.isEmpty(imageUrls)) {
            context.startActivity(buildIntent(context));
        }
    }

    private Intent buildIntent(Context context) {
        Intent intent = new Intent();
        if (imageZoomMode) {
            intent.setClass(context, ImageViewerActivity.class);
        } else {
            intent.setClass(context, ImageSliderActivity.class);
        }
        // The start methods check emptiness first, so this exception protects other callers of
        // buildIntent.
        if (imageUrls.size() == 0) {
            throw new IllegalStateException("the image size must not be 0");
        }

        intent.putStringArrayListExtra("image_array", imageUrls);

        // With previewSize set, a preview list with one entry per image is sent, keeping indexes
        // aligned for the pager.
        if (previewSize != -1) {
            intent.putStringArrayListExtra("image_preview_array", buildPreviewUrls(imageUrls, previewSize));
        }

        intent.putExtra("image_position", position);
        intent.putExtra("extra_can_save", canSave);
        intent.putExtra("extra_tap_finish", tapFinish);

        return intent;
    }

    /**
     * Only relative server paths get a size suffix. With previewSize 200, "img/a.jpg" becomes
     * "img/a.jpg@200w_200h_0l", while URLs starting with "http" and existing local files pass
     * through unchanged.
     */
    private static ArrayList<String> buildPreviewUrls(ArrayList<String> originUrls, int previewSize) {
        ArrayList<String> previewUrls = new ArrayList<>();
        for (String originUrl : originUrls) {
            if (originUrl.startsWith("http") || new File(originUrl).exists()) { // http地址或者本地地址
                previewUrls.add(originUrl);
            } else {
                previewUrls.add(originUrl + String.format("@%dw_%dh_0l", previewSize, previewSize));
            }
        }

        return previewUrls;
    }

}
