package com.bramerix.seller.ui;

import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.utils.IntentHelper;

class ShopInfoActivity$6 extends AVIMConversationCreatedCallback {
  final ShopInfoActivity activity;
  final User user;

  ShopInfoActivity$6(ShopInfoActivity activity, User user) {
    this.activity = activity;
    this.user = user;
  }

  @Override
  public void done(AVIMConversation avimConversation, AVIMException e) {
    // On failure the error is printed and a short message is shown; no conversation opens.
    if (e != null) {
      e.printStackTrace();
      Toast.makeText(activity.getContext(), "打开会话失败，请稍后重试", Toast.LENGTH_SHORT).show();
    } else {
      // The conversation id and the shop are passed on so the chat screen knows its peer.
      IntentHelper.startChat(activity.getContext(), avimConversation.getConversationId(), ShopInfoActivity.toServiceUser(user));
    }
  }
}
