/*
 * Hosts a SelectedTagFragment set up through a Bundle of arguments and, on confirm, checks that
 * the nested tag tree it returns has a selection at its deepest level. Depending on the
 * extra_enable_save flag, it either returns the selection at once through finishWithTags, or sends
 * the joined leaf ids in an UpdateUserJob and waits for the matching UpdateUserInfoEvent before
 * finishing with the saved user's tags. finishWithTags both posts a DemandTagSelectedEvent on the
 * default EventBus and sets the activity result, so both kinds of listener get the same list. The
 * click handler shows the progress dialog and the event handler dismisses it.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.DemandTagSelectedEvent;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.SelectedTagFragment;
import com.bramerix.service.jobs.UpdateUserJob;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopTagSelectActivity extends BaseActivity {

    /**
     * Shown while the save job runs; dismissed by onEventMainThread, or straight away when no user
     * is stored.
     */
    private ProgressDialog progressDialog;
    private SelectedTagFragment selectedTagFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_tag_select);

        progressDialog = new ProgressDialog(this);

        // Final so the anonymous click listener can read it; false unless the caller asks for the
        // save path.
        final boolean isEnableSave = getIntent().getBooleanExtra("extra_enable_save", false);

        Bundle args = new Bundle();
        args.putInt("extra_foot_height", 48);

        // Tag labels passed to the fragment under extra_ignore_ids; the parent list below holds
        // only the first of them.
        ArrayList<String> ignoreIds = new ArrayList<>();
        ignoreIds.add("全部");
        ignoreIds.add("所在地区");
        ignoreIds.add("接单状态");
        ignoreIds.add("采购商");
        args.putStringArrayList("extra_ignore_ids", ignoreIds);

        ArrayList<String> ignoreParentIds = new ArrayList<>();
        ignoreParentIds.add("全部");
        args.putStringArrayList("extra_ignore_parent_ids", ignoreParentIds);

        // Custom and pre-cache flags come from the caller's intent and default to true and false
        // when the extra is missing.
        args.putBoolean("extra_enable_custom", getIntent().getBooleanExtra("extra_enable_custom", true));
        args.putBoolean("extra_enable_pre_cache", getIntent().getBooleanExtra("extra_enable_pre_cache", false));

        args.putInt("extra_date_type", 1);
        args.putBoolean("extra_enable_parent_multi_selected", true);

        // The earlier selection is forwarded only when the caller sent a non-null list, so the
        // fragment gets no key rather than a null value.
        if (getIntent().hasExtra("extra_original")) {
            ArrayList<Tag> originalTags = getIntent().getParcelableArrayListExtra("extra_original");
            if (originalTags != null) {
                args.putParcelableArrayList("extra_original", originalTags);
            }
        }
        args.putBoolean("extra_enable_error_entry", true);
        args.putInt("extra_least_selected_amount", 0);

        // Fragment.instantiate attaches args as the fragment's arguments; replace then swaps out
        // any fragment already in list_content.
        selectedTagFragment = (SelectedTagFragment)
                Fragment.instantiate(this, SelectedTagFragment.class.getName(), args);

        getSupportFragmentManager().beginTransaction().replace(R.id.list_content, selectedTagFragment).commit();

        findViewById(R.id.action_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTagFragment != null) {
                    final ArrayList<Tag> selectedTagArray = selectedTagFragment.getSelectedTags();
                    // at least one third-level tag must carry selected values
                    boolean hasSelected = false;
                    // The tree has three levels under each selected parent, and a tag counts only
                    // when its own value list is non-empty. The labelled break leaves all loops on
                    // the first hit: parent A with A.value=[B], B.value=[C], C.value=[x] sets
                    // hasSelected, while C.value empty leaves it false.
                    if (selectedTagArray != null && selectedTagArray.size() > 0) {
                        outer:
                        for (Tag parentTag : selectedTagArray) {
                            if (parentTag.value != null && parentTag.value.size() > 0) {
                                for (Tag myTag : parentTag.value) {
                                    if (myTag != null && myTag.value != null && myTag.value.size() > 0) {
                                        for (Tag selectedTag : myTag.value) {
                                            if (selectedTag.value != null && selectedTag.value.size() > 0) {
                                                hasSelected = true;
                                                break outer;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!hasSelected) {
                        ToastUtils.showMessage("请至少选择一种主营");
                    } else {
                        if (isEnableSave) {
                            progressDialog.setMessage("正在保存主营…");
                            progressDialog.show();
                            // The save path needs a stored user; its descr is sent back unchanged
                            // next to the new tags.
                            final User $user = preferences.getUser();
                            if ($user != null) {
                                UpdateUserJob job = new UpdateUserJob();
                                JSONObject userData = new JSONObject();
                                try {
                                    // hasSelected guarantees at least one non-empty deepest list,
                                    // so collectTagIds finds ids here rather than returning null.
                                    userData.put("tags", collectTagIds(selectedTagArray));
                                    userData.put("descr", $user.getDescr());
                                    job.setUserData(userData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The activity class name is what onEventMainThread compares with
                                // event.info, so only replies to this job are handled.
                                job.setActivityName(ShopTagSelectActivity.this.getClass().getName());
                                jobManager.addJobInBackground(job);

                            } else {
                                ToastUtils.showMessage("状态异常:当前用户为空");
                                progressDialog.dismiss();
                            }
                        } else {
                            finishWithTags(selectedTagArray);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the tags with the optional extra_ref string as info, then also returns them under
     * extra_filter_result with RESULT_OK and closes.
     */
    private void finishWithTags(ArrayList<Tag> selectedTagArray) {
        DemandTagSelectedEvent event = new DemandTagSelectedEvent();
        event.tags = selectedTagArray;
        if (getIntent().hasExtra("extra_ref")) {
            event.info = getIntent().getStringExtra("extra_ref");
        }
        EventBus.getDefault().post(event);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_filter_result", selectedTagArray);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Walks the same levels as the confirm check but collects the id of every tag in the deepest
     * value lists, in first-seen order, skipping repeats with a linear contains. For example leaf
     * ids 5, 7, 5 give "5,7" via ListUtils.join. Returns null for a null or empty input or when no
     * leaf is found.
     */
    private static String collectTagIds(final ArrayList<Tag> tags) {
        if (tags != null && tags.size() > 0) {
            final List<String> ids = new ArrayList<>();
            for (Tag parentTag : tags) {
                if (parentTag.value != null && parentTag.value.size() > 0) {
                    for (Tag myTag : parentTag.value) {
                        if (myTag != null && myTag.value != null && myTag.value.size() > 0) {
                            for (Tag selectedTag : myTag.value) {
                                if (selectedTag.value != null) {
                                    for (Tag finalTag : selectedTag.value) {
                                        if (!ids.contains(finalTag.id)) {
                                            ids.add(finalTag.id);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (ids.size() > 0) {
                return ListUtils.join(ids, ",");
            }
        }
        return null;
    }

    /**
     * Events whose info is not this class name are ignored. On status 1 it stores the returned
     * user and finishes with that user's tag array rather than the local selection; any other
     * status only hides the dialog and leaves the screen open.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {
        if (TextUtils.equals(event.info, getClass().getName())) {
            progressDialog.dismiss();
            if (event.status == 1) {
                ToastUtils.showMessage("主营完善成功");
                preferences.saveUser(event.user);
                finishWithTags(event.user.getTagArray());
            }
        }
    }
}
