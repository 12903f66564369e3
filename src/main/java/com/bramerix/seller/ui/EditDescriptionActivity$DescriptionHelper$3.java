package com.bramerix.seller.ui;

import android.content.DialogInterface;

class EditDescriptionActivity$DescriptionHelper$3 implements  DialogInterface.OnClickListener{
    final EditDescriptionActivity$DescriptionHelper helper;
    EditDescriptionActivity$DescriptionHelper$3(EditDescriptionActivity$DescriptionHelper helper){

        this.helper = helper;
    }

    /**
     * Cancel button: nothing to do here, because the dialog closes after a button press.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
