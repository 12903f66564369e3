package com.bramerix.seller.ui;

import android.content.DialogInterface;

class EditDescriptionActivity$DescriptionHelper$4 implements  DialogInterface.OnClickListener{
    final EditDescriptionActivity$DescriptionHelper helper;
    final String tag;
    final int type;
    EditDescriptionActivity$DescriptionHelper$4(EditDescriptionActivity$DescriptionHelper helper, String tag,int type){

        this.helper = helper;
        this.tag = tag;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new EditDescriptionActivity$DeleteValueTask(helper.activity, tag, type).execute();
    }
}
