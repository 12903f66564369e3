/*
 * Puts an icon above each tab's title while keeping ExploreTabIndicator's tab behaviour. addTab
 * fills the titles and a parallel URL list, and notifyDataSetChanged rebuilds the tabs, calling
 * createTab once per position in order. So iconViews.get(i) is tab i's icon. Each tab keeps the
 * parent's child order, so only getTitleView needs changing.
 */
package com.bramerix.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * ExploreTabIndicator whose tabs show an icon above the title. The icons are loaded from the URLs
 * given to addTab; getIconView lets the listener swap them.
 */
public class IconTabIndicator extends ExploreTabIndicator {
    private final List<String> iconUrls = new ArrayList<String>();
    /**
     * Filled by createTab in tab order and emptied on each rebuild; it stays empty until the first
     * notifyDataSetChanged.
     */
    private final List<ImageView> iconViews = new ArrayList<ImageView>();

    public IconTabIndicator(Context context) {
        this(context, null);
    }

    public IconTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tab appears on the next notifyDataSetChanged().
     */
    public void addTab(String title, String iconUrl) {
        // Both lists grow together, so one position indexes the same tab in each.
        titles.add(title);
        iconUrls.add(iconUrl);
    }

    public View getIconView(int position) {
        return iconViews.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared first, or the old tabs' icons would stay ahead of the new ones and shift every
        // index.
        iconViews.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Same children as a text tab, with the title and icon stacked in child 0.
     */
    @Override
    protected View createTab(int position) {
        FrameLayout tab = (FrameLayout) super.createTab(position);
        TextView title = (TextView) tab.getChildAt(0);
        // The title must leave the frame before it can be added to the content.
        tab.removeViewAt(0);
        title.setPadding(0, 0, 0, MeasureUtils.dpToPx(getContext(), 8));

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int iconSize = MeasureUtils.dpToPx(getContext(), 36);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.topMargin = MeasureUtils.dpToPx(getContext(), 8);
        content.addView(icon, iconParams);
        content.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Index 0 keeps the underline at 1 and the badge at 2, where showSelected looks.
        tab.addView(content, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        iconViews.add(icon);

        String url = iconUrls.get(position);
        if (url != null && url.length() > 0) {
            Picasso.with(getContext()).load(url).into(icon);
        }
        return tab;
    }

    @Override
    protected TextView getTitleView(View tab) {
        // Child 0 is the content, whose child 1 is the title after the icon.
        return (TextView) ((ViewGroup) ((FrameLayout) tab).getChildAt(0)).getChildAt(1);
    }
}
