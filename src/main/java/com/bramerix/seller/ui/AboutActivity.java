/*
 * Shows a fixed layout titled 关于 and fills its version line with "版本 " followed by the version
 * name that SystemUtils.getVersionName returns for this app.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.utils.SystemUtils;

/**
 * 关于: the app's name and version, opened from the 我的 tab.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        actionBar.setTitle("关于");
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + SystemUtils.getVersionName(this));
    }
}
