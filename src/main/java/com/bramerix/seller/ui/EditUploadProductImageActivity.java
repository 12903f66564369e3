/*
 * Shows an ImageUploadFragment for the Cloth passed as "extra_data". Once the fragment has
 * selected images, submit builds a ClothForm with the images, the colour images and colour string,
 * and the product's id and category. It then opens ProductTagEditActivity in "edit" mode with the
 * form and the product. Without a product, no fragment is added and submit gets no listener. A
 * status of 1 in either UpdateClothEvent or SaveClothEvent finishes this screen.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.ImageUploadFragment;
import com.bramerix.service.jobs.events.SaveClothEvent;
import com.bramerix.service.jobs.events.UpdateClothEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.form.ClothForm;
import com.bramerix.service.utils.SingleTapListener;

import java.util.List;

public class EditUploadProductImageActivity extends BaseActivity {

	private ImageUploadFragment imageFragment;

	/**
	 * Left package-private so the Icepick injector can read and write it.
	 */
	Cloth product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_upload_prodct_image);

		if (this.getIntent().hasExtra("extra_data")) {
			product = this.getIntent().getParcelableExtra("extra_data");
		}

		if (product != null) {

			Bundle bundle = new Bundle();
			bundle.putParcelable("extra_data", product);

			imageFragment = (ImageUploadFragment) Fragment.instantiate(this,
					ImageUploadFragment.class.getName(), bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.dynamicFragment, imageFragment).commit();

			this.findViewById(R.id.submit).setOnClickListener(
					new SingleTapListener() {

						@Override
						protected final void onSingleTap() {
							if (imageFragment.hasSelectedImages()) {
								Intent intent = new Intent(
										EditUploadProductImageActivity.this,
										ProductTagEditActivity.class);
								intent.putExtra("extra_action_type", "edit");

								ClothForm clothForm = new ClothForm();
								List<String> images = imageFragment
										.getSelectedImages();
								List<String> colorImgs = imageFragment.selectedImages;

								// The colour fields are set only when the fragment holds colour
								// images; otherwise they keep ClothForm's defaults.
								if (colorImgs != null && colorImgs.size() > 0) {
									clothForm.colorUrl = colorImgs;
									clothForm.color = imageFragment.mProductColorString;
								}

								// imgUrl is set only when getSelectedImages is non-empty.
								if (images.size() > 0)
									clothForm.imgUrl = images;

								clothForm.id = product.getId();
								clothForm.category = product.getCategory();
								intent.putExtra("extra_data_commit",
										clothForm);
								intent.putExtra("extra_data", product);
								startActivity(intent);
							}
						}
					});
		}
	}

	public void onEventMainThread(UpdateClothEvent event) {
		if (event.status == 1) {
			this.finish();
		}
	}

	public void onEventMainThread(SaveClothEvent event) {
		if (event.status == 1) {
			this.finish();
		}
	}
}
