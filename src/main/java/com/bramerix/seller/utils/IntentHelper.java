/*
 * Opens the chat screen for a peer user. Every entry point ends in startChatInternal, which picks
 * a title and avatar from the user's type and packs ids and display data into intent extras.
 * startChat and startChatWithExtra launch with startActivity. startChatWithConversation rebuilds a
 * User from a stored conversation and launches for a result with request code 2.
 */
package com.bramerix.seller.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.bramerix.seller.ui.ChatActivity;
import com.bramerix.service.dao.tables.Conversation;
import com.bramerix.service.pojo.User;

public class IntentHelper {
    public static void startChat(Context context, String conversationId, User user) {
        startChatWithExtra(context, conversationId, user, null, -1);
    }

    public static void startChatWithExtra(Context context, String conversationId, User user, Parcelable extraObject,
            int extraObjectType) {
        startChatInternal(context, conversationId, user, extraObject, extraObjectType, -1);
    }

    private static void startChatInternal(
            Context context,
            String conversationId,
            User user,
            Parcelable extraObject,
            int extraObjectType,
            int requestCode) {
        // "Unknown" remains the title only for users who are neither customer nor seller. user
        // must not be null.
        String title = "Unknown";
        String avatar;
        if (user.isCustomer()) {
            title = user.getCustomerDisplayName();
            avatar = user.getHeadUrl();
        } else {
            if (user.isSeller()) {
                title = user.getSellerDisplayName();
            }
            // Every non-customer, seller or not, gets the shop URL as avatar.
            avatar = user.getShopUrl();
        }

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("user_id", user.getId());
        intent.putExtra("user_type", user.getType());
        intent.putExtra("user_level", -1);
        intent.putExtra("extra_title", title);
        intent.putExtra("user_avatar", avatar);
        // extraObjectType is sent only together with a non-null object; startChat passes null and
        // -1.
        if (null != extraObject) {
            intent.putExtra("extra_object", extraObject);
            intent.putExtra("extra_object_type", extraObjectType);
        }
        // -1 means no result is wanted. Any other code casts context to Activity, so
        // startChatWithConversation needs an Activity context or it throws ClassCastException.
        if (requestCode == -1) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void startChatWithConversation(Context context, Conversation conversation) {
        User user = new User();
        user.setId(conversation.receiverId);
        user.setType(conversation.receiverType);
        // The receiver's name fills both nickname and company, and the avatar fills both head and
        // shop URL. So the avatar chosen in startChatInternal comes from the conversation
        // whichever type branch runs.
        user.setNickName(conversation.reveiverName);
        user.setCompany(conversation.reveiverName);
        user.setHeadUrl(conversation.reveiverAvatar);
        user.setShopUrl(conversation.reveiverAvatar);

        startChatInternal(context, conversation.conversationId, user, null, -1, 2);
    }

}
