package com.bramerix.seller.task;

import android.text.TextUtils;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.tables.Conversation;
import com.bramerix.seller.events.GetConversationEvent;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

/**
 * Loads the other party's profile and fills the receiver fields of the item at index.
 */
class GetConversationUserInfoTask$GetUserInfo extends Thread {
   final GetConversationUserInfoTask task;
   private int index;
   private String userId;


   GetConversationUserInfoTask$GetUserInfo(GetConversationUserInfoTask task, String userId, int index) {
      super();
      this.task = task;
      this.userId = userId;
      this.index = index;
   }

   @Override
   public void run() {
      super.run();
      Api api = new Api();
      ObjectWrapper wrapper = api.getUser(this.userId, false);
      // On a null or failed result the item keeps only its ids, yet the counter below still
      // advances.
      if(wrapper != null && wrapper.success == 1) {
         User user = (User)wrapper.obj;
         Conversation item = (Conversation)task.conversations.get(this.index);
         // receiverId is overwritten with the id the server returns.
         item.receiverId = user.id;
         item.reveiverAvatar = user.headUrl;
         String receiverName;
         // nickName is preferred. name is used when nickName is null or empty.
         if(TextUtils.isEmpty(user.nickName)) {
            receiverName = user.name;
         } else {
            receiverName = user.nickName;
         }

         item.reveiverName = receiverName;
         item.receiverType = user.type;
      }

      // 每个会话有两个线程，全部完成后发送事件
      synchronized (task) {
         task.finishedCount = task.finishedCount + 1;
         if(task.finishedCount == task.conversations.size() * 2) {
            GetConversationEvent event = new GetConversationEvent();
            event.status = 1;
            event.conversations = task.conversations;
            EventBus.getDefault().post(event);
         }
      }

   }
}
