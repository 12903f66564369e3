/*
 * Builds a horizontal bar of equal-width tabs, each inflated from a layout holding an icon, a
 * title and a hidden notify marker. Tabs are appended with addTab, and each gets a click listener
 * bound to the index it had when added. The checked index is shared by click handling, setChecked
 * and saved state. Each selection change updates the views' selected flags and notifies the
 * registered listener. On restore the saved index is reapplied through setChecked, so the tabs
 * must already exist by then.
 */
package com.bramerix.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {

    public List<TabItem> tabs = new ArrayList<TabItem>();
    public ColorStateList textColor;
    private OnTabSelectedListener tabSelectedListener;
    public int centerItem;

    public NavigationTabBar(Context context) {
        super(context);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The checked attribute defaults to -1, meaning no tab is checked at start.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationTabBar);
        textColor = array.getColorStateList(R.styleable.NavigationTabBar_ntb_textColor);
        if (textColor == null)
            textColor = getResources().getColorStateList(R.color.defalut_navigation_tab_color);
        checkedPosition = array.getInt(R.styleable.NavigationTabBar_ntb_checked, -1);
        array.recycle();
    }

    /**
     * onTabSelected receives the newly chosen index, and onTabUnselected receives the index that
     * was checked before.
     */
    public static interface OnTabSelectedListener {
        boolean onTabSelected(int position);

        void onTabUnselected(int position);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public final void addTab(String title, int icon) {
        // From Lollipop on, the overload with a theme is used so that themed attributes inside the
        // drawable resolve; older APIs only offer the one-argument form.
        Drawable d = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? getResources().getDrawable(icon, getContext().getTheme())
                : getResources().getDrawable(icon);
        TabItem item = new TabItem(title, d);
        // each tab is an icon over its title, with the hidden notify marker
        item.view = inflate(getContext(), R.layout.navigation_tab_item, null);
        ((ImageView) item.view.findViewById(R.id.tab_icon)).setImageDrawable(d);
        TextView titleView = (TextView) item.view.findViewById(R.id.tab_title);
        titleView.setText(title);
        if (textColor != null)
            titleView.setTextColor(textColor);
        // tabs.size() is read before tabs.add, so it equals this tab's own index; for example, the
        // third tab added gets 2.
        item.view.setOnClickListener(new TabClickListener(tabs.size()));
        // A width of 0 with weight 1 splits the bar's width equally among all tabs.
        addView(item.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(item);
    }

    public void setCenterItem(int icon) {
        centerItem = icon;
    }

    /** Shows the notification marker on the third tab. */
    public final void showNotifyBadge() {
        if (tabs == null || tabs.size() == 0)
            return;

        // Index 2 is the third tab added.
        TabItem item = tabs.get(2);
        if (item.view == null)
            return;
        item.view.findViewById(R.id.notify_view).setVisibility(View.VISIBLE);
    }

    public static class TabItem {
        public String title;
        public Drawable icon;
        public View view;
        public boolean selected;

        public TabItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

    }

    /**
     * Each instance is fixed to one tab index, which it compares against checkedPosition on every
     * click.
     */
    public class TabClickListener implements View.OnClickListener {

        private final int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Clicking the tab that is already checked fires no callbacks.
            if (position == checkedPosition)
                return;

            // On a click, onTabSelected fires before the previous tab's onTabUnselected, whereas
            // setChecked notifies the unselect first.
            if (tabSelectedListener != null)
                tabSelectedListener.onTabSelected(position);
            if (checkedPosition != -1)
                setViewSelected(tabs.get(checkedPosition).view, false);
            if (tabSelectedListener != null && checkedPosition != -1)
                tabSelectedListener.onTabUnselected(checkedPosition);
            // The clicked view is the tab's own inflated view, so it is marked directly instead of
            // being looked up in tabs.
            setViewSelected(view, true);
            checkedPosition = position;
        }
    }

    private static void setViewSelected(View view, boolean selected) {
        if (view != null)
            view.setSelected(selected);
    }

    /**
     * -1 means no tab is checked; it is written by clicks, setChecked and restore.
     */
    public int checkedPosition = -1;
    public int getCurrentPosition() {
        return checkedPosition;
    }

    public void setChecked(int position) {
        // Valid positions run from 0 to size-1, so with no tabs any position throws.
        if (position < 0 || position > tabs.size() - 1)
            throw new IllegalStateException("The checked position out of range: " + position);

        // Calling this on the already checked position skips the unselect step but still sets the
        // view selected and calls onTabSelected again.
        if (checkedPosition != position && checkedPosition != -1) {
            setViewSelected(tabs.get(checkedPosition).view, false);
            if (tabSelectedListener != null)
                tabSelectedListener.onTabUnselected(checkedPosition);
        }

        setViewSelected(tabs.get(position).view, true);
        if (tabSelectedListener != null)
            tabSelectedListener.onTabSelected(position);

        checkedPosition = position;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        SaveState ss = new SaveState(p);
        ss.checkedPosition = checkedPosition;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SaveState ss = (SaveState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        checkedPosition = ss.checkedPosition;
        // Going through setChecked re-marks the view and notifies the listener. It throws if fewer
        // tabs exist than the restored index needs.
        if (checkedPosition != -1)
            setChecked(checkedPosition);
    }

    /**
     * Adds one int after the superclass data; writeToParcel and the Parcel constructor must write
     * and read it in the same order.
     */
    static class SaveState extends BaseSavedState {
        int checkedPosition;

        public SaveState(Parcelable parcelable) {
            super(parcelable);
        }

        public SaveState(Parcel source) {
            super(source);
            checkedPosition = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checkedPosition);
        }

        public static final Parcelable.Creator<SaveState> CREATOR = new Creator<SaveState>() {
            @Override
            public SaveState createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };
    }
}
