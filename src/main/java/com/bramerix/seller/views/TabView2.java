/*
 * Builds a weighted row of text tabs in code from a string array and keeps one of them checked.
 * setTabItems rebuilds every tab as a RelativeLayout holding a centered TextView, an optional
 * underline and a hidden 6dp notify dot, then reapplies the stored checkedIndex. setCheckedAt
 * marks the chosen text selected, shows only its underline, records the index and tells the
 * OnTabSelectedListener; taps reach it through TabClickListener. Styling read once in the
 * constructor applies to every tab built later.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.ui.view.NotifyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TabView2 extends LinearLayout {
    /**
     * Holds the labels of the last setTabItems call; it is cleared and refilled each time.
     */
    private List<String> tabItems = new ArrayList<>();

    private boolean showUnderline;
    private int checkedIndex;
    private OnTabSelectedListener tabSelectedListener;

    private int underlineColor;
    private int underlineWidth;
    private int underlineHeight;
    private int textSize;
    private ColorStateList textColors;

    public TabView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 加载自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        showUnderline = ta.getBoolean(0, true);
        // Underline styling is read only when the underline is on; otherwise those fields stay 0.
        if (showUnderline) {
            underlineColor = ta.getColor(1, Color.parseColor("#2FB468"));
            // A width of 0 later makes the underline span the whole tab.
            underlineWidth = ta.getDimensionPixelOffset(2, 0);
            underlineHeight = ta.getDimensionPixelOffset(3, 3);
        }
        // Read as a plain integer and passed to TextView.setTextSize, which treats it as scaled
        // pixels; the default is 14.
        textSize = ta.getInt(4, 14);
        // May be null, in which case the tabs keep the TextView default color.
        textColors = ta.getColorStateList(5);
        ta.recycle();
        // The editor preview shows three sample labels.
        if (isInEditMode()) {
            setTabItems(new String[]{"找版", "剪版", "大货"});
        }
    }

    public TabView2(Context context) {
        this(context, null);
    }

    public TabView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTabItems(String[] texts) {
        // A null or empty array leaves the existing tabs untouched.
        if (texts != null && texts.length != 0) {
            tabItems.clear();
            for (int i = 0; i < texts.length; i++) {
                tabItems.add(texts[i]);
            }
            // All previous tab frames are removed first, so a second call replaces the tabs
            // instead of appending.
            removeAllViews();
            for (int i = 0; i < tabItems.size(); i++) {
                String text = tabItems.get(i);
                RelativeLayout frame = new RelativeLayout(getContext());
                int id;
                // The id lets the notify dot be positioned relative to the text inside the
                // RelativeLayout; generateViewId returns an id not used by resource-generated
                // ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    id = View.generateViewId();
                } else {
                    // just use random number
                    id = new Random(47).nextInt(100000);
                }
                // add text
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                TextView textView = new TextView(getContext());
                // The RIGHT_OF and ALIGN_TOP rules below refer to this id, putting the dot at the
                // text's top right corner.
                textView.setId(id);
                textView.setText(text);
                textView.setTextSize(textSize);
                if (textColors != null) {
                    textView.setTextColor(textColors);
                }
                frame.addView(textView, textParams);

                if (showUnderline) {
                    // add line
                    View underline = new View(getContext());
                    // setCheckedAt finds the underline among the frame's children by this tag.
                    underline.setTag("underline");
                    underline.setBackgroundColor(underlineColor);
                    // Height is underlineHeight and width is underlineWidth, or the full tab when
                    // that is 0; the line sits bottom-centered.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            underlineWidth == 0 ? LayoutParams.MATCH_PARENT : underlineWidth,
                            underlineHeight);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    frame.addView(underline, params);
                }

                // add notify
                NotifyView notify = new NotifyView(getContext());
                notify.setFitColor(Color.parseColor("#FE502D"));
                RelativeLayout.LayoutParams notifyLp = new RelativeLayout.LayoutParams(
                        MeasureUtils.dpToPx(getContext(), 6),
                        MeasureUtils.dpToPx(getContext(), 6));
                notifyLp.addRule(RelativeLayout.RIGHT_OF, id);
                notifyLp.addRule(RelativeLayout.ALIGN_TOP, id);
                // The dot starts hidden.
                notify.setVisibility(View.GONE);
                frame.addView(notify, notifyLp);

                // Each frame's listener keeps its own position, so tap index i matches tab order.
                frame.setOnClickListener(new TabClickListener(i));
                // add weight
                android.widget.LinearLayout.LayoutParams frameLp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                // Zero width with weight 1 splits the row evenly, e.g. three tabs each get a
                // third.
                frameLp.weight = 1;
                addView(frame, frameLp);
            }
            // Reapplies the stored selection after a rebuild and fires the listener, so with the
            // default checkedIndex of 0 the first tab ends up checked and reported.
            setCheckedAt(checkedIndex);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Does nothing without tabs; an index outside the tab count leaves every tab unchecked but is
     * still stored and reported.
     */
    public void setCheckedAt(int index) {
        int count = getChildCount();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                // Each child is assumed to be a frame whose first child is its TextView, as
                // setTabItems builds them.
                ViewGroup vg = (ViewGroup) getChildAt(i);
                TextView textView = (TextView) vg.getChildAt(0);
                if (textView != null) {
                    if (i == index) {
                        textView.setSelected(true);
                    } else {
                        textView.setSelected(false);
                    }
                    int childCount = vg.getChildCount();
                    View line = null;
                    // find the underline
                    for (int j = 0; j < childCount; j++) {
                        View v = vg.getChildAt(j);
                        // Matches the tag set in setTabItems; frames built without an underline
                        // leave line null.
                        if (v.getTag() != null && v.getTag().equals("underline")) {
                            line = v;
                            break;
                        }
                    }
                    if (line != null) {
                        if (i == index) {
                            line.setVisibility(View.VISIBLE);
                        } else {
                            line.setVisibility(View.GONE);
                        }
                    }
                }
            }
            checkedIndex = index;
            // Fires on every call, including rebuilds and calls from code, not only on taps.
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(index);
            }
        }
    }
    public int getCheckedIndex() {
        return checkedIndex;
    }

    private class TabClickListener implements OnClickListener{
        private int position;

        TabClickListener(int position) {
            this.position = position;

        }
        @Override
        public void onClick(View v) {
            // Tapping the already checked tab skips setCheckedAt, so the listener is not told
            // again.
            if (position != checkedIndex) {
                TabView2.this.setCheckedAt(position);
            }
        }
    }

    public static interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
