/*
 * Vertical list of label and value rows, each inflated from an item layout and appended in call
 * order. addProperty skips a row whose name is empty and writes a missing value as blank.
 * clearProperties removes every row. In the layout editor the constructor adds sample rows so the
 * preview shows content.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.seller.R;

public class DemandDescriptionView extends LinearLayout {
    public DemandDescriptionView(Context context) {
        this(context, null);
    }

    public DemandDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (isInEditMode()) {
            //preview
            addProperty("货号: ", "3212");
            addProperty("关键词: ", "针织");
            addProperty("成分: ", "棉麻混纺");
            addProperty("用途: ", "裤子,外套");
        }
    }

    public final void addProperty(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            // A null or empty value is written as an empty string, so the row still appears with a
            // blank value.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            final PropertyItem item = new PropertyItem(getContext());
            if (item.labelView != null) {
                item.labelView.setText(name);
            }
            if (item.valueView != null) {
                item.valueView.setText(value);
            }
            addView(item.root);
        }
    }

    public final void clearProperties() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
    }

    class PropertyItem {
        View root;
        TextView labelView;
        TextView valueView;

        PropertyItem(Context context) {
            // root is always null at this point because the item is new. Each PropertyItem
            // therefore inflates its own row without attaching it, and addProperty adds it to this
            // view.
            if (root == null) {
                root = View.inflate(context, R.layout.item_requirement, null);
                labelView = (TextView) root.findViewById(R.id.key);
                valueView = (TextView) root.findViewById(R.id.value);
            }
        }
    }
}
