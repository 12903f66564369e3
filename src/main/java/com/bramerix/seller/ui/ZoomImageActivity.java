/*
 * Full-screen image viewer: it hides the action bar, loads the "url" extra into an ImageView
 * through the shared ImageLoader, and attaches PhotoViewAttacher for zoom and pan. Tapping the
 * image closes the activity. The loading listener switches between the image, a progress bar and a
 * failure placeholder as the load moves through its stages.
 */
package com.bramerix.seller.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        actionBar.hide();
        
        setContentView(R.layout.activity_zoom_image);
        
        final ImageView imageView = (ImageView) findViewById(R.id.img);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        final View failureView = findViewById(R.id.holder_failure);
        
        // The attacher is created before loading starts so the tap-to-close listener works at
        // once, even while the progress bar shows.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                finish();
            }
        });
        
        String url = getIntent().getStringExtra("url");
        // With an empty or missing url no load runs, so the image stays blank and the progress and
        // failure views keep their layout state.
        if(!TextUtils.isEmpty(url)){
            ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
                
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The image is hidden while loading so only the progress bar shows.
                    view.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure both the image and the progress bar are hidden and only the
                    // failure placeholder remains.
                    view.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    failureView.setVisibility(View.VISIBLE);
                }
                
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    view.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    
                    // update() makes the attacher recompute its zoom bounds for the newly set
                    // bitmap, so pinch and pan match the loaded image.
                    attacher.update();
                }
                
                // A cancelled load changes no view visibility.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    
                }});
        }
    }

}
