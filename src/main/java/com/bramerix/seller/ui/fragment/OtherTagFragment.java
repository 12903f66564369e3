/*
 * Builds a vertical list of tag category views from tags fetched in the background and lets the
 * user pick values in them. onViewCreated reads the mode and ignore list from the arguments and
 * starts GetTagTask, whose result adds one CategoryTagView per tag that is not ignored, then an
 * optional spacer. For logged-in users, userDefined categories get add and long-press handlers:
 * adding goes through DemandTagEditor and onActivityResult into SaveValueTask, and long-press
 * deletes through DeleteValueTask. Only the "accessory" view is updated after saves and deletes.
 * Callers read the picks back as "key#values" strings with getSelectedValues.
 */
package com.bramerix.seller.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.pojo.TagItem;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;
import com.bramerix.seller.ui.DemandTagEditor;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.utils.ListUtils;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.seller.views.CategoryTagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtherTagFragment extends BaseFragment {

    // Saved and restored by OtherTagFragment$$Icicle
    int selectMode;
    /**
     * Comma-separated tag keys to skip, from extra_ignore; null or empty skips nothing.
     */
    String ignoreStr;

    private LinearLayout container;
    /**
     * Views in the order they were added to container; findTagView, getSelectedValues and
     * countSelected all walk this list.
     */
    private List<CategoryTagView> tagViews = new ArrayList<>();

    /**
     * Click handler for a category's add button. A logged-in user opens DemandTagEditor with
     * request code 3, but only for the accessory key. A logged-out user gets a prompt and
     * LoginActivity with request code 4.
     */
    private class AddNewListener implements View.OnClickListener {

        private String tagKey;

        public AddNewListener(String tagKey) {
            this.tagKey = tagKey;
        }

        @Override
        public void onClick(View v) {
            if (preferences.isLoggedIn()) {
                // Any key other than "accessory" falls through the switch and the click does
                // nothing.
                switch (tagKey) {
                    case "accessory":
                        Intent intent = new Intent(getActivity(), DemandTagEditor.class);
                        intent.putExtra("extra_valid_option", "User.accessory");
                        intent.putExtra("extra_type", 3);
                        intent.putExtra("extra_title", "添加辅料类型");
                        startActivityForResult(intent, 3);
                        break;
                }
            } else {
                ToastUtils.showMessage("请您登录后再继续操作");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * Long-press handler that asks for confirmation and, on the positive button, deletes the
     * pressed value on the server; the negative button only closes the dialog.
     */
    private class TagItemLongClickListener implements CategoryTagView.OnItemLongClickListener {

        private String tagKey;

        public TagItemLongClickListener(String tagKey) {
            this.tagKey = tagKey;
        }

        private void showDeleteDialog(final String value) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder
                    .setTitle("系统提示")
                    .setMessage("确定删除“" + value + "”吗？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new DeleteValueTask(value).execute();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        @Override
        public void onItemLongClick(String tagName, Tag tag) {
            // The value shown in the dialog and then deleted is tag.name.
            showDeleteDialog(tag.name);
        }
    }

    /**
     * Sends a new value to the server off the main thread. When success is 1 it adds the value to
     * the accessory view as a default item, passing true; a null or failed response is dropped
     * with no message.
     */
    private class SaveValueTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>> {

        private String value;

        public SaveValueTask(String value) {
            this.value = value;
        }

        @Override
        protected ResponseListWrapper<TagItem> doInBackground(Void... params) {
            return new Api().saveTagValue(value);
        }

        @Override
        protected void onPostExecute(ResponseListWrapper<TagItem> response) {
            if (null != response && response.success == 1) {
                CategoryTagView categoryTagView = findTagView("accessory");
                if (null != categoryTagView) {
                    categoryTagView.addDefaultItem(value, true);
                }
            }
        }
    }

    /**
     * Deletes a value on the server and removes it from the accessory view only when success is 1.
     * The server's msg is toasted whether or not it succeeded, and a null response shows a generic
     * error toast. getActivity() is checked because the fragment may be detached when the task
     * finishes.
     */
    private class DeleteValueTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>> {

        private String value;

        public DeleteValueTask(String value) {
            this.value = value;
        }

        @Override
        protected ResponseListWrapper<TagItem> doInBackground(Void... params) {
            return new Api().deleteTagValue(value);
        }

        @Override
        protected void onPostExecute(ResponseListWrapper<TagItem> response) {
            if (response != null) {
                if (response.success == 1) {
                    CategoryTagView tagView = findTagView("accessory");
                    if (tagView != null)
                        tagView.removeValue(value);
                }
                if (null != getActivity())
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
            } else if (null != getActivity()) {
                Toast.makeText(getActivity(), "未知异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches every tag category and builds the views on the main thread. The spacer from
     * addFootView is added after any successful response, even an empty one, so it always sits
     * below the last category.
     */
    private class GetTagTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>> {

        @Override
        protected ResponseListWrapper<TagItem> doInBackground(Void... params) {
            return new Api().getTags();
        }

        @Override
        protected void onPostExecute(ResponseListWrapper<TagItem> response) {
            super.onPostExecute(response);
            if (response != null && response.success == 1) {
                List<TagItem> tags = response.result;
                if (tags.size() > 0) {
                    for (TagItem item : tags) {
                        // The ignore string is split again for each item. For example, ignoreStr
                        // "color,size" skips items keyed color or size, while null or "" skips
                        // none.
                        if (!TextUtils.isEmpty(ignoreStr)) {
                            String[] ignores = ignoreStr.split(",");
                            if (!isIgnored(item.key, ignores)) {
                                addTagView(item);
                            }
                        } else {
                            addTagView(item);
                        }
                    }
                }
                addFootView();
            }
        }
    }

    /**
     * Exact, case-sensitive equals match against the split entries, so surrounding spaces count: "
     * size" does not match "size".
     */
    private boolean isIgnored(String key, String[] ignores) {
        if (null != ignores && ignores.length > 0) {
            return Arrays.asList(ignores).contains(key);
        }
        return false;
    }

    /**
     * Adds one category view only when tagItem, container, tagViews and the activity all exist;
     * otherwise the item is dropped. The view's tag holds the item key, which findTagView and
     * getSelectedValues read back later.
     */
    private void addTagView(TagItem tagItem) {
        if (null != tagItem && null != container && null != tagViews && null != getActivity()) {
            CategoryTagView categoryTagView = new CategoryTagView(getActivity());
            categoryTagView.setTag(tagItem.key);
            categoryTagView.setTitle(tagItem.name);
            categoryTagView.setSelectedMode(selectMode);
            categoryTagView.setData(tagItem.values);
            if (preferences.isLoggedIn() && tagItem.userDefined) {
                categoryTagView.setOnAddClickListener(new AddNewListener(tagItem.key));
                categoryTagView.setOnItemLongClickListener(new TagItemLongClickListener(tagItem.key));
            }
            if (null != getArguments()) {
                // extra_original holds earlier picks as "key#value" strings. The entry for this
                // key becomes the view's original values, or null when none matches.
                List<String> fillValue = getArguments().getStringArrayList("extra_original");
                if (null != fillValue && fillValue.size() > 0) {
                    String target = findValue(tagItem.key, fillValue);
                    categoryTagView.setOriginalValues(target);
                }
            }
            container.addView(categoryTagView);
            tagViews.add(categoryTagView);
        }
    }

    // Entries have the form "key#value"
    private String findValue(String key, List<String> values) {
        // Returns the text after the first '#' of the first entry whose part before it equals key;
        // "accessory#a,b" with key accessory gives "a,b". An entry in the "key# " form written by
        // getSelectedValues yields a single space.
        for (int i = 0; i < values.size(); ++i) {
            String temp = values.get(i);
            String[] pair = temp.split("#");
            if (TextUtils.equals(pair[0], key)) {
                return pair[1];
            }
        }
        return null;
    }

    /**
     * Linear search by the String form of each view's tag, returning the first match. It returns
     * null when nothing matches, for example before GetTagTask has finished.
     */
    private CategoryTagView findTagView(String key) {
        for (CategoryTagView tagView : tagViews) {
            if (TextUtils.equals(String.valueOf(tagView.getTag()), key)) {
                return tagView;
            }
        }
        return null;
    }

    /**
     * Appends an empty full-width view, extra_foot_height dp tall, after the last category; a
     * height of 0 or a missing argument adds nothing.
     */
    final void addFootView() {
        if (getFootHeight() > 0 && null != getActivity()) {
            View place = new View(getActivity());
            place.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasureUtils.dpToPx(getActivity(), getFootHeight())));
            container.addView(place);
        }
    }

    private int getFootHeight() {
        // Requires the fragment's arguments to be set, as onViewCreated also does; the default is
        // 0.
        return getArguments().getInt("extra_foot_height", 0);
    }

    /**
     * Returns one entry per category view, in display order, as "key#v1,v2". A view with no picks
     * still yields "key# " with a space after '#', so every category appears in the result.
     */
    public ArrayList<String> getSelectedValues() {
        ArrayList<String> result = new ArrayList<>();
        for (CategoryTagView tagView : tagViews) {
            List<String> selects = tagView.getSelectedValues();
            if (selects.size() > 0) {
                String text = ListUtils.join(selects, ",");
                result.add(tagView.getTag() + "#" + text);
            } else {
                result.add(tagView.getTag() + "# ");
            }
        }
        return result;
    }

    /**
     * Counts categories that have at least one selection, not individual values, and reads
     * getSelects rather than getSelectedValues.
     */
    public int countSelected() {
        int count = 0;
        for (CategoryTagView tagView : tagViews) {
            if (tagView.getSelects().size() > 0) {
                ++count;
            }
        }
        return count;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 comes from the LoginActivity launch and 3 from DemandTagEditor, both
        // started in AddNewListener.
        if (requestCode == 4) {
            // back from login: nothing to do
        } else if (requestCode == 3) {
            // Result code 2 always saves the returned value on the server. Result code 1 adds it
            // directly when hasValue reports it and otherwise saves it, with SaveValueTask adding
            // it to the view on success. For both codes data must be non-null.
            if (resultCode == 2) {
                String value = data.getStringExtra("data");
                SaveValueTask saveValueTask = new SaveValueTask(value);
                saveValueTask.execute();
            } else if (resultCode == 1) {
                String value = data.getStringExtra("data");
                CategoryTagView tagView = findTagView("accessory");
                if (null != tagView) {
                    if (tagView.hasValue(value)) {
                        tagView.addDefaultItem(value, true);
                    } else {
                        SaveValueTask saveValueTask = new SaveValueTask(value);
                        saveValueTask.execute();
                    }
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_other_tags, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (LinearLayout) view.findViewById(R.id.other_tags);
        // The view, and so container, can be rebuilt while this fragment instance survives, so old
        // entries would point at views in the previous layout.
        tagViews.clear();
        // These assignments replace whatever selectMode and ignoreStr held before, including
        // restored values. extra_ignore may be null.
        selectMode = getArguments().getInt("extra_mode", 1);
        ignoreStr = getArguments().getString("extra_ignore");

        // Tag views exist only after this task returns; until then tagViews is empty and
        // getSelectedValues returns an empty list.
        GetTagTask getTagTask = new GetTagTask();
        getTagTask.execute();
    }

}
