/*
 * Builds a vertical list of CategoryTagView rows, one per category Tag passed in the fragment
 * arguments, and tracks which values the user has selected. selectedTags is a flat list shared by
 * the click listener, the editor result in onActivityResult and DeleteValueTask, and each change
 * goes to onDataChangeListener when one is set. categoryViews is filled by addCategoryView and
 * later searched by category id in findCategoryView, so onViewCreated must run before selections,
 * results or deletions are handled. When custom tags are enabled, each row can open an editor
 * activity to add a value, and a long press can remove a value after a confirmation dialog.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.DemandTagEditor;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.views.CategoryTagView;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.RestfulUtils;
import com.bramerix.service.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.flowlayout.FlowLayout;

public class TagFragment extends BaseFragment {
  private LinearLayout tagContainer;
  /**
   * Stays null until addCategoryView receives its first non-null Tag; findCategoryView iterates it
   * directly, so it expects at least one category to have been added.
   */
  private List<CategoryTagView> categoryViews = null;
  /**
   * Flat list of selected values across all categories; it may be replaced outright by the
   * "extra_original_selected" argument list in addCategoryView.
   */
  private ArrayList<Tag> selectedTags = new ArrayList<>();

  /**
   * Read from "extra_mode" (default 1) and saved or restored by TagFragment$$Icicle, which is why
   * it is package-private.
   */
  int selectedMode;
  /**
   * May be null; every notification below checks it first.
   */
  OnDataChange onDataChangeListener;

  @Override
  protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.category_container, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Both lists are reset so that a recreated view does not keep rows from a previous layout.
    selectedTags = new ArrayList<>();
    categoryViews = null;
    selectedMode = getArguments() != null ? getArguments().getInt("extra_mode", 1) : 1;
    tagContainer = (LinearLayout) view.findViewById(R.id.tag_container);

    if (getArguments() != null) {
      List<Tag> originalTags = getArguments().getParcelableArrayList("extra_original");
      if (originalTags != null) {
        tagContainer.removeAllViews();
        if (originalTags.size() > 0) {
          for (int i = 0; i < originalTags.size(); i++) {
            Tag tag = originalTags.get(i);
            // With custom editing on, empty categories are still shown so the user can add values;
            // otherwise only categories with at least one value get a row.
            if (isCustomEnabled()) {
              addCategoryView(tag);
            } else {
              if (tag.value != null && tag.value.size() > 0) {
                addCategoryView(tag);
              }
            }
          }
        }

        // Adds a full-width blank spacer after the rows, with its "extra_foot_height" dp value
        // converted to pixels; a height of 0 or less adds nothing.
        if (getFootHeight() > 0) {
          View footView = new View(getActivity());
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  MeasureUtils.dpToPx(getActivity(), getFootHeight()));
          footView.setLayoutParams(params);
          tagContainer.addView(footView);
        }
      }
    }
  }

  /**
   * Returns null when no rows were built, an empty list when rows exist but nothing is picked, and
   * otherwise one Tag per row that has selections. For example, rows "a" with 2 picks and "b" with
   * none give one Tag with id "a" and 2 values. The id comes from the view tag set to the category
   * id in addCategoryView.
   */
  public final ArrayList<Tag> getSelectedTags() {
    ArrayList<Tag> list = null;
    if (categoryViews != null) {
      list = new ArrayList<>();

      for (CategoryTagView categoryView : categoryViews) {
        List<Tag> selects = categoryView.getSelects();
        if (selects != null && selects.size() > 0) {
          Tag tag = new Tag();
          tag.id = String.valueOf(categoryView.getTag());
          tag.value = copyTags(selects);

          list.add(tag);
        }
      }
    }
    return list;
  }

  /**
   * Builds a new list holding the same Tag objects, so later changes to the row's selection list
   * do not affect the result; null input gives null.
   */
  private static ArrayList<Tag> copyTags(List<Tag> selects) {
    ArrayList<Tag> targets = null;
    if (selects != null) {
      targets = new ArrayList<>();
      for (Tag select : selects) {
        targets.add(select);
      }
    }
    return targets;
  }

  /**
   * A null tag is ignored. The list is created before the container and activity check, so a
   * skipped row still leaves getSelectedTags returning an empty list rather than null.
   */
  private void addCategoryView(Tag tag) {
    if (tag != null) {
      if (categoryViews == null) {
        categoryViews = new ArrayList<>();
      }
      if (tagContainer == null || getActivity() == null)
        return;

      CategoryTagView categoryView = new CategoryTagView(getActivity());
      categoryView.setInitDataEnable(isInitSelectedFirst());
      categoryView.setTag(tag.id);
      categoryView.setTitle(tag.name);
      // Category type 2 gives the row selection mode 0, and any other type gives mode 1.
      if (tag.type == 2) {
        categoryView.setSelectedMode(0);
      } else {
        categoryView.setSelectedMode(1);
      }
      categoryView.setLeastSelectedAmount(getArguments() != null ? getArguments().getInt("extra_least_selected_amount") : 0);
      // When preselected values are supplied, selectedTags becomes that same list object, and the
      // listener is told once for every category row, each time with the full list.
      final ArrayList<Tag> defaultTags = getArguments() != null ? getArguments().<Tag>getParcelableArrayList("extra_original_selected") : null;
      if (defaultTags != null && defaultTags.size() > 0) {
        selectedTags = defaultTags;
        if (onDataChangeListener != null){
          onDataChangeListener.onSelectedTagsChanged(tag.id, defaultTags);
        }
        categoryView.setData(tag.value);
        // The first value is marked as the default before selectTags applies the preselected
        // values.
        if (isInitSelectedFirst() && tag.value != null && tag.value.size() > 0) {
          ArrayList<Tag> def = new ArrayList<>();
          def.add(tag.value.get(0));
          categoryView.setDefaultChecked(def);
        }
        categoryView.selectTags(defaultTags);
      } else {
        // Without preselection, the first value is added checked and the rest unchecked; for
        // values [x, y, z], only x starts checked.
        if (isInitSelectedFirst()){
          for (int i = 0; tag.value != null && i < tag.value.size(); i++) {
            Tag value = tag.value.get(i);
            if (i == 0) {
              categoryView.addTag(value, true);
            } else {
              categoryView.addTag(value, false);
            }
          }
        } else {
          categoryView.setData(tag.value);
        }
      }

      if (isCustomEnabled()) {
        // Trailing "custom" button that opens the tag editor
        categoryView.setOnAddClickListener(new AddNewListener(tag));
        categoryView.setOnItemLongClickListener(new TagItemLongClickListener());
      }
      // The item click listener is attached to every row, whereas the add and long-press listeners
      // above are attached only when custom tags are enabled.
      categoryView.setOnItemClickListener(new TagItemOnClickListener());

      tagContainer.addView(categoryView);
      categoryViews.add(categoryView);
    }
  }

  /**
   * Matches the string form of each row's view tag against the category id and returns the first
   * match, or null when none matches.
   */
  private CategoryTagView findCategoryView(String type) {
    for (CategoryTagView view : categoryViews) {
      if (TextUtils.equals(String.valueOf(view.getTag()), type)) {
        return view;
      }
    }
    return null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 4 comes from the login screen launched by AddNewListener and needs no handling.
    // Request 3 is the tag editor, and a result code of RESULT_FIRST_USER + 1 (that is, 2) means a
    // tag came back, so data is read without a null check.
    if (requestCode == 4) {
      // back from login: nothing to do
    } else if (requestCode == 3 && resultCode == Activity.RESULT_FIRST_USER + 1) {
      String type = data.getStringExtra("extra_type");
      Tag tag = data.getParcelableExtra("extra_result");

      if (tag != null) {
        CategoryTagView view = findCategoryView(type);
        if (view != null) {
          // If the row already holds an equal tag, it is only selected; otherwise it is appended
          // to the row already checked.
          if (view.tags.contains(tag))
            view.selectTag(tag);
          else
            view.addTag(tag, true);
        }

        // A tag that is already selected is not added again and triggers no callbacks; a new one
        // fires the list change first and then onTagAdded.
        if (!selectedTags.contains(tag)) {
          selectedTags.add(tag);
          if (onDataChangeListener != null) {
            onDataChangeListener.onSelectedTagsChanged(type, selectedTags);
            onDataChangeListener.onTagAdded(type, tag);
          }
        }
      }
    }
  }

  /**
   * Returns 0 when there are no arguments or the key is absent.
   */
  private int getFootHeight() {
    return getArguments() != null ? getArguments().getInt("extra_foot_height") : 0;
  }

  /**
   * Returns false when there are no arguments; gates both showing empty categories and the add and
   * long-press actions.
   */
  private boolean isCustomEnabled() {
    return getArguments() != null ? getArguments().getBoolean("extra_enable_custom") : false;
  }

  private boolean isInitSelectedFirst() {
    return getArguments() != null ? getArguments().getBoolean("extra_enable_init_selected_first") : false;
  }

  /**
   * In each callback, type is the category id stored as the row's view tag.
   */
  public static interface OnDataChange {
    public void onSelectedTagsChanged(String type, ArrayList<Tag> selectedTags);

    public void onTagAdded(String type, Tag tag);

    public void onTagRemoved(String type, Tag tag);
  }

  private class TagItemOnClickListener implements CategoryTagView.OnItemClickListener {

    /**
     * Toggles the clicked tag in the shared list by equals, then reports the whole list; it always
     * returns true.
     */
    @Override
    public final boolean onItemClick(String type, Tag tag) {
      if (!selectedTags.contains(tag)) {
        selectedTags.add(tag);
      } else {
        selectedTags.remove(tag);

      }
      if (onDataChangeListener != null) {
        onDataChangeListener.onSelectedTagsChanged(type, selectedTags);
      }
      return true;
    }
  }

  /**
   * Holds the category Tag so the editor knows which category id and name to use.
   */
  private class AddNewListener implements View.OnClickListener {
    private Tag tag;

    AddNewListener(Tag tag) {
      this.tag = tag;
    }

    @Override
    public void onClick(View arg0) {
      // A logged-in user gets the editor with request code 3; the date type defaults to 2, the
      // same default DeleteValueTask uses. Otherwise a message is shown and login opens with
      // request code 4.
      if (preferences.isLoggedIn()) {
        Intent intent = new Intent(getActivity(), DemandTagEditor.class);
        intent.putExtra("extra_valid_option", "Buy.tags");
        intent.putExtra("extra_type", tag.id);
        intent.putExtra("extra_title", "添加" + tag.name);
        intent.putExtra("extra_date_type", getArguments() != null ? getArguments().getInt("extra_date_type") : 2);
        startActivityForResult(intent, 3);
      } else {
        ToastUtils.showMessage("请您登录后再继续操作");
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 4);
      }
    }
  }

  /**
   * Asks for confirmation before starting DeleteValueTask for the long-pressed value; the negative
   * button only dismisses the dialog.
   */
  class TagItemLongClickListener implements CategoryTagView.OnItemLongClickListener {

    @Override
    public final void onItemLongClick(final String type, final Tag tag) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle("系统提示")
          .setMessage("确定删除“" + tag.name + "”吗？")
          .setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              new DeleteValueTask(type, tag).execute();
            }
          }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      });
      builder.create().show();
    }
  }

  /**
   * Does the network and cache work on a background thread, then updates the row and selectedTags
   * on the main thread in onPostExecute.
   */
  class DeleteValueTask extends AsyncTask<Object, Object, Boolean> {
    private String categoryType;
    private Tag tag;

    DeleteValueTask(String categoryType, Tag tag) {
      this.categoryType = categoryType;
      this.tag = tag;
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
      return deleteRemote();
    }

    /**
     * Calls getTagDetail with the tag id, and any exception leaves the response null. A response
     * with success == 1 and a non-null result counts as success, and that result is written to the
     * API cache as JSON. Errors while caching are only printed, and the method still returns true.
     */
    private Boolean deleteRemote() {
      ResponseListWrapper<Tag> response = null;
      try {
        response = Api.getInstance().getTagDetail(tag.id);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (response != null && response.success == 1 && response.result != null) {
        // Store the returned tag list in the API cache for the current data type
        ApiCacheKeeper keeper = null;
        try {
          keeper = new ApiCacheKeeper(getActivity().getApplicationContext());
          ApiCache cache = new ApiCache();
          cache.date = System.currentTimeMillis();
          // Date type 1 picks the demand job name and 2 the system one; any other value leaves
          // jobName unset, and missing arguments default to 2.
          switch (getArguments() != null ? getArguments().getInt("extra_date_type") : 2) {
            case 1:
              cache.jobName = "JOB_GET_TAG_DEMAND";
              break;
            case 2:
              cache.jobName = "JOB_GET_TAG_SYS";
              break;
          }
          cache.apiUrl = RestfulUtils.buildUrl("/tag");
          final Gson gson = new Gson();
          cache.response = gson.toJson(response.result);
          keeper.saveCache(cache);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if (keeper != null) {
            keeper.close();
          }
        }
        return true;
      } else {
        return false;
      }
    }

    @Override
    protected final void onPostExecute(Boolean result) {
      if (result) {
        // The listener hears about a removal only when the tag was actually selected.
        if (selectedTags.contains(tag)) {
          selectedTags.remove(tag);
          if (onDataChangeListener != null) {
            onDataChangeListener.onSelectedTagsChanged(categoryType, selectedTags);
            onDataChangeListener.onTagRemoved(categoryType, tag);
          }
        }
        CategoryTagView categoryView = findCategoryView(categoryType);
        if (categoryView != null) {
          Tag def = tag;
          FlowLayout layout = categoryView.flowLayout;
          List<Tag> selects = categoryView.selects;
          // Each child view's tag holds its Tag object; matching children are removed from the
          // layout and from the row's selection list.
          for (int i = 0; i < layout.getChildCount(); i++){
          View view = layout.getChildAt(i);
          Tag tag = (Tag)view.getTag();
          if (def.equals(tag)){
            selects.remove(def);
            layout.removeView(view);
          }
        }

        }
        ToastUtils.showMessage("删除标签成功");
      } else {
        ToastUtils.showMessage("删除标签失败");
      }
    }
  }

}
