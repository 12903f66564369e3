package com.bramerix.seller.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.dao.KeyValuesCacheKeeper;
import com.bramerix.seller.dao.tables.KeyValuesCache;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.ListUtils;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.MeasureUtils;

import me.nereo.flowlayout.FlowLayout;

/**
 * Screen for picking structure, composition, technology and usage tags. The chosen values go back
 * to the caller as comma-joined strings.
 */
public class EditDescriptionActivity extends BaseActivity {


    private FlowLayout structureLayout;
    private FlowLayout compositionLayout;
    private FlowLayout technologyLayout;
    private FlowLayout usageLayout;

    /**
     * Helper types are 1 structure, 2 composition, 3 technology and 4 usage. The load, check and
     * delete tasks use the same numbers.
     */
    EditDescriptionActivity$DescriptionHelper structureHelper;
    EditDescriptionActivity$DescriptionHelper compositionHelper;
    EditDescriptionActivity$DescriptionHelper technologyHelper;
    EditDescriptionActivity$DescriptionHelper usageHelper;

    KeyValuesCacheKeeper cacheKeeper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑成分/工艺/用途
        switch (requestCode) {
            // Nothing follows login, so the user has to tap the custom tag again.
            case 4: {
                break;
            }
            case 1: {
                // Result code 2 uploads the value first, and the tag appears only if the server
                // accepts it. Result code 1 adds and caches the value locally with no server call.
                if (resultCode == 2) {
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    new EditDescriptionActivity$SaveValueTask(this, value, 1).execute();

                } else if (resultCode == 1) {
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    compositionHelper.addTagView(value, true);
                    KeyValuesCache cacheItem = new KeyValuesCache();
                    cacheItem.key = "成分";
                    cacheItem.value = value;
                    cacheItem.type = 0;
                    cacheKeeper.save(cacheItem);
                }
                break;
            }
            case 2: {
                if (resultCode == 2) {
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    new EditDescriptionActivity$SaveValueTask(this, value, 2).execute();
                } else if (resultCode == 1) {
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    technologyHelper.addTagView(value, true);
                    KeyValuesCache cacheItem = new KeyValuesCache();
                    cacheItem.key = "工艺";
                    cacheItem.value = value;
                    cacheItem.type = 0;
                    cacheKeeper.save(cacheItem);
                }
                break;
            }
            case 3: {
                if (resultCode == 2) {
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    new EditDescriptionActivity$SaveValueTask(this, value, 3).execute();
                } else if (resultCode == 1) {
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    usageHelper.addTagView(value, true);
                    KeyValuesCache cacheItem = new KeyValuesCache();
                    cacheItem.key = "用途";
                    cacheItem.value = value;
                    cacheItem.type = 0;
                    cacheKeeper.save(cacheItem);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_description);
        cacheKeeper = new KeyValuesCacheKeeper(getContext());
        actionBar.addTextAction("确定", new EditDescriptionActivity$1(this));

        structureLayout = (FlowLayout) findViewById(R.id.f_structure);
        compositionLayout = (FlowLayout) findViewById(R.id.f_composition);
        technologyLayout = (FlowLayout) findViewById(R.id.f_technology);
        usageLayout = (FlowLayout) findViewById(R.id.f_usage);
        // Structure gets no custom tag view, so its tags only come from the loaded list.
        compositionLayout.addTailView(createCustomTagView(1));
        technologyLayout.addTailView(createCustomTagView(2));
        usageLayout.addTailView(createCustomTagView(3));
        // The mode must be set before any tags are added. addTagView reads it once per view to
        // decide on the long-press delete listener.
        structureHelper = new EditDescriptionActivity$DescriptionHelper(this, structureLayout, 1);
        //设置成单选模式
        structureHelper.setMode(0);
        compositionHelper = new EditDescriptionActivity$DescriptionHelper(this, compositionLayout, 2);
        technologyHelper = new EditDescriptionActivity$DescriptionHelper(this, technologyLayout, 3);
        usageHelper = new EditDescriptionActivity$DescriptionHelper(this, usageLayout, 4);

        Intent intent = getIntent();

        // Selections are restored before the load tasks start so that addTagView shows these
        // values as selected when their tags arrive. A restored value with no matching tag still
        // goes back in the result.
        if (intent.hasExtra("extra_structure")) {
            String structure = intent.getStringExtra("extra_structure");
            if (!TextUtils.isEmpty(structure)) {
                structureHelper.restoreSelectedFromText(structure);
            }
        }
        if (intent.hasExtra("extra_composition")) {
            String composition = intent.getStringExtra("extra_composition");
            if (!TextUtils.isEmpty(composition)) {
                compositionHelper.restoreSelectedFromText(composition);
            }
        }
        if (intent.hasExtra("extra_technology")) {
            String technology = intent.getStringExtra("extra_technology");
            if (!TextUtils.isEmpty(technology)) {
                technologyHelper.restoreSelectedFromText(technology);
            }
        }
        if (intent.hasExtra("extra_useage")) {
            String useage = intent.getStringExtra("extra_useage");
            if (!TextUtils.isEmpty(useage)) {
                usageHelper.restoreSelectedFromText(useage);
            }
        }
        // Each task reads its list from the cache or the server, then starts an update check when
        // online.
        new EditDescriptionActivity$LoadDescriptionTask(this, 1).execute();
        new EditDescriptionActivity$LoadDescriptionTask(this, 2).execute();
        new EditDescriptionActivity$LoadDescriptionTask(this, 3).execute();
        new EditDescriptionActivity$LoadDescriptionTask(this, 4).execute();
    }

    /**
     * position 1 to 3 picks composition, technology or usage in the click handler.
     */
    private View createCustomTagView(final int position) {
        TextView textView = new TextView(this);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams();
        textView.setLayoutParams(params);
        textView.setClickable(true);
        textView.setMinWidth(MeasureUtils.dpToPx(this, 48));
        textView.setMinHeight(MeasureUtils.dpToPx(this, 30));
        textView.setBackgroundResource(R.drawable.tag_bg);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_man_white, 0, 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14f);
        textView.setText("自定义");
        textView.setOnClickListener(new EditDescriptionActivity$2(this, position));
        return textView;
    }


    //保存，点击确定后
    final void saveAndFinish() {
        // getSelectedValues returns the live lists, so restored values come first, followed by
        // values in the order they were tapped.
        String structure = ListUtils.join(structureHelper.getSelectedValues(), ",");
        String technology = ListUtils.join(technologyHelper.getSelectedValues(), ",");
        String composition = ListUtils.join(compositionHelper.getSelectedValues(), ",");
        String useage = ListUtils.join(usageHelper.getSelectedValues(), ",");
        Intent result = new Intent();
        result.putExtra("extra_r_s", structure);
        result.putExtra("extra_r_t", technology);
        result.putExtra("extra_r_c", composition);
        result.putExtra("extra_r_u", useage);
        setResult(RESULT_OK, result);
        finish();
    }

}
