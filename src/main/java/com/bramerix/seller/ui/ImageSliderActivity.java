/*
 * Shows the URLs passed in image_array as a full-screen, swipeable pager that starts at
 * image_position, with one ImageFragment per page. Each page's arguments copy the viewer flags
 * from the launching Intent. The pager's locked state is saved in onSaveInstanceState and
 * reapplied in onCreate after recreation. An empty or missing list returns early, so no adapter is
 * set and the window is not made full screen.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.ImageFragment;
import com.bramerix.seller.utils.ListUtils;
import com.bramerix.seller.views.HackyViewPager;

import java.util.ArrayList;

import me.nereo.pageindicator.CirclePageIndicator;

public class ImageSliderActivity extends BaseActivity {

    private HackyViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    /**
     * Sets or clears only FLAG_FULLSCREEN and leaves the other window flag bits as they are, then
     * reapplies the attributes.
     */
    private void setFullScreen(boolean enabled) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Builds the page for a URL on demand. FragmentStatePagerAdapter may destroy and recreate
     * fragments as pages scroll away, so each page gets its data only through its argument Bundle.
     */
    class SliderImageAdapter extends FragmentStatePagerAdapter {
        final ImageSliderActivity hostActivity;
        private ArrayList<String> imageUrls = new ArrayList<String>();
        private ArrayList<String> removedUrls = new ArrayList<String>();
        private boolean removed = false;

        public SliderImageAdapter(ImageSliderActivity act, FragmentManager fm,
                                  ArrayList<String> urls) {
            super(fm);
            this.hostActivity = act;
            this.imageUrls = urls;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after a data change instead of
            // keeping the existing fragments.
            return SliderImageAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle states = new Bundle();
            states.putString("extra_url", imageUrls.get(position));
            states.putBoolean("extra_tap_click", true);
            states.putBoolean("extra_can_save",
                    hostActivity.getIntent().getBooleanExtra("extra_can_save", false));
            states.putBoolean("extra_show_preview",
                    hostActivity.getIntent().getBooleanExtra("extra_show_preview", false));
            // The Intent is read under extra_pre_view_size while the fragment receives
            // extra_preview_size. A missing value defaults to 0.
            states.putInt("extra_preview_size", hostActivity.getIntent().getIntExtra("extra_pre_view_size", 0));
            return Fragment.instantiate(hostActivity.getContext(), ImageFragment.class.getName(), states);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return imageUrls != null ? imageUrls.size() : 0;
        }
    }

    /**
     * Returns false when onCreate returned early, before viewPager was assigned, so
     * onSaveInstanceState then saves no lock flag.
     */
    private boolean isViewPagerReady() {
        return viewPager != null && viewPager instanceof HackyViewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        getCustomActionBar().hide();

        int position = getIntent().getIntExtra("image_position", 0);
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("image_array");

        // Returning here leaves viewPager null, which isViewPagerReady checks before the lock
        // state is saved.
        if (ListUtils.isEmpty(imageUrls)) {
            return;
        }

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new SliderImageAdapter(this, getSupportFragmentManager(), imageUrls));

        pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(viewPager, position);

        // With a single image there is nothing to page between, so the page dots are hidden.
        if (imageUrls.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        }

        // The lock is restored only after recreation; a fresh launch keeps the pager's default.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
            viewPager.setLocked(isLocked);
        }

        setFullScreen(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerReady()) {
            outState.putBoolean("isLocked", viewPager.isLocked());
        }
        super.onSaveInstanceState(outState);
    }
}
