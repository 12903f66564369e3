/*
 * Shows a SelectedTagFragment where the user picks filter tags, then passes the picked tags on.
 * onCreate builds the fragment's argument Bundle from the launching Intent's ignore lists and
 * original tags, adds fixed options, and places the fragment in filter_container. The two action
 * listeners later read back from that same tagFragment field. On submit, an "extra_ref" extra
 * decides the route: a demand-grid caller gets a new CommonSearchResultActivity with result type
 * 9, and a shop-home or goods-list caller gets one with type 10. With no ref, the tags are
 * returned through setResult. Activity results go to the fragment before this activity checks its
 * own close condition.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.AllDemandGridFragment;
import com.bramerix.seller.ui.fragment.GoodsListFragment;
import com.bramerix.seller.ui.fragment.SelectedTagFragment;
import com.bramerix.seller.ui.fragment.ShopHomeFragment;
import com.bramerix.service.pojo.Tag;

import java.util.ArrayList;

public class CommonFilterActivity extends BaseActivity {
    /**
     * Assigned only at the end of onCreate, so the listeners and onActivityResult check it for
     * null before use.
     */
    private SelectedTagFragment tagFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_filter_legacy);
        // Clearing resets the fragment's hierarchy view and then shows the "全部_全部" tag's children
        // again. Nothing happens if the hierarchy view does not exist yet.
        actionBar.addTextAction("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagFragment != null) {
                    SelectedTagFragment fragment = tagFragment;
                    if (fragment.hierarchyView != null) {
                        // 清空后重新选中“全部_全部”
                        fragment.hierarchyView.clearSelection();
                        // When allTags holds no tag with this id, the null check below leaves the
                        // selection cleared with nothing shown.
                        Tag allTag = SelectedTagFragment.findTagById("全部_全部", fragment.allTags);
                        if (allTag != null) {
                            fragment.showTagFragment(fragment.filterIgnored(allTag.value), "全部_全部", false);
                        }
                    }
                }
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagFragment != null) {
                    // A null list makes the click do nothing. An empty list still goes through the
                    // routing below.
                    ArrayList<Tag> selectedTags = tagFragment.getSelectedTags();
                    if (selectedTags != null) {
                        // A caller that passes extra_ref is sent on to a fresh results screen, and
                        // this activity finishes. A ref that matches none of the three class names
                        // does nothing, and the activity stays open.
                        if (getIntent().hasExtra("extra_ref")) {
                            String ref = getIntent().getStringExtra("extra_ref");
                            if (TextUtils.equals(ref, AllDemandGridFragment.class.getName())) {
                                Intent intent = new Intent(CommonFilterActivity.this, CommonSearchResultActivity.class);
                                intent.putParcelableArrayListExtra("extra_original_filter", selectedTags);
                                // Type 9 makes CommonSearchResultActivity build a
                                // SearchDemandResultFragment. The ref is forwarded so that
                                // screen's search box and back button route the same way.
                                intent.putExtra("extra_result_type", 9);
                                intent.putExtra("extra_ref", ref);
                                startActivity(intent);
                                finish();
                            } else if (TextUtils.equals(ref, ShopHomeFragment.class.getName())
                                    || TextUtils.equals(ref, GoodsListFragment.class.getName())) {
                                Intent intent = new Intent(CommonFilterActivity.this, CommonSearchResultActivity.class);
                                // The shop id is copied only when the caller supplied one, so a
                                // goods-list caller without it opens the results with no
                                // extra_shop_id.
                                if (getIntent().hasExtra("extra_shop_id")) {
                                    intent.putExtra("extra_shop_id", getIntent().getStringExtra("extra_shop_id"));
                                }
                                intent.putParcelableArrayListExtra("extra_original_filter", selectedTags);
                                // Type 10 selects SearchProductResultFragment, which is the branch
                                // that also passes the shop id on to its fragment.
                                intent.putExtra("extra_result_type", 10);
                                intent.putExtra("extra_ref", ref);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Without a ref, this screen acts as a picker. The tags go back under
                            // extra_filter_result, which CommonSearchResultActivity reads when
                            // request 771 returns.
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("extra_filter_result", selectedTags);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        // Caller ignore lists are copied under the key names the fragment reads, which differ from
        // the Intent's key names.
        if (getIntent().hasExtra("extra_filter_parent_ignore")) {
            ArrayList<String> integers = getIntent().getStringArrayListExtra("extra_filter_parent_ignore");
            if (integers != null) {
                bundle.putStringArrayList("extra_ignore_parent_ids", integers);
            }
        }
        if (getIntent().hasExtra("extra_filter_tag_ignore")) {
            ArrayList<String> tagIds = getIntent().getStringArrayListExtra("extra_filter_tag_ignore");
            if (tagIds != null) {
                bundle.putStringArrayList("extra_ignore_ids", tagIds);
            }
        }
        bundle.putInt("extra_foot_height", 48);
        bundle.putInt("extra_date_type", 2);
        // The caller's current tags, if any, are passed on under the same key, so the fragment
        // receives the selection that opened this screen.
        if (getIntent().hasExtra("extra_original")) {
            ArrayList<Tag> list = getIntent().getParcelableArrayListExtra("extra_original");
            if (list != null) {
                bundle.putParcelableArrayList("extra_original", list);
            }
        }
        // A fresh list is built so that the parent id "其它" is always appended, even when the
        // caller sent no parent ignore list. The combined list then replaces the one put in the
        // Bundle above.
        ArrayList<String> ignoredParentIds = new ArrayList<>();
        ArrayList<String> callerParentIds = bundle.getStringArrayList("extra_ignore_parent_ids");
        if (callerParentIds != null) {
            ignoredParentIds.addAll(callerParentIds);
        }
        ignoredParentIds.add("其它");
        bundle.putStringArrayList("extra_ignore_parent_ids", ignoredParentIds);
        bundle.putBoolean("extra_enable_error_entry", true);
        bundle.putBoolean("extra_enable_init_selected_first", true);
        bundle.putInt("extra_least_selected_amount", 1);
        // The Bundle becomes the fragment's arguments. replace() puts the fragment into
        // filter_container in place of any fragment already there.
        tagFragment = (SelectedTagFragment) Fragment.instantiate(this, SelectedTagFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.filter_container, tagFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees every result first, whatever the request code.
        if (tagFragment != null) {
            tagFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Only this exact pair of request and result codes also closes the filter screen. Any
        // other result leaves it open.
        if (requestCode == 579 && resultCode == 1380) {
            finish();
        }
    }
}
