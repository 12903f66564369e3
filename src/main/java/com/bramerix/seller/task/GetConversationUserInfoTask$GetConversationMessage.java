package com.bramerix.seller.task;

import android.util.Log;

import com.bramerix.seller.dao.tables.Conversation;
import com.bramerix.seller.events.GetConversationEvent;
import com.bramerix.seller.utils.HostManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the newest message of one conversation and fills lastUpdate and lastMessage on the item
 * at index.
 */
class GetConversationUserInfoTask$GetConversationMessage extends Thread {
   final GetConversationUserInfoTask task;
   private String conversationId;
   private int index;


   GetConversationUserInfoTask$GetConversationMessage(GetConversationUserInfoTask task, String conversationId, int index) {
      super();
      this.task = task;
      this.conversationId = conversationId;
      this.index = index;
   }

   @Override
   public void run() {
      super.run();
      HttpClient httpClient = new DefaultHttpClient();
      // limit=1 asks for only the latest log entry of the conversation.
      HttpGet httpGet = new HttpGet(HostManager.getServerSetting() + "/1.1/rtm/messages/logs?limit=1&convid=" + this.conversationId);
      if("release".equals("release")) {
         httpGet.addHeader("X-AVOSCloud-Application-Id", "YOUR_RELEASE_APP_ID");
         httpGet.addHeader("X-AVOSCloud-Application-Key", "YOUR_RELEASE_APP_KEY");
      } else {
         httpGet.addHeader("X-AVOSCloud-Application-Id", "YOUR_DEBUG_APP_ID");
         httpGet.addHeader("X-AVOSCloud-Application-Key", "YOUR_DEBUG_APP_KEY");
      }

      try {
         HttpResponse httpResponse = httpClient.execute(httpGet);
         // A non-200 status leaves the item unchanged, but this thread still counts toward
         // completion.
         if(httpResponse.getStatusLine().getStatusCode() == 200) {
            String response = EntityUtils.toString(httpResponse.getEntity());
            Conversation item = (Conversation)task.conversations.get(this.index);

            try {
               JSONArray array = new JSONArray(response);
               // An empty array means the conversation has no messages, so the placeholder
               // lastUpdate stays.
               if(array.length() > 0) {
                  JSONObject jsonObject = array.getJSONObject(0);
                  item.lastUpdate = jsonObject.getLong("timestamp");
                  String message = jsonObject.getString("data");
                  Log.d("Buyi", message);

                  // If data is not a JSON object, the raw text becomes lastMessage.
                  try {
                     JSONObject messageObject = new JSONObject(message);
                     // _lctype 为消息类型
                     int type = messageObject.getInt("_lctype");
                     // -1 is a text message and shows _lctext. The other listed types show a
                     // bracketed label. Unlisted types leave lastMessage unchanged.
                     switch(type) {
                        case -2:
                           item.lastMessage = "[图片]";
                           break;
                        case -3:
                           item.lastMessage = "[语音]";
                           break;
                        case -4:
                           item.lastMessage = "[视频]";
                           break;
                        case -5:
                           item.lastMessage = "[位置]";
                           break;
                        case -6:
                           item.lastMessage = "[文件]";
                           break;
                        case -1:
                           item.lastMessage = messageObject.getString("_lctext");
                           break;
                        case 1:
                           item.lastMessage = "[链接]";
                     }
                  } catch (JSONException e) {
                     item.lastMessage = message;
                     e.printStackTrace();
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         httpClient.getConnectionManager().shutdown();
      }

      // 每个会话有两个线程，全部完成后发送事件
      synchronized (task) {
         task.finishedCount = task.finishedCount + 1;
         // GetUserInfo uses the same lock and the same test, so exactly one of the two thread
         // kinds posts the event.
         if(task.finishedCount == task.conversations.size() * 2) {
            GetConversationEvent event = new GetConversationEvent();
            event.status = 1;
            event.conversations = task.conversations;
            EventBus.getDefault().post(event);
         }
      }

   }
}
