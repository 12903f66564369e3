/*
 * Final password step of the registration chain. It reads the phone and code passed in by the
 * previous screen, checks the typed password and its confirmation, then hands all three to
 * RegisterInfoActivity and waits for a result. A RESULT_OK from that screen is passed back up and
 * closes this one, and a status-1 RegisterEvent also closes it.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.RegisterEvent;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.utils.FuckValid;

import java.util.List;

public class RegisterActivity extends BaseActivity {

    String code;
    String phone;
    EditText passwordEdit;
    EditText confirmEdit;
    private Button submitButton;

    /**
     * Request code 1 is the same value onActivityResult tests, so the two must change together.
     */
    final void startRegisterInfo(String password, String phone, String code){
        Intent intent = new Intent(this, RegisterInfoActivity.class);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_code", code);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1 on Android, so it never collides with the custom result 1. Success
        // passes RESULT_OK on and closes this screen, while result 1 is only passed on and the
        // screen stays open.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
            else if(resultCode == 1){
                setResult(1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        // getStringExtra returns null for an absent extra, and both values are forwarded unchanged
        // to the next screen.
        code = getIntent().getStringExtra("extra_code");
        phone = getIntent().getStringExtra("extra_phone");
        confirmEdit = (EditText) findViewById(R.id.register_confirm_password_edit);
        passwordEdit = (EditText) findViewById(R.id.register_password_edit);
        submitButton = (Button)findViewById(R.id.btn_f);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordEdit.getText().toString();
                String confirm = confirmEdit.getText().toString().trim();
                // The password rules come from the validator. Every rule must match, and the first
                // failing one shows its own message. A non-null empty list checks nothing and
                // falls straight through to the confirmation check.
                List<ValidInfo> infos = validator.parseValidInfos("User.pwd");
                if(infos!=null){
                    for(ValidInfo info:infos){
                        if(!FuckValid.matches2(info,password)){
                            Toast.makeText(getContext(),info.msg,Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }else{
                    // This fallback applies only when no rules are available. The length must be 6
                    // to 20 inclusive, so a 5-character password is rejected and a 20-character
                    // one passes.
                    if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
                        Toast.makeText(RegisterActivity.this, R.string.tip_password_length, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The comparison is exact, with only the confirmation field trimmed beforehand. A
                // mismatch stops here with a tip.
                if (!password.equals(confirm)) {
                    Toast.makeText(RegisterActivity.this, R.string.tip_password_confirm, Toast.LENGTH_SHORT).show();
                    return;
                }

                startRegisterInfo(password, phone, code);
            }
        });
    }


    public void onEventMainThread(RegisterEvent event) {
        if (event.status == 1) {
            finish();
        }
    }

}
