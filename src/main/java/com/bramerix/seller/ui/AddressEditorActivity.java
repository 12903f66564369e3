/*
 * Keeps province, city and area in fields that are seeded from the intent. They are replaced only
 * when the address selector (request 1) returns RESULT_OK with data, so cancelling the selector
 * keeps the previous region. The street line is read from the input only when 确定 is pressed. The
 * result uses the same extra keys as the input, so a caller can pass its values in and read them
 * back under one set of names.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.utils.StringUtils;

import me.nereo.android_address_selector.AddressSelector;

/**
 * Edits an address: province, city and area through the address selector, then the street
 * address. Extras in and out: province, city, area, address_addr (RESULT_OK).
 */
public class AddressEditorActivity extends BaseActivity {

    private String province;
    private String city;
    private String area;
    private TextView regionText;
    private EditText addressInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_editor);
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        regionText = (TextView) findViewById(R.id.region_text);
        addressInput = (EditText) findViewById(R.id.address_input);
        // The region parts go through StringUtils.joinNonEmpty both here and after a new
        // selection, so the label is built the same way in both places.
        regionText.setText(StringUtils.joinNonEmpty(province, city, area));
        addressInput.setText(getIntent().getStringExtra("address_addr"));

        findViewById(R.id.region_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), AddressSelector.class), 1);
            }
        });
        actionBar.addTextAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the caller checks what it needs
                String addr = addressInput.getText().toString().trim();
                Intent data = new Intent();
                data.putExtra("province", province);
                data.putExtra("city", city);
                data.putExtra("area", area);
                data.putExtra("address_addr", addr);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            // All three parts are replaced together, and a part comes back null if the selector
            // leaves it out.
            regionText.setText(StringUtils.joinNonEmpty(province, city, area));
        }
    }
}
