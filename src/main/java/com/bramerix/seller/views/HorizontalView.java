/*
 * Manages a container of rounded 90dp image thumbnails next to an add button, and keeps a list of
 * selected local paths or URLs in step with those thumbnails. Each thumbnail is tagged with its
 * path, and removal finds the view to drop by that tag. toggleImage adds or removes one path,
 * setData replaces the whole set, and removeImage/removeImages drop paths. The add button is
 * hidden once the list reaches 9 entries, and onLayout shows it again whenever there are fewer.
 * Paths containing "http" load through Universal Image Loader, existing local files are decoded at
 * thumbnail size, and missing files show grey.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.util.BitmapUtil;
import com.bramerix.seller.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HorizontalView extends LinearLayout{

	private LinearLayout container;
	private LayoutInflater inflater;
	
	ItemClickListener itemClickListener;
	
	/**
	 * used to store selected image paths or urls
	 */
	private ArrayList<String> data = new ArrayList<String>();
	
	public HorizontalView(Context context){
		this(context,null);
	}
	
	public HorizontalView(Context context,AttributeSet attrs){
		super(context,attrs);
		setOrientation(VERTICAL);
		
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without attaching, so it is added explicitly by the addView at the end of the
		// constructor.
		View v = inflater.inflate(R.layout.cmp_horizontal_body, this,false);
		
		container = (LinearLayout) v.findViewById(R.id.history_container);
		
		View addBtn = container.findViewById(R.id.add_btn);
		
		addBtn.setOnClickListener(new AddButtonClickListener(this));
		
		addView(v);
	}
	
	/**
	 * Removes every child except the add button; when only one child remains, the loop is skipped
	 * entirely.
	 */
	private void clearThumbnails() {
		if(container.getChildCount()> 1) {
			// iterate backwards so removing a child does not skip the next one
			for(int i = container.getChildCount() - 1;i >= 0;i--){
				View v = container.getChildAt(i);
				if (v.getId() != R.id.add_btn){
					container.removeView(v);
				}
			}
		}
		Log.d("Bramerix","current count: "+container.getChildCount());
		
	}

	public void removeImage(String imagePath){
		// Does nothing for a path not in the list; data.remove drops only the first equal entry,
		// while every view with a matching tag is removed.
		if (data.contains(imagePath)) {
			for(int i = 0;i < container.getChildCount();i++){
				View v = container.getChildAt(i);
				if (imagePath.equals(v.getTag())){
					container.removeView(v);
					data.remove(imagePath);
				}
			}
		}
	}
	
	public void removeImages(List<String> imagePaths){
		for (String imagePath : imagePaths) {
			removeImage(imagePath);
		}
	}
	
	public void toggleImage(String imagePath){
		if (data.contains(imagePath)) {
			for(int i = 0;i < container.getChildCount();i++){
				View v = container.getChildAt(i);
				if (imagePath.equals(v.getTag())){
					container.removeView(v);
					data.remove(imagePath);
				}
			}
		} else {
			data.add(imagePath);
			// The button hides only when the size becomes exactly 9 on this add.
			if(data.size() == 9) {
				View addBtn = container.findViewById(R.id.add_btn);
				addBtn.setVisibility(View.GONE);
			}
			RoundedImageView imageView = new RoundedImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 90), DensityUtil.dpToPx(getContext(), 90));
			lp.setMargins(0, 0, DensityUtil.dpToPx(getContext(), 10), 0);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setCornerRadius(DensityUtil.dpToPx(getContext(), 4));
			imageView.setOnClickListener(new ThumbClickListener(this,imagePath));
			imageView.setTag(imagePath);
			// Any path containing "http" anywhere goes to the image loader; everything else is
			// treated as a local file path.
			if (imagePath.contains("http")) {
				ImageLoader.getInstance().displayImage(imagePath,imageView);
			} else {
				File f = new File(imagePath);
				if(f.exists()) {
					// Decoded with a target size matching the 90dp thumbnail.
					imageView.setImageBitmap(BitmapUtil.decodeSampledBitmap(f, DensityUtil.dpToPx(getContext(), 90), DensityUtil.dpToPx(getContext(), 90)));
				} else {
					imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
				}
			}
			// Appended after the existing children, so thumbnails follow the order in which they
			// were selected.
			container.addView(imageView);
		}
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by a caller alter this view's
	 * state without adding or removing thumbnails.
	 */
	public ArrayList<String> getData(){
		return data;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs on every layout pass, so removing images below 9 brings the add button back without
		// any explicit call.
		if (data.size() < 9) {
			View addBtn = container.findViewById(R.id.add_btn);
			addBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public void setData(List<String> data){
		// A null or empty list leaves the current thumbnails and data untouched, so this method
		// cannot clear the view.
		if (data != null && data.size() > 0 && container != null) {
			this.data.clear();
			clearThumbnails();
			this.data.addAll(data);
			
			if(this.data.size() == 9) {
				View addBtn = container.findViewById(R.id.add_btn);
				addBtn.setVisibility(View.GONE);
			}
			for(String imagePath : data){
				RoundedImageView imageView = new RoundedImageView(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 90), DensityUtil.dpToPx(getContext(), 90));
				lp.setMargins(0, 0, DensityUtil.dpToPx(getContext(), 10), 0);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setCornerRadius(DensityUtil.dpToPx(getContext(), 4));
				// Thumbnails built here get ThumbClickListenerAlt, while toggleImage uses
				// ThumbClickListener, so click behaviour depends on how the image was added.
				imageView.setOnClickListener(new ThumbClickListenerAlt(this,imagePath));
				imageView.setTag(imagePath);
				if (imagePath.contains("http")) {
					ImageLoader.getInstance().displayImage(imagePath,imageView);
				} else {
					File f = new File(imagePath);
					if(f.exists()) {
						imageView.setImageBitmap(BitmapUtil.decodeSampledBitmap(f, DensityUtil.dpToPx(getContext(), 90), DensityUtil.dpToPx(getContext(), 90)));
					} else {
						imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
					}
				}
				container.addView(imageView);
			}
		}
		Log.d("Bramerix","current count: "+container.getChildCount());
	}

	public void setOnItemClickListener(ItemClickListener listener){
		itemClickListener = listener;
	}
}
