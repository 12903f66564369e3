/*
 * Shows the image URLs sent by ImageSlider in a pager, with one ImageFragment per page and a
 * circle indicator that starts at the given position. getItem builds each page's fragment
 * arguments from the intent extras. The pager's locked state is saved and restored across
 * recreation under the "isLocked" key. An empty or missing URL list shows a toast and finishes.
 */
package com.bramerix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bramerix.service.utils.ListUtils;
import com.bramerix.ui.R;
import com.bramerix.ui.view.HackyViewPager;

import java.util.ArrayList;

import me.nereo.pageindicator.CirclePageIndicator;

public class ImageSliderActivity extends AppCompatActivity {
    private HackyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);

        // Defaults to the first page when the extra is absent.
        int position = getIntent().getIntExtra("image_position", 0);
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("image_array");

        // Null when ImageSlider's previewSize was -1; pages then load without a preview.
        ArrayList<String> previewUrls = getIntent().getStringArrayListExtra("image_preview_array");

        if (ListUtils.isEmpty(imageUrls)) {
            Toast.makeText(this, "图片预览数量不允许为空!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            viewPager = (HackyViewPager) findViewById(R.id.viewpager);
            viewPager.setAdapter(new SliderImageAdapter(getSupportFragmentManager(), imageUrls, previewUrls));
            CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
            // position is passed to the indicator as the initial page.
            indicator.setViewPager(viewPager, position);

            // A single image has no pages to switch between, so the indicator is hidden.
            if (imageUrls.size() == 1) {
                indicator.setVisibility(View.GONE);
            }

            // Restores the value onSaveInstanceState stored from HackyViewPager's locked field.
            if (savedInstanceState != null) {
                boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
                viewPager.setLocked(isLocked);
            }

            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // ORs one flag into the window's existing flags, keeping those already set.
            lp.flags |= 0x00000400;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // viewPager stays null when onCreate finished early for an empty list, and then nothing is
        // saved.
        if (viewPager != null && viewPager instanceof HackyViewPager) {
            outState.putBoolean("isLocked", viewPager.locked);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * FragmentStatePagerAdapter keeps only pages near the current one alive and calls getItem
     * again when a removed page comes back.
     */
    private class SliderImageAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> urls;
        private ArrayList<String> previewUrls;
        private ArrayList<String> items;
        private boolean dirty;

        public SliderImageAdapter(FragmentManager fm, ArrayList<String> large, ArrayList<String> preview) {
            super(fm);
            this.urls = new ArrayList<>();
            this.previewUrls = new ArrayList<>();
            this.items = new ArrayList<>();
            this.dirty = false;

            // The adapter keeps the intent's own lists, not copies; previewUrls may be null.
            urls = large;
            previewUrls = preview;
        }

        @Override
        public final Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", urls.get(position));

            if (previewUrls != null) {
                // The preview list is indexed by the same position, so it needs at least as many
                // entries as urls; buildPreviewUrls makes one per URL.
                bundle.putString("extra_url_preview", previewUrls.get(position));
            }

            // Read from the intent for each page: saving is false when absent, tap-to-close true.
            // Only the URL, the preview and these flags are forwarded; other fragment options keep
            // their defaults.
            boolean canSave = getIntent().getBooleanExtra("extra_can_save", false);
            bundle.putBoolean("extra_can_save", canSave);
            bundle.putBoolean("extra_tap_finish", getIntent().getBooleanExtra("extra_tap_finish", true));

            // Fragment.instantiate sets the bundle as the new fragment's arguments, which
            // ImageFragment reads through getArguments.
            return Fragment.instantiate(ImageSliderActivity.this, ImageFragment.class.getName(), bundle);
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
            // keeping existing fragments.
            return POSITION_NONE;
        }

        @Override
        public final int getCount() {
            // Reports zero pages when urls is null.
            return urls != null ? urls.size() : 0;
        }
    }
}
