/*
 * Shows the certification intro. Only when the extra_show_button flag is true does it show a
 * button that forwards the extra_user_data parcelable to CertifyInfoActivity and closes this
 * screen.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;

public class CertifyIntroActivity extends BaseActivity {
    final void goToCertifyInfo() {
        Intent intent = new Intent(this, CertifyInfoActivity.class);
        // The cast selects putExtra's Parcelable overload, so the user data moves on under the
        // same key. A missing extra forwards null.
        intent.putExtra("extra_user_data", (Parcelable) getIntent().getParcelableExtra("extra_user_data"));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certify_intro);

        final Button submitButton = (Button) findViewById(R.id.submitButton);

        // Without the extra, the button keeps the visibility set in the layout and gets no click
        // listener.
        if (getIntent().hasExtra("extra_show_button")) {
            if (getIntent().getBooleanExtra("extra_show_button", false)) {
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCertifyInfo();
                    }
                });
            } else {
                submitButton.setVisibility(View.GONE);
            }
        }
    }
}
