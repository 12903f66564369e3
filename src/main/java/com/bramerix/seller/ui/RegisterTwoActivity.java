/*
 * Verification-code step. It shows a 60-second resend countdown and lets the user request a new
 * code by text or, after a confirmation dialog, by voice call. The typed code is sent to
 * ValidCodeJob. The countdown is a Handler chain that reposts itself once a second with the
 * remaining seconds in msg.obj. A successful ValidCodeEvent opens RegisterActivity for a result,
 * and RESULT_OK coming back is passed on and closes this screen.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.GetCodeEvent;
import com.bramerix.seller.jobs.events.RegisterEvent;
import com.bramerix.seller.jobs.events.ValidCodeEvent;
import com.bramerix.seller.jobs.GetCodeJob;
import com.bramerix.seller.jobs.ValidCodeJob;
import com.bramerix.seller.ui.base.BaseActivity;

public class RegisterTwoActivity extends BaseActivity {

    EditText codeEdit;
    View resendContainer;
    TextView resendText;
    ProgressDialog progressDialog;
    private Button confirmButton;

    // Counts the resend timer down once per second
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int second = (Integer) msg.obj;
                // msg.obj holds the seconds left. Starting from 60, "(60)" is shown and 59 is
                // posted 1000 ms later, continuing down to "(1)", which posts 0. At 0 the resend
                // container returns and the countdown text hides, so the wait lasts about 60
                // seconds.
                if (second > 0) {
                    resendContainer.setVisibility(View.GONE);
                    resendText.setVisibility(View.VISIBLE);
                    resendText.setText("重新获取验证码(" + String.valueOf(second) + ")");
                    // obtainMessage() returns a pooled Message already targeted at this handler.
                    // Its what field must be set to 1 again, or the next tick is ignored.
                    Message message = obtainMessage();
                    message.obj = --second;
                    message.what = 1;
                    countdownHandler.sendMessageDelayed(message, 1 * 1000);
                } else {
                    resendContainer.setVisibility(View.VISIBLE);
                    resendText.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Each call starts a separate chain at 60 and does not remove messages from a chain that is
     * already running.
     */
    private void startCountdown() {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = 60;
        countdownHandler.sendMessage(msg);
    }

    /**
     * The button stays disabled until a ValidCodeEvent arrives. The progress dialog is shown by
     * the caller.
     */
    private void validateCode(String phone, String code) {
        confirmButton.setEnabled(false);
        ValidCodeJob job = new ValidCodeJob(phone,code);
        jobManager.addJob(job);
    }

    /**
     * Text codes are requested at once, while voice codes are requested only after the user
     * confirms the dialog.
     */
    private void dispatchGetCode(String phone, boolean useVoice) {
        if(!useVoice) {
            getCode(phone, false);
        } else {
            showVoiceCodeDialog(phone, true);
        }
    }

    final void getCode(String phone, final boolean useVoice){
        // The countdown restarts as soon as the request is queued, before any GetCodeEvent reports
        // on it.
        startCountdown();
        GetCodeJob job = new GetCodeJob(phone);
        // This tag is matched by this screen's GetCodeEvent handler.
        job.setComponentName(getClass().getSimpleName());
        if(useVoice) {
            // This is set only on the voice path; the text path leaves the job's type untouched.
            job.setTypeIsPhone(true);
        }
        jobManager.addJob(job);
    }

    /**
     * Cancelling only dismisses the dialog: no job is queued and the countdown is not restarted.
     */
    private void showVoiceCodeDialog(final String phone, final boolean useVoice) {
        new AlertDialog.Builder(this)
                .setMessage("您将收到云帆播报的语音验证码电话，请注意接听")
                .setPositiveButton("确认接听", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        getCode(phone, useVoice);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same forwarding as the other registration screens: RESULT_OK closes this screen too, and
        // result 1 is only passed on.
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
        setContentView(R.layout.activity_register_two);
        // This is the phone passed in by RegisterOneActivity, used by both code buttons and the
        // confirm button. It is null if the extra is absent.
        final String stringExtra = getIntent().getStringExtra("extra_phone");

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.register_two_wait));
        codeEdit = (EditText) findViewById(R.id.register_info_code_edit);
        resendText = (TextView) findViewById(R.id.resend);
        resendContainer = findViewById(R.id.resend_container);
        findViewById(R.id.register_info_get_code_text)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchGetCode(stringExtra, false);
                    }
                });
        findViewById(R.id.register_info_get_code_vioce)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchGetCode(stringExtra, true);
                    }
                });

        confirmButton = (Button)findViewById(R.id.btn_f);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString();
                // An empty field only shows a tip: no job is queued and the dialog stays hidden.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getContext(), R.string.register_two_tip, Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    validateCode(stringExtra, code);
                }
            }
        });
        // The countdown starts on entry because RegisterOneActivity opens this screen only after a
        // successful code request.
        startCountdown();
    }

    public void onEventMainThread(GetCodeEvent event) {
        // event.message is shown for every result of this screen's own code request, success or
        // failure.
        if (this.getClass().getSimpleName().equalsIgnoreCase(event.activityName)) {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(RegisterEvent event) {
        if (event.status == 1) {
            finish();
        }
    }

    /**
     * No activity name is checked, so every ValidCodeEvent re-enables the button and dismisses the
     * dialog here.
     */
    public void onEventMainThread(ValidCodeEvent event) {
        confirmButton.setEnabled(true);
        progressDialog.dismiss();
        // Success opens RegisterActivity with request code 1 and the two extras it reads in
        // onCreate. Any other status shows a fixed error string, not the event's message.
        if(event.status == 1){
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("extra_code", event.phone);
            intent.putExtra("extra_phone", event.code);
            startActivityForResult(intent, 1);
        }
        else{
            Toast.makeText(this, R.string.register_two_error, Toast.LENGTH_SHORT).show();
        }
    }
}
