/*
 * Edits one text value passed in as original_result and returns it as modified_result with
 * RESULT_OK. The modified_type extra picks the title, hint and input style. An option extra
 * containing "empty" skips validation; otherwise the rules named by extra_regular are checked in
 * order, and the first failure is toasted and keeps the screen open.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;

import java.util.List;

public class SingleFieldEditActivity extends BaseActivity {

    private EditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edit);

        inputEdit = (EditText) findViewById(R.id.edit);

        String original = getIntent().getStringExtra("original_result");
        if (!TextUtils.isEmpty(original)) {
            inputEdit.setText(original);
            // Puts the cursor at the end of the prefilled text.
            inputEdit.setSelection(original.length());
        }

        final String option;
        if (getIntent().hasExtra("option")) {
            option = getIntent().getStringExtra("option");
        } else {
            option = null;
        }

        actionBar.addTextAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String modified = inputEdit.getText().toString();
                // With this option the text is returned unchecked, even when empty.
                if (!TextUtils.isEmpty(option) && option.contains("empty")) {
                    Intent intent = new Intent();
                    intent.putExtra("modified_result", modified);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    // Without a rule name no check is made, and any text, including an empty one,
                    // is returned.
                    if (getIntent().hasExtra("extra_regular")) {
                        String regular = getIntent().getStringExtra("extra_regular");
                        List<ValidInfo> infos = validator.parseValidInfos(regular);
                        if (infos != null) {
                            for (ValidInfo info : infos) {
                                if (!FuckValid.matches2(info, modified)) {
                                    Toast.makeText(SingleFieldEditActivity.this,
                                            info.msg,
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("modified_result", modified);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        String title = "数据修改";
        String hint = "输入新数据";

        // Unknown or missing types keep the generic title and hint above; only types 14 and 16
        // change the input type.
        switch (getIntent().getIntExtra("modified_type", 0)) {
            case 13:
                title = "用户名";
                hint = "输入新的用户名";
                break;
            case 15:
                title = "店铺名称";
                hint = "输入新的店铺名称";
                break;
            case 14:
                title = "店铺电话";
                hint = "输入新的店铺号码";
                inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 16:
                title = "店铺介绍";
                hint = "向顾客介绍您的店铺吧";

                // Type 16 turns the field into a multi-line box of three to five lines with text
                // anchored top-left.
                inputEdit.setSingleLine(false);
                inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                inputEdit.setMinLines(3);
                inputEdit.setMaxLines(5);
                inputEdit.setGravity(Gravity.LEFT | Gravity.TOP);
                break;
            case 18:
                title = "昵称";
                hint = "输入新的昵称";
                break;
        }

        actionBar.setTitle(title);
        inputEdit.setHint(hint);
    }

}
