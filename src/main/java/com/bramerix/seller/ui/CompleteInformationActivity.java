/*
 * Shows RegisterShopInfoFragment in register_container of the registration layout, passing
 * arg_action_type 2 as its only argument. replace() puts it in place of any fragment already in
 * that container.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.RegisterShopInfoFragment;

public class CompleteInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        Bundle bundle = new Bundle();
        bundle.putInt("arg_action_type", 2);
        getSupportFragmentManager().beginTransaction().replace(R.id.register_container, Fragment.instantiate(this, RegisterShopInfoFragment.class.getName(), bundle)).commit();
    }
}
