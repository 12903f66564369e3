/*
 * Edits one text value for a caller that starts this screen for a result, and returns the text
 * under extra_result. The caller sets the title through extra_title, may prefill the field with
 * extra_data, show a hint with extra_tips and pass validation rules in extra_valid. The confirm
 * action checks the text against those rules before finishing with RESULT_OK.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ToastUtils;

import java.util.List;

public class SingleFieldEditorActivity extends BaseActivity {

    AutoCompleteTextView input;
    private TextView tipsView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_field_editor);

        final Intent intent = getIntent();
        // A fixed suggestion list for the auto-complete field; the typed text need not be one of
        // these entries.
        String[] goodsNames = new String[]{
                "棉","麻","涤纶","锦纶","化学纤维","真丝","仿真丝","麻棉混纺","涤棉混纺",
                "CVC","印花","蕾丝","提花","绣花","烧花","色织","罗纹","双绉","泡泡布",
                "复合","烫金","3D","上衣","裤子","裙子","衬衫","里料","辅料","窗帘","沙发"};
        input = ((AutoCompleteTextView) findViewById(R.id.input));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, goodsNames);
        input.setAdapter(adapter);
        // Threshold 1 shows matching suggestions after the first typed character.
        input.setThreshold(1);

        tipsView = (TextView) findViewById(R.id.tips);

        // The listener keeps the launching intent so that it can read extra_valid when tapped.
        actionBar.addTextAction("确定", new ConfirmInputListener(this, intent));

        actionBar.setTitle(intent.getStringExtra("extra_title"));
        if (intent.hasExtra("extra_data")) {
            String data = intent.getStringExtra("extra_data");
            // An empty extra_data leaves the field blank.
            if (!TextUtils.isEmpty(data)) {
                input.setText(data);
            }
        }
        if (intent.hasExtra("extra_tips")) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(intent.getStringExtra("extra_tips"));
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    static class ConfirmInputListener implements View.OnClickListener {
        final SingleFieldEditorActivity activity;
        final Intent intent;

        ConfirmInputListener(SingleFieldEditorActivity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onClick(View v) {
            String text = activity.input.getText().toString();
            // Without extra_valid, or when parseValidInfos returns null, any text, even empty, is accepted.
            if (intent.hasExtra("extra_valid")) {
                List<ValidInfo> validInfos = activity.validator.parseValidInfos(intent.getStringExtra("extra_valid"));
                if (validInfos != null) {
                    // Rules run in order. The first failing rule shows its message and returns,
                    // leaving the screen open with no result set.
                    for (ValidInfo info : validInfos) {
                        if (!FuckValid.matches2(info, text)) {
                            ToastUtils.showMessage(info.msg);
                            return;
                        }
                    }
                }
            }

            // Reached only when every rule passes or no rules apply.
            Intent result = new Intent();
            result.putExtra("extra_result", text);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }
}
