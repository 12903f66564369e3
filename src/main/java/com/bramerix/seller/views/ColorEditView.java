/*
 * Builds the row entirely in code: a fixed label, a single-line field that takes the spare width,
 * then two handle texts. Exactly one handle is visible at a time, chosen by setMode. Callers fetch
 * the handles through getDeleteHandler and getDragHandler to attach their own listeners. They fill
 * and read the colour through setText and getText.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.service.utils.MeasureUtils;

/**
 * One colour row for ProductColorHelper: a label, the colour text, a delete handle and a drag
 * handle. Mode 0 edits the text and shows the delete handle; mode 1 shows the drag handle
 * instead and locks the text.
 */
public class ColorEditView extends LinearLayout {
    /**
     * Public so callers can restyle or reword the label and the field directly.
     */
    public TextView labelView;
    public EditText textView;
    private TextView deleteHandler;
    private TextView dragHandler;
    /**
     * Holds -1 only until the constructor's setMode(0) runs, so a built view never reports -1.
     */
    private int mode = -1;

    public ColorEditView(Context context) {
        this(context, null);
    }

    public ColorEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One 12 dp value serves as the row's side padding, the gap before the field and the
        // padding of both handles.
        int padding = MeasureUtils.dpToPx(context, 12);
        setPadding(padding, 0, padding, 0);

        labelView = new TextView(context);
        labelView.setText("颜色");
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setTextColor(Color.parseColor("#333333"));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new EditText(context);
        textView.setSingleLine(true);
        textView.setHint("请输入颜色");
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 gives the field whatever width the label and the visible handle
        // leave over.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = padding;
        addView(textView, textParams);

        deleteHandler = new TextView(context);
        deleteHandler.setText("删除");
        deleteHandler.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        deleteHandler.setTextColor(Color.parseColor("#ee745c"));
        // No right padding here, because the row's own right padding already keeps the handle off
        // the edge.
        deleteHandler.setPadding(padding, padding, 0, padding);
        addView(deleteHandler, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        dragHandler = new TextView(context);
        dragHandler.setText("拖动");
        dragHandler.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dragHandler.setTextColor(Color.parseColor("#777777"));
        dragHandler.setPadding(padding, padding, 0, padding);
        addView(dragHandler, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Must run after both handles exist, since setMode touches them; mode 0 hides the drag
        // handle, so a new row starts in edit mode.
        setMode(0);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Returns the field's Editable rather than a copy, so call toString to keep the value as it is
     * now.
     */
    public CharSequence getText() {
        return textView.getText();
    }

    public View getDeleteHandler() {
        return deleteHandler;
    }

    public View getDragHandler() {
        return dragHandler;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Only 1 counts as drag mode, so any other value, such as 0 or 2, shows the delete handle and
     * enables the field. GONE rather than INVISIBLE frees the hidden handle's width for the field.
     */
    public void setMode(int mode) {
        this.mode = mode;
        boolean dragging = mode == 1;
        deleteHandler.setVisibility(dragging ? GONE : VISIBLE);
        dragHandler.setVisibility(dragging ? VISIBLE : GONE);
        textView.setEnabled(!dragging);
    }
}
