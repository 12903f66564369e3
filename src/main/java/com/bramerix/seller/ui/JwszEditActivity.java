/*
 * Reads two values from text fields and, when the action-bar save text is tapped, returns them
 * joined with " x " to the calling activity, then closes.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;

public class JwszEditActivity extends BaseActivity {

	EditText firstEdit;
	EditText secondEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jwzd);
		firstEdit = (EditText) findViewById(R.id.et1);
		secondEdit = (EditText) findViewById(R.id.et2);
		actionBar.addTextAction("保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String value= firstEdit.getText().toString();
				String value2= secondEdit.getText().toString();
				// Each blank field is replaced by "0": blank and "45" give "0 x 45".
				value=TextUtils.isEmpty(value)?"0":value;
				value2=TextUtils.isEmpty(value2)?"0":value2;
				StringBuilder builder = new StringBuilder();
				builder.append(value).append(" x ").append(value2);
				Intent data = new Intent();
				// The caller receives the joined string under "modified_result" along with
				// RESULT_OK.
				data.putExtra("modified_result", builder.toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

}
