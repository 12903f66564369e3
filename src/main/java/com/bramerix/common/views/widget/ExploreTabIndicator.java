package com.bramerix.common.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.common.views.R;
import com.bramerix.service.utils.MeasureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width text tabs with an underline under the selected one. Each tab is a
 * ViewGroup whose children are the title (0), the underline (1) and a badge dot (2, hidden).
 * Fill titles, then notifyDataSetChanged() builds the tabs; setSelectAt() selects without telling
 * the listener.
 */
public class ExploreTabIndicator extends LinearLayout {
    public final List<String> titles = new ArrayList<String>();
    /**
     * Index of the tab whose badge was last cleared, -1 for none.
     */
    public int clearedBadgeIndex = -1;
    private int spacePx;
    private int selectedIndex = -1;
    private OnItemClickListener onItemClickListener;

    /**
     * A tap on another tab first unchecks the selected one, then checks the tapped one; the
     * selection moves only when onItemChecked answers true.
     */
    public interface OnItemClickListener {
        void onItemUnchecked(View v, int position);

        boolean onItemChecked(View v, int position);
    }

    public ExploreTabIndicator(Context context) {
        this(context, null);
    }

    public ExploreTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSpaceDp(int dp) {
        spacePx = MeasureUtils.dpToPx(getContext(), dp);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final View tab = createTab(i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tab, position);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            addView(tab, params);
        }
        setSelectAt(selectedIndex);
    }

    public void setSelectAt(int position) {
        selectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            showSelected(getChildAt(i), i == position);
        }
    }

    final void onTabClick(View tab, int position) {
        if (position == selectedIndex) {
            return;
        }
        if (onItemClickListener == null) {
            setSelectAt(position);
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            onItemClickListener.onItemUnchecked(getChildAt(selectedIndex), selectedIndex);
        }
        if (onItemClickListener.onItemChecked(tab, position)) {
            setSelectAt(position);
        }
    }

    /**
     * Builds tab position: title, underline and badge in a FrameLayout.
     */
    protected View createTab(int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        tab.setPadding(spacePx / 2, 0, spacePx / 2, 0);

        TextView title = new TextView(context);
        title.setText(titles.get(position));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER);
        int padding = MeasureUtils.dpToPx(getContext(), 12);
        title.setPadding(0, padding, 0, padding);
        tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View underline = new View(context);
        underline.setBackgroundColor(getResources().getColor(R.color.main));
        tab.addView(underline, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                MeasureUtils.dpToPx(getContext(), 2), Gravity.BOTTOM));

        View badge = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge.setBackgroundDrawable(dot);
        badge.setVisibility(GONE);
        int badgeSize = MeasureUtils.dpToPx(getContext(), 8);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeSize, badgeSize,
                Gravity.TOP | Gravity.RIGHT);
        badgeParams.topMargin = badgeSize;
        tab.addView(badge, badgeParams);
        return tab;
    }

    /**
     * The selected tab gets the main colour and its underline; the others the primary text colour.
     */
    protected void showSelected(View tab, boolean selected) {
        tab.setSelected(selected);
        FrameLayout frame = (FrameLayout) tab;
        getTitleView(tab).setTextColor(getResources()
                .getColor(selected ? R.color.main : R.color.text_primary));
        frame.getChildAt(1).setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    protected TextView getTitleView(View tab) {
        return (TextView) ((FrameLayout) tab).getChildAt(0);
    }

}
