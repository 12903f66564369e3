package com.bramerix.seller.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.RegisterShopInfoFragment;

/**
 * Hosts RegisterShopInfoFragment with arg_action_type 2.
 */
public class CompleteInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968636);
        Bundle bundle = new Bundle();
        bundle.putInt("arg_action_type", 2);
        getSupportFragmentManager().beginTransaction().replace(2131493154, Fragment.instantiate(this, RegisterShopInfoFragment.class.getName(), bundle)).commit();
    }
}
