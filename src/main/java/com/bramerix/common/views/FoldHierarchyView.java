/*
 * Builds a scrolling menu from a tree of DataItem objects: callers fill data, then call refresh,
 * which clears the vertical container and renders each item recursively. An item with no children
 * becomes a clickable 40 dp row, and an item with children becomes a header row above a foldable
 * box of child rows. Tapping a row calls selectItem, which moves the highlight by key, can scroll
 * the owning top-level row into view, and reports the item to the listener. lastSelectedId and
 * each item's cached view are the shared state that findItem, the tick methods and clearSelection
 * read back, so these calls need refresh to have run first.
 */
package com.bramerix.common.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 可折叠的层级菜单
 */
public class FoldHierarchyView extends ScrollView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Divider thickness in pixels.
     */
    int dividerHeight = 1;

    /**
     * Key of the latest selection. selectItem compares against it to ignore a repeat tap and uses
     * it to find the row to un-highlight, and findItem resolves it for the tick methods.
     */
    String lastSelectedId = null;

    private OnItemClickListener itemClickListener;
    private LinearLayout container;
    /**
     * Set only when a listener is registered, because selectItem assigns it inside the listener
     * check. Without a listener, getSelectedTag stays null even after a selection.
     */
    private DataItem selectedTag;
    /**
     * selectItem removes the previous selection, found by key through findItem, before adding the
     * new one. An earlier item that findItem cannot reach, such as a grandchild, stays in the list
     * until clearSelection.
     */
    private List<DataItem> selectedItems = new ArrayList<>();
    public List<DataItem> data = new ArrayList<>();
    /**
     * Read by renderItem when a group is built, so it must be set before refresh. It decides
     * whether child rows start hidden.
     */
    public boolean parentFolded = true;// 默认下折叠状态
    private boolean multiSelectEnabled = false;
    /**
     * Measured pixel height of the first top-level row, filled in by onGlobalLayout.
     */
    int measuredItemHeight;

    public FoldHierarchyView(Context context) {
        this(context, null);
    }

    public FoldHierarchyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        // Layout-editor preview only. The sample group reuses three top-level items as its
        // children, so after refresh their view fields point at the rows inside the group.
        if (isInEditMode()) {
            DataItem item1 = new DataItem("蕾丝");
            DataItem item2 = new DataItem("网布");
            DataItem item3 = new DataItem("牛仔");
            DataItem item4 = new DataItem("毛织");
            DataItem item5 = new DataItem("辅料");
            List<DataItem> items = new ArrayList<>();
            items.add(item1);
            items.add(item3);
            items.add(item2);
            item5.children = items;
            addItem(item1);
            addItem(item2);
            addItem(item3);
            addItem(item4);
            addItem(item5);
            refresh();
        }

    }

    public void setParentFoled(boolean folded){
        parentFolded = folded;
    }

    private void addItem(DataItem item) {
        data.add(item);
    }

    /**
     * Appends without rendering, so nothing appears until refresh is called.
     */
    public final void addItems(List<DataItem> data) {
        this.data.addAll(data);
    }

    /**
     * With empty data it returns before removeAllViews, so rows already rendered stay on screen.
     * Otherwise every row is rebuilt and each item's view field is replaced.
     */
    public final void refresh() {
        if (data == null || data.size() == 0) {
            return;
        }
        container.removeAllViews();
        for (DataItem item : data) {
            renderItem(item);
        }
    }

    /**
     * The argument is converted as dp, so 16 gives 16 dp of bottom padding, which is 48 px at
     * density 3.
     */
    public void setFooterSpace(int px) {
        container.setPadding(0, 0, 0, dpToPx(px));
    }

    /**
     * Adds v after the rendered rows, and a later refresh removes it along with them.
     */
    public final void appendView(View v) {
        container.addView(v);
    }

    public void setOnItemClickListner(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DataItem getSelectedTag() {
        return selectedTag;
    }

    /**
     * Same path as a tap on the row, but it also scrolls to the item.
     */
    public void setSelectedTag(DataItem tag) {
        selectItem(tag,true);
    }

    public final void selectItem(final DataItem tag, boolean scroolTo) {
        // Selecting the same key again does nothing and fires no callback. TextUtils.equals treats
        // two nulls as equal, so an item with a null key is ignored while nothing is selected.
        if (TextUtils.equals(tag.key,this.lastSelectedId)) {
            return;
        }
        // The previous row goes back to the default background. findItem only looks at top-level
        // items and their direct children.
        if (this.lastSelectedId != null) {
            DataItem preTag = findItem(this.lastSelectedId);
            if (preTag != null) {
                preTag.view.setBackgroundResource(R.drawable.library_bg_default);
                selectedItems.remove(preTag);
            }
        }
        // The scroll target is the first top-level item that is tag itself or holds tag among its
        // descendants, matched by key.
        if (scroolTo) {
            // 是否需要滚动列表
            int i = -1;
            // For example, with data [A, B] where a child of B has tag's key, position becomes 1.
            for (DataItem item:data){
                if(holds(item, tag)){
                    i = data.indexOf(item);
                    break;
                }
            }
            final int position = i;

            // The offset is the top of that row in the container, so expanded groups above it count.
            if (position != -1) {
                final DataItem topItem = data.get(position);
                // 延后执行滚动
                post(new Runnable() {
                    @Override
                    public void run() {
                        View row = topItem.view;
                        // A group's header row sits inside its wrapper rather than directly in
                        // container, so the wrapper's top is used instead.
                        if (row.getParent() != container) {
                            row = (View) row.getParent();
                        }
                        smoothScrollTo(0, row.getTop());
                    }
                });
            }
        }

        // tag.view must already exist, so the item must have been rendered by refresh.
        tag.view.setBackgroundResource(R.drawable.library_bg_highlight);
        if (itemClickListener != null) {
            selectedTag = tag;
            itemClickListener.onItemClick(tag);
        }
        lastSelectedId = tag.key;
        selectedItems.add(tag);
    }

    /**
     * Depth-first search by key through item and all its descendants, returning true at the first
     * match.
     */
    private static boolean holds(DataItem item, DataItem tag) {
        if (TextUtils.equals(item.key, tag.key)) {
            return true;
        }
        if (item.children != null) {
            for (DataItem child : item.children) {
                if (holds(child, tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Un-highlights the selected items and forgets the selection, without calling the listener.
     * Ticks are left as they are.
     */
    public final void clearSelection() {
        for (DataItem item : selectedItems) {
            if (item.view != null) {
                item.view.setBackgroundResource(R.drawable.library_bg_default);
            }
        }
        selectedItems.clear();
        selectedTag = null;
        lastSelectedId = null;
    }

    /**
     * Does nothing unless multi-select is on. It swaps the row's image for the tick, turns the
     * label green, and marks the item so renderItem keeps the tick on the next refresh.
     */
    public final void showTick(DataItem item) {
        if (!multiSelectEnabled) {
            return;
        }
        ImageView imageView = (ImageView) item.view.findViewById(R.id.image);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.library_tick);
        TextView textView = (TextView) item.view.findViewById(R.id.text);
        textView.setTextColor(Color.parseColor("#FF2FB468"));
        item.ticked = true;
    }

    public final void tickLastActived() {
        DataItem item = findItem(lastSelectedId);
        if (item != null && !item.ticked) {
            showTick(item);
        }
    }

    /**
     * Reverses showTick for the last selected item. It restores the image from imageUrl or hides
     * it and resets the label to grey. It changes nothing if the item is missing, not ticked, or
     * multi-select is off.
     */
    public final void clearLastTick() {
        DataItem item = findItem(lastSelectedId);
        if (item == null || !item.ticked) {
            return;
        }
        if (!multiSelectEnabled) return;
        ImageView imageView = (ImageView) item.view.findViewById(R.id.image);
        if (!TextUtils.isEmpty(item.imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(item.imageUrl).into(imageView, null);
        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView textView = (TextView) item.view.findViewById(R.id.text);
        textView.setTextColor(Color.parseColor("#FF666666"));
        item.ticked = false;
    }

    public List<DataItem> getData() {
        return data;
    }

    /**
     * Checks top-level items and then their direct children, in order, and returns the first key
     * match, so deeper descendants are never found. A null id matches an item whose key is null.
     */
    public final DataItem findItem(String id) {
        if (data == null) {
            return null;
        }
        outer:
        for (int i = 0, size = data.size(); i < size; i++) {
            DataItem item = data.get(i);
            if (TextUtils.equals(item.key,id)) {
                return item;
            }
            if (item.children != null) {
                for (DataItem subItem : item.children) {
                    if (TextUtils.equals(subItem.key,id)) {
                        return subItem;
                    }
                }
                continue outer;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed on detach, so measuring happens only while attached.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Re-reads the first top-level row's height on each layout pass while the stored value is
        // under 10 px, for example 0 before the first measure. It stops once a real height such as
        // 120 is stored.
        if (data != null && data.size() > 0 && measuredItemHeight < 10) {
            measuredItemHeight = data.get(0).view.getMeasuredHeight();
        }
    }

    /**
     * Gates showTick and clearLastTick, so ticks appear only while this is on.
     */
    public void setMultiSelectedEnable(boolean enalbe) {
        this.multiSelectEnabled = enalbe;
    }

    public DataItem getLastActived() {
        return findItem(lastSelectedId);
    }

    /**
     * Selects the first top-level item and scrolls to it.
     */
    public final void selectFirst() {
        if (data != null && data.size() > 0) {
            setSelectedTag(data.get(0));
        }
    }

    /**
     * Restores the image and grey text of the first top-level item whose key equals this fixed
     * string and has a rendered view, then stops.
     */
    public final void resetSpecialItem() {
        if (data == null) {
            return;
        }
        for (DataItem item : data) {
            if (TextUtils.equals(item.key,"辅料")) {
                View v = item.view;
                if (v != null) {
                    TextView textView = (TextView) v.findViewById(R.id.text);
                    ImageView imageView = (ImageView) v.findViewById(R.id.image);
                    if (!TextUtils.isEmpty(item.imageUrl)) {
                        imageView.setVisibility(View.VISIBLE);
                        Picasso.with(getContext()).load(item.imageUrl).into(imageView, null);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    textView.setTextColor(Color.parseColor("#FF666666"));
                    return;
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DataItem item);
    }

    /**
     * A new divider is made for each row, because a view can have only one parent.
     */
    private View createDivider() {
        View divider = new View(getContext());
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        divider.setBackgroundColor(Color.parseColor("#CCCCD1"));
        divider.setLayoutParams(dividerParam);
        return divider;
    }

    /**
     * A null children list makes a selectable row, while any non-null list, even an empty one,
     * makes a group header with a foldable child box. Each call stores the built row in item.view
     * and adds it to item.parentContainer, or to container for top-level items.
     */
    private void renderItem(final DataItem item) {
        if (item.children == null) {
            int icon = item.iconRes;
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.cmp_flod_view_item, null, false);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
            TextView textView = (TextView) rootView.findViewById(R.id.text);
            // A ticked item is drawn with the tick, so its state survives a refresh.
            if (item.ticked) {
                imageView.setImageResource(R.drawable.library_tick);
                textView.setTextColor(Color.parseColor("#FF2FB468"));
            } else {
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    imageView.setVisibility(View.VISIBLE);
                    Picasso.with(getContext()).load(item.imageUrl).into(imageView, null);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            textView.setText(item.label);

            // iconRes 0 means no icon, which is the field's default.
            if (icon != 0) {
                // 当有icon时，居左排列
                textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
            // Every row is a fixed 40 dp high.
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40)));

            if (rootView != null) {
                item.view = rootView;
                // Only childless rows select. A group header's click toggles folding instead.
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem(item, false);
                    }
                });
                if (item.parentContainer == null) {
                    container.addView(rootView);
                    container.addView(createDivider());
                } else {
                    item.parentContainer.addView(rootView);
                    item.parentContainer.addView(createDivider());
                }
            }

        } else {
            // 处理有子Items的情况
            final LinearLayout wrapper = new LinearLayout(getContext());
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int icon = item.iconRes;
            View v = LayoutInflater.from(getContext()).inflate(R.layout.cmp_flod_parent_view_item, null, false);
            TextView itemTitle = (TextView) v.findViewById(R.id.text);
            ImageView imageView = (ImageView) v.findViewById(R.id.image);
            if (item.ticked) {
                imageView.setImageResource(R.drawable.library_tick);
                itemTitle.setTextColor(Color.parseColor("#FF2FB468"));
            } else {
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    imageView.setVisibility(View.VISIBLE);
                    Picasso.with(getContext()).load(item.imageUrl).into(imageView, null);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            itemTitle.setText(item.label);
            if (icon != 0) {
                itemTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
            v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40)));
            item.view = v;

            // 父级Item的view
            wrapper.addView(v);
            wrapper.addView(createDivider());

            // Holds the child rows, so hiding it folds the whole subtree while the header stays
            // visible.
            final LinearLayout childrenWrapper = new LinearLayout(getContext());
            childrenWrapper.setOrientation(LinearLayout.VERTICAL);
            childrenWrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wrapper.addView(childrenWrapper);

            // Sets the initial fold state only. Taps on the header toggle it later.
            if (parentFolded) {
                childrenWrapper.setVisibility(View.GONE);
                wrapper.setBackgroundResource(R.drawable.library_bg_default);
                ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
                arrow.setImageResource(R.drawable.all_dropdown_unfold);
            } else {
                childrenWrapper.setVisibility(View.VISIBLE);
                ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
                arrow.setImageResource(R.drawable.all_dropdown_fold);
                wrapper.setBackgroundResource(R.drawable.library_bg_dropdown);
            }

            // The toggle reads the box's current visibility rather than parentFolded, so each
            // group folds on its own.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childrenWrapper.getVisibility() == View.VISIBLE) {
                        childrenWrapper.setVisibility(View.GONE);
                        ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
                        arrow.setImageResource(R.drawable.all_dropdown_unfold);
                        wrapper.setBackgroundResource(R.drawable.library_bg_default);
                    } else {
                        childrenWrapper.setVisibility(View.VISIBLE);
                        ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
                        arrow.setImageResource(R.drawable.all_dropdown_fold);
                        wrapper.setBackgroundResource(R.drawable.library_bg_dropdown);
                    }
                }
            });

            if (item.parentContainer == null) {
                container.addView(wrapper);
            } else {
                item.parentContainer.addView(wrapper);
            }
            // Children are routed into childrenWrapper through parentContainer before the
            // recursive call, which is how nested levels end up inside their group.
            for (DataItem subItem : item.children) {
                subItem.parentContainer = childrenWrapper;
                subItem.isChild = true;
                renderItem(subItem);
            }
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Node of the menu tree. Only key, label, imageUrl, iconRes and children are parcelled, so
     * view, parentContainer, isChild and ticked come back with their default values.
     */
    public static class DataItem implements Parcelable {

        /**
         * 唯一标识
         */
        public String key;

        /**
         * 菜单显示文字
         */
        public String label;

        /**
         * 菜单Icon图片的URL
         */
        String imageUrl;

        /**
         * 菜单Icon的资源ID
         */
        int iconRes = 0;

        /**
         * 缓存的View
         */
        public View view;

        LinearLayout parentContainer; // 保存父级容器

        /**
         * 子菜单
         */
        public List<DataItem> children;
        /**
         * Set by renderItem for items rendered inside a group.
         */
        boolean isChild;

        /**
         * Written by showTick and clearLastTick and read by renderItem.
         */
        public boolean ticked;

        public DataItem(String label) {
            this.label = label;
        }

        public DataItem(String imageUrl, String label) {
            this.imageUrl = imageUrl;
            this.label = label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.label);
            dest.writeString(this.imageUrl);
            dest.writeInt(this.iconRes);
            dest.writeList(this.children);
        }

        /**
         * Identity is the key alone, so two items with the same key are equal whatever their
         * labels. selectedItems.remove in selectItem relies on this.
         */
        @Override
        public boolean equals(Object o) {
            DataItem item = (DataItem) o;
            return TextUtils.equals(this.key, item.key);
        }

        /**
         * Must read the fields in the same order that writeToParcel writes them.
         */
        protected DataItem(Parcel in) {
            this.key = in.readString();
            this.label = in.readString();
            this.imageUrl = in.readString();
            this.iconRes = in.readInt();
            // A leaf written with null children comes back with null children, so renderItem
            // still renders it as a row.
            this.children = in.readArrayList(DataItem.class.getClassLoader());
        }

        public static final Creator<DataItem> CREATOR = new Creator<DataItem>() {
            @Override
            public DataItem createFromParcel(Parcel source) {
                return new DataItem(source);
            }

            @Override
            public DataItem[] newArray(int size) {
                return new DataItem[size];
            }
        };
    }
}
