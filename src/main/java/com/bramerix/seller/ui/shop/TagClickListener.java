/*
 * Click handler for one Tag in DBFilterDialog: it passes the tag to the dialog's listener, stores
 * it as selectedTag and dismisses the popup, leaving view selection states untouched.
 */
package com.bramerix.seller.ui.shop;

import android.view.View;

import com.bramerix.service.pojo.Tag;

public class TagClickListener implements View.OnClickListener {
    final Tag tag;
    final DBFilterDialog dialog;

    public TagClickListener(DBFilterDialog dialog, Tag tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (dialog.itemClickListener != null)
            dialog.itemClickListener.onItemClick(tag);

        dialog.selectedTag = tag;

        dialog.popupWindow.dismiss();
    }
}
