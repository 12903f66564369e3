/*
 * Pages through the URLs from image_array and lets the user delete the current image with the
 * trash button, showing "n/total" in the action bar. Deletions go through
 * SliderImageAdapter.removeItem, which drops the URL from the list the activity received and
 * records it in removedUrls. finish reports the removed URLs to the caller under remove_data with
 * RESULT_OK. The screen closes once the last image is deleted. As in the slider, the pager's lock
 * state is saved and restored across recreation.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.ImageFragment;
import com.bramerix.seller.utils.ListUtils;
import com.bramerix.seller.views.HackyViewPager;

import java.util.ArrayList;

import me.nereo.pageindicator.CirclePageIndicator;

public class ImageViewerActivity extends BaseActivity {

    HackyViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    /**
     * Paging adapter like the slider's, with delete support added. removed and removedUrls record
     * deletions for finish to report.
     */
    class SliderImageAdapter extends FragmentStatePagerAdapter {
        final ImageViewerActivity hostActivity;
        private ArrayList<String> imageUrls = new ArrayList<String>();
        private ArrayList<String> removedUrls = new ArrayList<String>();
        private boolean removed = false;

        public SliderImageAdapter(ImageViewerActivity act, FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.hostActivity = act;
            this.imageUrls = urls;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every page rebuild after removeItem's
            // notifyDataSetChanged, so the new item at the deleted index gets a fresh fragment.
            return SliderImageAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle states = new Bundle();
            states.putString("extra_url", imageUrls.get(position));
            return Fragment.instantiate(hostActivity.getContext(), ImageFragment.class.getName(), states);
        }

        @Override
        public int getCount() {
            return imageUrls != null ? imageUrls.size() : 0;
        }

        /**
         * Marks the adapter as changed, records the URL, drops it from the list, and refreshes the
         * pager. The list is the same object the activity's page listener reads for the total in
         * the title. Example: with URLs [a, b, c], position 1 records b and leaves [a, c].
         */
        public void removeItem(int position) {
            removed = true;
            removedUrls.add(imageUrls.get(position));
            if (position < imageUrls.size()) {
                imageUrls.remove(position);
            }
            notifyDataSetChanged();
        }

        public boolean hasRemovedItems() {
            return removed;
        }

        /**
         * Returns the adapter's own list, which finish passes on to the caller.
         */
        public ArrayList<String> getRemovedUrls() {
            return removedUrls;
        }
    }

    private boolean isViewPagerReady() {
        return viewPager != null && viewPager instanceof HackyViewPager;
    }

    SliderImageAdapter adapter;

    /**
     * Whenever finish is called after at least one deletion, the removed URLs are added to the
     * launching Intent and returned with RESULT_OK. With no deletion, any result set earlier stays
     * as it is.
     */
    @Override
    public void finish() {
        if (adapter != null && adapter.hasRemovedItems()) {
            setResult(RESULT_OK,
                    getIntent().putStringArrayListExtra("remove_data", adapter.getRemovedUrls()));
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        int position = getIntent().getIntExtra("image_position", 0);
        final ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("image_array");

        if (ListUtils.isEmpty(imageUrls)) {
            return;
        }

        // delete button
        getCustomActionBar().setRightButton(getResources().getDrawable(R.drawable.trash), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 3 images, deleting index 2 leaves a size of 2. The index then
                // equals the size, so the title reads 2/2. Deleting index 0 of 3 gives 1/2.
                int index = viewPager.getCurrentItem();
                adapter.removeItem(index);
                int size = viewPager.getAdapter().getCount();
                if (index == size) {
                    getCustomActionBar().setTitle(index + "/" + size);
                } else {
                    getCustomActionBar().setTitle((index + 1) + "/" + size);
                }

                // close when all pictures were deleted
                if (adapter.getCount() == 0) {
                    // finish then replaces this plain RESULT_OK with a result that carries
                    // remove_data.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        // The first title uses the 1-based start position.
        getCustomActionBar().setTitle((position + 1) + "/" + imageUrls.size());

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        adapter = new SliderImageAdapter(this, getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(viewPager, position);

        // update action bar title
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // imageUrls is the adapter's list, so the total shrinks after each deletion.
                getCustomActionBar().setTitle((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The lock is restored only after recreation, as in the slider.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
            viewPager.setLocked(isLocked);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerReady()) {
            outState.putBoolean("isLocked", viewPager.isLocked());
        }
        super.onSaveInstanceState(outState);
    }
}
