package com.bramerix.seller.ui;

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
    // On failure the error is only printed; no conversation opens and the user sees nothing.
    if (e != null) {
      e.printStackTrace();
    } else {
      // The conversation id and the shop are passed on so the chat screen knows its peer.
      IntentHelper.startChat(activity.getContext(), avimConversation.getConversationId(), ShopInfoActivity.toServiceUser(user));
    }
  }
}
