package com.bramerix.seller.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.service.utils.MeasureUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.flowlayout.FlowLayout;

/**
 * Owns one FlowLayout of tags and the list of selected texts. Each tag view's tag is its text,
 * which is how views are found again.
 */
class EditDescriptionActivity$DescriptionHelper {
    int type;
    private FlowLayout layout;
    final EditDescriptionActivity activity;
    private Context context;
    List<String> selectedValues;
    /**
     * 0 is single choice. 1 is multiple choice with long-press delete.
     */
    int mode;

    EditDescriptionActivity$DescriptionHelper(EditDescriptionActivity activity, final FlowLayout layout, int type) {

        this.activity = activity;
        selectedValues = new ArrayList<String>();
        mode = 1;
        this.layout = layout;
        this.context = layout.getContext();
        this.type = type;
    }

    /*通过id移除一个已经添加好的标签*/
    final void removeTag(String tag) {
        int childSize = layout.getChildCount();
        for (int i = 0; i < childSize; i++) {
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
     * Returns the live list, so changes made by the caller change the selection.
     */
    List<String> getSelectedValues() {
        return selectedValues;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    void addTag(final String text) {
        addTagView(text, false);
    }

    //添加标签
    void addTagView(final String text, boolean autoSelect) {
        //创建一个文本视图
        TextView textView = new TextView(context);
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
            selectedValues.add(text);
        }
        if (selectedValues.contains(text)) {
            textView.setSelected(true);
        } else {

            textView.setSelected(false);
        }
        // Only mode 1 tags can be deleted by long press. Changing the mode later does not affect
        // views already created.
        if (mode == 1) {
            //混选模式
            textView.setOnLongClickListener(new EditDescriptionActivity$DescriptionHelper$1(this));
        }
        textView.setOnClickListener(new EditDescriptionActivity$DescriptionHelper$2(this, text));
        layout.addView(textView);
    }

    /*添加标签*/
    void addTags(String[] items) {
        for (int i = 0; i < items.length; i++) {
            addTag(items[i]);
        }
    }

    /**
     * Only records the values, and views take their selected state when they are added. This must
     * therefore run before the tags load. "a,,b" records an empty string as well.
     */
    void restoreSelectedFromText(String text) {
        restoreSelected(text.split(","));
    }

    void restoreSelected(String[] items) {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                selectedValues.add(items[i]);
            }
        }
    }

    /**
     * type is passed through to DeleteValueTask, which handles 2 to 4.
     */
    void showDeleteDialog(final String text, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext());
        builder.setTitle("系统提示")
                .setMessage("确定删除“" + text + "”吗？")
                .setPositiveButton("删除", new EditDescriptionActivity$DescriptionHelper$4(this, text, type))
                .setNegativeButton("取消", new EditDescriptionActivity$DescriptionHelper$3(this));
        builder.create().show();
    }
}
