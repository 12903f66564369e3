/*
 * Maps a message's object type and id to an Intent for the matching screen, or returns null for a
 * type it does not know. Type matching ignores case, and each target screen expects the id under
 * its own extra key. The Intent carries no flags, so the caller adds any it needs.
 */
package com.bramerix.seller.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.MessageCenterActivity;
import com.bramerix.seller.ui.ProductPreviewActivity;
import com.bramerix.seller.ui.new_goods.GoodsDetailActivity;

public class MessageIntentHelper {

    /**
     * A null objType matches nothing and returns null. "Buy" with an empty id opens the main
     * screen; any other "Buy" id opens demand detail, just as "BuyUser" does.
     */
    public static Intent buildIntent(Context context, String objType, String objId) {
        Intent intent = new Intent();
        // 产品预览
        if ("ClothUser".equalsIgnoreCase(objType)){
            intent.setClass(context, ProductPreviewActivity.class);
            intent.putExtra("extra_obj_id", objId);
        } else if ("BuyUser".equalsIgnoreCase(objType)){
            intent.setClass(context, DemandDetailActivity.class);
            intent.putExtra("needs_id", objId);
        } else if ("Buy".equalsIgnoreCase(objType)){
            if (TextUtils.isEmpty(objId)) {
                // 首页
                intent.setClass(context, MainActivity.class);
            } else {
                // 需求详情
                intent.setClass(context, DemandDetailActivity.class);
                intent.putExtra("needs_id", objId);
            }
        } else if ("UserUser".equalsIgnoreCase(objType)){
            // For "UserUser" and "User", the id is not passed on.
            intent.setClass(context, MessageCenterActivity.class);
        } else if ("Cloth".equalsIgnoreCase(objType)) {
            intent.setClass(context, GoodsDetailActivity.class);
            intent.putExtra("goodId", objId);
        } else if ("User".equalsIgnoreCase(objType)) {
            intent.setClass(context, MessageCenterActivity.class);
        } else {
            return null;
        }

        return intent;
    }
}
