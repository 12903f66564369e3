/*
 * Builds a vertical list of tag categories from the fragment arguments, one CategoryTagViewNew per
 * parent Tag, and preselects child tags that were passed in as already selected. Item clicks
 * toggle tags in a shared selectedTags list and report its size to onDataChangeListener. In custom
 * mode each category also gets an add button, which opens an editor whose result comes back
 * through onActivityResult, and a long-click delete that runs in DeleteValueTask. getSelectedTags
 * turns the per-view selections back into parent Tags, so it returns null until onViewCreated has
 * built at least one category.
 */
package com.bramerix.seller.ui.tags;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.DemandTagEditor;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.views.CategoryTagViewNew;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.RestfulUtils;
import com.bramerix.service.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.flowlayout.FlowLayout;

public class TagFragment extends BaseFragment {
    /**
     * Read from "extra_mode" (default 1) in onViewCreated, and written to and read from the Bundle
     * by the companion Icicle class.
     */
    int mode;
    private LinearLayout container;
    /**
     * Stays null until addTagView is first called; getSelectedTags treats null as "nothing built"
     * and returns null.
     */
    private List<CategoryTagViewNew> tagViews = null;
    /**
     * Reset to the originally selected list each time a category is added, then toggled by
     * TagItemOnClickListener.
     */
    private ArrayList<Tag> selectedTags = null;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_tag, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mode = getArguments() != null ? getArguments().getInt("extra_mode", 1) : 1;
        // Cleared so a recreated view rebuilds the list instead of keeping views that belonged to
        // the previous container.
        tagViews = null;
        container = (LinearLayout) view.findViewById(R.id.container);
        if (getArguments() != null) {
            // 检测一下，如果Original是空且不允许自定义，就不显示
            List<Tag> originalTags = getArguments().getParcelableArrayList("extra_original");
            if (originalTags != null) {
                // Earlier children are removed before rebuilding, so categories are not added
                // twice.
                container.removeAllViews();
                int originalSize = originalTags.size();
                if (originalSize > 0) {
                    for (int index = 0; index < originalSize; index++) {
                        Tag originalTag = originalTags.get(index);
                        // In custom mode a category is shown even with no values, since the user
                        // can add some; otherwise it needs a non-empty value list. Example:
                        // originals A with 3 values and B with null values show only A when custom
                        // mode is off.
                        if (isCustomEnabled()) {
                            addTagView(originalTag);
                        } else if (originalTag.value != null && originalTag.value.size() > 0) {
                            addTagView(originalTag);
                        }
                    }
                }
                // The spacer is added only when "extra_original" is present; its height is given
                // in dp and converted to px.
                if (getFootHeight() > 0) {
                    View foot = new View(getActivity());
                    foot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasureUtils.dpToPx(getActivity(), getFootHeight())));
                    container.addView(foot);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 matches the request AddNewListener starts; other codes, including the login
        // request 4, are ignored here.
        if (requestCode == 3 && resultCode == 2) {
            // "extra_type" carries the parent tag id that AddNewListener sent out, and it selects
            // which category receives the new tag.
            String tagId = data.getStringExtra("extra_type");
            Tag tag = data.getParcelableExtra("extra_result");
            if (tag != null) {
                CategoryTagViewNew tagView = findTagView(tagId);
                if (tagView != null) {
                    // A tag the view already holds is only selected; a new one is appended in the
                    // selected state.
                    if (tagView.tags.contains(tag)) {
                        tagView.selectTag(tag);
                    } else {
                        tagView.addTag(tag, true);
                    }
                }
            }
        }
    }

    /**
     * Shallow copy: a new list holding the same Tag objects; null input gives null.
     */
    private static ArrayList<Tag> copyTags(List<Tag> tags) {
        if (tags != null) {
            ArrayList<Tag> copy = new ArrayList<Tag>();
            for (Tag tag : tags) {
                copy.add(tag);
            }
            return copy;
        }
        return null;
    }

    /**
     * Each category with at least one selection yields one synthetic Tag whose id is the view's
     * tag and whose value holds the selections. Example: view "1" with [a, b] selected and view
     * "2" with none give [Tag{id "1", value [a, b]}]; categories with no selection are left out.
     */
    public final ArrayList<Tag> getSelectedTags() {
        ArrayList<Tag> all = null;
        if (tagViews != null) {
            all = new ArrayList<>();
            for (CategoryTagViewNew tagViewNew : tagViews) {
                List<Tag> selects = tagViewNew.getSelects();
                if (selects != null && selects.size() > 0) {
                    Tag tag = new Tag();
                    // The view tag was set to tag.id in addTagView; String.valueOf turns a null id
                    // into "null".
                    tag.id = String.valueOf(tagViewNew.getTag());
                    tag.value = copyTags(selects);
                    all.add(tag);
                }
            }
        }
        return all;
    }

    /**
     * A null tag is ignored. The tagViews list is still created when container or activity is
     * missing, but no view is added then.
     */
    private void addTagView(final Tag tag) {
        if (tag != null) {
            if (this.tagViews == null) {
                this.tagViews = new ArrayList<>();
            }
            if (container != null && getActivity() != null) {
                CategoryTagViewNew tagView = new CategoryTagViewNew(getActivity());
                tagView.setInitDataEnable(isInitSelectedFirst());
                tagView.setTag(tag.id);
                tagView.setTitle(tag.name);
                // Parent type 2 maps to selected mode 0; every other type maps to 1.
                if (tag.type == 2) {
                    tagView.setSelectedMode(0);
                } else {
                    tagView.setSelectedMode(1);
                }
                // getInt without a default gives 0 when the key is absent.
                int leastSelectedAmount = getArguments() != null ? getArguments().getInt("extra_least_selected_amount") : 0;
                tagView.setLeastSelectedAmount(leastSelectedAmount);
                selectedTags = getOriginalSelected();
                // 判断是否已经选中，使用ID部分匹配即可
                ArrayList<Tag> selects = filterChildTags(tag, getOriginalSelected());
                // When earlier selections exist for this category, all values are shown and those
                // selections are marked; in init-first mode the first value is also passed as init
                // check data.
                if (!ListUtils.isEmpty(selects)) {
                    tagView.setData(tag.value);
                    if (isInitSelectedFirst() && !ListUtils.isEmpty(tag.value)) {
                        List<Tag> checked = new ArrayList<>();
                        checked.add(tag.value.get(0));
                        tagView.setInitCheckData(checked);
                    }
                    tagView.selectTags(selects);
                } else {
                    // Without earlier selections, the first value is added selected and the rest
                    // unselected. A null tag.value adds nothing on this path.
                    if (isInitSelectedFirst()) {
                        for (int index = 0; tag.value != null && index < tag.value.size(); index++) {
                            Tag realTag = tag.value.get(index);
                            if (index == 0) {
                                tagView.addTag(realTag, true);
                            } else {
                                tagView.addTag(realTag, false);
                            }
                        }
                    } else {
                        tagView.setData(tag.value);
                    }
                }
                // 如果存在自定义标签，那么就添加+号
                if (isCustomEnabled()) {
                    // The "自定义" tail button is bound to this parent tag so the editor result can
                    // find the right category.
                    AddNewListener addNewListener = new AddNewListener(tag);
                    FlowLayout flowLayout = tagView.flowLayout;
                    TextView addView = new TextView(tagView.context);
                    addView.setLayoutParams(new FlowLayout.LayoutParams());
                    addView.setClickable(true);
                    addView.setMinWidth(MeasureUtils.dpToPx(tagView.context, 48));
                    addView.setMinHeight(MeasureUtils.dpToPx(tagView.context, 30));
                    addView.setBackgroundResource(R.drawable.tag_item_bg);
                    addView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tag_add, 0, 0, 0);
                    addView.setGravity(Gravity.CENTER);
                    // -1 is the ARGB int for opaque white.
                    addView.setTextColor(-1);
                    addView.setTextSize(14.0F);
                    addView.setText("自定义");
                    addView.setOnClickListener(addNewListener);
                    flowLayout.addTailView(addView);
                    // The long-click delete is attached only in custom mode, but the click toggle
                    // below is attached to every category.
                    tagView.setOnItemLongClickListener(new TagItemLongClickListener());
                }
                tagView.setOnItemClickListener(new TagItemOnClickListener());
                // The view is added to the container and to tagViews in the same order, so
                // findTagView and getSelectedTags follow display order.
                container.addView(tagView);
                tagViews.add(tagView);
            }
        }
    }

    /**
     * Returns null for an empty or null selected list, and otherwise a list that may be empty.
     */
    private static ArrayList<Tag> filterChildTags(Tag parent, ArrayList<Tag> selectedTags) {
        if (!ListUtils.isEmpty(selectedTags)) {
            String parentId = parent.id;
            ArrayList<Tag> filter = new ArrayList<>();
            for (Tag selected : selectedTags) {
                // Ids are matched by prefix, so parent id "12" keeps a selected id "1203" but not
                // "13"; a parent id "1" would also keep "1203".
                if (selected.id.startsWith(parentId)) {
                    if (!TextUtils.equals("全部", selected.name)) {
                        filter.add(selected);
                    }
                }
            }
            return filter;
        }
        return null;
    }

    /**
     * A linear search that returns the first view whose tag's string form equals tagId, or null.
     */
    private CategoryTagViewNew findTagView(String tagId) {
        if (!ListUtils.isEmpty(tagViews)) {
            for (CategoryTagViewNew tagViewNew : tagViews) {
                String currentTagId = String.valueOf(tagViewNew.getTag());
                if (TextUtils.equals(currentTagId, tagId)) {
                    return tagViewNew;
                }
            }
        }
        return null;
    }

    private int getFootHeight() {
        return getArguments() != null ? getArguments().getInt("extra_foot_height") : 0;
    }

    /**
     * In the background, calls the API with the tag's id and on success stores the result in the
     * API cache; on the UI thread it then removes the tag from its category and shows a toast.
     */
    class DeleteValueTask extends AsyncTask<Void, Void, Boolean> {
        private String tagId;
        private Tag tag;

        DeleteValueTask(String tagId, Tag tag) {
            this.tagId = tagId;
            this.tag = tag;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return deleteTag();
        }

        private Boolean deleteTag() {
            ResponseListWrapper response = null;
            boolean flag = false;
            // A failed call is only logged, which leaves response null and the task result false.
            try {
                response = Api.getInstance().getTagDetail(tag.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success requires success == 1; a null result skips the cache write but still counts
            // as success.
            if (response != null && response.success == 1) {
                if (response.result != null) {
                    ApiCacheKeeper dbKeeper = null;
                    try {
                        dbKeeper = new ApiCacheKeeper(getActivity().getApplicationContext());
                        ApiCache cache = new ApiCache();
                        cache.date = System.currentTimeMillis();
                        // Without arguments the type defaults to 2, but existing arguments without
                        // the key give 0, which hits the default branch and leaves jobName unset.
                        int type = getArguments() != null ? getArguments().getInt("extra_date_type") : 2;
                        switch (type) {
                            case 1:
                                cache.jobName = "JOB_GET_TAG_DEMAND";
                                break;
                            case 2:
                                cache.jobName = "JOB_GET_TAG_SYS";
                                break;
                            default:
                                break;
                        }
                        cache.apiUrl = RestfulUtils.buildUrl("/tag");
                        cache.response = new Gson().toJson(response.result);
                        // A failing cache write is only logged and does not change the result; the
                        // keeper is closed in finally either way.
                        dbKeeper.saveCache(cache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (dbKeeper != null) {
                            dbKeeper.close();
                        }
                    }
                }
                flag = true;
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                CategoryTagViewNew tagView = findTagView(tagId);
                if (tagView != null) {
                    View view = tagView.findTagView(tag);
                    if (view != null) {
                        // The tag leaves the view's selects list and its flow layout; the
                        // fragment's selectedTags list is not changed here.
                        tagView.selects.remove(tag);
                        tagView.flowLayout.removeView(view);
                    }
                }
                ToastUtils.showMessage("删除标签成功");
            } else {
                ToastUtils.showMessage("删除标签失败");
            }
        }
    }

    class TagItemLongClickListener implements CategoryTagViewNew.OnItemLongClickListener {
        @Override
        public final void onItemLongClick(final String tagId, final Tag tag) {
            // Logged-in users get a confirmation dialog whose positive button starts the deletion;
            // other users are sent to login with request code 4.
            if (preferences.isLoggedIn()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("系统提示")
                        .setMessage("确定删除“" + tag.name + "”吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new DeleteValueTask(tagId, tag).execute();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
            } else {
                ToastUtils.showMessage("请您登录后再继续操作");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * Opens DemandTagEditor with request code 3, which onActivityResult handles; users who are not
     * logged in go to login instead.
     */
    private class AddNewListener implements View.OnClickListener {
        private Tag tag;

        AddNewListener(Tag tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            if (preferences.isLoggedIn()) {
                Intent demand = new Intent(getActivity(), DemandTagEditor.class);
                demand.putExtra("extra_valid_option", "Buy.tags");
                demand.putExtra("extra_type", tag.id);
                demand.putExtra("extra_title", "添加" + tag.name);
                // Uses the same date type default as DeleteValueTask, so the editor and the cache
                // write see the same value.
                int type = getArguments() != null ? getArguments().getInt("extra_date_type") : 2;
                demand.putExtra("extra_date_type", type);
                startActivityForResult(demand, 3);
            } else {
                ToastUtils.showMessage("请您登录后再继续操作");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * No setter is shown; when set, it receives the selectedTags size after every item click.
     */
    OnDataChange onDataChangeListener;

    private boolean isCustomEnabled() {
        return getArguments() != null ? getArguments().getBoolean("extra_enable_custom") : false;
    }

    private boolean isInitSelectedFirst() {
        return getArguments() != null ? getArguments().getBoolean("extra_enable_init_selected_first") : false;
    }

    /**
     * Returns null without arguments; this list seeds selectedTags and the per-category
     * preselection.
     */
    private ArrayList<Tag> getOriginalSelected() {
        return getArguments() != null ? getArguments().<Tag>getParcelableArrayList("extra_original_selected") : null;
    }

    public interface OnDataChange {
        void onSelectedCountChanged(int selectedCount);
    }

    /**
     * Toggles the clicked tag in selectedTags (membership uses Tag.equals) and returns whether the
     * list changed. Example: with [a] selected, clicking a removes it and the listener receives 0.
     */
    private class TagItemOnClickListener implements CategoryTagViewNew.OnItemClickListener {
        @Override
        public final boolean onItemClick(Tag tag) {
            boolean flag = true;
            if (selectedTags == null) {
                selectedTags = new ArrayList<>();
            }
            if (!selectedTags.contains(tag)) {
                flag = selectedTags.add(tag);
            } else {
                flag = selectedTags.remove(tag);
            }
            if (onDataChangeListener != null) {
                onDataChangeListener.onSelectedCountChanged(selectedTags.size());
            }
            return flag;
        }
    }
}
