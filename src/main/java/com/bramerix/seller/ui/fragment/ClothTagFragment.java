/*
 * Shows tag categories fetched from the server, lets the user pick values in each, and returns the
 * picks as key#values strings. onViewCreated reads the arguments and starts GetTagTask. Its result
 * builds one CategoryTagView per category not named in the comma-separated ignore string,
 * prefilled from the extra_original entries, followed by an optional bottom spacer. For a
 * logged-in user on user-defined categories, the add button opens DemandTagEditor, and its answer
 * reaches onActivityResult, which may run SaveValueTask. A long press asks for confirmation and
 * then runs DeleteValueTask. Both tasks find the view to update by key through tagViews.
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
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.utils.ListUtils;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.seller.views.CategoryTagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClothTagFragment extends BaseFragment {

    /**
     * Tag 选择模式，单选/多选
     * @see com.bramerix.seller.views.CategoryTagView
     */
    int selectMode;

    /**
     * Comma-separated tag keys to leave out. Like selectMode, it is package-private so the
     * saved-state class in this package can read and write it.
     */
    String ignoreStr;
    
    /**
     * Holds the views in the same order they were added to container. findTagView,
     * getSelectedValues and countSelected all walk this list, so it must stay in step with the
     * container.
     */
    private List<CategoryTagView> tagViews = new ArrayList<>();
    private LinearLayout container;
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloth_tags_preview, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // getArguments() must be non-null here. A missing extra_mode gives select mode 1, and a
        // missing extra_ignore gives null, which means no category is skipped.
        selectMode = getArguments().getInt("extra_mode", 1);
        ignoreStr = getArguments().getString("extra_ignore");

        container = (LinearLayout) view.findViewById(R.id.category_tag_container);
        // Cleared before reloading so a recreated view does not keep views from the previous
        // layout. Until the task finishes the list stays empty, so getSelectedValues returns an
        // empty list and countSelected returns 0.
        tagViews.clear();
        new GetTagTask().execute();
    }
    
    /**
     * 查找给定KEY的TagView
     */
    private CategoryTagView findTagView(String key)
    {
        // Matches the key that addTagView stored through setTag. Returns the first match, or null
        // when no category with that key was built, for example because it was ignored.
        for (CategoryTagView view : tagViews)
        {
            if (TextUtils.equals(String.valueOf(view.getTag()), key))
            {
                return view;
            }
        }
        return null;
    }
    
    /**
     * 查找原始输入值
     */
    private String findOriginalValue(String key, List<String> values)
    {
        // Each entry has the form key#values, as getSelectedValues writes it. For key usage,
        // "usage#A,B" yields "A,B" and "usage# " yields a single space. Returns null when no entry
        // has the key.
        for (int i = 0; i < values.size(); i++)
        {
            String[] params = values.get(i).split("#");
            if (TextUtils.equals(params[0], key))
            {
                return params[1];
            }
        }
        return null;
    }
    
    /**
     * 添加一个TagView
     */
    private void addTagView(TagItem data)
    {
        // The task can finish after the fragment has left its activity, in which case nothing is
        // added.
        if (data == null || container == null || tagViews == null || getActivity() == null)
        {
            return;
        }
        CategoryTagView tagView = new CategoryTagView(getActivity());
        tagView.setTag(data.key);
        tagView.setTitle(data.name);
        tagView.setSelectedMode(selectMode);
        tagView.setData(data.values);
        // Add and long-press delete are offered only when the user is logged in at build time and
        // the category is marked user-defined; other categories stay fixed.
        if (preferences.isLoggedIn() && data.userDefined)
        {
            tagView.setOnAddClickListener(new AddNewListener(data.key));
            tagView.setOnItemLongClickListener(new TagItemLongClickListener(data.key));
        }
        // 添加原来的值
        if (getArguments() != null)
        {
            // When extra_original has entries but none for this key, null is passed to
            // setOriginalValues.
            List<String> originals = getArguments().getStringArrayList("extra_original");
            if (originals != null && originals.size() > 0)
            {
                String originalValues = findOriginalValue(data.key, originals);
                tagView.setOriginalValues(originalValues);
            }
        }
        // Adding the view to both the container and tagViews keeps their order the same.
        container.addView(tagView);
        tagViews.add(tagView);
    }
    
    /**
     * 是否忽略
     */
    private boolean containsIgnored(String key, String[] ignoreKeys)
    {
        // The match is exact, with no trimming: an ignore string of "a, b" splits into "a" and "
        // b", so key "b" is not skipped.
        if (ignoreKeys != null && ignoreKeys.length > 0)
        {
            return Arrays.asList(ignoreKeys).contains(key);
        }
        return false;
    }
    
    final void addFootView()
    {
        // The height is read from extra_foot_height in dp and converted to pixels; 0 or a missing
        // value adds no spacer. It is called after the tags are added, so the spacer sits at the
        // bottom.
        int addHeight = getFootHeight();
        if (addHeight > 0 && getActivity() != null)
        {
            View view = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MeasureUtils.dpToPx(getActivity(), getFootHeight()));
            view.setLayoutParams(params);
            container.addView(view);
        }
    }
    
    private int getFootHeight()
    {
        return getArguments().getInt("extra_foot_height", 0);
    }

    /**
     * 得到所选值
     * @return 按照 KEY#VALUE1,VALUE2,VALUE3 形式返回选定的值
     */
    public ArrayList<String> getSelectedValues()
    {
        // Every category gets one entry, even with nothing picked. Key usage with picks A and B
        // gives "usage#A,B", and with no picks gives "usage# ", a form findOriginalValue can read
        // back.
        ArrayList<String> keyWithValues = new ArrayList<>();
        for (CategoryTagView view : tagViews)
        {
            List<String> selects = view.getSelectedValues();
            if (selects.size() > 0)
            {
                keyWithValues.add(view.getTag() + "#" + ListUtils.join(selects, ","));
            } else
            {
                keyWithValues.add(view.getTag() + "# ");
            }
        }
        return keyWithValues;
    }
    
    public int countSelected()
    {
        // Counts categories with at least one pick, not the picks themselves: two values in one
        // category and none in the others gives 1.
        int count = 0;
        for (CategoryTagView view : tagViews)
        {
            if (view.getSelects().size() > 0)
            {
                count++;
            }
        }
        return count;
    }
    
    private class GetTagTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>>
    {
        /**
         * Fetches all categories on the worker thread; the result is then handled on the main
         * thread in onTagsLoaded.
         */
        private ResponseListWrapper<TagItem> loadTagsInBackground(Void... params)
        {
            return new Api().getTags();
        }

        @Override
        protected ResponseListWrapper<TagItem> doInBackground(Void... params)
        {
            return loadTagsInBackground(params);
        }

        @Override
        protected void onPostExecute(ResponseListWrapper<TagItem> tagItemResponse)
        {
            onTagsLoaded(tagItemResponse);
        }

        protected void onTagsLoaded(ResponseListWrapper<TagItem> tagItemResponse)
        {
            super.onPostExecute(tagItemResponse);
            // Only success code 1 builds views. Any other code, or a null response, leaves the
            // screen with no tags and no spacer.
            if (tagItemResponse != null && tagItemResponse.success == 1)
            {
                List<TagItem> tagItems = tagItemResponse.result;
                if (tagItems.size() > 0)
                {
                    for (TagItem data : tagItems)
                    {
                        if (!TextUtils.isEmpty(ignoreStr))
                        {
                            String[] ignoreKeys = ignoreStr.split(",");
                            if (!containsIgnored(data.key, ignoreKeys))
                            {
                                addTagView(data);
                            }
                        } else
                        {
                            addTagView(data);
                        }
                    }
                }
                // The spacer is added even when the server returns no categories, as long as the
                // call succeeded.
                addFootView();
            }
        }
    }
    
    private class AddNewListener implements View.OnClickListener
    {
        
        private String tagKey; //添加值时记录对应的KEY

        public AddNewListener(String key)
        {
            tagKey = key;
        }
        
        @Override
        public void onClick(View v)
        {
            // Login is checked again at click time because the listener outlives the check made in
            // addTagView. Without login, a toast shows and LoginActivity starts under request code
            // 4, which onActivityResult ignores.
            if (preferences.isLoggedIn())
            {
                Intent intent = new Intent(getActivity(), DemandTagEditor.class);
                // Request codes 1, 2 and 3 stand for composition, technology and usage and are
                // matched in onActivityResult; keyWord and unknown keys do nothing.
                switch (tagKey)
                {
                    case "keyWord":
                    break;
                    case "composition":
                    {
                        intent.putExtra("extra_valid_option", "User.composition");
                        intent.putExtra("extra_type", 0);
                        intent.putExtra("extra_title", "添加成分");
                        startActivityForResult(intent, 1);
                    }
                    break;
                    case "typeTechnology":
                    {
                        intent.putExtra("extra_valid_option", "User.typeTechnology");
                        intent.putExtra("extra_type", 1);
                        intent.putExtra("extra_title", "添加工艺");
                        startActivityForResult(intent, 2);
                    }
                    break;
                    case "usage":
                    {
                        intent.putExtra("extra_valid_option", "User.usage");
                        intent.putExtra("extra_type", 2);
                        intent.putExtra("extra_title", "添加用途");
                        startActivityForResult(intent, 3);
                    }
                    break;
                    default:
                    break;
                }
            } else
            {
                ToastUtils.showMessage("请您登录后再继续操作");
                Intent intent = new Intent(getActivity(), com.bramerix.seller.ui.LoginActivity.class);
                startActivityForResult(intent, 4);
            }
        }
    }
    
    /**
     * 用于长按删除
     */
    private class TagItemLongClickListener implements CategoryTagView.OnItemLongClickListener
    {
        
        /**
         * Key of the category the long-pressed value belongs to, fixed when addTagView builds the
         * listener.
         */
        private String tagKey;
        
        public TagItemLongClickListener(String key)
        {
            tagKey = key;
        }
        
        @Override
        public void onItemLongClick(String tagName, Tag tag)
        {
            // Maps the category to delete modes 2, 3 and 4, one higher than the save modes for the
            // same categories; keyWord and unknown keys do nothing.
            String value = tag.name;
            switch (tagKey)
            {
                case "keyWord":
                break;
                case "composition":
                {
                    // 移除成分
                    showDeleteDialog(value, 2);
                }
                break;
                case "typeTechnology":
                {
                    // 移除工艺
                    showDeleteDialog(value, 3);
                }
                break;
                case "usage":
                {
                    // 移除用途
                    showDeleteDialog(value, 4);
                }
                break;
                default:
                break;
            }
        }
        
        /**
         * Deletion starts only from the positive button; the negative button just closes the
         * dialog.
         */
        private void showDeleteDialog(final String value, final int mode)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("系统提示")
                .setMessage("确定删除“" + value + "”吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            new DeleteValueTask(value, mode).execute();
                        }
                    })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
            builder.create().show();
        }
    }
    
    /**
     * 保存值 
     */
    private class SaveValueTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>>
    {
        
        /**
         * Mode 1, 2 or 3 selects composition, technology or usage; any other mode makes no call
         * and returns null.
         */
        private String value;
        private int mode;
        
        public SaveValueTask(String value, int mode)
        {
            this.value = value;
            this.mode = mode;
        }

        private ResponseListWrapper<TagItem> saveInBackground(Void... params)
        {
            switch (mode)
            {
                case 1:
                    return new Api().saveComposition(value);
                case 2:
                    return new Api().saveTechnology(value);
                case 3:
                    return new Api().saveUsage(value);
            }
            return null;
        }

        @Override
        protected ResponseListWrapper<TagItem> doInBackground(Void... params)
        {
            return saveInBackground(params);
        }

        @Override
        protected void onPostExecute(ResponseListWrapper<TagItem> tagItemResponseListWrapper)
        {
            onSaveResult(tagItemResponseListWrapper);
        }

        protected void onSaveResult(ResponseListWrapper<TagItem> TagItemResponse)
        {
            // On success the new value is added to the matching view; a failed or null response is
            // dropped without any message.
            if (TagItemResponse != null && TagItemResponse.success == 1)
            {
                switch (mode)
                {
                    case 1:
                    {
                        // 成分
                        CategoryTagView view = findTagView("composition");
                        if (view != null)
                        {
                            view.addDefaultItem(value, true);
                        }
                    }
                    break;
                    case 2:
                    {
                        // 工艺
                        CategoryTagView view = findTagView("typeTechnology");
                        if (view != null)
                        {
                            view.addDefaultItem(value, true);
                        }
                    }
                    break;
                    case 3:
                    {
                        // 用途
                        CategoryTagView view = findTagView("usage");
                        if (view != null)
                        {
                            view.addDefaultItem(value, true);
                        }
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * 删除值
     */
    private class DeleteValueTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>>
    {
        
        private String value;
        /**
         * Mode 2, 3 or 4 selects composition, technology or usage, matching what
         * TagItemLongClickListener passes; any other mode makes no call and returns null.
         */
        private int mode;
        
        public DeleteValueTask(String value, int mode)
        {
            this.value = value;
            this.mode = mode;
        }

        private ResponseListWrapper<TagItem> deleteInBackground(Void... params)
        {
            switch (mode)
            {
                case 2:
                    return new Api().deleteComposition(value);
                case 3:
                    return new Api().deleteTechnology(value);
                case 4:
                    return new Api().deleteUsage(value);
            }
            return null;
        }

        @Override
        protected ResponseListWrapper<TagItem> doInBackground(Void... params)
        {
            return deleteInBackground(params);
        }

        @Override
        protected void onPostExecute(ResponseListWrapper<TagItem> tagItemResponseListWrapper)
        {
            onDeleteResult(tagItemResponseListWrapper);
        }

        protected void onDeleteResult(ResponseListWrapper<TagItem> TagItemResponse)
        {
            // A null response shows a generic error toast. Any other response shows the server's
            // msg whether or not the delete succeeded, and the value is removed from its view only
            // on success code 1.
            if (TagItemResponse != null)
            {
                if (TagItemResponse.success == 1)
                {
                    switch (mode)
                    {
                        case 2:
                        {
                            // 删除成分
                            CategoryTagView view = findTagView("composition");
                            if (view != null)
                            {
                                view.removeValue(value);
                            }
                        }
                        break;
                        case 3:
                        {
                            // 删除工艺
                            CategoryTagView view = findTagView("typeTechnology");
                            if (view != null)
                            {
                                view.removeValue(value);
                            }
                        }
                        break;
                        case 4:
                        {
                            // 删除用途
                            CategoryTagView view = findTagView("usage");
                            if (view != null)
                            {
                                view.removeValue(value);
                            }
                        }
                        break;
                    }
                }
                // Skipped when the fragment has left its activity by the time the task finishes.
                if (getActivity() != null)
                {
                    Toast.makeText(getActivity(), TagItemResponse.msg, Toast.LENGTH_SHORT).show();
                }
            } else if (getActivity() != null)
            {
                Toast.makeText(getActivity(), "未知异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * 按顺序处理添加成功返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the login screen, which needs no follow-up here.
        if (requestCode == 4)
        {
            return;
        }
        // 请求添加成分返回
        if (requestCode == 1)
        {
            // Result code 2 always saves the value on the server. Result code 1 first checks
            // whether the view already has the value. For example, requestCode 2 with an existing
            // value X only calls addDefaultItem on the technology view, with no network call,
            // while a value it lacks is saved first. Any other result code, such as a cancel, does
            // nothing.
            if (resultCode == 2)
            {
                String newValue = data.getStringExtra("data");
                new SaveValueTask(newValue, 1).execute();
            } else if (resultCode == 1)
            {
                String newValue = data.getStringExtra("data");
                CategoryTagView view = findTagView("composition");
                // If the composition view was never built, for example because it was ignored, the
                // returned value is dropped.
                if (view != null)
                {
                    if (view.hasValue(newValue))
                    {
                        view.addDefaultItem(newValue, true);
                    } else
                    {
                        new SaveValueTask(newValue, 1).execute();
                    }
                }
            }
        }
        // 请求添加工艺返回
        if (requestCode == 2)
        {
            if (resultCode == 2)
            {
                String newValue = data.getStringExtra("data");
                new SaveValueTask(newValue, 2).execute();
            } else if (resultCode == 1)
            {
                String newValue = data.getStringExtra("data");
                CategoryTagView view = findTagView("typeTechnology");
                if (view != null)
                {
                    if (view.hasValue(newValue))
                    {
                        view.addDefaultItem(newValue, true);
                    } else
                    {
                        new SaveValueTask(newValue, 2).execute();
                    }
                }
            }
        }
        // 请求添加用途返回
        if (requestCode == 3)
        {
            if (resultCode == 2)
            {
                String newValue = data.getStringExtra("data");
                new SaveValueTask(newValue, 3).execute();
            } else if (resultCode == 1)
            {
                String newValue = data.getStringExtra("data");
                CategoryTagView view = findTagView("usage");
                if (view != null)
                {
                    if (view.hasValue(newValue))
                    {
                        view.addDefaultItem(newValue, true);
                    } else
                    {
                        new SaveValueTask(newValue, 3).execute();
                    }
                }
            }
        }
    }
}
