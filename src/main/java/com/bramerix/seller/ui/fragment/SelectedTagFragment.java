/*
 * Shows a two-pane tag picker: the tag tree is loaded by a background GetTagJob, some of its
 * branches become rows in the left FoldHierarchyView, and clicking a row replaces the child
 * TagFragment in R.id.container with that row's children. Every behaviour is driven by the
 * arguments Bundle: the multi-select flag, the ignore lists and the "extra_original" list of
 * initially chosen tags. In multi-select mode the child fragment reports edits through
 * OnDataChange, and these are gathered into selectedTags, with currentTag as the entry being
 * edited. getSelectedTags regroups those entries for the caller; in single-select mode it wraps
 * the highlighted row and the child fragment's own selection. allTags stays null until a
 * successful GetTagEvent arrives.
 */
package com.bramerix.seller.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.common.views.FoldHierarchyView;
import com.bramerix.common.views.FoldHierarchyView.DataItem;
import com.bramerix.common.views.R;
import com.bramerix.seller.ui.FeedbackActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.jobs.GetTagJob;
import com.bramerix.service.jobs.events.GetTagEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.MeasureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener of its own child TagFragment, so edits there update
 * selectedTags and the shared allTags tree.
 */
public class SelectedTagFragment extends BaseFragment implements TagFragment.OnDataChange {
	public FoldHierarchyView hierarchyView;
	/**
	 * Full tree from the latest successful GetTagEvent; findTagById and findTagInGroups search it,
	 * so clicks or edits before loading finish find nothing.
	 */
	public List<Tag> allTags;

	private TagFragment tagFragment;
	/**
	 * The selectedTags entry for the left row now being edited in multi-select mode; null means no
	 * entry yet, and onSelectedTagsChanged creates one lazily.
	 */
	private Tag currentTag;
	/**
	 * One Tag per left row that has picks, each holding groups keyed by the right pane's parentId,
	 * whose value lists hold the picked leaves.
	 */
	private ArrayList<Tag> selectedTags = new ArrayList<Tag>();

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_selected_tag, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		hierarchyView = (FoldHierarchyView) findViewInContent(R.id.foldview);
		hierarchyView.setFooterSpace(48);
		hierarchyView.setMultiSelectedEnable(isMultiSelectEnabled());
		hierarchyView.setParentFoled(true);
		hierarchyView.setOnItemClickListner(new FoldHierarchyView.OnItemClickListener() {
			@Override
			public final void onItemClick(FoldHierarchyView.DataItem item) {
				if (item != null) {
					// Before switching rows, syncSelectedTag saves the row being left, then
					// currentTag is pointed at the clicked row's existing entry so later edits
					// update that entry rather than the previous row's.
					if (isMultiSelectEnabled()) {
						// 同步已选列表并切换当前tag
						syncSelectedTag(item.key);
						for (Tag t : selectedTags) {
							if (TextUtils.equals(t.id, item.key)) {
								currentTag = t;
								break;
							}
						}
					}
					// The clicked key's children, with ignored ids removed, become the right-pane
					// list; findTagById only looks two levels deep.
					Tag tag = findTagById(item.key, allTags);
					if (tag != null) {
						showTagFragment(filterIgnored(tag.value), item.key, true);
					}
				}
			}
		});

		View leftGap = findViewInContent(R.id.tag_content_panel);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftGap.getLayoutParams();
		// Offsets the tag content panel 96 dp from the left, converted to pixels for the screen
		// density.
		lp.leftMargin = MeasureUtils.dpToPx(getActivity(), 96);
		leftGap.setLayoutParams(lp);

		loadTags();
	}

	/**
	 * Adds currentTag to selectedTags if it is missing, then with a non-null nextId clears
	 * currentTag unless some entry already has that id; null (as onSelectedTagsChanged passes)
	 * only registers it. Example: currentTag "A", nextId "B" with no "B" entry gives "A" saved and
	 * currentTag null. An empty nextId also clears it.
	 */
	private void syncSelectedTag(String nextId) {
		if (currentTag != null) {
			if (!selectedTags.contains(currentTag)) {
				selectedTags.add(currentTag);
			}
			if (nextId != null) {
				boolean alreadySelected = false;
				if (!TextUtils.isEmpty(nextId)) {
					for (Tag t : selectedTags) {
						if (TextUtils.equals(t.id, nextId)) {
							alreadySelected = true;
							break;
						}
					}
				}
				if (!alreadySelected) {
					currentTag = null;
				}
			}
		}
	}

	/**
	 * Drops tags whose id contains any string from "extra_ignore_ids", and drops matching
	 * grandchildren by writing a new list into each kept tag's value, so the Tag objects passed in
	 * are changed in place. With no ignore list every tag passes.
	 */
	public final ArrayList<Tag> filterIgnored(ArrayList<Tag> tags) {
		ArrayList<Tag> rets = new ArrayList<>();
		for (Tag t : tags) {
			if (!containsAnyString(t.id, getIgnoreIds())) {
				if (t.value != null) {
					ArrayList<Tag> children = new ArrayList<>();
					for (Tag child : t.value) {
						if (!containsAnyString(child.id, getIgnoreIds())) {
							children.add(child);
						}
					}
					t.value = children;
				}
				rets.add(t);
			}
		}
		return rets;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so requests started inside the child TagFragment reach it.
		tagFragment.onActivityResult(requestCode, resultCode, data);
	}

	public final ArrayList<Tag> getSelectedTags() {
		// Multi-select regroups entries by substring of their id, testing "面料" before "辅料" before
		// "其它"; an entry matching none is left out, and an empty result falls through to null.
		// Example: ids "面料A", "辅料B", "面料C" give a "面料" group holding A and C, then a "辅料" group
		// holding B, in order of first appearance.
		if (isMultiSelectEnabled()) {
			if (selectedTags != null && selectedTags.size() > 0) {
				ArrayList<Tag> rets = new ArrayList<>();
				for (Tag t : selectedTags) {
					if (t.id.contains("面料")) {
						Tag group = getOrCreateFabricGroup(rets);
						group.value.add(t);
					} else if (t.id.contains("辅料")) {
						Tag group = getOrCreateAccessoryGroup(rets);
						group.value.add(t);
					} else if (t.id.contains("其它")) {
						Tag group = getOrCreateOtherGroup(rets);
						group.value.add(t);
					}
				}
				if (rets.size() > 0) {
					return rets;
				}
			}
		} else {
			// Single-select returns a wrapper Tag with no id, holding one Tag for the highlighted
			// row, whose value is the child fragment's selection or null when it has none.
			if (tagFragment != null) {
				DataItem item = hierarchyView != null ? hierarchyView.getSelectedTag() : null;
				Tag firstCategory = null;
				if (item != null) {
					firstCategory = new Tag();
					firstCategory.id = item.key;
					firstCategory.name = item.label;
				}
				if (firstCategory != null) {
					ArrayList<Tag> allTags = tagFragment.getSelectedTags();
					if (allTags != null && allTags.size() > 0) {
						firstCategory.value = allTags;
					} else {
						firstCategory.value = null;
					}
					Tag category = new Tag();
					ArrayList<Tag> children = new ArrayList<Tag>();
					children.add(firstCategory);
					category.value = children;
					ArrayList<Tag> rets = new ArrayList<>();
					rets.add(category);
					return rets;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first group whose id contains "面料", or appends a new one with an empty list so
	 * the caller can add to it at once; the next two helpers differ only in the literal.
	 */
	private static Tag getOrCreateFabricGroup(ArrayList<Tag> categories) {
		for (Tag t : categories) {
			if (t.id.contains("面料")) {
				return t;
			}
		}
		Tag cat = new Tag();
		cat.id = "面料";
		cat.value = new ArrayList<Tag>();
		categories.add(cat);
		return cat;
	}

	private static Tag getOrCreateAccessoryGroup(ArrayList<Tag> categories) {
		for (Tag t : categories) {
			if (t.id.contains("辅料")) {
				return t;
			}
		}
		Tag cat = new Tag();
		cat.id = "辅料";
		cat.value = new ArrayList<Tag>();
		categories.add(cat);
		return cat;
	}

	private static Tag getOrCreateOtherGroup(ArrayList<Tag> categories) {
		for (Tag t : categories) {
			if (t.id.contains("其它")) {
				return t;
			}
		}
		Tag cat = new Tag();
		cat.id = "其它";
		cat.value = new ArrayList<Tag>();
		categories.add(cat);
		return cat;
	}

	/**
	 * Checks each top-level tag and then its direct children before moving on, returning the first
	 * id match; null on a null list or no match.
	 */
	public static Tag findTagById(String id, List<Tag> datas) {
		if (datas != null) {
			for (Tag t : datas) {
				if (TextUtils.equals(id, t.id)) {
					return t;
				}
				if (t.value != null) {
					for (Tag v : t.value) {
						if (TextUtils.equals(id, v.id)) {
							return v;
						}
					}
				}
			}
		}
		return null;
	}

	public final void showTagFragment(ArrayList<Tag> tags, String id, boolean enableFiltering) {
		// Copies several arguments to the child, using 0 or false when this fragment has no
		// arguments, and passes the list to show as "extra_original".
		Bundle bundle = new Bundle();
		bundle.putInt("extra_date_type", getDateType());
		bundle.putInt("extra_foot_height", getArguments() != null ? getArguments().getInt("extra_foot_height") : 0);
		bundle.putBoolean("extra_enable_custom", getArguments() != null ? getArguments().getBoolean("extra_enable_custom") : false);
		bundle.putBoolean("extra_enable_init_selected_first", getArguments() != null ? getArguments().getBoolean("extra_enable_init_selected_first") : false);
		bundle.putInt("extra_least_selected_amount", getArguments() != null ? getArguments().getInt("extra_least_selected_amount") : 0);
		bundle.putParcelableArrayList("extra_original", tags);

		if (enableFiltering) {
			// 多选时取已选或初始tag，单选时取初始tag
			if (isMultiSelectEnabled() && !TextUtils.isEmpty(id)) {
				if (containsOriginalChildId(id)) {
					// Once anything is selected, pre-selection comes from selectedTags, which
					// yields null when this row has no entry; before that it comes from the
					// arguments, and that path also seeds selectedTags.
					if (selectedTags.size() > 0) {
						ArrayList<Tag> selected = collectGrandchildren(id);
						bundle.putParcelableArrayList("extra_original_selected", selected);
					} else {
						ArrayList<Tag> selected = collectSelectedFromOriginal(id);
						bundle.putParcelableArrayList("extra_original_selected", selected);
					}
				}
			} else {
				if (isFirstChildId(id)) {
					ArrayList<Tag> rets = collectFirstGrandchildren();
					bundle.putParcelableArrayList("extra_original_selected", rets);
				}
			}
		}

		// Each call builds a new TagFragment that replaces the previous one; the listener is set
		// only in multi-select mode, so single-select changes are read back only through
		// getSelectedTags.
		tagFragment = (TagFragment) Fragment.instantiate(getActivity(), TagFragment.class.getName(), bundle);
		if (isMultiSelectEnabled()) {
			tagFragment.onDataChangeListener = this;
		}
		getChildFragmentManager().beginTransaction().replace(R.id.container, tagFragment).commit();
	}

	/**
	 * 已选tags专用
	 */
	private ArrayList<Tag> collectGrandchildren(String id) {
		// Flattens the leaves under the entry with this id; an entry without leaves is skipped so
		// a later entry with the same id can still match; null when none has leaves.
		for (Tag child : selectedTags) {
			if (!TextUtils.equals(child.id, id)) {
				continue;
			}
			ArrayList<Tag> rets = new ArrayList<>();
			if (child.value != null && child.value.size() > 0) {
				for (Tag grandChild : child.value) {
					if (grandChild.value != null && grandChild.value.size() > 0) {
						rets.addAll(grandChild.value);
					}
				}
			}
			if (rets.size() > 0) {
				return rets;
			}
		}
		return null;
	}

	/**
	 * 初始tags专用
	 */
	private boolean containsOriginalChildId(String id) {
		// True when id equals any second-level tag of "extra_original".
		ArrayList<Tag> categories = null;
		if (getArguments() != null) {
			categories = getArguments().getParcelableArrayList("extra_original");
		}
		if (categories != null) {
			for (Tag t : categories) {
				if (t.value != null && t.value.size() > 0) {
					for (Tag c : t.value) {
						if (TextUtils.equals(c.id, id)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 初始tags专用
	 */
	private boolean isFirstChildId(String id) {
		// Only the first child of each top-level group counts, and only when that child has a
		// non-null value list.
		ArrayList<Tag> categories = null;
		if (getArguments() != null) {
			categories = getArguments().getParcelableArrayList("extra_original");
		}
		if (categories != null) {
			for (Tag t : categories) {
				if (t.value != null && t.value.size() > 0) {
					Tag first = t.value.get(0);
					if (first.value != null) {
						if (TextUtils.equals(first.id, id)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 初始tags专用
	 */
	private ArrayList<Tag> collectSelectedFromOriginal(String id) {
		// Appends every second-level original tag to selectedTags as a side effect; it is called
		// only while selectedTags is empty, so this seeds it. Leaves under the child matching id
		// are returned, and any exception is printed and gives null.
		try {
			ArrayList<Tag> existedTags = null;
			if (getArguments() != null) {
				existedTags = getArguments().getParcelableArrayList("extra_original");
			}
			if (existedTags != null) {
				ArrayList<Tag> rets = new ArrayList<>();
				for (Tag t : existedTags) {
					if (t.value != null && t.value.size() > 0) {
						Tag selected = null;
						for (Tag c : t.value) {
							selectedTags.add(c);
							// 通过遍历，记录下已经被选中的父标签
							if (TextUtils.equals(id, c.id)) {
								selected = c;
							}
						}
						if (selected != null) {
							if (selected.value != null && selected.value.size() > 0) {
								for (Tag child : selected.value) {
									if (child.value != null && child.value.size() > 0) {
										rets.addAll(child.value);
									}
								}
							}
						}
					}
				}
				return rets;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 初始tags专用
	 */
	private ArrayList<Tag> collectFirstGrandchildren() {
		// For each top-level original group, takes its first child and flattens that child's
		// grandchildren into one leaf list, which fits the single-select case where getInitialTag
		// is that first child.
		ArrayList<Tag> existedTags = null;
		if (getArguments() != null) {
			existedTags = getArguments().getParcelableArrayList("extra_original");
		}
		if (existedTags != null) {
			ArrayList<Tag> rets = new ArrayList<>();
			for (Tag child : existedTags) {
				if (child.value != null && child.value.size() > 0) {
					Tag first = child.value.get(0);
					if (first.value != null && first.value.size() > 0) {
						for (Tag grandChild : first.value) {
							if (grandChild.value != null && grandChild.value.size() > 0) {
								for (Tag smallChild : grandChild.value) {
									rets.add(smallChild);
								}
							}
						}
					}
				}
			}
			return rets;
		}
		return null;
	}

	@Override
	public final void onSelectedTagsChanged(String parentId, ArrayList<Tag> values) {
		// parentId is the right pane's group id and values are its picked leaves; the entry is
		// keyed by the hierarchy view's last activated row. A null list changes nothing.
		if (isMultiSelectEnabled()) {
			DataItem lastActived = hierarchyView.getLastActived();
			String parentKey = lastActived.key;
			String parentName = lastActived.label;

			if (currentTag == null) {
				currentTag = new Tag();
			}
			if (values != null) {
				if (values.size() > 0) {

					// 辅料修改时，自动选中辅料节点
					if (parentId.contains("辅料")) {
						if (hierarchyView.data != null) {
							for (DataItem item : hierarchyView.data) {
								if (TextUtils.equals(item.key, "辅料")) {
									View fuliaoParentView = item.view;
									if (fuliaoParentView != null) {
										TextView text = (TextView) fuliaoParentView.findViewById(R.id.text);
										ImageView image = (ImageView) fuliaoParentView.findViewById(R.id.image);
										image.setVisibility(View.VISIBLE);
										image.setImageResource(R.drawable.library_tick);
										int green = Color.parseColor("#FF2FB468");
										text.setTextColor(green);
										break;
									}
								}
							}
						}
					}

					if (values != null) {
						Tag tag = null;
						// A fresh currentTag takes the row's key and label and one group holding
						// values unfiltered, is registered in selectedTags and the row is ticked.
						if (TextUtils.isEmpty(currentTag.id)) {
							currentTag.id = parentKey;
							currentTag.name = parentName;

							ArrayList<Tag> grandChildren = new ArrayList<>();
							Tag tag1 = new Tag();
							tag1.id = parentId;
							tag1.value = values;
							grandChildren.add(tag1);
							currentTag.value = grandChildren;

							syncSelectedTag(null);
							hierarchyView.tickLastActived();
						} else {
							if (currentTag.value == null) {
								currentTag.value = new ArrayList<>();
							}
							tag = findChildTag(parentId);
							if (tag == null) {
								tag = new Tag();
								tag.id = parentId;
								// Keeps only values whose id contains parentId, skipping ones
								// already kept by equals. Example: parentId "X" with ids "X1" and
								// "Y2" keeps "X1"; with no match the group's value becomes null.
								tag.value = filterByIdContains(parentId, values);
								currentTag.value.add(tag);
							} else {
								tag.value = filterByIdContains(parentId, values);
							}
						}
					}
					// Swaps the entry with this key for currentTag so the list holds the object
					// just edited.
					replaceSelectedTag(parentKey);
				} else {
					// An empty selection unticks the row, removes its entry and resets the view's
					// special item once no entry id contains "辅料".
					hierarchyView.clearLastTick();
					selectedTags.remove(currentTag);
					if (countAccessories(selectedTags) <= 0) {
						hierarchyView.resetSpecialItem();
					}
					currentTag = null;
				}
			}
		}
	}

	/**
	 * Replaces only the first entry whose id equals key; does nothing when none matches.
	 */
	private void replaceSelectedTag(String key) {
		if (selectedTags != null) {
			for (int i = 0; i < selectedTags.size(); i++) {
				Tag selected = selectedTags.get(i);
				if (selected == null) continue;
				if (TextUtils.equals(key, selected.id)) {
					selectedTags.set(i, currentTag);
					break;
				}
			}
		}
	}

	/**
	 * Counts entries whose id contains "辅料", so a removal can tell whether any accessory entry
	 * remains.
	 */
	private static int countAccessories(ArrayList<Tag> tags) {
		int none = 0;
		if (tags != null) {
			for (Tag t : tags) {
				if (t.id.contains("辅料")) {
					none += 1;
				}
			}
		}
		return none;
	}

	/**
	 * Returns the group with this id inside currentTag.value; the caller creates that list first.
	 */
	private Tag findChildTag(String id) {
		for (Tag t : currentTag.value) {
			if (TextUtils.equals(t.id, id)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public final void onTagAdded(String parentId, Tag tag) {
		// 同时修改所有tag中的源数据
		Tag existed = findTagInGroups(parentId);
		if (existed != null) {
			if (existed.value == null) {
				existed.value = new ArrayList<>();
			}
			existed.value.add(tag);
		}
	}

	@Override
	public final void onTagRemoved(String parentId, Tag tag) {
		// 同时修改所有tag中的源数据
		Tag existed = findTagInGroups(parentId);
		if (existed != null) {
			existed.value.remove(tag);
		}
	}

	private Tag findTagInGroups(String id) {
		// Searches only the third level of allTags; null for a null id or before loading.
		if (allTags != null && id != null) {
			for (Tag t : allTags) {
				if (t.value != null) {
					for (Tag c : t.value) {
						if (c.value != null) {
							for (Tag v : c.value) {
								if (TextUtils.equals(v.id, id)) {
									return v;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	private static ArrayList<Tag> filterByIdContains(String parentId, ArrayList<Tag> values) {
		if (values != null) {
			ArrayList<Tag> rets = new ArrayList<>();
			for (Tag t : values) {
				if (t.id.contains(parentId)) {
					if (!rets.contains(t)) {
						rets.add(t);
					}
				}
			}
			if (rets.size() > 0) {
				return rets;
			}
		}
		return null;
	}

	/**
	 * Needs a non-null list; its only caller checks that first, while hasTagId accepts null.
	 */
	private static boolean containsTagId(String key, ArrayList<Tag> tags) {
		for (Tag t : tags) {
			if (TextUtils.equals(key, t.id)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasTagId(String key, ArrayList<Tag> selected) {
		if (selected != null) {
			for (Tag t : selected) {
				if (TextUtils.equals(key, t.id)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isIgnoredId(String id, ArrayList<String> ignoreKeys) {
		return ignoreKeys != null && containsAnyString(id, ignoreKeys);
	}

	/**
	 * Matches by substring, not equality: id "ab12" is ignored by key "ab". A null list ignores
	 * nothing.
	 */
	private static boolean containsAnyString(String id, ArrayList<String> ignoreKeys) {
		boolean result = false;
		if (ignoreKeys != null) {
			for (String key : ignoreKeys) {
				result = result || id.contains(key);
			}
		}
		return result;
	}

	private void loadTags() {
		// The session is the class name, so onEventMainThread ignores tag events for other
		// sessions; data type 1 also sends the stored user's id when one exists.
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

	public void onEventMainThread(GetTagEvent event) {
		if (!TextUtils.equals(event.info, getClass().getName())) {
			return;
		}
		hideStates();
		// Status 2 shows an error whose click retries loadTags; status 1 builds the rows; any
		// other status only hides the state views.
		switch (event.status) {
			case 2: {
				showError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadTags();
					}
				});
			}
			break;

			case 1: {
				hideStates();
				allTags = event.tags;
				final ArrayList<String> ignoreKeys = getArguments() != null ? getArguments().getStringArrayList("extra_ignore_parent_ids") : null;
				List<Tag> allTags = this.allTags;
				List<DataItem> datas = new ArrayList<>();
				// Ignored top-level ids are skipped. "全部", "面料" and "其它" contribute their children
				// as flat rows, "辅料" adds itself as one row with its children nested, and any
				// other top-level id adds nothing.
				for (Tag tag : allTags) {
					if (!isIgnoredId(tag.id, ignoreKeys)) {
						if (TextUtils.equals("全部", tag.id)) {
							if (tag.value != null && tag.value.size() > 0) {
								for (Tag t : tag.value) {
									if (!isIgnoredId(t.id, ignoreKeys)) {
										DataItem item = new DataItem(Utils.resolveUrl(t.icon), t.name);
										item.key = t.id;
										datas.add(item);
									}
								}
							}
						}

						if (TextUtils.equals("面料", tag.id)) {
							if (tag.value != null && tag.value.size() > 0) {
								for (Tag t : tag.value) {
									if (!isIgnoredId(t.id, ignoreKeys)) {
										DataItem item = new DataItem(Utils.resolveUrl(t.icon), t.name);
										item.key = t.id;
										datas.add(item);
									}
								}
							}
						}

						if (TextUtils.equals("辅料", tag.id)) {
							final DataItem item = new DataItem(Utils.resolveUrl(tag.icon), tag.name);
							item.key = tag.id;
							datas.add(item);

							if (tag.value != null && tag.value.size() > 0) {
								for (Tag t : tag.value) {
									if (!isIgnoredId(t.id, ignoreKeys)) {
										DataItem child = new DataItem(Utils.resolveUrl(t.icon), t.name);
										child.key = t.id;
										if (item.children == null) {
											item.children = new ArrayList<>();
										}
										item.children.add(child);
									}
								}
							}
						}

						if (TextUtils.equals("其它", tag.id)) {
							if (tag.value != null && tag.value.size() > 0) {
								for (Tag t : tag.value) {
									if (!isIgnoredId(t.id, ignoreKeys)) {
										DataItem item = new DataItem(Utils.resolveUrl(t.icon), t.name);
										item.key = t.id;
										datas.add(item);
									}
								}
							}
						}
					}
				}

				// Rows whose key is a second-level id of "extra_original" start ticked, and the
				// "辅料" row is also ticked when any nested child is.
				if (isMultiSelectEnabled()) {
					for (DataItem item : datas) {
						item.ticked = hasTagId(item.key, getOriginalChildren());
						if (TextUtils.equals(item.key, "辅料") && item.children != null) {
							for (DataItem c : item.children) {
								c.ticked = hasTagId(c.key, getOriginalChildren());
								if (c.ticked) {
									item.ticked = true;
								}
							}
						}
					}
				}
				hierarchyView.addItems(datas);

				if (!isMultiSelectEnabled()) {
					Tag first = getInitialTag();
					if (first != null) {
						// Leaves the view unfolded when the initial tag's id contains "辅料", so its
						// nested children show.
						hierarchyView.parentFolded = !first.id.contains("辅料");
					}
				}

				hierarchyView.refresh();

				// Optional footer row that opens FeedbackActivity.
				boolean enableErrorEntry = getArguments() != null ? getArguments().getBoolean("extra_enable_error_entry") : false;
				if (enableErrorEntry) {
					View button = LayoutInflater.from(getActivity()).inflate(R.layout.layout_error_entry, null, false);
					TextView text = (TextView) button.findViewById(android.support.v7.appcompat.R.id.text);
					text.setText("分类有错?");
					button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MeasureUtils.dpToPx(getActivity(), 40)));
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(getActivity(), FeedbackActivity.class));
						}
					});
					hierarchyView.appendView(button);
				}

				// 初始化选中效果
				if (datas.size() > 0) {
					// Multi-select highlights the first row found in the original children, else
					// the first row; single-select highlights the initial tag's row, the first row
					// when there is no initial tag, and nothing when that tag has no row.
					if (isMultiSelectEnabled()) {
						int selected = 0;
						if (getOriginalChildren() != null && getOriginalChildren().size() > 0) {
							for (int i = 0; i < datas.size(); i++) {
								String key = datas.get(i).key;
								if (containsTagId(key, getOriginalChildren())) {
									selected = i;
									break;
								}
							}
							hierarchyView.setSelectedTag(datas.get(selected));
						} else {
							hierarchyView.setSelectedTag(datas.get(0));
						}
					} else {
						final Tag initial = getInitialTag();
						if (initial == null) {
							hierarchyView.setSelectedTag(datas.get(0));
						} else {
							DataItem item = hierarchyView.findItem(initial.id);
							if (item != null) {
								hierarchyView.setSelectedTag(item);
							}
						}
					}
				}
			}
			break;
		}
	}

	private boolean isMultiSelectEnabled() {
		// With no arguments the flag is false; with arguments lacking the key, Bundle's defaults
		// of false and 0 apply, so data type 2 is used only when there are no arguments.
		return getArguments() != null ? getArguments().getBoolean("extra_enable_parent_multi_selected") : false;
	}

	private int getDateType() {
		return getArguments() != null ? getArguments().getInt("extra_date_type") : 2;
	}

	private ArrayList<String> getIgnoreIds() {
		return getArguments() != null ? getArguments().getStringArrayList("extra_ignore_ids") : null;
	}

	private Tag getInitialTag() {
		// Returns the first child of the first "extra_original" group, or null when either is
		// missing or empty.
		ArrayList<Tag> datas = null;
		if (getArguments() != null) {
			datas = getArguments().getParcelableArrayList("extra_original");
		}
		if (datas != null && datas.size() > 0) {
			Tag first = datas.get(0);
			if (first.value != null && first.value.size() > 0) {
				return first.value.get(0);
			}
		}
		return null;
	}

	/**
	 * 收集全部初始标签的子标签
	 */
	private ArrayList<Tag> getOriginalChildren() {
		// Rebuilt on every call; null without arguments or when the list is empty, an empty list
		// when no group has children.
		ArrayList<Tag> datas = null;
		if (getArguments() != null) {
			datas = getArguments().getParcelableArrayList("extra_original");
		}
		if (datas != null && datas.size() > 0) {
			ArrayList<Tag> rets = new ArrayList<>();
			for (Tag t : datas) {
				if (t.value != null && t.value.size() > 0) {
					for (Tag p : t.value) {
						rets.add(p);
					}
				}
			}
			return rets;
		}
		return null;
	}
}
