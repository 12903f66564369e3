/*
 * Lets the user enter either a name or a phone number split into area code and number, with two
 * radio buttons marking which one is active, and returns the chosen text under extra_result. Focus
 * drives the state: the name field's focus listener checks one radio, unchecks the other and swaps
 * the grey and dark text colours, while the radio click handlers move focus to the matching field.
 * On confirm the active input is checked against the validator rules for the name or tel field,
 * and the first failing rule's message is toasted. An original value passed in is split back into
 * the fields, a dash marking a phone number.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;

import java.util.List;

public class ShopTelEditActivity extends BaseActivity {

    private RadioButton nameRadio;
    private RadioButton telRadio;
    private EditText nameEdit;
    private EditText areaCodeEdit;
    private EditText numberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_tel_edit);

        nameRadio = (RadioButton) findViewById(R.id.radio_name);
        telRadio = (RadioButton) findViewById(R.id.radio_tel);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        areaCodeEdit = (EditText) findViewById(R.id.edit_mobile_area_code);
        numberEdit = (EditText) findViewById(R.id.edit_mobile_number);

        // Choosing the name option only moves focus; the name field's focus listener then checks
        // this radio and recolours the fields.
        nameRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (telRadio.isChecked()) {
                    telRadio.setChecked(false);
                    areaCodeEdit.clearFocus();
                    numberEdit.clearFocus();
                    nameEdit.requestFocus();
                } else {
                    nameEdit.requestFocus();
                }
            }
        });

        // Focus moves to the area code field, taking it from the name field, whose focus listener
        // then checks this radio.
        telRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameRadio.isChecked()) {
                    nameRadio.setChecked(false);
                    nameEdit.clearFocus();
                    areaCodeEdit.requestFocus();
                } else {
                    areaCodeEdit.requestFocus();
                }
            }
        });

        // Only the name field has a focus listener, so moving between area code and number leaves
        // the radios as they are; whenever the name field loses focus, the tel option becomes
        // checked.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameRadio.setChecked(true);
                    nameEdit.setTextColor(Color.parseColor("#333333"));
                    areaCodeEdit.setTextColor(Color.parseColor("#999999"));
                    numberEdit.setTextColor(Color.parseColor("#999999"));

                    telRadio.setChecked(false);

                } else {
                    nameRadio.setChecked(false);
                    nameEdit.setTextColor(Color.parseColor("#999999"));
                    areaCodeEdit.setTextColor(Color.parseColor("#333333"));
                    numberEdit.setTextColor(Color.parseColor("#333333"));

                    telRadio.setChecked(true);
                }
            }
        });

        findViewById(R.id.action_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result;
                List<ValidInfo> mValidInfoList = null;
                if (nameRadio.isChecked()) {
                    result = nameEdit.getText().toString();
                    mValidInfoList = validator.parseValidInfos("User.name");

                } else {
                    // The phone value is joined as area-number, e.g. 010 and 1234567 give
                    // "010-1234567", the same form the original-value parsing below splits.
                    result = areaCodeEdit.getText().toString() +
                            "-" + numberEdit.getText().toString();

                    mValidInfoList = validator.parseValidInfos("User.tel");
                }
                // A null rule list skips validation; otherwise every rule must match, and the
                // first failure stops the confirm.
                if (mValidInfoList != null) {
                    for (ValidInfo info : mValidInfoList) {
                        if (!FuckValid.matches2(info, result)) {
                            Toast.makeText(ShopTelEditActivity.this,
                                    info.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("extra_result", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        if (getIntent().hasExtra("extra_original")) {
            String origin = getIntent().getStringExtra("extra_original");
            if (!TextUtils.isEmpty(origin)) {
                if (origin.contains("-")) {
                    // The limit -1 keeps empty parts, so with a dash present the array has at
                    // least two entries, e.g. "-123" gives ["", "123"]; anything after a second
                    // dash is dropped.
                    String[] array = origin.split("[-]", -1);
                    areaCodeEdit.setText(array[0]);
                    numberEdit.setText(array[1]);
                    nameEdit.clearFocus();
                    numberEdit.requestFocus();
                    telRadio.setChecked(true);
                    nameRadio.setChecked(false);
                } else {
                    // Without a dash the value is taken as a name; focusing the name field checks
                    // its radio through the focus listener.
                    nameEdit.setText(origin);
                    nameEdit.requestFocus();
                }
            }
        }
    }
}
