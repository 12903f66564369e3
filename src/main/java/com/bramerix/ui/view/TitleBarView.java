/*
 * Builds a title bar with a centered single-line title and clickable action items on the left and
 * right. Each add method wraps an icon or a text in an ActionItem with a random id, creates its
 * view in addItem and returns that id, which findItem later resolves. onMeasure sizes items to the
 * bar height and limits the title width to keep it centered. onLayout then centers the title and
 * packs left items from the left edge and right items from the right edge.
 */
package com.bramerix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramerix.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TitleBarView extends FrameLayout {

    private TextView titleView;
    /**
     * Insertion order decides placement: each left item goes right of the previous left item, and
     * each right item goes left of the previous right item.
     */
    public List<ActionItem> actionItems = new ArrayList<>();

    public TitleBarView(Context context) {
        super(context);
        initViews();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        titleView = new TextView(getContext());
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.parseColor("#333333"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(titleView, params);

        // The sample items appear only in the layout editor preview.
        if (isInEditMode()) {
            addLeftIcon(R.mipmap.btn_back, null);
            setTitle("示例");
            addRightIcon(R.mipmap.icon_search, null);
            addRightText("确定", null);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            // A null or empty title hides the view instead of showing blank text.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(GONE);
            }
        }
    }

    public final String addRightText(String text, View.OnClickListener listener) {
        ActionItem item = new ActionItem();
        item.listener = listener;
        // type 1 places the item on the right and type 0 on the left.
        item.type = 1;
        item.text = text;
        addItem(item);
        return item.id;
    }

    public final String addRightIcon(int resId, View.OnClickListener listener) {
        return addRightIcon(ContextCompat.getDrawable(getContext(), resId), listener);
    }

    public final String addRightIcon(Drawable icon, View.OnClickListener listener) {
        ActionItem item = new ActionItem();
        item.listener = listener;
        item.type = 1;
        item.icon = icon;
        addItem(item);
        return item.id;
    }

    public final String addLeftIcon(int resId, View.OnClickListener listener) {
        ActionItem item = new ActionItem();
        item.listener = listener;
        item.type = 0;
        item.icon = ContextCompat.getDrawable(getContext(), resId);
        addItem(item);
        return item.id;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no items the title keeps the size super.onMeasure gave it.
        if (actionItems.size() > 0) {
            int widthOfLeftItems = 0;
            int widthOfRightItems = 0;

            for (ActionItem item : actionItems) {

                if (item.icon == null && !TextUtils.isEmpty(item.text)) {
                    // A text item gets the width super.onMeasure gave it plus 16 dp, but never
                    // less than the bar height; e.g. a 30 px label in a 56 px bar at density 2
                    // gets max(30 + 32, 56) = 62 px.
                    int maxWidth = Math.max(item.view.getMeasuredWidth() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), getMeasuredHeight());
                    item.view.measure(
                            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                    );
                } else if (item.icon != null) {
                    // Icon buttons become squares with sides equal to the bar height.
                    int sizeSpecs = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
                    item.view.measure(sizeSpecs, sizeSpecs);
                }

                if (item.type == 0) {
                    widthOfLeftItems += item.view.getMeasuredWidth();
                } else if (item.type == 1) {
                    widthOfRightItems += item.view.getMeasuredWidth();
                }
            }
            // Reserving the wider side on both sides keeps the centered title clear of items; e.g.
            // a 360 px bar with 56 px on the left and 118 px on the right leaves 360 - 236 = 124
            // px.
            int availiableWidth = getMeasuredWidth() - Math.max(widthOfLeftItems, widthOfRightItems) * 2;
            titleView.measure(MeasureSpec.makeMeasureSpec(availiableWidth, MeasureSpec.AT_MOST), getChildMeasureSpec(heightMeasureSpec, 0, titleView.getLayoutParams().height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w0 = titleView.getMeasuredWidth();
        int h0 = titleView.getMeasuredHeight();
        // The title is centered on the bar's full width regardless of items, which is why
        // onMeasure reserves the wider side twice.
        int left = (getMeasuredWidth() - w0) / 2;
        int top = (getMeasuredHeight() - h0) / 2;
        titleView.layout(left, top, left + w0, top + h0);

        if (actionItems.size() > 0) {
            // Convert the bounds to this view's own coordinates before placing children.
            r -= l;
            l = 0;
            for (ActionItem item : actionItems) {
                int w = item.view.getMeasuredWidth();
                int h = item.view.getMeasuredHeight();
                // Each item is centered vertically within the bar's height.
                int y = (b - t - h) / 2;
                if (item.type == 0) {
                    item.view.layout(l, y, l + w, y + h);
                    l += w;
                } else if (item.type == 1) {
                    item.view.layout(r - w, y, r, y + h);
                    // Moving r inward places later right items left of earlier ones, so the first
                    // right item added is the rightmost.
                    r -= w;
                }
            }
        }
    }

    private void addItem(ActionItem item) {
        // contains compares ids through equals, and each item gets a random id, so this only skips
        // an item that is already in the list.
        if (!actionItems.contains(item)) {
            if (item.icon == null && TextUtils.isEmpty(item.text)) {
                throw new IllegalArgumentException("The action icon or text must not be none");
            }
            // An icon takes precedence, and text is used only when no icon is set.
            if (item.icon != null) {
                Drawable d = item.icon;
                View.OnClickListener l = item.listener;
                ImageButton btn = new ImageButton(getContext());
                item.view = btn;
                btn.setImageDrawable(d);
                // set background none
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Clearing the background leaves only the drawable, without the default button
                    // frame.
                    btn.setBackground(null);
                } else {
                    //noinspection deprecation
                    btn.setBackgroundDrawable(null);
                }
                btn.setOnClickListener(l);
            } else if (!TextUtils.isEmpty(item.text)) {
                String txt = item.text;
                View.OnClickListener l = item.listener;
                TextView tv = new TextView(getContext());
                item.view = tv;
                tv.setTextSize(16);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setGravity(Gravity.CENTER);
                tv.setClickable(true);
                tv.setText(txt);
                tv.setOnClickListener(l);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(item.view, params);
            // The view is added before the item joins the list, and requestLayout lets onMeasure
            // and onLayout place it.
            actionItems.add(item);
            requestLayout();
        }
    }

    public static ActionItem findItem(List<ActionItem> items, String id) {
        // Returns null for an empty list, an empty id or no match.
        if (items.size() > 0 && !TextUtils.isEmpty(id)) {
            for (ActionItem item : items) {
                if (TextUtils.equals(item.id, id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * As an inner class with a package-private constructor, an item needs a TitleBarView instance
     * and is made by the add methods.
     */
    public class ActionItem {

        public View view;
        public View.OnClickListener listener;
        public Drawable icon;
        String text;
        /**
         * Each item gets a random UUID, used as its identity in equals and as the handle the add
         * methods return.
         */
        final String id = UUID.randomUUID().toString();
        // default is right
        int type = 1;

        ActionItem() {}

        @Override
        public boolean equals(Object obj) {
            // Two items are equal only when their ids match.
            return obj instanceof ActionItem ? TextUtils.equals(id, ((ActionItem) obj).id) : super.equals(obj);
        }
    }

    public CharSequence getTitle() {
        // An empty title reads back as null.
        return TextUtils.isEmpty(titleView.getText()) ? null : titleView.getText();
    }
}
