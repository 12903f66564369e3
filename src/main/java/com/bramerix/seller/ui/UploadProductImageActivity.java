/*
 * Opens the image-picking step for adding a new product and then hands the picks to the
 * tag-editing screen. On creation it gives an ImageUploadFragment a new Cloth with category 0 and
 * places it in the uploader container. The Next button reads the fragment's selected images and
 * colour images into a ClothForm and starts ProductTagEditActivity in "add" mode. The screen
 * closes itself when a save or update event reports status 1.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.ImageUploadFragment;
import com.bramerix.service.jobs.events.SaveClothEvent;
import com.bramerix.service.jobs.events.UpdateClothEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.form.ClothForm;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.ToastUtils;

import java.util.List;

public class UploadProductImageActivity extends BaseActivity {
    /**
     * Kept as a field so the Next handler can read the fragment's selections and colour string
     * after the user has picked.
     */
    private ImageUploadFragment imageUploadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_product_image);

        // The fragment reads a new Cloth with category 0 under "extra_data", so it starts from an
        // empty product.
        Bundle data = new Bundle();
        Cloth cloth = new Cloth();
        cloth.setCategory(0);
        data.putParcelable("extra_data", cloth);
        imageUploadFragment = (ImageUploadFragment) Fragment.instantiate(this, ImageUploadFragment.class.getName(), data);
        getSupportFragmentManager().beginTransaction().replace(R.id.uploader_container, imageUploadFragment).commit();

        // next
        findViewById(R.id.action_next).setOnClickListener(new SingleTapListener() {
            @Override
            protected final void onSingleTap() {
                // Without at least one selected image, only a toast shows and nothing is launched.
                if (imageUploadFragment.hasSelectedImages()) {
                    ClothForm clothForm = new ClothForm();
                    List<String> images = imageUploadFragment.getSelectedImages();
                    // Colour images come from the fragment's public list, not from
                    // getSelectedImages. When that list is null or empty, colorUrl becomes null
                    // and color becomes "".
                    List<String> colorImages = imageUploadFragment.selectedImages;
                    if (colorImages != null && colorImages.size() > 0) {
                        clothForm.colorUrl = colorImages;
                        clothForm.color = imageUploadFragment.mProductColorString;
                    } else {
                        clothForm.colorUrl = null;
                        clothForm.color = "";
                    }
                    // imgUrl keeps its default value when the image list is empty.
                    if (images.size() > 0) {
                        clothForm.imgUrl = images;
                    }
                    clothForm.category = 0;
                    Intent intent = new Intent(UploadProductImageActivity.this, ProductTagEditActivity.class);
                    intent.putExtra("extra_action_type", "add");
                    intent.putExtra("extra_data_commit", clothForm);
                    // The tag screen gets the filled form plus a new, empty Cloth under
                    // "extra_data".
                    intent.putExtra("extra_data", new Cloth());
                    startActivity(intent);
                } else {
                    ToastUtils.showMessage("至少选择一张面料图片");
                }
            }
        });
    }

    /**
     * Status 1 closes this screen, so it does not stay under the tag screen after a successful
     * update.
     */
    public void onEventMainThread(UpdateClothEvent event) {
        if (event.status == 1) {
            finish();
        }
    }

    /**
     * Status 1 on save likewise closes this screen.
     */
    public void onEventMainThread(SaveClothEvent event) {
        if (event.status == 1) {
            finish();
        }
    }
}
