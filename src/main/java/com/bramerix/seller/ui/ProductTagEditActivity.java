/*
 * Lets the user pick tags for a Cloth passed in the launching Intent, then forwards it to
 * ProductDetailEditActivity. onCreate reads the Cloth and optional ClothForm extras. Only when a
 * Cloth is present does it wire the submit button and host a SelectedTagFragment set up through a
 * Bundle. On submit, joinTagIds flattens the selected tags to a comma-separated id string, which
 * is checked against the "Cloth.tags" rules and then used to derive a category written into both
 * the Cloth and the form. Save or update events with status 1 close the screen.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.SelectedTagFragment;
import com.bramerix.service.jobs.events.SaveClothEvent;
import com.bramerix.service.jobs.events.UpdateClothEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.pojo.form.ClothForm;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A selector for editing/choosing a product's tags.
 */
public class ProductTagEditActivity extends BaseActivity {

    /**
     * Cloth being edited. It stays null when the Intent lacks extra_data, and then neither the
     * fragment nor the submit handler is set up.
     */
    Cloth detail;
    /**
     * Optional form. When present, it receives the derived category and tag ids before being
     * forwarded.
     */
    ClothForm commitForm;
    /**
     * Either 0 or 1, recomputed on each submit from the first selected tag.
     */
    int category;

    private SelectedTagFragment tagFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_tag_edit);
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            detail = getIntent().getParcelableExtra("extra_data");
        }
        if (intent.hasExtra("extra_data_commit")) {
            commitForm = intent.getParcelableExtra("extra_data_commit");
        }
        if (detail != null) {
            final String actionType = intent.getStringExtra("extra_action_type");

            findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Tag> list = tagFragment.getSelectedTags();
                    String tagIdString = joinTagIds(list);
                    // joinTagIds returns null for no selection and "" when no leaf ids are found,
                    // and isEmpty treats both as nothing chosen.
                    if (TextUtils.isEmpty(tagIdString)) {
                        ToastUtils.showMessage("至少选择一种类型");
                    } else {
                        // Each rule for "Cloth.tags" is matched against the joined id string. The
                        // first failing rule shows its message and stops the submit, and a null
                        // rule list skips validation.
                        List<ValidInfo> validInfos = validator.parseValidInfos("Cloth.tags");
                        if (validInfos != null) {
                            for (final ValidInfo info : validInfos) {
                                if (!FuckValid.matches2(info, tagIdString)) {
                                    Toast.makeText(ProductTagEditActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        // Category becomes 1 only when the first child of the first selected tag
                        // has an id containing 辅料 but not 面料. For example, an id 辅料A gives 1,
                        // while 面料辅料 or any other id gives 0.
                        category = 0;
                        if (list != null) {
                            Tag tag = list.get(0).value.get(0);
                            if (!tag.id.contains("面料") && tag.id.contains("辅料")) {
                                category = 1;
                            }
                        }
                        detail.setCategory(category);
                        Intent intent = new Intent(ProductTagEditActivity.this, ProductDetailEditActivity.class);
                        intent.putExtra("extra_action_type", actionType);
                        // Without a commit form, a null value is still put under
                        // extra_data_commit, so the next screen receives null there.
                        ClothForm form = null;
                        if (commitForm != null) {
                            commitForm.category = category;
                            commitForm.tags = joinTagIds(tagFragment.getSelectedTags());
                            form = commitForm;
                        }
                        intent.putExtra("extra_data_commit", form);
                        intent.putExtra("extra_data", detail);
                        startActivity(intent);
                    }
                }
            });

            // Seeds the fragment with the list from detail.getTagArray() as extra_original, plus
            // the ignore lists and display options that SelectedTagFragment reads.
            Bundle arguments = new Bundle();
            arguments.putParcelableArrayList("extra_original", detail.getTagArray());
            ArrayList<String> ignoreIds = new ArrayList<String>();
            ignoreIds.add("全部");
            ignoreIds.add("所在地区");
            ignoreIds.add("接单状态");
            ignoreIds.add("采购商");
            arguments.putStringArrayList("extra_ignore_ids", ignoreIds);

            ArrayList<String> ignoreParentIds = new ArrayList<String>();
            ignoreParentIds.add("全部");
            arguments.putStringArrayList("extra_ignore_parent_ids", ignoreParentIds);
            arguments.putInt("extra_date_type", 1);

            arguments.putBoolean("extra_enable_custom", true);
            arguments.putBoolean("extra_enable_error_entry", true);
            arguments.putInt("extra_foot_height", 50);
            tagFragment = (SelectedTagFragment) Fragment.instantiate(this, SelectedTagFragment.class.getName(), arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.tag_fragment_container, tagFragment).commit();
        }
    }


    /**
     * Flattens the selection four levels deep. For each selected tag, it walks the tag's value
     * list and then those children's value lists, appending the ids of the tags at the bottom
     * level with commas and cutting the trailing comma. For leaves a and b the result is "a,b".
     * Returns null for a null or empty list, and "" when no bottom-level tag exists.
     */
    private static String joinTagIds(ArrayList<Tag> list) {
        String tagIdString = null;
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Tag tag : list) {
                if (tag.value != null && tag.value.size() > 0) {
                    for (Tag tag1 : tag.value) {
                        if (tag1.value != null && tag1.value.size() > 0) {
                            for (Tag tag2 : tag1.value) {
                                if (tag2.value != null) {
                                    for (Tag tag3 : tag2.value) {
                                        builder.append(tag3.id).append(",");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (builder.length() > 0) {
                tagIdString = builder.substring(0, builder.length() - 1);
            } else {
                tagIdString = "";
            }
        }
        return tagIdString;
    }

    /**
     * A status of 1 closes this screen; any other status leaves it open. The save handler below
     * behaves the same way.
     */
    public void onEventMainThread(UpdateClothEvent event) {
        if (event.status == 1) {
            finish();
        }
    }

    public void onEventMainThread(SaveClothEvent event) {
        if (event.status == 1) {
            finish();
        }
    }
}
