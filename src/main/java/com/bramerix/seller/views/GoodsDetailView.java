/*
 * Builds a vertical list of label/value rows from a ClothDetail, one row for each field with text,
 * separated by one-pixel grey dividers. setData rebuilds everything on each call. It appends a row
 * and a divider per field in a fixed order, then hides the view when nothing was added and drops
 * the last divider. PropertyItem wraps one inflated row layout and fills its label and value text
 * views. Some values are normalised before display: units are appended to width and weight, and
 * commas in composition and technology are swapped for an enumeration comma.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.pojo.ClothDetail;

public class GoodsDetailView extends LinearLayout {
    public GoodsDetailView(Context context) {
        this(context, null);
    }

    public GoodsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Rows and dividers are added in pairs, so after setData the last child is always a divider.
     * With two or more children that divider is removed; for example, one row plus its divider
     * leaves just the row. With zero children nothing happens.
     */
    private void removeTrailingDivider() {
        int len = getChildCount();
        if (len > 1) {
            removeViewAt(len - 1);
        }
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The framed background sits behind all rows.
        setBackgroundResource(R.drawable.shopping_order_frame_bg);
    }

    /**
     * detail must be non-null because its fields are read directly. Earlier rows are removed
     * first, so repeated calls do not stack.
     */
    public void setData(ClothDetail detail) {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        // Every block below follows the same pattern: skip when the field is null or empty,
        // otherwise add an inflated row and then a 1 px tall, full-width divider. The order of the
        // blocks is the on-screen order.
        if (!TextUtils.isEmpty(detail.mark)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("布料名称");
            item.setValue(detail.mark);
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }

        if (!TextUtils.isEmpty(detail.title)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("货号");
            item.setValue(detail.title);
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }

        if (!TextUtils.isEmpty(detail.pattern)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("图案");
            item.setValue(detail.pattern);
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }
        if (!TextUtils.isEmpty(detail.width)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("幅宽");
            String width = detail.width;
            if (!TextUtils.isEmpty(width)) {
                // The unit is appended only when the text lacks "cm"; for example, "150" becomes
                // "150cm" while "150cm" stays unchanged.
                if (!width.contains("cm"))
                    width = width + "cm";
            }
            item.setValue(width);
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }
        if (!TextUtils.isEmpty(detail.type)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("织法");
            item.setValue(detail.type);
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }
        if (!TextUtils.isEmpty(detail.composition)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("成分");
            // Every ASCII comma becomes the enumeration comma "、", so "a,b" shows as "a、b".
            item.setValue(detail.composition.replace(",", "、"));
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }
        if (!TextUtils.isEmpty(detail.technology)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("工艺");
            item.setValue(detail.technology.replace(",", "、"));
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }
        if (!TextUtils.isEmpty(detail.weight)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("克重");
            String weight = detail.weight;
            if (!TextUtils.isEmpty(weight)) {
                // The test only looks for the letter g anywhere in the value; for example, "200"
                // becomes "200g/㎡" but "200gsm" is kept as is.
                if (!weight.contains("g"))
                    weight = weight + "g/㎡";
            }
            item.setValue(weight);
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }
        if (!TextUtils.isEmpty(detail.structure)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("组织结构");
            item.setValue(detail.structure);
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }
        // Only warpCount decides whether this row appears; weftCount is joined when present. For
        // example, 40 and 30 give "40 x 30".
        if (!TextUtils.isEmpty(detail.warpCount)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("经纬密度");
            item.setValue(detail.weftCount == null ? detail.warpCount : detail.warpCount + " x " + detail.weftCount);
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }
        // As above, only warpSz decides whether this row appears; weftSz is joined when present.
        if (!TextUtils.isEmpty(detail.warpSz)) {
            GoodsDetailView.PropertyItem item = new GoodsDetailView.PropertyItem(getContext());
            item.setLabel("经纬纱支");
            item.setValue(detail.weftSz == null ? detail.warpSz : detail.warpSz + " x " + detail.weftSz);
            addView(item.getView());

            View divider = new View(getContext());
            LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
            addView(divider, params);
        }
        // Visibility is decided before the trailing divider is removed. Because rows and dividers
        // come in pairs, the count is zero only when no field had text.
        if (getChildCount() == 0)
            setVisibility(GONE);
        else
            setVisibility(VISIBLE);


        removeTrailingDivider();
    }

    /**
     * Each instance inflates its own row with no parent, so the caller must add getView() to a
     * container; LinearLayout supplies default layout params when the row is added.
     */
    class PropertyItem {
        private View root;
        private TextView labelView;
        private TextView valueView;

        PropertyItem(Context context) {
            if (root == null) {
                root = View.inflate(context, R.layout.layout_property_item, null);
                labelView = (TextView) root.findViewById(R.id.label);
                valueView = (TextView) root.findViewById(R.id.value);
            }
        }

        View getView() {
            return root;
        }

        void setLabel(String label) {
            // The null checks turn setLabel and setValue into no-ops when the row layout lacks the
            // label or value id.
            if (labelView != null) {
                labelView.setText(label);
            }
        }

        void setValue(String value) {
            if (valueView != null) {
                valueView.setText(value);
            }
        }
    }

}
