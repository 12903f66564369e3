/*
 * Shows a three-column grid of clothing items fetched for an image URL and lets the user toggle
 * items, collecting each tapped item's first image URL in selectedImages. Loading starts only when
 * a user is stored and extra_image_url is given: a GetClothListJob tagged with the class's simple
 * name is queued, and the matching GetClothListEvent fills the adapter or shows the empty view.
 * The confirm action returns the selected URLs under extra_result with RESULT_OK, or
 * RESULT_CANCELED when none are selected. Row height is set from the grid's width after the first
 * layout.
 */
package com.bramerix.seller.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.adapter.ImageSelectorAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.jobs.GetClothListJob;
import com.bramerix.service.jobs.events.GetClothListEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.User;

import java.util.ArrayList;
import java.util.List;

public class StoreImageActivity extends BaseActivity {

    private View emptyView;
    private View loadingView;

    private ImageSelectorAdapter imageAdapter;
    private GridView imageGrid;
    /**
     * Holds first-image URLs in tap order; a second tap on the same item removes its URL.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_images);

        actionBar.addTextAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("extra_result", selectedImages);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });

        emptyView = findViewById(R.id.indicator_empty);
        loadingView = findViewById(R.id.indicator_loading);

        imageAdapter = new ImageSelectorAdapter(this);
        imageGrid = (GridView) findViewById(R.id.grid);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Each cell is a third of the grid width, e.g. a 1080 px grid gives 360 px items;
                // the listener then removes itself, so this runs once.
                int itemHeight = imageGrid.getWidth() / 3;
                if (itemHeight != imageAdapter.itemHeight) {
                    imageAdapter.itemHeight = itemHeight;
                }
                imageAdapter.itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageAdapter.itemHeight);
                imageAdapter.notifyDataSetChanged();

                // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    imageGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cloth item = (Cloth) parent.getAdapter().getItem(position);
                if (item != null) {
                    String firstImage = item.getFirstImage();
                    // Selection keys on the URL string, so items sharing a first image toggle
                    // together.
                    if (selectedImages.contains(firstImage)) {
                        selectedImages.remove(firstImage);
                    } else {
                        selectedImages.add(firstImage);
                    }
                }
            }
        });

        if (preferences.hasUserInfo() && getIntent().hasExtra("extra_image_url")) {
            User user = preferences.getUser();
            String imageUrl = getIntent().getStringExtra("extra_image_url");
            String userId = user.getId();

            loadingView.setVisibility(View.VISIBLE);
            GetClothListJob job = new GetClothListJob();
            job.setImgUrl(imageUrl);
            // Asks for a page size of 30; this screen sends only this one request.
            job.setPageSize(30);
            job.setSession(getClass().getSimpleName());
            jobManager.addJobInBackground(job);
        }
    }


    public void onEventMainThread(GetClothListEvent event) {
        // Only replies whose info matches this class's simple name, ignoring case, are handled;
        // the loading view hides for each of them.
        if (event.info.equalsIgnoreCase(getClass().getSimpleName())) {
            loadingView.setVisibility(View.GONE);
            if (event.status == 1) {
                if (event.clothes != null && event.clothes.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    ImageSelectorAdapter adapter = imageAdapter;
                    List<Cloth> clothes = event.clothes;
                    if (clothes != null && clothes.size() > 0) {
                        // Each item's image list is replaced by a single URL built by
                        // Utils.getResizedUrl from its first image with 180, before the list goes
                        // to the adapter.
                        for (Cloth cloth : clothes) {
                            String url = cloth.getFirstImage();
                            ArrayList<String> images = new ArrayList<>();
                            images.add(Utils.getResizedUrl(url, 180));
                            cloth.setImgs(images);
                        }
                        adapter.items = clothes;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The empty view shows both for an empty result and for a failed status.
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
