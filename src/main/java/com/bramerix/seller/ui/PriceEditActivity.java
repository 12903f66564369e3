/*
 * Edits a price string and returns it to the caller. The incoming "original_result" extra is
 * parsed into an amount and a unit. The user then picks either the negotiable check or a numeric
 * price, and the confirm action puts the built string in "modified_result" with RESULT_OK. The
 * price input's focus drives both checks: the keyboard is shown through a posted task and hidden
 * when focus is lost, and a popup list changes the unit. The unit label's width, captured after
 * the first layout, sizes that popup.
 */
package com.bramerix.seller.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.utils.MeasureUtils;

import java.lang.reflect.Method;

@Deprecated
public class PriceEditActivity extends BaseActivity {

    CheckedTextView negotiableCheck;
    CheckedTextView priceCheck;

    EditText priceInput;

    TextView unitText;

    /**
     * Measured width of the unit label in pixels. It stays 0 until the first global layout pass
     * fills it, and the popup is made 2dp narrower than this.
     */
    int unitTextWidth;

    /**
     * Suffix written after "元/" in both the label and the result. Only a popup choice or a parsed
     * "/千克" or "/码" changes it, so any other incoming suffix keeps "米".
     */
    String unit = "米";

    /**
     * Posted rather than run in place, so the keyboard request runs on a later pass of the view's
     * message queue. Hiding removes this same instance, which cancels a show that has not run yet.
     */
    private Runnable showKeyboardTask = new Runnable() {

        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Try the hidden unchecked variant first, then always make the public call
                try {
                    Method method = InputMethodManager.class.getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
                    method.invoke(imm, 0, null);
                } catch (Exception e) {
                    // getMethod throws NoSuchMethodException when the hidden method is absent.
                    // Catching every Exception here prints the trace and lets execution reach the
                    // public call below.
                    e.printStackTrace();
                }
                imm.showSoftInput(priceInput, 0);
            }
        }
    };

    /**
     * When shown is true, this posts the keyboard task on v's queue. Otherwise it drops any
     * pending post and hides the keyboard for v's window. Both callers pass priceInput.
     */
    final void setSoftInputShown(View v, final boolean shown) {
        if (shown) {
            v.post(showKeyboardTask);
        } else {
            v.removeCallbacks(showKeyboardTask);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Builds a fresh popup on each tap, with three units in the list. The clicked position picks
     * the unit, so the switch cases must stay in the array's order. An unknown position keeps the
     * unit but still refreshes the label and dismisses the popup.
     */
    final void showUnitPopup() {
        final PopupWindow popup = new PopupWindow(this);

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_dropdown_line, new
                String[]{"元/米", "元/千克", "元/码"}));
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.secondary_text)));
        list.setDividerHeight(MeasureUtils.dpToPx(this, 1));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        unit = "米";
                        break;
                    case 1:
                        unit = "千克";
                        break;
                    case 2:
                        unit = "码";
                        break;
                    default:
                        break;
                }
                unitText.setText("元/" + unit);
                popup.dismiss();
            }
        });
        popup.setContentView(list);
        // Focus gives the popup key events such as back. Outside touches, together with the
        // background drawable set below, let a tap outside close it.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Example: a 120px label on a screen where 2dp is 4px gives a 116px popup.
        popup.setWidth(unitTextWidth - MeasureUtils.dpToPx(this, 2));
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_dropdown_background));
        // Offset 1dp right and 1dp up, so the list overlaps the label's lower edge.
        popup.showAsDropDown(unitText, MeasureUtils.dpToPx(this, 1), -MeasureUtils.dpToPx(this, 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_edit);

        negotiableCheck = (CheckedTextView) findViewById(R.id.negotiable_check);
        priceCheck = (CheckedTextView) findViewById(R.id.price_check);
        priceInput = (EditText) findViewById(R.id.price_input);
        // The previous result is parsed back. For example, "25元/千克" splits on "元" into "25" and
        // "/千克", which fills the input with 25 and sets the unit to 千克. "25元" splits into a single
        // part, so nothing is pre-filled, but the price check is still set.
        String priceOld = getIntent().getStringExtra("original_result");
        if (!TextUtils.isEmpty(priceOld) && !priceOld.contains("面议")) {
            String[] parts = priceOld.split("元");
            if (parts.length == 2) {
                priceInput.setText(parts[0]);
                if (parts[1].equals("/千克") || parts[1].equals("/码")) {
                    unit = parts[1].substring(1);
                }
            }
            // The focus listener is registered further down, so clearing focus here does not flip
            // the checks.
            priceInput.clearFocus();
            negotiableCheck.setChecked(false);
            priceCheck.setChecked(true);
        } else {
            priceInput.clearFocus();
            // Reached when the old value is empty or contains "面议", and starts in the negotiable
            // state.
            negotiableCheck.setChecked(true);
        }
        // Tapping the currency label selects a numeric price and focuses the input. The focus
        // listener then sets the same checks again.
        findViewById(R.id.yuan_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negotiableCheck.setChecked(false);
                priceCheck.setChecked(true);

                priceInput.requestFocus();
                setSoftInputShown(priceInput, true);
            }
        });
        actionBar.addTextAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result;
                // Example: with negotiable unchecked, text "30" and unit "码" give "30元/码". Empty
                // text falls back to "面议", the same as choosing negotiable.
                if (!negotiableCheck.isChecked()) {
                    String text = priceInput.getText().toString();
                    result = TextUtils.isEmpty(text) ? "面议" : text + "元/" + unit;
                } else {
                    result = "面议";
                }
                Intent data = new Intent();
                data.putExtra("modified_result", result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Check states change through the focus listener below. When the input is not
        // focused, this tap sets the checks directly.
        negotiableCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceInput.isFocused()) {
                    priceInput.clearFocus();
                } else {
                    negotiableCheck.setChecked(true);
                    priceCheck.setChecked(false);
                }
            }
        });
        // Gaining focus selects the price. Losing focus, for any reason, selects negotiable and
        // hides the keyboard.
        priceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    negotiableCheck.setChecked(false);
                    priceCheck.setChecked(true);
                } else {
                    negotiableCheck.setChecked(true);
                    priceCheck.setChecked(false);

                    setSoftInputShown(priceInput, false);
                }
            }
        });

        unitText = (TextView) findViewById(R.id.unit_text);
        // Set after parsing, so the label shows the unit recovered from the original result.
        unitText.setText("元/" + unit);
        // Remember the measured width once, it sizes the unit popup
        unitText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                unitTextWidth = unitText.getMeasuredWidth();
                unitText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        unitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitPopup();
            }
        });
    }
}
