/*
 * Hosts the goods list screen: a title row with back and edit controls, a search field, and one
 * GoodsListFragment in goods_container. onCreate binds the views, wires the clicks and reads an
 * optional "position" extra. It then either finds the fragment the fragment manager restored or
 * adds a new one with that position as its argument. Clicks go on to the fragment: the edit
 * control flips editing and calls setEditing, and the search button passes the typed text to
 * search. In turn, the fragment reads editing and calls setRightTitleVisible after it loads its
 * first page.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.ui.R;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_title_image)
    ImageView leftTitleImage;
    @Bind(R.id.right_title_tv)
    TextView rightTitleTv;
    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.search_tv)
    Button searchTv;
    @Bind(R.id.goods_container)
    FrameLayout goodsContainer;
    /**
     * Null until onCreate assigns it; the edit and result paths check for null before using it.
     */
    private GoodsListFragment fragment;
    private Activity activity;
    /**
     * this activity means 编辑 button status
     * default status false
     */
    boolean editing = false;
    /**
     * Starting tab index handed to a newly created fragment under "position"; it stays 0 when
     * there is no extra.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_list_activity);
        ButterKnife.bind(this);
        activity = this;
        actionBar.hide();
        // Runs after ButterKnife.bind because it uses the bound view fields, which are null before
        // binding.
        initListener();
        if (getIntent() != null && getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", 2);
            if (fragment != null && fragment.mTabView != null) {
                fragment.mTabView.setCheckedAt(position);
                fragment.loadPage(1);
            }
        }
        // After recreation the fragment manager has already re-added the old fragment, so it is
        // looked up here. Adding it again would put a second list in the container.
        if (savedInstanceState != null) {
            fragment = (GoodsListFragment) getSupportFragmentManager().findFragmentById(R.id.goods_container);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final Bundle args = new Bundle();
            args.putInt("position", position);
            fragment = (GoodsListFragment) Fragment.instantiate(this, GoodsListFragment.class.getName(), args);
            transaction.add(R.id.goods_container, fragment);
            transaction.commit();
        }


    }

    private void initListener() {
        leftTitleImage.setOnClickListener(this);
        rightTitleTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
    }

    @Bind(R.id.holder)
    LinearLayout holder;

    /**
     * Called from the fragment when page 1 loads while not editing; the button is shown only if
     * that page has goods.
     */
    public final void setRightTitleVisible(boolean visible) {
        rightTitleTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_title_image:
                finish();
                break;
            case R.id.right_title_tv:
                // The flag flips on every tap, but the fragment mode and the label change only
                // when a fragment exists.
                editing = !editing;
                if (fragment != null) {
                    fragment.setEditing(editing);
                    if (editing) {
                        rightTitleTv.setText("完成");
                    } else {
                        rightTitleTv.setText("编辑全部");
                    }
                }
                break;
            case R.id.search_tv:
                // An empty field sends "" as the key; search stores it and reloads page 1.
                String searchKey = TextUtils.isEmpty(searchEt.getText()) ? "" : searchEt.getText().toString();
                fragment.search(searchKey);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2016 with RESULT_OK reloads page 1 of the current tab, replacing the rows.
        if (requestCode == 2016 && resultCode == RESULT_OK && fragment != null) {
            fragment.loadPage(1);
        }
    }

}
