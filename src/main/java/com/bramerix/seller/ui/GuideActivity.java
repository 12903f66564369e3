/*
 * Entry screen with login and register buttons. It closes once either flow reports success,
 * through an activity result of RESULT_OK or a LoginEvent or RegisterEvent with status 1.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramerix.seller.R;
import com.bramerix.service.jobs.events.LoginEvent;
import com.bramerix.service.jobs.events.RegisterEvent;
import com.bramerix.seller.ui.base.BaseActivity;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is registration and 2 is login, matching the startActivityForResult calls
        // in onCreate. Either one returning RESULT_OK ends this screen; any other result keeps it
        // open.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        actionBar.hide();

        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RegisterUserActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * The event handlers give a second way to close on success, independent of whether the started
     * screen returns RESULT_OK.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.status == 1) {
            finish();
        }
    }

    public void onEventMainThread(RegisterEvent event) {
        if (event.status == 1) {
            finish();
        }
    }
}
