/*
 * Shows a swipeable preview of the image URLs passed in the launching intent, starting at the
 * given position, and lets the user delete images one at a time from the title bar. Deletions are
 * made directly on the adapter's list, which is the same list object the page-change listener
 * reads. Each removed URL is appended to the adapter's removed list. When the activity closes by
 * any route, finish() returns the removed URLs as a result if anything was deleted, and deleting
 * the last image closes it automatically. The pager's lock state is saved and restored across
 * recreation.
 */
package com.bramerix.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.bramerix.service.utils.ListUtils;
import com.bramerix.ui.R;
import com.bramerix.ui.activity.base.ActionBar;
import com.bramerix.ui.activity.base.ActionBarActivity;
import com.bramerix.ui.view.HackyViewPager;

import java.util.ArrayList;

import me.nereo.pageindicator.CirclePageIndicator;

/**
 * 图片预览类，可以逐张删除预览图片，退出时返回被删除的图片地址
 */
public class ImageViewerActivity extends ActionBarActivity {

    /**
     * Stays null when the intent has no images, which is why onSaveInstanceState checks it.
     */
    private HackyViewPager viewPager;
    /**
     * Stays null when the activity finishes early for an empty list, so the overridden finish()
     * skips setting a result in that case.
     */
    private SliderImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        final int currentPos = getIntent().getIntExtra("image_position", 0);
        final ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("image_array");

        if (ListUtils.isEmpty(imageUrls)) {
            Toast.makeText(ImageViewerActivity.this, "图片预览数量不允许为空!", Toast.LENGTH_SHORT).show();
            super.finish();
        } else {
            final ActionBar toolbar = actionBar;
            toolbar.addIconAction(getResources().getDrawable(R.mipmap.title_del), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewPager.getCurrentItem();// 获取当前页面position
                    adapter.modified = true; // true=有过修改
                    // The URL is recorded before removal. items is the very list taken from the
                    // intent, so the imageUrls.size() used in onPageSelected shrinks with each
                    // deletion too.
                    adapter.removedItems.add(adapter.items.get(position)); // 删除的url集合
                    if (position < adapter.items.size()) {
                        adapter.items.remove(position);// 直接删除内存中的数据
                    }
                    // Because getItemPosition returns POSITION_NONE, this rebuilds every page
                    // instead of keeping fragments that show removed URLs.
                    adapter.notifyDataSetChanged();// 同步更新所有页面
                    final int count = viewPager.getAdapter().getCount(); // 获取预览图数量
                    // With 3 images and the third (position 2) deleted, count becomes 2 and
                    // position equals count, so the title reads 2/2; deleting position 0 of 3
                    // gives 1/2.
                    if (position == count) { // 等于预览图数量表示删除的是最后一张，取最后一个标题
                        toolbar.setTitle(position + "/" + count);
                    } else { // 否则正常+1显示标题
                        toolbar.setTitle((position + 1) + "/" + count);
                    }
                    // The result set here is replaced in finish(), which sees modified set and
                    // attaches the removed URLs.
                    if (adapter.getCount() == 0) {
                        ImageViewerActivity.this.setResult(Activity.RESULT_OK);
                        ImageViewerActivity.this.finish();
                    }
                }
            });
            // Titles are 1-based, e.g. position 0 of 4 reads 1/4.
            toolbar.setTitle((currentPos + 1) + "/" + imageUrls.size());
            viewPager = (HackyViewPager) findViewById(R.id.viewpager);
            adapter = new SliderImageAdapter(getSupportFragmentManager(), imageUrls);
            viewPager.setAdapter(adapter);
            CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            mIndicator.setViewPager(viewPager, currentPos);
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    toolbar.setTitle((position + 1) + "/" + imageUrls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Only a recreated activity restores the lock; a fresh launch keeps the pager's
            // default.
            if (savedInstanceState != null) {
                boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
                viewPager.setLocked(isLocked);
            }
        }
    }

    @Override
    public void finish() {
        // Without deletions no result is set here, so the caller receives the default cancelled
        // result.
        if (adapter != null && adapter.modified) {
            // The launching intent itself is reused as the result data, so its original extras
            // travel back along with extra_remove_data.
            setResult(Activity.RESULT_OK, getIntent().putStringArrayListExtra("extra_remove_data", adapter.removedItems));
        }
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (viewPager != null && viewPager instanceof HackyViewPager) {
            outState.putBoolean("isLocked", viewPager.locked);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Pages the shared URL list as ImageFragment instances. The delete handler changes items,
     * removedItems and modified directly.
     */
    private class SliderImageAdapter extends FragmentStatePagerAdapter {

        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> removedItems = new ArrayList<>();
        boolean modified;

        public SliderImageAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.modified = false;
            this.items = imageUrls;
        }

        @Override
        public final Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Each page receives only its URL, under extra_url.
            bundle.putString("extra_url", this.items.get(position));
            return Fragment.instantiate(ImageViewerActivity.this, ImageFragment.class.getName(), bundle);
        }

        @Override
        public final int getCount() {
            return (this.items != null) ? this.items.size() : 0;
        }

        @Override
        public final int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged discard and
            // recreate all fragments, so pages after a deleted index show the shifted URLs.
            return POSITION_NONE;
        }
    }
}
