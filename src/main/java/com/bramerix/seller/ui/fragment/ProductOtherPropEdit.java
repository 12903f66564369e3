/*
 * Edit form for a product's remaining fields: item number, either a price with unit or a
 * negotiable price, a description, and a public or private tab. The fields are public so the host
 * can read the entered values. onActivityCreated first wires the listeners and then fills the form
 * from the "extra_data" cloth, so the prefill's setChecked calls already run through those
 * listeners. The negotiable and price checkboxes are kept mutually exclusive. Focus on the price
 * field posts a task that shows the keyboard, while focus leaving it, or moving to the negotiable
 * text, cancels that task and hides the keyboard.
 */
package com.bramerix.seller.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.views.TabView;
import com.bramerix.service.pojo.Cloth;

import java.lang.reflect.Method;

public class ProductOtherPropEdit extends BaseFragment {

    public EditText numberEdit, unitEdit, priceEdit, markEdit;
    public CheckBox priceCheck;
    public TabView permissionTabs;

    private CheckBox negotiateCheck;
    private TextView negotiateText;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_product_other_prop_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        numberEdit = (EditText) view.findViewById(R.id.product_number);
        negotiateText = (TextView) view.findViewById(R.id.product_negotiate_text);
        unitEdit = (EditText) view.findViewById(R.id.product_price_unit);
        priceEdit = (EditText) view.findViewById(R.id.product_price);
        negotiateCheck = (CheckBox) view.findViewById(R.id.product_negotiate_check);
        priceCheck = (CheckBox) view.findViewById(R.id.product_price_check);
        markEdit = (EditText) view.findViewById(R.id.product_demand_describe);
        permissionTabs = (TabView) view.findViewById(R.id.product_permission_tabs);
        // Tab index 0 is public and index 1 is private, which the status mapping below relies on.
        permissionTabs.setTabData("公开", "私密");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The two checkbox listeners set each other. There is no endless loop, because
        // CompoundButton.setChecked only notifies its listener when the state actually changes.
        negotiateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    priceCheck.setChecked(false);
                    negotiateText.requestFocus();
                    priceEdit.clearFocus();
                } else {
                    priceCheck.setChecked(true);
                    negotiateText.clearFocus();
                    priceEdit.requestFocus();
                }
            }
        });

        // Focusing the negotiable text selects that option, cancels any pending keyboard task and
        // hides the keyboard.
        negotiateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    negotiateCheck.setChecked(true);
                    priceEdit.removeCallbacks(showKeyboardTask);
                    InputMethodManager manager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null)
                        manager.hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
                }
            }
        });

        priceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    negotiateCheck.setChecked(false);
                } else {
                    negotiateCheck.setChecked(true);
                }
            }
        });

        // Focusing the price field selects the price option, and the keyboard is shown from a
        // posted task so it runs after the focus change finishes.
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    priceCheck.setChecked(true);
                    priceEdit.post(showKeyboardTask);
                } else {
                    priceEdit.removeCallbacks(showKeyboardTask);
                    InputMethodManager manager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null)
                        manager.hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
                }

            }
        });

        Cloth cloth = getArguments().getParcelable("extra_data");

        if (cloth != null) {

            numberEdit.setText(cloth.getNumber());

            // A price of zero or less selects negotiable pricing and leaves the price field empty.
            // A positive price selects the price box, whose listener clears the negotiable box.
            if (cloth.getPrice() <= 0) {
                negotiateCheck.setChecked(true);
            } else {
                priceCheck.setChecked(true);
                priceEdit.setText(cloth.getPriceText());
                if (cloth.getPrice() > 0) {
                    String u = cloth.getPriceUnit();
                    // An empty unit keeps whatever the unit field already holds. The field holds
                    // the unit after "元/", which saving puts back in front.
                    if (!TextUtils.isEmpty(u))
                        unitEdit.setText(u.replaceFirst("^元/", ""));
                }
            }

            markEdit.setText(cloth.getMark());

            // Status 0 selects the private tab and 1 the public tab; any other status leaves the
            // tab as it was.
            if (cloth.getStatus() == 0) {
                permissionTabs.setCheckIndex(1);//私密
            } else if (1 == cloth.getStatus()) {
                permissionTabs.setCheckIndex(0);//公开
            }

        }
    }

    /**
     * First tries the hidden showSoftInputUnchecked method through reflection, with flags 0 and no
     * receiver, and prints and ignores any exception. It then always calls showSoftInput on the
     * price field whenever an input manager exists.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager manager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                try {
                    Method showSoftInputUnchecked = InputMethodManager.class.getMethod(
                            "showSoftInputUnchecked", int.class, ResultReceiver.class);
                    showSoftInputUnchecked.invoke(manager, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                manager.showSoftInput(priceEdit, 0);
            }
        }
    };
}
