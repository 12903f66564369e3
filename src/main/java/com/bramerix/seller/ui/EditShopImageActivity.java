/*
 * Edits the shop's image list. The grid starts from the "extra_original" list, and images picked
 * in the multi-image selector are added and sent at once to the bound upload service with what
 * 101. Confirm sends every existing local file with what 102; if there are none, it saves the
 * grid's images as they are, or an empty list. When the upload succeeds, the callback maps grid
 * paths to uploaded URLs and calls updateShopImages, which queues an UpdateUserJob tagged with
 * this activity's simple name. A matching UpdateUserInfoEvent saves the user and finishes with
 * RESULT_OK. The service is bound in onCreate and unbound in onDestroy.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.bramerix.seller.R;
import com.bramerix.seller.service.AsyncImageUploader4User;
import com.bramerix.seller.service.UploadImageService4User;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.delegate.ImageGrid;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.SimpleGridLayout;
import com.bramerix.service.jobs.UpdateUserJob;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.activity.ImageSlider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EditShopImageActivity extends BaseActivity {

	private Activity activity;
	private AsyncImageUploader4User imageUploader;

	private ImageGrid imageGrid;
	private ProgressDialog progressDialog;

	private boolean uploadSucceeded = true;

	/**
	 * Holds the last URL list built by onSuccess and passed to updateShopImages.
	 */
	private List<String> imageUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_shop_image);
		activity = this;

		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("正在上传图片…");

		actionBar.addTextAction("确定", new SingleTapListener() {

			@Override
			protected final void onSingleTap() {
				List<File> files = new ArrayList<File>();
				// Only paths that filterExisting keeps become files to upload.
				for (String path : FileUtils.filterExisting(imageGrid.imagePaths)) {
					files.add(new File(path));
				}
				if (!ListUtils.isEmpty(files)) {
					// A missing messenger is reported through callback.onError, the same way as a
					// failed send, so the user sees the retry toast in both cases.
					if (imageUploader.serviceMessenger == null) {
						if (imageUploader.callback != null) {
							imageUploader.callback.onError(new IllegalStateException("service is null"));
						}
					} else {
						try {
							Message message = Message.obtain();
							message.what = 102;
							message.obj = AsyncImageUploader4User.toPaths(files);
							imageUploader.serviceMessenger.send(message);
						} catch (RemoteException e) {
							if (imageUploader.callback != null) {
								imageUploader.callback.onError(e);
							}
						}
					}
				} else if (!ListUtils.isEmpty(imageGrid.getImages())) {
					updateShopImages(imageGrid.getImages());
				} else {
					// An empty grid still saves, and updateShopImages turns an empty list into an
					// empty imgUrl.
					updateShopImages(new ArrayList<String>());
				}
			}
		});

		imageUploader = new AsyncImageUploader4User(this);
		imageUploader.callback = new AsyncImageUploader4User.Callback() {

			@Override
			public final void onSuccess(Map<String, String> imageUrlMap) {
				Log.d("supplierGoodsImage",
						String.valueOf(imageUrlMap.size()));
				if (!ListUtils.isEmpty(imageGrid.getImages())) {
					ArrayList<String> newImages = new ArrayList<String>();

					for (String path : imageGrid.getImages()) {
						if (imageUrlMap.containsKey(path)) {
							newImages.add(imageUrlMap.get(path));
						} else {
							newImages.add(path);
						}
					}

					imageUrls.clear();
					imageUrls = newImages;

					uploadSucceeded = true;

					if (uploadSucceeded) {
						updateShopImages(imageUrls);
					}
				}
			}

			@Override
			public final void onError(Exception e) {
				e.printStackTrace();
				uploadSucceeded = false;
				ToastUtils.showMessage("图片上传失败，请重试");
			}
		};

		// bind the upload service
		Intent serviceIntent = new Intent(imageUploader.context, UploadImageService4User.class);
		// The uploader's uploadType is passed to the service under "extra_upload_type".
		serviceIntent.putExtra("extra_upload_type", imageUploader.uploadType);
		// BIND_AUTO_CREATE creates the service if needed; onDestroy unbinds only while the
		// uploader's bound flag is set.
		imageUploader.context.bindService(serviceIntent, imageUploader.connection, Context.BIND_AUTO_CREATE);

		imageGrid = new ImageGrid((SimpleGridLayout) findViewById(R.id.grid));
		imageGrid.addClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditShopImageActivity.this,
						MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", true);
				intent.putExtra("select_count_mode", 1);

				ArrayList<String> images = imageGrid.getImages();
				// The current grid images are passed as "default_list"; the selection comes back
				// to onActivityResult under request code 1.
				intent.putStringArrayListExtra("default_list",
						imageGrid.getImages());
				startActivityForResult(intent, 1);
			}
		};
		imageGrid.itemClickListener = new ImageGrid.OnItemClickListener() {

					@Override
					public final void onItemClick(String url) {
						// The position is found with indexOf. The slider opens with request code
						// 3, and onActivityResult applies the removals it returns.
						int position = imageGrid.getImages().indexOf(url);
						ImageSlider slider = ImageSlider.create();
						// baseUrl is static on ImageSlider and is set again before each opening.
						ImageSlider.baseUrl = Utils.getBaseUrl();
						slider.imageZoomMode = true;
						slider.position = position;
						slider.setImages(imageGrid.getImages())
								.startFromActivity(EditShopImageActivity.this, 3);
					}
				};

		if (this.getIntent().hasExtra("extra_original")) {
			ArrayList<String> originalData = this.getIntent()
					.getStringArrayListExtra("extra_original");
			if (!ListUtils.isEmpty(originalData))
				this.imageGrid.addImages(originalData);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					ArrayList<String> removeImages = data
							.getStringArrayListExtra("extra_remove_data");
					// Paths returned under "extra_remove_data" are removed from the grid.
					this.imageGrid.removeImages(removeImages);
				}
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> images = data
						.getStringArrayListExtra("select_result");
				// Picked images enter the grid at once, and the ones filterExisting keeps are sent
				// with what 101, so uploading starts before confirm is pressed.
				this.setImages(images);
				List<String> existingImages = FileUtils
						.filterExisting(images);
				if (this.imageUploader.serviceMessenger == null) {
					if (this.imageUploader.callback != null) {
						this.imageUploader.callback.onError(new IllegalStateException("service is null"));
					}
				} else {
					try {
						Message message = Message.obtain();
						message.what = 101;
						message.obj = existingImages;
						this.imageUploader.serviceMessenger.send(message);
					} catch (RemoteException e) {
						if (this.imageUploader.callback != null) {
							this.imageUploader.callback.onError(e);
						}
					}
				}
			} else {
				setImages(new ArrayList<String>());
			}
		}
	}

	private void setImages(ArrayList<String> images) {
		this.imageGrid.addImages(images);
	}

	private void updateShopImages(List<String> imgList) {
		JSONObject req = new JSONObject();
		StringBuffer buffer = new StringBuffer();
		try {
			// Joins the entries with commas and drops the trailing one: [u1, u2] builds "u1,u2,"
			// and is sent as "u1,u2".
			if (imgList.size() > 0) {
				for (int i = 0; i < imgList.size(); i++) {
					buffer.append(imgList.get(i) + ",");
				}
				req.put("imgUrl",
						buffer.toString().substring(0,
								buffer.toString().length() - 1));
			} else {
				req.put("imgUrl", "");
			}
			UpdateUserJob job = new UpdateUserJob();
			job.setUserData(req);
			// The activity's simple name travels with the job, and onEventMainThread ignores any
			// event whose info differs.
			job.setActivityName(this.getClass().getSimpleName());
			this.jobManager.addJobInBackground(job);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(UpdateUserInfoEvent event) {
		if (this.getClass().getSimpleName().equals(event.info)) {
			this.progressDialog.dismiss();
			ToastUtils.showMessage(event.message);
			// Status 1 stores the returned user, sets RESULT_OK and finishes; any other status
			// keeps the screen open.
			if (event.status == 1) {
				this.preferences.saveUser(event.user);
				Intent intent = new Intent();
				this.setResult(RESULT_OK, intent);
				this.finish();
			} else {
				ToastUtils.showMessage(event.message);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bound flag keeps onDestroy from unbinding a connection that is not held.
		if (this.imageUploader.bound) {
			this.imageUploader.context.unbindService(this.imageUploader.connection);
			this.imageUploader.bound = false;
		}
	}

}
