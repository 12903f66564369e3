/*
 * Shows a two-pane tag picker: a FoldHierarchyView on the left lists tag groups fetched by a
 * background GetTagJob, and a child TagFragment on the right shows the tags under whichever list
 * item is clicked. loadTags queues the job, and onEventMainThread handles the matching result by
 * building list items from the 全部, 面料, 辅料 and 其它 groups, minus ignored ids, then choosing an
 * initial item. A click looks the item's Tag up in allTags, drops ignored ids and swaps in a new
 * child through showTags. With parent multi-selection on, the child's choice is saved into
 * selectedTags before each swap, and the child reports count changes back so the active item is
 * ticked or unticked. Preselection is read from the "extra_original" argument list.
 */
package com.bramerix.seller.ui.tags;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.common.views.FoldHierarchyView;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.FeedbackActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.service.jobs.GetTagJob;
import com.bramerix.service.jobs.events.GetTagEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.MeasureUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedTagFragment extends BaseFragment implements TagFragment.OnDataChange{
    /**
     * Full tag tree from the last successful GetTagEvent, used by the click handler to resolve
     * item keys; null until that event arrives.
     */
    public List<Tag>                allTags;
    public FoldHierarchyView        foldView;
    public TagFragment              tagFragment;
    /**
     * Selections collected by saveSelection, each stored under a group parent whose id is 面料 or
     * 辅料; collectSubTags may replace this list with the "extra_original" argument list.
     */
    public ArrayList<Tag>           selectedTags = new ArrayList<>();

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_selected_tag, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        foldView = (FoldHierarchyView) findViewInContent(R.id.foldview);
        foldView.setFooterSpace(48);
        foldView.setMultiSelectedEnable(isParentMultiSelected());
        // Starts folded; onEventMainThread may change parentFolded before the first refresh.
        foldView.setParentFoled(true);
        foldView.setOnItemClickListner(new FoldHierarchyView.OnItemClickListener() {

            @Override
            public final void onItemClick(FoldHierarchyView.DataItem item) {
                if (null != item) {
                    // saveSelection reads the child that is still showing, so it has to run before
                    // showTags replaces tagFragment, or the previous item's choices would be lost.
                    if (isParentMultiSelected()) saveSelection();
                    Tag tag = findTagById(item.key, allTags);
                    if (null != tag) {
                        showTags(filterIgnored(tag.value), item.key, true);
                    }
                }
            }

        });
        View container = findViewInContent(R.id.tag_content_panel);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Converts 96 dp to pixels for the screen density (288 px at density 3.0) so the
        // right-hand pane starts past the list.
        lp.leftMargin = MeasureUtils.dpToPx(getActivity(), 96);
        container.setLayoutParams(lp);
        // Loading starts only after foldView is set up, because the result handler fills and
        // refreshes it.
        loadTags();
    }

    /**
     * Builds a Tag from the last active list item (key as id, label as name) holding the child's
     * current selection, then files it in the field selectedTags. Ids containing 面料 go under a
     * parent with id 面料, ids containing 辅料 under the parent from getAuxiliaryTag, and any other id
     * is not recorded.
     */
    public final void saveSelection() {
        if (null != tagFragment){
            // This local shadows the field; the field is always reached through this.selectedTags
            // below.
            ArrayList<Tag> selectedTags = tagFragment.getSelectedTags();
            Tag current = null;
            if (foldView != null){
                FoldHierarchyView.DataItem item = foldView.getLastActived();
                if (null != item) {
                    current = new Tag();
                    current.id = item.key;
                    current.name = item.label;
                }
            }
            current.value = selectedTags;

            if (current.id.contains("面料")){
                Tag facicTag = null;
                // Keeps the last matching entry, so if several parents match, the latest one in
                // the list receives the selection.
                for (Tag t : this.selectedTags){
                    if (t != null && t.id.contains("面料")) {
                        facicTag = t;
                    }
                }
                if (facicTag == null){
                    facicTag = new Tag();
                    facicTag.id = "面料";
                    this.selectedTags.add(facicTag);
                }
                if (facicTag.value == null) {
                    ArrayList<Tag> values = new ArrayList<>();
                    values.add(current);
                    facicTag.value = values;
                } else if (!facicTag.value.contains(current)) {
                    facicTag.value.add(current);
                } else {
                    int index = facicTag.value.indexOf(current);
                    facicTag.value.set(index, current);
                }

            } else if (current.id.contains("辅料")){
                // Reuses the existing 辅料 parent or appends a new one, so one parent collects every
                // 辅料 selection.
                Tag fadicTag = getAuxiliaryTag();
                if (fadicTag.value == null) {
                    ArrayList<Tag> values = new ArrayList<>();
                    values.add(current);
                    fadicTag.value = values;
                } else if (!fadicTag.value.contains(current)){
                    fadicTag.value.add(current);
                } else {
                    int index = fadicTag.value.indexOf(current);
                    fadicTag.value.set(index, current);
                }
            }

        }
    }

    /**
     * Returns the last entry in selectedTags whose id contains 辅料, creating and appending a parent
     * with exactly that id when none exists.
     */
    private Tag getAuxiliaryTag() {
        Tag fadicTag = null;
        for (Tag t : this.selectedTags){
            if (t != null && t.id.contains("辅料")) {
                fadicTag = t;
            }
        }
        if (fadicTag == null){
            fadicTag = new Tag();
            fadicTag.id = "辅料";
            this.selectedTags.add(fadicTag);
        }
        return fadicTag;
    }

    /**
     * Keeps only tags whose id contains none of the "extra_ignore_ids" substrings and filters
     * their direct children the same way. Matching is by substring, so ignoring "ab" also drops
     * "xab1". Each kept tag's value list is replaced on the tag object itself, so the filtered
     * children also appear in allTags. Deeper levels are not filtered.
     */
    public final ArrayList<Tag> filterIgnored(ArrayList<Tag> oldTags) {
        ArrayList<Tag> newTags = new ArrayList<>();
        for (Tag tag : oldTags){
            if (!containsAny(tag.id, getIgnoreIds())){
                if (tag.value != null) {
                    ArrayList<Tag> vs = new ArrayList<>();
                    for (Tag t : tag.value) {
                        if (!containsAny(t.id, getIgnoreIds())){
                            vs.add(t);
                        }
                    }
                    tag.value = vs;
                }
                newTags.add(tag);
            }
        }
        return newTags;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the current child so its own requests are handled there.
        tagFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Searches two levels only: each top-level tag, then its direct children, returning the first
     * match in list order. TextUtils.equals treats two nulls as equal, so a null id matches a tag
     * whose id is null.
     */
    public static Tag findTagById(String id, List<Tag> tags) {
        if (null != tags){
            for (Tag tag : tags) {
                if (TextUtils.equals(id, tag.id)) {
                    return tag;
                }
                if (tag.value != null){
                    for (Tag t : tag.value){
                        if (TextUtils.equals(id, t.id)) {
                            return t;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates a fresh TagFragment for valueTags and puts it in the container, copying this
     * fragment's options into its arguments; each option falls back to 0 or false when there are
     * no arguments. With willTryFindSelected, preselected tags come from "extra_original": in
     * multi-select mode only when key is a second-level id there, otherwise only when key is the
     * first child of a top-level original tag.
     */
    public final void showTags(ArrayList<Tag> valueTags, String key, 
            boolean willTryFindSelected) {
        Bundle args = new Bundle();
        args.putInt("extra_date_type", getDateType());
        args.putInt("extra_foot_height", 
                getArguments() != null ? getArguments().getInt("extra_foot_height") : 0);
        args.putBoolean("extra_enable_custom",
                getArguments() != null ? getArguments().getBoolean("extra_enable_custom") : false);
        args.putBoolean("extra_enable_init_selected_first",
                getArguments() != null ? getArguments().getBoolean("extra_enable_init_selected_first") : false);
        args.putInt("extra_least_selected_amount",
                getArguments() != null ? getArguments().getInt("extra_least_selected_amount") : 0);
        args.putParcelableArrayList("extra_original", valueTags);
        if (willTryFindSelected){
            if (isParentMultiSelected() && !TextUtils.isEmpty(key)){
                if (containsSelectedId(key)){
                    args.putParcelableArrayList("extra_original_selected", 
                            collectSubTags(key));
                }
            } else {
                if (isFirstChildOf(key)){
                    args.putParcelableArrayList("extra_original_selected", collectDefaultTags());
                }
            }
            
        }
        // A new child is built on every call, so its state does not carry over between items
        // except through saveSelection.
        tagFragment = (TagFragment) Fragment.instantiate(getActivity(), TagFragment.class.getName(), args);
        if (isParentMultiSelected()) {
            // The count callback is wired only in multi-select mode, the only mode in which
            // onSelectedCountChanged acts.
            tagFragment.onDataChangeListener = this;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.container, tagFragment).commit();
    }
    
    /**
     * True when id equals any second-level tag id in "extra_original"; the top level is not
     * compared.
     */
    private boolean containsSelectedId(String id) {
        ArrayList<Tag> originalTags = null;
        if (getArguments() != null) { 
            originalTags = getArguments().getParcelableArrayList("extra_original");
        }
        if (null != originalTags) {
            for (Tag t : originalTags) {
                if (t.value != null && t.value.size() > 0){
                    for (Tag v : t.value) {
                        if (TextUtils.equals(v.id, id)) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks only the first child of each top-level original tag, and that child must have a
     * non-null value list to count.
     */
    private boolean isFirstChildOf(String id) {
        ArrayList<Tag> originalTags = null;
        if (getArguments() != null) { 
            originalTags = getArguments().getParcelableArrayList("extra_original");
        }
        if (null != originalTags) {
            for (Tag t : originalTags){
                if (t.value != null && t.value.size() > 0) {
                    Tag c = t.value.get(0);
                    if (c.value != null && TextUtils.equals(c.id, id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * For each parent in selectedTags, finds its last child whose id equals id, then gathers the
     * children of that child's children. Example: [面料{X{Y{a,b}}}] with id X gives [a,b]. The
     * result is empty when nothing matches.
     */
    private ArrayList<Tag> collectSubTags(String id) {
        ArrayList<Tag> ret = null;
        // falls back to the tags passed in as arguments when nothing has been selected yet
        if ((selectedTags == null || selectedTags.size() == 0) 
                && getArguments() != null) { 
            // Assigns the field itself, so later saveSelection calls add into this list.
            selectedTags = getArguments().getParcelableArrayList("extra_original");
        }
        if (selectedTags == null) selectedTags = new ArrayList<>();
        if (null != selectedTags) {
            ret = new ArrayList<>();
            for (Tag t : selectedTags) {
                if (t.value != null && t.value.size() > 0){
                    Tag selected = null;
                    for (Tag v : t.value) {
                        if (TextUtils.equals(id, v.id)) {
                            selected = v;
                        }
                    }
                    if (selected != null && selected.value != null && selected.value.size() > 0) {
                        for (Tag v : selected.value) {
                            if (v.value != null && v.value.size() > 0) {
                                ret.addAll(v.value);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Flattens the same depth as collectSubTags, but always from the first child of each top-level
     * original tag. Returns null when "extra_original" is absent and an empty list when nothing is
     * nested that deep.
     */
    private ArrayList<Tag> collectDefaultTags() {
        ArrayList<Tag> ret = null;
        ArrayList<Tag> originalTags = null;
        if (getArguments() != null) {
            originalTags = getArguments().getParcelableArrayList("extra_original");
        }
        if (null != originalTags) {
            ret = new ArrayList<>();
            for (Tag t : originalTags){
                if (t.value != null && t.value.size() > 0) {
                    Tag c = t.value.get(0);
                    if (c.value != null && c.value.size() > 0) {
                        for (Tag v : c.value) {
                            if (v.value != null && v.value.size() > 0) {
                                ret.addAll(v.value);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public final void onSelectedCountChanged(int selectedCount) {
        if (isParentMultiSelected()) {
            if (selectedCount > 0) {
                foldView.tickLastActived();
            } else {
                foldView.clearLastTick();
            }
        }
    }

    /**
     * OR of substring checks; once flag is true, || skips the remaining contains calls. Returns
     * false for null or empty parts.
     */
    private static boolean containsAny(String str, ArrayList<String> parts){
        boolean flag = false;
        if (null != parts) {
            for (String p : parts){
                flag = flag || str.contains(p);
            }
        }
        return flag;
    }

    /**
     * The session is this class's name, which onEventMainThread compares with event.info to skip
     * results meant for other sessions. A user id is attached only for data type 1 and only when a
     * user is stored.
     */
    private void loadTags() {
        showLoading();
        GetTagJob job = new GetTagJob(getActivity());
        job.setSession(getClass().getName());
        job.setDataType(getDateType());
        if (getDateType() == 1) {
            User user = preferences.getUser();
            if (user != null) {
                job.setUserId(user.getId());
            }
        }
        jobManager.addJobInBackground(job);
    }

    /**
     * Handles GetTagEvent results. Status 1 builds the list and selects an item, 2 shows an error
     * view whose retry calls loadTags again, and any other status only hides the loading state.
     */
    public void onEventMainThread(GetTagEvent event) {
        if (TextUtils.equals(event.info, getClass().getName())) {
            hideStates();
            switch (event.status){
                case 1:
                    // Kept so the click handler can resolve keys against the full tree later.
                    allTags = event.tags;
                    ArrayList<String> ignores = null;
                    if (getArguments() != null) {
                        ignores = getArguments().getStringArrayList("extra_ignore_parent_ids");
                    }
                    List<FoldHierarchyView.DataItem> items = new ArrayList<>();
                    
                    for (Tag tag : allTags){
                        // Top-level groups are checked against "extra_ignore_parent_ids", which is
                        // separate from the "extra_ignore_ids" used by filterIgnored.
                        if (isIgnored(tag.id, ignores)) continue;
                        // Children of 全部, 面料 and 其它 become flat top-level items, in allTags order.
                        if (TextUtils.equals("全部", tag.id) 
                                && tag.value != null 
                                && tag.value.size() > 0){
                            for (Tag t : tag.value){
                                if (isIgnored(t.id, ignores)) continue;
                                FoldHierarchyView.DataItem item 
                                        = new FoldHierarchyView.DataItem(HostManager.resolveUrl(t.icon), t.name);
                                item.key = t.id;
                                items.add(item);
                            }
                        }

                        if (TextUtils.equals("面料", tag.id)
                                && tag.value != null 
                                && tag.value.size() > 0) {
                            for (Tag t : tag.value){
                                if (isIgnored(t.id, ignores)) continue;
                                FoldHierarchyView.DataItem item
                                        = new FoldHierarchyView.DataItem(HostManager.resolveUrl(t.icon), t.name);
                                item.key = t.id;
                                items.add(item);
                            }
                        }

                        // 辅料 is added as one parent item whose non-ignored children are nested
                        // under it, not listed at the top level.
                        if (TextUtils.equals("辅料", tag.id)) {
                            FoldHierarchyView.DataItem item
                                    = new FoldHierarchyView.DataItem(HostManager.resolveUrl(tag.icon), tag.name);
                            item.key = tag.id;
                            items.add(item);
                            if (tag.value != null 
                                    && tag.value.size() > 0) {
                                for (Tag t : tag.value){
                                    if (isIgnored(t.id, ignores)) continue;
                                    FoldHierarchyView.DataItem _item
                                            = new FoldHierarchyView.DataItem(HostManager.resolveUrl(t.icon), t.name);
                                    _item.key = t.id;
                                    if (item.children == null) item.children = new ArrayList<>();
                                    item.children.add(_item);
                                }
                            }
                        }

                        if (TextUtils.equals("其它", tag.id)
                                && tag.value != null 
                                && tag.value.size() > 0) {
                            for (Tag t : tag.value){
                                if (isIgnored(t.id, ignores)) continue;
                                FoldHierarchyView.DataItem item 
                                        = new FoldHierarchyView.DataItem(HostManager.resolveUrl(t.icon), t.name);
                                item.key = t.id;
                                items.add(item);
                            }
                        }
                    }
                    // Items are added before refresh so the first draw already includes them.
                    foldView.addItems(items);

                    boolean enableError = true;
                    // parents stay folded unless the preselected tag belongs to the auxiliary group
                    if (!isParentMultiSelected() && getDefaultTag() != null) {
                        boolean first =  getDefaultTag().id.contains("辅料") ? false : true;
                        foldView.parentFolded = first;
                    }
                    foldView.refresh();

                    // Without arguments the error entry stays enabled; with arguments but no such
                    // key, getBoolean returns false and the entry is hidden.
                    if (getArguments() != null) { 
                        enableError = getArguments().getBoolean("extra_enable_error_enty");
                    }
                    if (enableError) {
                        // A 40 dp footer row that opens FeedbackActivity when tapped.
                        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_error_entry, null, false);
                        TextView titleView = (TextView) footView.findViewById(R.id.text);
                        titleView.setText("分类有错?");
                        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, MeasureUtils.dpToPx(getActivity(), 40));
                        footView.setLayoutParams(flp);
                        footView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                                startActivity(intent);
                            }
                        });
                        foldView.appendView(footView);
                    }

                    // Picks the starting item. In multi-select mode the first second-level
                    // original child is selected and every second-level original child found in
                    // the list is ticked; otherwise the first item is used. In single mode
                    // getDefaultTag is selected when present, else the first item. If findItem
                    // returns null, nothing is selected.
                    if (items.size() > 0) {
                        if (isParentMultiSelected()){
                            if (getOriginalChildren() != null && getOriginalChildren().size() > 0) {
                                Tag tag = getOriginalChildren().get(0);
                                FoldHierarchyView.DataItem item = foldView.findItem(tag.id);
                                if (null != item) {
                                    foldView.setSelectedTag(item);
                                }
                                for (Tag t : getOriginalChildren()) {
                                    FoldHierarchyView.DataItem i = foldView.findItem(t.id);
                                    if (i != null) {
                                        foldView.showTick(i);
                                    }
                                }
                            } else {
                                foldView.setSelectedTag(items.get(0));
                            }
                        } else {
                            if (getDefaultTag() == null) {
                                foldView.setSelectedTag(items.get(0));
                            } else{
                                Tag tag = getDefaultTag();
                                FoldHierarchyView.DataItem item = foldView.findItem(tag.id);
                                if (null != item) {
                                    foldView.setSelectedTag(item);
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    showError(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadTags();
                        }
                    });
                    break;
            };
        }
    }

    /**
     * False whenever ignores is null; otherwise the same substring match as containsAny.
     */
    private static boolean isIgnored(String id, ArrayList<String> ignores) {
        if (ignores != null && containsAny(id, ignores)) {
            return true;
        }
        return false;
    }

    /**
     * False when the fragment has no arguments.
     */
    public final boolean isParentMultiSelected() {
        return getArguments() != null ? getArguments().getBoolean("extra_enable_parent_multi_selected") : false;
    }

    /**
     * Defaults to 2 only when there are no arguments; with arguments but no key, getInt returns 0.
     */
    private int getDateType() {
        return getArguments() != null ? getArguments().getInt("extra_date_type") : 2;
    }

    /**
     * Null means nothing is ignored, since containsAny returns false for null parts.
     */
    private ArrayList<String> getIgnoreIds() {
        return getArguments() != null ? getArguments().getStringArrayList("extra_ignore_ids") : null;
    }

    /**
     * First child of the first top-level original tag, or null when either level is missing or
     * empty.
     */
    private Tag getDefaultTag() {
        ArrayList<Tag> originalTags = null;
        if (getArguments() != null) {
            originalTags = getArguments().getParcelableArrayList("extra_original");
        }
        if (null != originalTags && originalTags.size() > 0) {
            Tag t = originalTags.get(0);
            if (t.value != null && t.value.size() > 0) {
                return t.value.get(0);
            }
        }
        return null;
    }
    
    /**
     * Flattens all second-level tags of "extra_original" into a new list on each call. Returns
     * null when there are no originals and an empty list when no top-level tag has children.
     */
    private ArrayList<Tag> getOriginalChildren() {
        ArrayList<Tag> allCold = null;
        ArrayList<Tag> originalTags = null;
        if (getArguments() != null) {
            originalTags = getArguments().getParcelableArrayList("extra_original");
        }
        if (null != originalTags && originalTags.size() > 0) {
            allCold = new ArrayList<>();
            for (Tag p : originalTags){
                if (p.value != null && p.value.size() > 0){
                    for (Tag c : p.value) {
                        allCold.add(c);
                    }
                }
            }
        }
        return allCold;
    }

}
