package com.bramerix.seller.ui;

import android.view.View;

class EditDescriptionActivity$DescriptionHelper$1 implements View.OnLongClickListener {
    final EditDescriptionActivity$DescriptionHelper helper;

    EditDescriptionActivity$DescriptionHelper$1(EditDescriptionActivity$DescriptionHelper helper){

        this.helper = helper;
    }

    /**
     * The view tag holds the text set in addTagView. Returning true consumes the long press, so no
     * click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        String text = (String) v.getTag();
        helper.showDeleteDialog(text, helper.type);
        return true;
    }
}
