package com.bramerix.seller.ui;

import android.view.View;

class EditDescriptionActivity$1 implements View.OnClickListener {
    final com.bramerix.seller.ui.EditDescriptionActivity activity;

    EditDescriptionActivity$1(com.bramerix.seller.ui.EditDescriptionActivity activity){

        this.activity = activity;
    }
    /**
     * Title bar confirm button: returns the selections and closes the screen.
     */
    @Override
    public void onClick(View v) {
        activity.saveAndFinish();
    }
}
