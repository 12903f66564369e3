/*
 * Shows a fixed layout, given as a numeric resource id, and does nothing else.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import com.bramerix.seller.ui.base.BaseActivity;

public class RequestDetailActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903122);
    }
}
