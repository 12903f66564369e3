package com.bramerix.seller.ui;

import android.view.View;

import java.util.ArrayList;

class EditDescriptionActivity$DescriptionHelper$2 implements View.OnClickListener {
    final EditDescriptionActivity$DescriptionHelper helper;
    final String tag;

    EditDescriptionActivity$DescriptionHelper$2(EditDescriptionActivity$DescriptionHelper helper, String tag){

        this.helper = helper;
        this.tag = tag;
    }
    @Override
    public void onClick(View v) {
        //单选模式
        if (helper.mode == 0) {
            if (helper.selectedValues.contains(tag)) {
                v.setSelected(false);
                helper.selectedValues.remove(tag);
            } else {
                // Iterates over a copy because deselectTag removes from selectedValues. Looping
                // over the live list would throw ConcurrentModificationException.
                for (String selectedText : new ArrayList<String>(helper.selectedValues)) {
                    helper.deselectTag(selectedText);
                }
                helper.selectedValues.add(tag);
                v.setSelected(true);
            }
        } else {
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
