package com.bramerix.seller.ui;

import android.content.Intent;
import android.view.View;

import com.bramerix.service.utils.ToastUtils;

class EditDescriptionActivity$2 implements View.OnClickListener {
    final com.bramerix.seller.ui.EditDescriptionActivity activity;
    final int position;

    EditDescriptionActivity$2(com.bramerix.seller.ui.EditDescriptionActivity activity,int position){

        this.activity = activity;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // Adding a custom value requires login. Otherwise the login screen opens under request
        // code 4, whose result is ignored, so the user must tap again.
        if (activity.preferences.isLoggedIn()) {

            Intent intent = new Intent(activity.getContext(),DemandTagEditor.class);

            // The editor's extra_type is position minus one (0 to 2). The request code equals
            // position, so onActivityResult knows which list to update.
            if(position == 1){

                intent.putExtra("extra_type",0);
                intent.putExtra("extra_title","添加成分");
                activity.startActivityForResult(intent,1);
            }else if(position == 2){

                intent.putExtra("extra_type",1);
                intent.putExtra("extra_title","添加工艺");
                activity.startActivityForResult(intent,2);
            }else if(position == 3){

                intent.putExtra("extra_type",2);
                intent.putExtra("extra_title","添加用途");
                activity.startActivityForResult(intent,3);
            }
        } else {

            ToastUtils.showMessage("请您登录后再继续操作");

            Intent loginIntent = new Intent(activity.getContext(), LoginActivity.class);

            activity.startActivityForResult(loginIntent, 4);
        }
    }
}
