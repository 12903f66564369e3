/*
 * Lets the user pick description tags in four groups (structure, composition, technology, usage),
 * each shown in a FlowLayout and driven by a DescriptionHelper that keeps that group's selected
 * values. onCreate first seeds each helper's selection from comma-joined intent extras, then
 * starts a LoadDescriptionTask per group; that task fills the tags from the local key/value cache
 * or from the server and, when the network is up, chains a CheckChangeTask that can replace the
 * cache and append tags. Custom tags come back from DemandTagEditor through onActivityResult,
 * long-press deletion goes through DeleteValueTask, and the confirm action returns every group's
 * selection joined by commas.
 */
package com.bramerix.seller.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.KeyValuesCacheKeeper;
import com.bramerix.seller.dao.tables.KeyValuesCache;
import com.bramerix.seller.pojo.TagItem;
import com.bramerix.seller.pojo.wrapper.KeyValueResponse;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.ListUtils;
import com.bramerix.seller.utils.NetworkUtil;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.flowlayout.FlowLayout;

/**
 * The static nested listeners and tasks hold a reference to this activity and reach its helpers
 * and cacheKeeper directly, so those fields must be set in onCreate before any task is started.
 */
public class EditDescriptionActivity extends BaseActivity {


    /**
     * One layout per group; only the last three get a "custom" tail view, so structure values can
     * only come from the cache or server list.
     */
    private FlowLayout structureLayout;
    private FlowLayout compositionLayout;
    private FlowLayout technologyLayout;
    private FlowLayout usageLayout;

    /**
     * Helper types are 1 structure, 2 composition, 3 technology, 4 usage; LoadDescriptionTask,
     * CheckChangeTask and DeleteValueTask use the same numbering.
     */
    DescriptionHelper structureHelper;
    DescriptionHelper compositionHelper;
    DescriptionHelper technologyHelper;
    DescriptionHelper usageHelper;

    /**
     * Created in onCreate and used from both the UI thread and the tasks' background threads; each
     * group's entries are stored under a fixed text key.
     */
    KeyValuesCacheKeeper cacheKeeper;

    /**
     * Request codes 1 to 3 come from AddCustomTagListener and mean composition, technology and
     * usage, which is one lower than the helper numbering; code 4 is the return from the login
     * screen and does nothing, so the user has to tap the custom button again. Result code 2 sends
     * the new value to the server first, while result code 1 adds it at once; both read the name
     * of the Tag parcelable stored under extra_result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑成分/工艺/用途
        switch (requestCode) {
            case 4: {
                break;
            }
            case 1: {
                // SaveValueTask uses the request-code numbering, so type 1 here saves a
                // composition value and adds it to compositionHelper only after the server reports
                // success.
                if (resultCode == 2) {
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    new SaveValueTask(this, value, 1).execute();

                } else if (resultCode == 1) {
                    // Adds the tag already selected and stores it under the same cache key
                    // LoadDescriptionTask reads for this group, so it is listed again next time
                    // without a server call.
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    compositionHelper.addTagView(value, true);
                    // Cached with type 0, the same value SaveValueTask writes for a value added
                    // through the server path.
                    KeyValuesCache cacheItem = new KeyValuesCache();
                    cacheItem.key = "成分";
                    cacheItem.value = value;
                    cacheItem.type = 0;
                    cacheKeeper.save(cacheItem);
                }
                break;
            }
            // Same two paths as above, for the technology group and its cache key.
            case 2: {
                if (resultCode == 2) {
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    new SaveValueTask(this, value, 2).execute();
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
            // Same two paths again, for the usage group and its cache key.
            case 3: {
                if (resultCode == 2) {
                    String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                    new SaveValueTask(this, value, 3).execute();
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

    /**
     * Order matters here: the cache keeper must exist before the load tasks run, the helpers and
     * mode must be set before any tag view is made, and the saved selection must be restored
     * before the load tasks add views, because addTagView marks a view selected only if its text
     * is already in the helper's list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_description);
        cacheKeeper = new KeyValuesCacheKeeper(getContext());
        // The action-bar "confirm" action ends the screen through saveAndFinish.
        actionBar.addTextAction("确定", new ConfirmSelectionListener(this));

        structureLayout = (FlowLayout) findViewById(R.id.f_structure);
        compositionLayout = (FlowLayout) findViewById(R.id.f_composition);
        technologyLayout = (FlowLayout) findViewById(R.id.f_technology);
        usageLayout = (FlowLayout) findViewById(R.id.f_usage);
        // Positions 1 to 3 become the request codes of the custom-tag editor, matching the cases
        // in onActivityResult.
        compositionLayout.addTailView(createCustomTagView(1));
        technologyLayout.addTailView(createCustomTagView(2));
        usageLayout.addTailView(createCustomTagView(3));
        // Structure is helper type 1 and is put in single-select mode; since addTagView attaches
        // the delete long-click only in mode 1, structure tags also cannot be deleted.
        structureHelper = new DescriptionHelper(this, structureLayout, 1);
        //设置成单选模式
        structureHelper.setMode(0);
        compositionHelper = new DescriptionHelper(this, compositionLayout, 2);
        technologyHelper = new DescriptionHelper(this, technologyLayout, 3);
        usageHelper = new DescriptionHelper(this, usageLayout, 4);

        Intent intent = getIntent();

        // Each extra is a comma-joined list as written by saveAndFinish; a missing or empty extra
        // leaves the group with nothing selected.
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
        // The usage key is spelled "extra_useage", so a caller must use that exact spelling.
        if (intent.hasExtra("extra_useage")) {
            String useage = intent.getStringExtra("extra_useage");
            if (!TextUtils.isEmpty(useage)) {
                usageHelper.restoreSelectedFromText(useage);
            }
        }
        // One load per group, each with its helper's type number; each load later starts its own
        // change check.
        new LoadDescriptionTask(this, 1).execute();
        new LoadDescriptionTask(this, 2).execute();
        new LoadDescriptionTask(this, 3).execute();
        new LoadDescriptionTask(this, 4).execute();
    }

    /**
     * Builds the "custom" button placed at the end of a group; it has no view tag, so removeTag
     * and deselectTag never match it, and a click opens the editor for that position or the login
     * screen.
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
        textView.setOnClickListener(new AddCustomTagListener(this, position));
        return textView;
    }


    //保存，点击确定后
    final void saveAndFinish() {
        // Each group's selection list is joined with commas in the order the values were selected
        // or restored; a restored value that never got a tag view is still in the list and is
        // returned too.
        String structure = ListUtils.join(structureHelper.getSelectedValues(), ",");
        String technology = ListUtils.join(technologyHelper.getSelectedValues(), ",");
        String composition = ListUtils.join(compositionHelper.getSelectedValues(), ",");
        String useage = ListUtils.join(usageHelper.getSelectedValues(), ",");
        Intent result = new Intent();
        result.putExtra("extra_r_s", structure);
        result.putExtra("extra_r_t", technology);
        result.putExtra("extra_r_c", composition);
        result.putExtra("extra_r_u", useage);
        // The four joined strings go back under the short extra_r_* keys, not the keys read in
        // onCreate.
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Routes the confirm action to saveAndFinish through the activity reference it holds.
     */
    static class ConfirmSelectionListener implements View.OnClickListener {
        final EditDescriptionActivity activity;

        ConfirmSelectionListener(EditDescriptionActivity activity){

            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            activity.saveAndFinish();
        }
    }

    /**
     * Position 1, 2 or 3 is sent to the editor as extra_type 0, 1 or 2 with a matching title, and
     * is also used as the request code that onActivityResult switches on.
     */
    static class AddCustomTagListener implements View.OnClickListener {
        final EditDescriptionActivity activity;
        final int position;

        AddCustomTagListener(EditDescriptionActivity activity,int position){

            this.activity = activity;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // The login state comes from the activity's preferences; when logged out the login
            // screen is opened with request code 4, which onActivityResult ignores.
            if (activity.preferences.isLoggedIn()) {

                Intent intent = new Intent(activity.getContext(),DemandTagEditor.class);

                if(position == 1){

                    intent.putExtra("extra_type",0);
                    intent.putExtra("extra_title","添加成分");
                    activity.startActivityForResult(intent,1);
                }else if(position == 2){

                    intent.putExtra("extra_type",1);
                    intent.putExtra("extra_title","添加工艺");
                    activity.startActivityForResult(intent,2);
                }else if(position == 3){

                    intent.putExtra("extra_type",2);
                    intent.putExtra("extra_title","添加用途");
                    activity.startActivityForResult(intent,3);
                }
            } else {

                ToastUtils.showMessage("请您登录后再继续操作");

                Intent loginIntent = new Intent(activity.getContext(), LoginActivity.class);

                activity.startActivityForResult(loginIntent, 4);
            }
        }
    }

    /*检查更新任务*/
    static class CheckChangeTask extends AsyncTask<Integer, Void, String[]> {

        /**
         * Runs after a load to ask the server for the group's current values. It carries on only
         * when the server reports success, matchesValues returns true for the key and the result
         * is not empty; then replaceValues rewrites the cache, and its returned entries are
         * appended to the group. The key is chosen by the switch on the helper type and read
         * afterwards within the same call.
         */
        private String cacheKey;
        private int type;
        final EditDescriptionActivity activity;

        CheckChangeTask(EditDescriptionActivity activity, int type) {

            this.activity = activity;
            this.type = type;
        }

        @Override
        protected String[] doInBackground(Integer... params) {

            String[] entries = null;
            String result = null;
            Api api;
            KeyValueResponse remoteEntry;
            // Each case differs only in the cache key and the Api call; a type outside 1 to 4
            // leaves entries null and returns null.
            switch (type) {
                case 1:
                    cacheKey = "织法";
                    api = new Api();
                    remoteEntry = api.getStructureValues();
                    if (remoteEntry != null && remoteEntry.success == 1) {
                        result = remoteEntry.result;
                        if (activity.cacheKeeper.matchesValues(cacheKey, result)) {
                            if (!TextUtils.isEmpty(result)) {
                                entries = result.split(",");
                            }
                        }
                    }
                    break;
                case 2:
                    cacheKey = "成分";
                    api = new Api();
                    remoteEntry = api.getCompositionValues();
                    if (remoteEntry != null && remoteEntry.success == 1) {
                        result = remoteEntry.result;
                        if (activity.cacheKeeper.matchesValues(cacheKey, result)) {
                            if (!TextUtils.isEmpty(result)) {
                                entries = result.split(",");
                            }
                        }
                    }
                    break;
                case 3:
                    cacheKey = "工艺";
                    api = new Api();
                    remoteEntry = api.getTechnologyValues();
                    if (remoteEntry != null && remoteEntry.success == 1) {
                        result = remoteEntry.result;
                        if (activity.cacheKeeper.matchesValues(cacheKey, result)) {
                            if (!TextUtils.isEmpty(result)) {
                                entries = result.split(",");
                            }
                        }
                    }
                    break;
                case 4:
                    cacheKey = "用途";
                    api = new Api();
                    remoteEntry = api.getUsageValues();
                    if (remoteEntry != null && remoteEntry.success == 1) {
                        result = remoteEntry.result;
                        if (activity.cacheKeeper.matchesValues(cacheKey, result)) {
                            if (!TextUtils.isEmpty(result)) {
                                entries = result.split(",");
                            }
                        }
                    }
                    break;
            }

            // Returns null, so nothing is added, when any earlier check failed or replaceValues
            // gives no entries.
            if (entries != null && entries.length > 0) {

                //真正有改变时，再进行刷新
                List<KeyValuesCache> caches = activity.cacheKeeper.replaceValues(cacheKey, entries);
                if (caches != null && caches.size() > 0) {
                    List<String> values = new ArrayList<String>();
                    for (KeyValuesCache cache : caches) {
                        values.add(cache.value);
                    }
                    // Joining and splitting again also breaks apart any cached value that itself
                    // contains a comma, e.g. values "a" and "b,c" join to "a,b,c" and come back as
                    // three tags a, b, c.
                    return ListUtils.join(values, ",").split(",");
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread; addTags appends views and does not remove the ones the load task
         * already added.
         */
        @Override
        protected void onPostExecute(String[] values) {
            super.onPostExecute(values);
            if (values != null && values.length > 0) {
                switch (type) {
                    case 1:
                        activity.structureHelper.addTags(values);
                        break;
                    case 2:
                        activity.compositionHelper.addTags(values);
                        break;
                    case 3:
                        activity.technologyHelper.addTags(values);
                        break;
                    case 4:
                        activity.usageHelper.addTags(values);
                        break;
                }
            }
        }
    }

    /*删除标签*/
    static class DeleteValueTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>> {
        /**
         * Asks the server to delete one value of a group; type is the helper number 2 to 4, and
         * any other type leaves the wrapper null, which ends in the "unknown error" toast.
         */
        private String value;
        private int type;
        final EditDescriptionActivity activity;

        DeleteValueTask(EditDescriptionActivity activity, String value, int type) {

            this.activity = activity;
            this.value = value;
            this.type = type;
        }

        @Override
        protected ResponseListWrapper<TagItem> doInBackground(Void... params) {

            ResponseListWrapper<TagItem> wrapper = null;
            Api api;
            switch (type) {
                case 2:
                    api = new Api();
                    wrapper = api.deleteComposition(value);
                    break;
                case 3:
                    api = new Api();
                    wrapper = api.deleteTechnology(value);
                    break;
                case 4:
                    api = new Api();
                    wrapper = api.deleteUsage(value);
                    break;
            }
            return wrapper;
        }

        @Override
        protected void onPostExecute(ResponseListWrapper<TagItem> wrapper) {

            // The server's message is shown whether or not the delete succeeded; the cache and the
            // tag view are changed only when success is 1.
            if (wrapper != null) {

                if (wrapper.success == 1) {

                    switch (type) {
                        case 2:
                            //更新本地缓存
                            activity.cacheKeeper.deleteByKeyAndValue("成分", value);
                            // 删除已选择的
                            activity.compositionHelper.removeTag(value);
                            break;
                        case 3:
                            //更新本地缓存
                            activity.cacheKeeper.deleteByKeyAndValue("工艺", value);
                            // removeTag also drops the value from the selection, so a deleted tag
                            // is not returned by saveAndFinish.
                            activity.technologyHelper.removeTag(value);
                            break;
                        case 4:
                            //更新本地缓存
                            activity.cacheKeeper.deleteByKeyAndValue("用途", value);
                            activity.usageHelper.removeTag(value);
                            break;
                    }
                }
                Toast.makeText(activity.getContext(), wrapper.msg, Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(activity.getContext(), "未知异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Owns one group's layout, its selected values and its mode: 1 (the default) lets several tags
     * be selected and allows long-press delete, 0 allows a single selection and no delete.
     */
    static class DescriptionHelper {
        int type;
        private FlowLayout layout;
        final EditDescriptionActivity activity;
        private Context context;
        /**
         * Can hold values that have no tag view, such as restored values the server list lacks;
         * List.remove takes out only the first equal entry, so a value added twice stays selected
         * after one removal.
         */
        List<String> selectedValues;
        int mode;

        DescriptionHelper(EditDescriptionActivity activity, final FlowLayout layout, int type) {

            this.activity = activity;
            selectedValues = new ArrayList<String>();
            mode = 1;
            this.layout = layout;
            this.context = layout.getContext();
            this.type = type;
        }

        /*通过id移除一个已经添加好的标签*/
        final void removeTag(String tag) {
            // Finds views by the text stored as their view tag; the custom tail view has no tag
            // and is never removed here.
            int childSize = layout.getChildCount();
            // from the end, so a removal leaves the views still to be looked at where they were
            for (int i = childSize - 1; i >= 0; i--) {
                View view = layout.getChildAt(i);
                if (TextUtils.equals(tag, (String) view.getTag())) {
                    // 删除已选择的
                    selectedValues.remove(tag);
                    layout.removeView(view);
                }
            }
        }

        /*通过id使选择状态变成未选择*/
        final void deselectTag(String text) {
            // Only clears the selected state and the list entry; no view is removed, so walking
            // forward is fine.
            int childSize = layout.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View view = layout.getChildAt(i);
                if (TextUtils.equals(text, (String) view.getTag())) {
                    view.setSelected(false);
                    selectedValues.remove(text);
                }
            }
        }

        /**
         * Returns the live list, not a copy, so callers see later changes.
         */
        List<String> getSelectedValues() {
            return selectedValues;
        }

        /**
         * Must be called before tags are added, because the long-click delete listener is decided
         * when each view is created.
         */
        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Plain add: the tag is selected only if its text was already restored or selected.
         */
        void addTag(final String text) {
            addTagView(text, false);
        }

        //添加标签
        void addTagView(final String text, boolean autoSelect) {
            //创建一个文本视图
            TextView textView = new TextView(context);
            // The text is kept as the view tag so removeTag, deselectTag and the long-click
            // handler can find it without the view's displayed text.
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams();
            //布局参数
            textView.setLayoutParams(params);
            textView.setClickable(true);
            textView.setMinWidth(MeasureUtils.dpToPx(context, 48));
            textView.setMinHeight(MeasureUtils.dpToPx(context, 30));
            textView.setBackgroundResource(R.drawable.tag_bg);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColorStateList(R.color.tag_text_color));
            textView.setTextSize(14f);
            textView.setText(text);
            textView.setTag(text);
            //自定义的时候自动选择状态
            if (autoSelect) {
                // Appends even if the text is already in the list, so the same value can end up
                // selected twice.
                selectedValues.add(text);
            }
            // This is how restored selections get highlighted, e.g. extra "a,b" gives [a, b]; when
            // the load adds a and c, a shows selected, c does not, and b has no view but is still
            // returned.
            if (selectedValues.contains(text)) {
                textView.setSelected(true);
            } else {

                textView.setSelected(false);
            }
            // In single-select mode no long-click is attached, so the click listener handles all
            // touches.
            if (mode == 1) {
                //混选模式
                textView.setOnLongClickListener(new DeleteTagLongClickListener(this));
            }
            // The listener captures the text, so toggling works on the value rather than on the
            // view's position.
            textView.setOnClickListener(new ToggleTagListener(this, text));
            layout.addView(textView);
        }

        /*添加标签*/
        void addTags(String[] items) {
            // No duplicate check: adding the same array twice creates two views with the same tag.
            for (int i = 0; i < items.length; i++) {
                addTag(items[i]);
            }
        }

        /**
         * Splits on commas with String.split, so trailing empty parts are dropped, e.g. "a,b,"
         * restores [a, b], while "a,,b" keeps an empty string between them.
         */
        void restoreSelectedFromText(String text) {
            restoreSelected(text.split(","));
        }

        void restoreSelected(String[] items) {
            // Only fills the selection list; tag views are created later by addTags.
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    selectedValues.add(items[i]);
                }
            }
        }

        /**
         * The type passed in is the helper number, which is what DeleteValueTask switches on.
         */
        void showDeleteDialog(final String text, final int type) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext());
            builder.setTitle("系统提示")
                    .setMessage("确定删除“" + text + "”吗？")
                    .setPositiveButton("删除", new ConfirmDeleteListener(this, text, type))
                    .setNegativeButton("取消", new CancelDeleteListener(this));
            builder.create().show();
        }

        /**
         * Opens the delete confirmation for the tag text of the pressed view.
         */
        static class DeleteTagLongClickListener implements View.OnLongClickListener {
            final DescriptionHelper helper;

            DeleteTagLongClickListener(DescriptionHelper helper){

                this.helper = helper;
            }

            @Override
            public boolean onLongClick(View v) {
                String text = (String) v.getTag();
                helper.showDeleteDialog(text, helper.type);
                // Returning true marks the long press as handled, so the click toggle does not
                // also fire.
                return true;
            }
        }

        /**
         * Toggles one tag's selected state and keeps the helper's list in step with the view.
         */
        static class ToggleTagListener implements View.OnClickListener {
            final DescriptionHelper helper;
            final String tag;

            ToggleTagListener(DescriptionHelper helper, String tag){

                this.helper = helper;
                this.tag = tag;
            }
            @Override
            public void onClick(View v) {
                //单选模式
                if (helper.mode == 0) {
                    // Single-select: tapping the selected tag leaves none selected; tapping
                    // another clears the previous ones first.
                    if (helper.selectedValues.contains(tag)) {
                        v.setSelected(false);
                        helper.selectedValues.remove(tag);
                    } else {
                        // Iterates over a copy because deselectTag removes from selectedValues,
                        // which would break iteration over the live list.
                        for (String selectedText : new ArrayList<String>(helper.selectedValues)) {
                            helper.deselectTag(selectedText);
                        }
                        helper.selectedValues.add(tag);
                        v.setSelected(true);
                    }
                } else {
                    // Multi-select: each tap just flips this tag in or out of the list.
                    if (helper.selectedValues.contains(tag)) {
                        v.setSelected(false);
                        helper.selectedValues.remove(tag);
                    } else {
                        v.setSelected(true);
                        helper.selectedValues.add(tag);
                    }
                }
            }
        }

        /**
         * Cancel does nothing beyond the dialog's own dismissal.
         */
        static class CancelDeleteListener implements  DialogInterface.OnClickListener{
            final DescriptionHelper helper;
            CancelDeleteListener(DescriptionHelper helper){

                this.helper = helper;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * Starts the server delete with the helper number; the cache and view are updated only in
         * DeleteValueTask once the server reports success.
         */
        static class ConfirmDeleteListener implements  DialogInterface.OnClickListener{
            final DescriptionHelper helper;
            final String tag;
            final int type;
            ConfirmDeleteListener(DescriptionHelper helper, String tag,int type){

                this.helper = helper;
                this.tag = tag;
                this.type = type;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new DeleteValueTask(helper.activity, tag, type).execute();
            }
        }
    }

    /*加载数据*/
    static class LoadDescriptionTask extends AsyncTask<Integer, Void, String[]> {

        /**
         * Fills one group: if the cache has entries under the group's key they are used, otherwise
         * the server list is fetched and stored with saveValues before being split on commas.
         * Either way onPostExecute then starts a change check.
         */
        private int type;
        final EditDescriptionActivity activity;

        LoadDescriptionTask(EditDescriptionActivity activity, int type) {

            this.activity = activity;
            this.type = type;
        }

        @Override
        protected String[] doInBackground(Integer... params) {

            List<KeyValuesCache> caches;
            Api api;
            KeyValueResponse remoteEntry;

            switch (type) {

                case 1:
                    caches = activity.cacheKeeper.getByKey("织法");

                    // An empty or null cache is the only case that calls the server here.
                    if (caches == null || caches.size() == 0) {

                        api = new Api();
                        remoteEntry = api.getStructureValues();
                        if (remoteEntry != null && remoteEntry.success == 1) {

                            String result = remoteEntry.result;
                            if (!TextUtils.isEmpty(result)) {

                                activity.cacheKeeper.saveValues("织法", result);
                                return result.split(",");
                            }
                        }
                    } else {

                        List<String> values = new ArrayList<>();
                        for (KeyValuesCache cache : caches) {

                            values.add(cache.value);
                        }
                        // Cached values go through join and split, so a stored value with a comma
                        // becomes several tags, as in CheckChangeTask.
                        return ListUtils.join(values, ",").split(",");
                    }
                    break;
                case 2:
                    caches = activity.cacheKeeper.getByKey("成分");

                    if (caches == null || caches.size() == 0) {

                        api = new Api();
                        remoteEntry = api.getCompositionValues();

                        if (remoteEntry != null && remoteEntry.success == 1) {

                            String result = remoteEntry.result;

                            if (!TextUtils.isEmpty(result)) {

                                activity.cacheKeeper.saveValues("成分", result);
                                return result.split(",");
                            }
                        }
                    } else {

                        List<String> values = new ArrayList<>();
                        for (KeyValuesCache cache : caches) {

                            values.add(cache.value);
                        }
                        return ListUtils.join(values, ",").split(",");
                    }
                    break;
                case 3:
                    caches = activity.cacheKeeper.getByKey("工艺");

                    if (caches == null || caches.size() == 0) {

                        api = new Api();
                        remoteEntry = api.getTechnologyValues();

                        if (remoteEntry != null && remoteEntry.success == 1) {

                            String result = remoteEntry.result;
                            if (!TextUtils.isEmpty(result)) {

                                activity.cacheKeeper.saveValues("工艺", result);
                                return result.split(",");
                            }
                        }
                    } else {

                        List<String> values = new ArrayList<>();
                        for (KeyValuesCache cache : caches) {

                            values.add(cache.value);
                        }
                        return ListUtils.join(values, ",").split(",");
                    }
                    break;
                case 4:
                    caches = activity.cacheKeeper.getByKey("用途");

                    if (caches == null || caches.size() == 0) {

                        api = new Api();
                        remoteEntry = api.getUsageValues();

                        if (remoteEntry != null && remoteEntry.success == 1) {

                            String result = remoteEntry.result;
                            // Here saveValues runs before the empty check, so an empty or null
                            // result is also passed to it, unlike the other three cases.
                            activity.cacheKeeper.saveValues("用途", result);

                            if (!TextUtils.isEmpty(result)) {
                                return result.split(",");
                            }
                        }
                    } else {

                        List<String> values = new ArrayList<>();
                        for (KeyValuesCache cache : caches) {

                            values.add(cache.value);
                        }
                        return ListUtils.join(values, ",").split(",");
                    }
                    break;
            }
            // Reached when the server call fails or returns nothing; onPostExecute then adds no
            // tags but still runs the change check.
            return null;
        }

        /**
         * Runs on the UI thread; the change check is started whenever the network is connected,
         * even when this load found nothing, so an empty cache can still be filled later.
         */
        @Override
        protected void onPostExecute(String[] values) {

            super.onPostExecute(values);
            if (values != null && values.length > 0) {
                switch (type) {
                    case 1:
                        activity.structureHelper.addTags(values);
                        break;
                    case 2:
                        activity.compositionHelper.addTags(values);
                        break;
                    case 3:
                        activity.technologyHelper.addTags(values);
                        break;
                    case 4:
                        activity.usageHelper.addTags(values);
                        break;
                }
            }

            /*网络连接了，才去查询最新数据*/
            if (NetworkUtil.isNetworkConnected()) {
                /*查询是否有更新*/
                new CheckChangeTask(activity, type).execute();
            }
        }
    }

    /*保存标签*/
    static class SaveValueTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>> {
        /**
         * Saves a custom value on the server; type uses the request-code numbering 1 composition,
         * 2 technology, 3 usage, one lower than the helper numbers.
         */
        private String value;
        private int type;
        final EditDescriptionActivity activity;

        SaveValueTask(EditDescriptionActivity activity, String value,int type){

            this.activity = activity;
            this.value = value;
            this.type = type;
        }
        @Override
        protected ResponseListWrapper<TagItem> doInBackground(Void... params) {

            Api api;
            ResponseListWrapper<TagItem> wrapper = null;

            switch (type) {

                case 1:
                    api = new Api();
                    wrapper = api.saveComposition(value);
                    break;
                case 2:
                    api = new Api();
                    wrapper = api.saveTechnology(value);
                    break;
                case 3:
                    api = new Api();
                    wrapper = api.saveUsage(value);
                    break;
            }
            return wrapper;
        }

        @Override
        protected void onPostExecute(ResponseListWrapper<TagItem> wrapper) {

            // On failure or a null wrapper nothing is shown and the value is not added.
            if (wrapper != null && wrapper.success == 1) {

                switch (type) {
                    case 1:
                        //保存到已选择列表中
                        activity.compositionHelper.addTagView(value, true);

                        // Stores the value locally under the group's cache key, as the direct-add
                        // path in onActivityResult does.
                        KeyValuesCache cacheItem = new KeyValuesCache();
                        cacheItem.key = "成分";
                        cacheItem.value = value;
                        cacheItem.type = 0;
                        activity.cacheKeeper.save(cacheItem);
                        break;
                    case 2:
                        activity.technologyHelper.addTagView(value, true);
                        KeyValuesCache cacheItem2 = new KeyValuesCache();
                        cacheItem2.key = "工艺";
                        cacheItem2.value = value;
                        cacheItem2.type = 0;
                        activity.cacheKeeper.save(cacheItem2);
                        break;
                    case 3:
                        activity.usageHelper.addTagView(value, true);
                        KeyValuesCache cacheItem3 = new KeyValuesCache();
                        cacheItem3.key = "用途";
                        cacheItem3.value = value;
                        cacheItem3.type = 0;
                        activity.cacheKeeper.save(cacheItem3);
                        break;
                }
            }
        }
    }
}
