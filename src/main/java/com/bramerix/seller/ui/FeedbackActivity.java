/*
 * Lets the user send feedback text plus an email address. A tap on submit checks the content and
 * then the email against rule lists from the inherited validator, falling back to fixed checks
 * when no list is returned, and only then queues a FeedbackJob. The outcome arrives as a
 * FeedbackEvent on the main thread, where it is toasted and, on success, the screen closes. A
 * second button dials a fixed number.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.jobs.FeedbackJob;
import com.bramerix.service.jobs.events.FeedbackEvent;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.RegularUtils;
import com.bramerix.service.utils.SystemUtils;

import java.util.List;

public class FeedbackActivity extends BaseActivity {
    private EditText contentInput;
    private EditText emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // its own id: R.id.content is the base screen's content frame, which findViewById finds first
        contentInput = (EditText) findViewById(R.id.feedback_content);
        emailInput = (EditText) findViewById(R.id.email);
        ((Button) findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString();
                String email = emailInput.getText().toString();
                // Rules run in list order and the first one that fails supplies the toast, so only
                // one message shows per tap. A null list means no rules for this key, which drops
                // to the plain emptiness check below.
                List<ValidInfo> validInfoList = validator.parseValidInfos("Feedback.content");
                if (validInfoList != null) {
                    for (ValidInfo m : validInfoList) {
                        if (!FuckValid.matches2(m, content)) {
                            Toast.makeText(FeedbackActivity.this, m.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(FeedbackActivity.this, R.string.message_input_feedback_content,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The email is only looked at once the content has passed, and the same variable
                // is reused for its rules.
                validInfoList = validator.parseValidInfos("Feedback.email");
                if (validInfoList != null) {
                    for (ValidInfo m : validInfoList) {
                        if (!FuckValid.matches2(m, email)) {
                            Toast.makeText(FeedbackActivity.this, m.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Reached only when every email rule passed; an empty list passes trivially
                    // and queues the job without any email check.
                    FeedbackJob feedbackJob = new FeedbackJob(content, email);
                    jobManager.addJobInBackground(feedbackJob);
                } else {
                    // The fallback demands a non-empty address that RegularUtils.isEmail accepts.
                    if (TextUtils.isEmpty(email) || !RegularUtils.isEmail(email)) {
                        Toast.makeText(FeedbackActivity.this, R.string.message_email_illegal,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    FeedbackJob feedbackJob = new FeedbackJob(content, email);
                    jobManager.addJobInBackground(feedbackJob);
                }
            }
        });
        findViewById(R.id.telephone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.dial(FeedbackActivity.this, "4000000000");
            }
        });
    }

    public void onEventMainThread(FeedbackEvent event) {
        // Status 1 is success and finishes the screen; any other status keeps it open so the user
        // can edit and resend. In both cases a null or empty message falls back to a string
        // resource.
        if (event.status == 1) {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.message_feedback_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.message_feedback_fail, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
