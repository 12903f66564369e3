/*
 * Keeps a ClothDetail in step with the editor screen's views. The constructor appends one
 * label/value row per field id, in fixed order, to the given container. setDetail normalises the
 * detail, writes its inline text fields and rows, and clears the modified flag. Each setter passes
 * the old and new value through changed(), which sets modified when they differ. It then writes
 * the matching inline field, if any, and redraws every row through bindRows(). setDetail has to
 * come before any setter, because the setters and bindRows read detail without a null check.
 */
package com.bramerix.seller.views;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.pojo.ClothDetail;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cloth editor's fields, over the editor's fabric_info container: the inline text fields
 * found in it, and one row per field edited on its own screen (label and value; a tap reports the
 * field id and value), then a delete button. Every setter changes the detail and marks it
 * modified when the value changed.
 */
public class ClothDetailView {

    public interface OnItemClickListener {
        /** A field row was tapped: its id (the editor's request code) and shown value. */
        void onFieldClick(int id, String data);

        /** Delete was tapped for this cloth id. */
        void onItemClick(String clothId);
    }

    /**
     * Field ids, used as keys in values and reported by onFieldClick. They must stay distinct,
     * since a repeated id would replace the earlier row's view in the map.
     */
    private static final int PRICE = 2, TYPE = 4, COMPOSITION = 5, WEIGHT = 6, STRUCTURE = 7, JWMD = 8,
            JWSZ = 9, STATUS = 10, PATTERN = 11, TECHNOLOGY = 12;

    private final ViewGroup root;
    private final boolean editable;
    /**
     * Maps each field id to its row's value view; bindRows fills the rows through it by id.
     */
    private final Map<Integer, TextView> values = new LinkedHashMap<>();
    private ClothDetail detail;
    /**
     * Set by changed(), setStatus and setModified, and cleared by setDetail.
     */
    private boolean modified;
    private OnItemClickListener listener;

    public ClothDetailView(View root, boolean editable) {
        this.root = (ViewGroup) root;
        this.editable = editable;
        // addView appends, so these rows follow whatever the container already holds, and the
        // delete button comes after them.
        addRow(PRICE, "价格");
        addRow(TYPE, "织法");
        addRow(COMPOSITION, "成分");
        addRow(WEIGHT, "克重");
        addRow(STRUCTURE, "组织结构");
        addRow(JWMD, "经纬密度");
        addRow(JWSZ, "经纬纱支");
        addRow(STATUS, "权限");
        addRow(PATTERN, "图案");
        addRow(TECHNOLOGY, "工艺");
        if (editable) {
            Button delete = new Button(root.getContext());
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before setDetail there is no cloth id to report, so delete does nothing.
                    if (listener != null && detail != null) {
                        listener.onItemClick(detail.id);
                    }
                }
            });
            this.root.addView(delete);
        }
    }

    private void addRow(final int id, String label) {
        View row = View.inflate(root.getContext(), R.layout.layout_property_item, null);
        ((TextView) row.findViewById(R.id.label)).setText(label);
        final TextView value = (TextView) row.findViewById(R.id.value);
        values.put(id, value);
        // Read-only views get no click handling on their rows.
        if (editable) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The shown text is reported, not the raw field. For example, the price
                        // row sends "12.5元/米", or 面议 when no price is set.
                        listener.onFieldClick(id, value.getText().toString());
                    }
                }
            });
        }
        root.addView(row);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows a detail; a negative price, weight or width is unset. */
    public void setDetail(ClothDetail detail) {
        // The passed detail is changed in place and must not be null. Clearing modified last makes
        // a newly shown detail start unmodified, whatever state the previous one left.
        this.detail = detail;
        detail.price = unsetIfNegative(detail.price);
        detail.weight = unsetIfNegative(detail.weight);
        detail.width = unsetIfNegative(detail.width);
        bind();
        modified = false;
    }

    public ClothDetail getDetail() {
        return detail;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    private static String unsetIfNegative(String number) {
        try {
            // For example, "-1" becomes null and "12" stays. Null, and non-numeric text such as
            // "abc", come back unchanged.
            return number != null && Double.parseDouble(number) < 0 ? null : number;
        } catch (NumberFormatException e) {
            return number;
        }
    }

    private void bind() {
        // the inline fields in the order the editor reads them back
        setText(R.id.title_edit, detail.title);
        setText(R.id.mark_edit, detail.mark);
        setText(R.id.price_edit, detail.width);
        setText(R.id.width_edit, detail.weight);
        setText(R.id.type_edit, detail.warpCount);
        setText(R.id.composition_edit, detail.weftCount);
        setText(R.id.technology_edit, detail.warpSz);
        setText(R.id.weight_edit, detail.weftSz);
        bindRows();
    }

    private void bindRows() {
        // An empty price shows 面议. Otherwise the unit is appended, so "12.5" with "元/米" shows
        // "12.5元/米".
        values.get(PRICE).setText(TextUtils.isEmpty(detail.price) ? "面议"
                : detail.price + (TextUtils.isEmpty(detail.priceUnit) ? "" : detail.priceUnit));
        values.get(TYPE).setText(detail.type);
        values.get(COMPOSITION).setText(detail.composition);
        values.get(WEIGHT).setText(detail.weight);
        values.get(STRUCTURE).setText(detail.structure);
        values.get(JWMD).setText(pair(detail.warpCount, detail.weftCount));
        values.get(JWSZ).setText(pair(detail.warpSz, detail.weftSz));
        // Status 1 shows 公开, 0 shows 私密, and any other value shows 下架.
        values.get(STATUS).setText(detail.status == 1 ? "公开" : detail.status == 0 ? "私密" : "下架");
        values.get(PATTERN).setText(detail.pattern);
        values.get(TECHNOLOGY).setText(detail.technology);
    }

    private static String pair(String a, String b) {
        // Both empty gives "". One side alone keeps the separator, so "30" and null give "30 x ".
        return TextUtils.isEmpty(a) && TextUtils.isEmpty(b) ? ""
                : (a == null ? "" : a) + " x " + (b == null ? "" : b);
    }

    private void setText(int id, String text) {
        View view = root.findViewById(id);
        // The view is written only when its text differs, with null counting as "", so re-showing
        // the same value doesn't fire the field's text watchers. Ids missing from the container,
        // or not TextViews, are skipped.
        if (view instanceof TextView && !TextUtils.equals(((TextView) view).getText(), text == null ? "" : text)) {
            ((TextView) view).setText(text);
        }
    }

    /** Marks a change and shows it. */
    private String changed(String old, String value) {
        // Empty and null count as equal, so clearing an unset field is not a change. The new value
        // is returned as given, "" included.
        if (!TextUtils.equals(TextUtils.isEmpty(old) ? null : old, TextUtils.isEmpty(value) ? null : value)) {
            modified = true;
        }
        return value;
    }

    public void setTitle(String title) {
        detail.title = changed(detail.title, title);
        // Each inline setter writes to the same view that bind() fills from that field, which
        // keeps the two mappings in step.
        setText(R.id.title_edit, detail.title);
        bindRows();
    }

    public void setMark(String mark) {
        detail.mark = changed(detail.mark, mark);
        setText(R.id.mark_edit, detail.mark);
        bindRows();
    }

    /** "12.5元/米" (price and unit) or 面议 (unset). */
    public void setPrice(String price) {
        // Empty text, or any text containing 面议, clears the price and leaves priceUnit as it was.
        if (TextUtils.isEmpty(price) || price.contains("面议")) {
            detail.price = changed(detail.price, null);
        } else {
            // Splits at the first 元: "12.5元/米" gives price "12.5" and unit "元/米". "12.5" alone
            // sets only the price and keeps the old unit.
            int yuan = price.indexOf('元');
            detail.price = changed(detail.price, yuan < 0 ? price : price.substring(0, yuan));
            if (yuan >= 0) {
                detail.priceUnit = changed(detail.priceUnit, price.substring(yuan));
            }
        }
        bindRows();
    }

    public void setWidth(String width) {
        detail.width = changed(detail.width, width);
        setText(R.id.price_edit, detail.width);
        bindRows();
    }

    public void setWeight(String weight) {
        detail.weight = changed(detail.weight, weight);
        setText(R.id.width_edit, detail.weight);
        bindRows();
    }

    public void setType(String type) {
        detail.type = changed(detail.type, type);
        bindRows();
    }

    public void setComposition(String composition) {
        detail.composition = changed(detail.composition, composition);
        bindRows();
    }

    public void setStructure(String structure) {
        detail.structure = changed(detail.structure, structure);
        bindRows();
    }

    public void setPattern(String pattern) {
        detail.pattern = changed(detail.pattern, pattern);
        bindRows();
    }

    public void setTechnology(String technology) {
        detail.technology = changed(detail.technology, technology);
        bindRows();
    }

    /** 公开 1, 私密 0, 下架 -1. */
    public void setStatus(String status) {
        // Only the exact labels map to 1 and 0; anything else, null included, becomes -1.
        int value = "公开".equals(status) ? 1 : "私密".equals(status) ? 0 : -1;
        // status is an int, so it is compared directly rather than through changed().
        if (value != detail.status) {
            modified = true;
        }
        detail.status = value;
        bindRows();
    }

    public void setWarpCount(String warpCount) {
        detail.warpCount = changed(detail.warpCount, warpCount);
        setText(R.id.type_edit, detail.warpCount);
        bindRows();
    }

    public void setWeftCount(String weftCount) {
        detail.weftCount = changed(detail.weftCount, weftCount);
        setText(R.id.composition_edit, detail.weftCount);
        bindRows();
    }

    public void setWarpSize(String warpSize) {
        detail.warpSz = changed(detail.warpSz, warpSize);
        setText(R.id.technology_edit, detail.warpSz);
        bindRows();
    }

    public void setWeftSize(String weftSize) {
        detail.weftSz = changed(detail.weftSz, weftSize);
        setText(R.id.weight_edit, detail.weftSz);
        bindRows();
    }
}
