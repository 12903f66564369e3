/*
 * Edits an ordered list of image paths shown as 90dp thumbnails placed ahead of an add button,
 * capped at maxSize (9 by default). addImage appends a path and inserts a thumbnail tagged with
 * that path, and removeImages and clearImages find thumbnails by that tag. The add button is
 * hidden when the count reaches maxSize, and onLayout shows it again while the count is below it.
 * The getters derive different views of the same paths: File objects, paths passed through
 * FileUtils filters, or server URLs joined into one comma-separated relative string.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.seller.R;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.service.Config;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageView extends LinearLayout {

	private LayoutInflater mInflater;
	private LinearLayout mContainer;

	/**
	 * addImage hides the add button only when the size equals this value exactly, so lowering it
	 * below the current count through setMaxSize does not hide the button.
	 */
	private int maxSize = 9;
	private boolean addDisabled = false;

	/**
	 * Returns the live list rather than a copy, so changes made by the caller change this view's
	 * paths too.
	 */
	public ArrayList<String> getData() {
		return this.imagePaths;
	}

	/**
	 * Order matches the thumbnail order, and the position passed to onImageClick is an index into
	 * this list.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();

	private OnItemClickListener itemClickListener;

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.view_preview_multi_image, this, false);
		mContainer = (LinearLayout) view.findViewById(R.id.container);

		View addButton = mContainer.findViewById(R.id.btn_add);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onAddClick();
				}
			}
		});

		addView(view);
	}

	public MultiImageView(Context context) {
		this(context, null);
	}

	/**
	 * Removes the images with the given paths
	 * 
	 * @param urls
	 */
	public final void removeImages(List<String> urls) {
		for (String url : urls) {
			// Only paths present in the list are searched for; each child whose tag equals the
			// path is removed, along with the path itself.
			if (imagePaths.contains(url)) {
				for (int i = 0; i < mContainer.getChildCount(); i++) {
					View view = mContainer.getChildAt(i);
					String tag = (String) view.getTag();
					if (TextUtils.equals(url, tag)) {
						mContainer.removeView(view);
						imagePaths.remove(url);
					}
				}
			}
		}
	}

	/**
	 * Adds an image
	 * 
	 * @param path
	 */
	public final void addImage(final String path) {
		// The path is added before the size check, so adding the ninth image with the default
		// limit hides the add button.
		imagePaths.add(path);

		if (imagePaths.size() == maxSize) {
			View addButton = mContainer.findViewById(R.id.btn_add);
			addButton.setVisibility(GONE);
		}

		// 添加新的
		RoundedImageView imageView = new RoundedImageView(getContext());
		LayoutParams params = new LayoutParams(MeasureUtils.dpToPx(getContext(), 90), MeasureUtils.dpToPx(getContext(), 90));
		params.setMargins(0, 0, MeasureUtils.dpToPx(getContext(), 10), 0);

		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setCornerRadiusDimen(R.dimen.cloth_item_image_radius);
		imageView.setOval(false);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is looked up from the path captured at creation, so duplicate paths
				// report the first occurrence. Example: for paths [a, b, a], clicking the third
				// thumbnail reports 0.
				v.setTag(path);

				if (itemClickListener != null) {
					itemClickListener.onImageClick(imagePaths.indexOf((String) v.getTag()));
				}
			}
		});

		imageView.setTag(path);

		File file = new File(path);
		Uri uri;
		// An existing local file loads as a file URI; any other path is treated as remote and
		// resolved through HostManager.resolveUrl.
		if (file.exists()) {
			uri = Uri.fromFile(file);
		} else {
			uri = Uri.parse(HostManager.resolveUrl(path));
		}
		Picasso.with(getContext()).load(uri).placeholder(Config.placeholderImage).error(Config.fallbackImage).resize(MeasureUtils.dpToPx(getContext(), 90), MeasureUtils.dpToPx(getContext(), 90)).centerCrop().into(imageView, null);

		// Inserting at childCount - 1 puts each new thumbnail before the last existing child,
		// which keeps that last child (the add button in the layout) at the end.
		mContainer.addView(imageView, mContainer.getChildCount() - 1);
	}

	public List<String> getImageUrls() {
		return FileUtils.filterMissing(imagePaths);
	}

	private List<String> getUploadImageUrls() {
		List<String> uploadUrls = new ArrayList<>();
		for (String url : imagePaths) {
			if (url.contains(HostManager.getServerHost())) {
				uploadUrls.add(url.substring(HostManager.getServerHost().length(), url.length()));
			}
		}
		return uploadUrls;
	}

	public String getImageUrlsStr() {
		String imageString = null;

		List<String> uploadUrls = getUploadImageUrls();
		if (uploadUrls != null) {
			StringBuilder sb = new StringBuilder();
			for (String url : uploadUrls) {
				// Drops everything from the first '@' onward, so "/a.jpg@300w" becomes "/a.jpg".
				// The trailing comma is then removed, and the result is null when no URL matched
				// the host.
				url = url.split("@")[0];
				sb.append(url).append(",");
			}
			if (sb.length() > 0) {
				imageString = sb.substring(0, sb.length() - 1);
			}
		}

		return imageString;
	}

	public List<File> getImageFiles() {
		// This local list shadows the field and holds only the paths returned by
		// FileUtils.filterExisting.
		List<String> imagePaths = FileUtils.filterExisting(this.imagePaths);
		List<File> image_files = new ArrayList<>();
		for (String path : imagePaths) {
			image_files.add(new File(path));
		}
		return image_files;
	}

	public void setStatus(boolean deleted) {
		View view = mContainer.findViewById(R.id.btn_add);
		view.setBackgroundResource(R.drawable.btn_no_add);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Runs on every layout pass and shows the add button again once the count drops below
		// maxSize, for example after removeImages.
		if (imagePaths.size() < maxSize && !addDisabled) {
			mContainer.findViewById(R.id.btn_add).setVisibility(VISIBLE);
		}
	}

	public interface OnItemClickListener {
		public void onAddClick();

		public void onImageClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public final void clearImages() {
		imagePaths.clear();
		int childCount = mContainer.getChildCount();
		List<View> removedViews = new ArrayList<>();
		for (int i = 0; i < childCount; i++) {
			View view = mContainer.getChildAt(i);
			// Thumbnails carry their path as a tag, so only tagged children are collected; the add
			// button is never tagged by this class. The removals happen after the loop, so indices
			// do not shift while the children are being scanned.
			if (view.getTag() != null) {
				removedViews.add(view);
			}
		}

		for (View view : removedViews) {
			mContainer.removeView(view);
		}
	}

}
