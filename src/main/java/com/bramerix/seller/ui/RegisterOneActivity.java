/*
 * First registration screen. It validates the typed phone number, runs CheckRegisterJob for it,
 * then requests a verification code with GetCodeJob and opens RegisterTwoActivity with the phone.
 * Both jobs are tagged with this class's simple name, and the matching event handlers ignore
 * events carrying other names. One progress dialog stays up across both jobs. The next button
 * stays disabled from the tap until a failure or the GetCodeEvent re-enables it, and success
 * results from later screens are passed back and finish this screen.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.CheckRegisterEvent;
import com.bramerix.seller.jobs.events.GetCodeEvent;
import com.bramerix.seller.jobs.events.RegisterEvent;
import com.bramerix.seller.jobs.CheckRegisterJob;
import com.bramerix.seller.jobs.GetCodeJob;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.SingleTapListener;
import com.bramerix.service.utils.FuckValid;

import java.util.List;

public class RegisterOneActivity extends BaseActivity {

    EditText phoneEdit;
    Button nextButton;
    private ProgressDialog progressDialog;

    /**
     * The shared dialog is shown before the job is queued. The CheckRegisterEvent handler then
     * either moves on to sendCode or dismisses the dialog.
     */
    final void checkRegister(String phone){
        progressDialog.setMessage(getResources().getString(R.string.check_register_wait));
        progressDialog.show();
        CheckRegisterJob job = new CheckRegisterJob(phone);
        job.setActivity(getClass().getSimpleName());
        jobManager.addJob(job);
    }

    private void sendCode(final String phone) {
        // The dialog is normally still showing from checkRegister, so only its message changes and
        // show() is skipped.
        progressDialog.setMessage(getResources().getString(R.color.sending_code_message));
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
        GetCodeJob job = new GetCodeJob(phone);
        // This tag is compared by the GetCodeEvent handler against event.activityName.
        job.setComponentName(getClass().getSimpleName());
        jobManager.addJob(job);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is forwarded without finishing. RESULT_OK from RegisterTwoActivity is
        // forwarded and closes this screen too.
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
        setContentView(R.layout.activity_register_one);
        progressDialog = new ProgressDialog(this);
        phoneEdit = (EditText) this
                .findViewById(R.id.register_phone_edit);
        nextButton = (Button) findViewById(R.id.btn_f);
        nextButton.setOnClickListener(new SingleTapListener() {
            @Override
            protected void onSingleClick(View v) {
                // The button is disabled first so a second tap cannot start another check. The
                // failing-rule return re-enables it; otherwise it stays disabled until an event
                // handler re-enables it.
                nextButton.setEnabled(false);
                final String phone = phoneEdit.getText().toString();
                // The phone rules come from the validator, and the first rule that fails shows its
                // message. When the validator returns null, no local check is made and the phone
                // goes to checkRegister as typed.
                List<ValidInfo> infos = validator.parseValidInfos("User.name");
                if(infos!=null){
                    for(ValidInfo info:infos){
                        if(!FuckValid.matches2(info,phone)){
                            Toast.makeText(getContext(),info.msg,Toast.LENGTH_SHORT).show();
                            nextButton.setEnabled(true);
                            return;
                        }
                    }
                    checkRegister(phone);
                }else {
                    checkRegister(phone);
                }
            }
        });
    }

    public void onEventMainThread(CheckRegisterEvent event){
        if(this.getClass().getSimpleName().equalsIgnoreCase(event.activityName)){
            // Status 1 means the phone may be registered. The code is sent to event.phone, not
            // to the text field's current value.
            if(event.status == 1){
                sendCode(event.phone);
            }else{
                // On failure, event.message carries the message to show. The generic text is used
                // only when it is empty.
                if(TextUtils.isEmpty(event.message)){
                    Toast.makeText(this, R.string.check_register_fail, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
                }
                // The button is re-enabled even when the dialog was cancelled with the back key.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                nextButton.setEnabled(true);
            }
        }
    }

    public void onEventMainThread(GetCodeEvent event){
        // This handler matches the name exactly, while the CheckRegisterEvent handler ignores
        // case.
        if (TextUtils.equals(this.getClass().getSimpleName(), event.activityName)) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            nextButton.setEnabled(true);
            // The next screen gets event.mobile as its phone, not the current field text. It is
            // opened with request code 1, which onActivityResult handles.
            if(event.status == 1){
                Toast.makeText(this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, RegisterTwoActivity.class);
                intent.putExtra("extra_phone", event.mobile);
                startActivityForResult(intent, 1);
            }
            else{
                Toast.makeText(this,event.message,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * No activity name is checked here, so every status-1 RegisterEvent closes this screen.
     */
    public void onEventMainThread(RegisterEvent event) {
        if (event.status == 1) {
            finish();
        }
    }
}
