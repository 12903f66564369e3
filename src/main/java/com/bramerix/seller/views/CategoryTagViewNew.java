/*
 * Same tag-selection view as CategoryTagView, but without the text-value methods. It shows one
 * text view per distinct Tag in a flow layout, with tags holding everything shown and selects the
 * current selection. Clicks toggle selection in single (mode 0) or multiple mode, respect a
 * minimum count and, when initDataEnable is on, treat initCheckData as a group. selectTag and
 * deselectTag act only on tags that have a view, and the click listener receives only the Tag.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.nereo.flowlayout.FlowLayout;

public class CategoryTagViewNew extends LinearLayout {

    public Context context;
    /**
     * Copy-on-write, so deselectAll and the single-mode click loop can remove entries through
     * deselectTag while iterating without a ConcurrentModificationException.
     */
    public List<Tag> selects = new CopyOnWriteArrayList<>();
    public List<Tag> tags = new ArrayList<>();
    public FlowLayout flowLayout;
    /**
     * Kept as given by both setters, so tags addTag adds with initDataEnable on also appear in the
     * caller's list.
     */
    List<Tag> initCheckData = new ArrayList<>(); // 初始化默认选择项目
    private TextView titleView;
    private CategoryTagViewNew.OnItemLongClickListener onItemLongClickListener;
    private CategoryTagViewNew.OnItemClickListener onItemClickListener;
    private boolean initDataEnable = false; // 开启初始化项目
    /**
     * Only 0 is treated specially; any other value means multiple selection.
     */
    private int selectedMode = 1;//1 : 普通选择模式 0:唯一选择模式
    private boolean unusedFlag = true;
    /**
     * A click on a selected tag is ignored when selects.size() equals this value; with 1, the last
     * selection can't be cleared by clicking it.
     */
    private int leastSelectedAmount = 0; //最少选择数量

    public CategoryTagViewNew(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.view_category_tag, this);
        this.context = context;
        flowLayout = (FlowLayout) this.findViewById(R.id.flowLayout);
        titleView = (TextView) this.findViewById(R.id.title);

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnItemLongClickListener(CategoryTagViewNew.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(CategoryTagViewNew.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    private void setSelectedModeValue(int value) {
        this.selectedMode = value;
    }

    public void setSelectedMode(int mode) {
        this.selectedMode = mode;
    }

    public void setData(List<Tag> tags) {
        // No tag is added as selected, but one that is already shown becomes selected through
        // addTag.
        if (tags == null || tags.size() == 0) {
            return;
        }

        for (Tag tag : tags) {
            addTag(tag, false);
        }
    }

    public final void addTag(final Tag tag, boolean isNew) {
        if (tag != null) {

            // A duplicate gets no second view; it only marks the existing view selected, whatever
            // isNew is.
            if (tags.contains(tag)) {
                selectTag(tag);
            } else {

                tags.add(tag);
                TextView textView = new TextView(this.context);

                ViewGroup.LayoutParams layoutParams =
                        new FlowLayout.LayoutParams();
                textView.setLayoutParams(layoutParams);
                textView.setClickable(true);

                textView.setMinWidth(MeasureUtils.dpToPx(context, 48));
                textView.setMinHeight(MeasureUtils.dpToPx(context, 30));

                textView.setBackgroundResource(R.drawable.tag_item_bg);
                textView.setGravity(Gravity.CENTER);

                ColorStateList colorStateList = context.getResources().getColorStateList(R.color.tag_text_selector);
                textView.setTextColor(colorStateList);
                textView.setTextSize(14);
                textView.setText(tag.name);
                textView.setTag(tag);

                // A new tag starts selected, and in single mode the earlier selection is cleared
                // first. With initDataEnable on, it also joins the group.
                if (isNew) {
                    if (selectedMode == 0) {
                        deselectAll();
                    }

                    selects.add(tag);
                    if (initDataEnable) {
                        initCheckData.add(tag);
                    }
                }


                // 如果selects集合中包含，选中
                if (selects.contains(tag)) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }

                // 长按事件
                textView.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        boolean flag = false;
                        if (onItemLongClickListener != null) {
                            flag = true;
                            // getTag() here is this layout's own view tag, not the text view's.
                            // String concatenation turns null into "null".
                            onItemLongClickListener.onItemLongClick(getTag() + "", tag);
                        }
                        // Returning true only when a listener exists consumes the long press, so
                        // no click follows it.
                        return flag;
                    }
                });

                // 点击事件
                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Called before the selection changes; its boolean result is ignored.
                            onItemClickListener.onItemClick(tag);
                        }

                        // In single mode a selected tag is cleared and the method returns before
                        // the group step. An unselected tag replaces the whole selection.
                        if (selectedMode == 0) {
                            if (selects.contains(tag)) {
                                if (selects.size() == leastSelectedAmount) {
                                    return;
                                }

                                deselectTag(tag);
                                return;
                            } else {

                                for (Tag tag2 : selects) {
                                    deselectTag(tag2);
                                }

                                selects.add(tag);
                                v.setSelected(true);
                            }
                        } else {
                            // Multiple mode toggles only the clicked tag.
                            if (selects.contains(tag)) {
                                if (selects.size() == leastSelectedAmount) {
                                    return;
                                }

                                deselectTag(tag);
                            } else {
                                v.setSelected(true);
                                selects.add(tag);
                            }
                        }

                        // Group step, with group [A, B]. In multiple mode a click on C keeps C and
                        // clears A and B. A click on A ends with only the shown A and B selected.
                        if (initDataEnable && initCheckData != null && initCheckData.size() > 0) {
                            if (initCheckData.contains(tag)) {
                                deselectAll();
                                selectTags(initCheckData);
                            } else {
                                if (initCheckData != null) {
                                    for (Tag tag2 : initCheckData) {
                                        deselectTag(tag2);
                                    }
                                }
                            }
                        }
                    }
                });

                flowLayout.addView(textView);
            }

        }

    }


    /**
     * Does nothing when no view shows the tag, so such an entry stays in selects.
     */
    public final void deselectTag(Tag tag) {
        View view = findTagView(tag);
        if (view != null) {
            view.setSelected(false);
            selects.remove(tag);
        }
    }

    /**
     * Linear scan of the flow layout's children by equals; tag must be non-null. Returns null when
     * nothing matches.
     */
    public final View findTagView(Tag tag) {
        int tagCount = flowLayout.getChildCount();
        if (tagCount > 0) {
            for (int i = 0; i < tagCount; i++) {
                View view = flowLayout.getChildAt(i);
                Tag tagItem = (Tag) view.getTag();
                if (tagItem != null && tag.equals(tagItem)) {
                    return view;
                }
            }
        }

        return null;
    }

    /**
     * Needs a shown view; a tag that was never added is not selected. Never adds a duplicate to
     * selects.
     */
    public final void selectTag(Tag tag) {
        View view = findTagView(tag);
        if (view != null) {
            view.setSelected(true);
            if (!selects.contains(tag)) {
                selects.add(tag);
            }
        }
    }

    public final void selectTags(List<Tag> tags) {
        if (tags != null) {
            for (Tag tag : tags) {
                selectTag(tag);
            }
        }
    }

    public void setInitCheckData(List<Tag> checkData) {
        this.initCheckData = checkData;
    }

    public final void deselectAll() {
        for (Tag tag : selects) {
            deselectTag(tag);
        }
    }

    public void setLeastSelectedAmount(int amount) {
        this.leastSelectedAmount = amount;
    }

    /**
     * Returns the live list, so later clicks change what the caller holds.
     */
    public List<Tag> getSelects() {
        return selects;
    }

    public void setInitDataEnable(boolean enable) {
        this.initDataEnable = enable;
    }

    /**
     * Same effect as setInitCheckData.
     */
    public void setDefaultChecked(ArrayList<Tag> initCheckedTag){
        this.initCheckData = initCheckedTag;
    }

    public static interface OnItemClickListener {
        /**
         * Receives only the clicked Tag; the view's click handler ignores the result.
         */
        public boolean onItemClick(Tag tag);
    }

    public static interface OnItemLongClickListener {
        public void onItemLongClick(String tagName, Tag tag);
    }

}
