/*
 * Shows the goods list in a fragment and opens UploadProductImageActivity from an add button.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.GoodsListFragment;
import com.bramerix.service.utils.SingleTapListener;

public class GoodsManageActivity extends BaseActivity {

    private GoodsListFragment goodsListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manage);

        // The list fragment is created with extra_footer set to 48 as its argument, and the
        // instance is kept in the field as well as attached.
        Bundle savedState = new Bundle();
        savedState.putInt("extra_footer", 48);
        goodsListFragment =
                (GoodsListFragment) Fragment.instantiate(this, GoodsListFragment.class.getName(), savedState);
        getSupportFragmentManager().beginTransaction().replace(R.id.goods_list_container, goodsListFragment).commit();

        findViewById(R.id.add_goods).setOnClickListener(new SingleTapListener() {
            @Override
            protected final void onSingleTap() {
                // Starts the upload screen without extras or a result request, so this screen is
                // not told when it finishes.
                Intent intent = new Intent(GoodsManageActivity.this, UploadProductImageActivity.class);
                startActivity(intent);

            }
        });
    }
}
