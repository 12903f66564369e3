/*
 * Shows a four-page swipeable introduction with a circle page indicator. When the pager reports an
 * edge swipe, it records that the introduction was shown and moves on to the login screen.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.bramerix.seller.R;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.seller.views.ViewPager;
import com.bramerix.seller.views.ViewPager.OnPageChangeListener;

import me.nereo.pageindicator.CirclePageIndicator;

public class IntroductionActivity extends Activity {

    private ViewPager pager;

    private CirclePageIndicator pageIndicator;

    private Preferences preferences;

    /**
     * Pages come from two parallel arrays, and position n shows imageResIds[n] on colorResIds[n].
     * getCount uses the image array, so both arrays must keep the same length.
     */
    private class IntroduceAdapter extends RecyclingPagerAdapter {
        private LayoutInflater inflater;
        private Resources resources;

        private int[] imageResIds = new int[] {
                R.drawable.introduce_1, R.drawable.introduce_2,
                R.drawable.introduce_3, R.drawable.introduce_4
        };

        private int[] colorResIds = new int[] {
                R.color.intro_1, R.color.intro_2,
                R.color.intro_3, R.color.intro_4
        };

        public IntroduceAdapter(Activity activity) {
            inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
            resources = activity.getResources();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // Reuses the recycled page view when one is given, and inflates a new one otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.introducing_page, container, false);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.introduce_image);
            imageView.setImageResource(imageResIds[position]);
            imageView.setBackgroundColor(resources.getColor(colorResIds[position]));
            return convertView;
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }
    }

    /**
     * Stores the shown flag before leaving, then starts login and finishes this activity so it is
     * removed from the back stack.
     */
    void goToLogin() {
        preferences.setIntroductionShown(true);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_introduction);

        preferences = new Preferences(this);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new IntroduceAdapter(this));

        pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(pager);
        // An edge swipe, as reported by this ViewPager, ends the introduction.
        pager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onEdgeSwiped() {
                goToLogin();
            }
        });
    }
}
