/*
 * Hosts a SelectedTagFragment in filter_container and turns its selection into a list of Tag
 * filters. onCreate builds the fragment's arguments from caller extras plus fixed settings and
 * installs it. The clear action resets the fragment, and the search button builds the filter. When
 * extra_ref names ShopProductFragment, the filter is passed to a new CommonSearchResultActivity.
 * Without extra_ref it is returned as RESULT_OK. Either way this activity then finishes. Activity
 * results are forwarded to the fragment, and one exact request/result code pair also finishes this
 * screen.
 */
package com.bramerix.seller.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bramerix.common.views.FoldHierarchyView;
import com.bramerix.libs.listener.AnalyticClickListener;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.shop.ShopProductFragment;
import com.bramerix.seller.ui.tags.SelectedTagFragment;
import com.bramerix.service.pojo.Tag;
import com.bramerix.ui.R;

import java.util.ArrayList;

public class CommonFilterActivity extends BaseActivity {

    /**
     * Assigned at the end of onCreate; the click handlers null-check it.
     */
    private SelectedTagFragment filterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_filter);

        actionBar.addTextAction("清空", new AnalyticClickListener("20102") {
            @Override
            public final void handleClick() {
                if (filterFragment != null) {
                    // reset the selection back to the "全部_全部" entry
                    filterFragment.foldView.clearSelection();
                    // If no tag with that id exists, the selection is only cleared and no tags are
                    // re-shown.
                    Tag all = SelectedTagFragment.findTagById("全部_全部", filterFragment.allTags);
                    if (all != null) {
                        filterFragment.showTags(all.value, "全部_全部", false);
                    }
                }
            }
        });
        findViewById(R.id.btn_search_filter).setOnClickListener(new AnalyticClickListener("20103") {
            @Override
            public final void handleClick() {
                // Stays null when nothing is selected in the hierarchy, and then the button does
                // nothing.
                ArrayList<Tag> filter = null;
                if (filterFragment != null) {
                    // In parent multi-select mode the fragment's saved selection is used as is;
                    // otherwise the filter is built from the hierarchy selection plus the tag
                    // fragment's children.
                    if (filterFragment.isParentMultiSelected()) {
                        filterFragment.saveSelection();
                        filter = filterFragment.selectedTags;
                    } else if (filterFragment.tagFragment != null) {
                        FoldHierarchyView.DataItem selectedItem;
                        Tag tag;
                        if (filterFragment.foldView != null
                                && (selectedItem = filterFragment.foldView.getSelectedTag()) != null) {
                            tag = new Tag();
                            tag.id = selectedItem.key;
                            tag.name = selectedItem.label;
                        } else {
                            tag = null;
                        }
                        if (tag != null) {
                            ArrayList<Tag> children = filterFragment.tagFragment.getSelectedTags();
                            // An empty child list is stored as null, so value is either null or
                            // non-empty.
                            if (children != null && children.size() > 0) {
                                tag.value = children;
                            } else {
                                tag.value = null;
                            }
                            // wrap the selected tag in a single root tag
                            Tag root = new Tag();
                            ArrayList<Tag> rootValue = new ArrayList<>();
                            rootValue.add(tag);
                            root.value = rootValue;
                            // The result has the shape [root{value:[tag{id, name, value: children
                            // or null}]}]; the root has no id or name.
                            filter = new ArrayList<>();
                            filter.add(root);
                        }
                    }
                    if (filter != null) {
                        if (getIntent().hasExtra("extra_ref")) {
                            String extraRef = getIntent().getStringExtra("extra_ref");
                            // With an extra_ref naming any other class, nothing is started and the
                            // activity stays open.
                            if (TextUtils.equals(extraRef, ShopProductFragment.class.getName())) {
                                Intent search = new Intent(CommonFilterActivity.this, CommonSearchResultActivity.class);
                                if (getIntent().hasExtra("extra_shop_id")) {
                                    // The shop id extra is forwarded under a different key,
                                    // extra_shop_user.
                                    search.putExtra("extra_shop_user", (Parcelable) getIntent().getParcelableExtra("extra_shop_id"));
                                }
                                search.putParcelableArrayListExtra("extra_original_filter", filter);
                                search.putExtra("extra_result_type", 10);
                                search.putExtra("extra_ref", extraRef);
                                CommonFilterActivity.this.startActivity(search);
                                // Finishing after the start removes this screen, so going back
                                // from the results skips the filter.
                                CommonFilterActivity.this.finish();
                            }
                        } else {
                            Intent result = new Intent();
                            result.putParcelableArrayListExtra("extra_filter_result", filter);
                            CommonFilterActivity.this.setResult(RESULT_OK, result);
                            CommonFilterActivity.this.finish();
                        }
                    }
                }
            }
        });
        // These become the fragment's arguments; caller extras are copied only when present and
        // non-null.
        Bundle extras = new Bundle();
        if (getIntent().hasExtra("extra_filter_parent_ignore")) {
            ArrayList<String> ignored = getIntent().getStringArrayListExtra("extra_filter_parent_ignore");
            if (ignored != null) {
                extras.putStringArrayList("extra_ignore_parent_ids", ignored);
            }
        }
        if (getIntent().hasExtra("extra_filter_tag_ignore")) {
            ArrayList<String> ignored = getIntent().getStringArrayListExtra("extra_filter_tag_ignore");
            if (ignored != null) {
                extras.putStringArrayList("extra_ignore_ids", ignored);
            }
        }


        // Fixed settings sent to the fragment whatever the caller passed.
        extras.putInt("extra_foot_height", 48);
        extras.putInt("extra_date_type", 2);
        if (getIntent().hasExtra("extra_original")) {
            ArrayList<Tag> original = getIntent().getParcelableArrayListExtra("extra_original");
            if (original != null) {
                extras.putParcelableArrayList("extra_original", original);
            }
        }

        ArrayList<String> callerIgnoredParent = extras.getStringArrayList("extra_ignore_parent_ids");
        ArrayList<String> ignoredParent = callerIgnoredParent != null
                ? new ArrayList<>(callerIgnoredParent) : new ArrayList<String>();
        ignoredParent.add("其它");
        extras.putStringArrayList("extra_ignore_parent_ids", ignoredParent);

        extras.putBoolean("extra_enable_error_enty", true);
        extras.putBoolean("extra_enable_init_selected_first", true);
        extras.putInt("extra_least_selected_amount", 1);

        // Fragment.instantiate sets extras as the new fragment's arguments.
        filterFragment = (SelectedTagFragment) Fragment.instantiate(this, SelectedTagFragment.class.getName(), extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.filter_container, filterFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.filterFragment != null) {
            // Every result is forwarded first, whatever its codes, so the fragment sees it before
            // this activity may finish.
            this.filterFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Only this exact request/result pair finishes the activity; any other pair leaves it
        // open.
        if (requestCode == 579
                && resultCode == 1380) {
            finish();
        }
    }
}
