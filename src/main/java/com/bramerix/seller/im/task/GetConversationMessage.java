/*
 * Background thread that fetches the newest message of one conversation from the LeanCloud REST
 * message-log endpoint. It writes that message's timestamp and a short preview into the
 * Conversation at a given index of the owning task's mFinalResult. A GetUserInfo thread runs
 * alongside it for the same index. Both increment the task's shared mSuccess counter under the
 * task's lock, and whichever thread brings it to twice the list size posts the finished list on
 * the EventBus.
 */
package com.bramerix.seller.im.task;

import android.util.Log;

import com.bramerix.seller.dao.tables.Conversation;
import com.bramerix.seller.jobs.events.GetConversationEvent;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetConversationMessage extends Thread {
    private String mConversationId;
    /**
     * Position in task.mFinalResult; the list must already hold this index when the thread runs.
     */
    private int mIndex;
    final GetConversationUserInfoTask task;

    GetConversationMessage(GetConversationUserInfoTask task, String id, int index) {
        this.task = task;
        this.mConversationId = id;
        this.mIndex = index;
    }

    @Override
    public void run() {
        super.run();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        // limit=1 asks for a single log entry, and only element 0 of the returned array is read.
        builder.url("https://leancloud.cn/1.1/rtm/messages/logs?limit=1&convid=" + mConversationId).get();
        if ("release".equals("release")) {
            builder.addHeader("X-AVOSCloud-Application-Id", "YOUR_LEANCLOUD_APP_ID");
            builder.addHeader("X-AVOSCloud-Application-Key", "YOUR_LEANCLOUD_APP_KEY");
        } else {
            builder.addHeader("X-AVOSCloud-Application-Id", "YOUR_LEANCLOUD_DEV_APP_ID");
            builder.addHeader("X-AVOSCloud-Application-Key", "YOUR_LEANCLOUD_DEV_APP_KEY");
        }
        Request request = builder.build();
        try {
            // Synchronous call on this thread. An IOException skips the update but still reaches
            // the counter below.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                // This thread writes only lastUpdate and lastMessage; GetUserInfo writes the
                // receiver fields of the same object.
                Conversation cv = task.mFinalResult.get(mIndex);
                try {
                    JSONArray array = new JSONArray(body);
                    // An empty array leaves lastMessage unset and lastUpdate at the time the task
                    // created the row.
                    if (array.length() > 0) {
                        JSONObject obj = array.getJSONObject(0);
                        cv.lastUpdate = obj.getLong("timestamp");
                        // The data field is itself a JSON string and is parsed a second time
                        // below.
                        String data = obj.getString("data");
                        Log.d("SellerApp", data);
                        try {
                            JSONObject dataObj = new JSONObject(data);
                            // Type -1 copies the _lctext text, so data
                            // {"_lctype":-1,"_lctext":"hi"} gives "hi". The other listed codes set
                            // a fixed bracketed label, and any other code leaves lastMessage
                            // unchanged.
                            int type = dataObj.getInt("_lctype");
                            switch (type) {
                                case -1:
                                    cv.lastMessage = dataObj.getString("_lctext");
                                    break;
                                case -2:
                                    cv.lastMessage = "[图片]";
                                    break;
                                case -3:
                                    cv.lastMessage = "[语音]";
                                    break;
                                case -4:
                                    cv.lastMessage = "[视频]";
                                    break;
                                case -5:
                                    cv.lastMessage = "[位置]";
                                    break;
                                case -6:
                                    cv.lastMessage = "[文件]";
                                    break;
                                case 1:
                                    cv.lastMessage = "[链接]";
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            // Data that is not a JSON object, or has no _lctype, is shown raw as
                            // the preview.
                            cv.lastMessage = data;
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Closes the unread body so the connection is released.
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Counted whether or not the request succeeded or the JSON parsed.
        synchronized (task) {
            task.mSuccess++;
            // Each index has two threads, so with 3 conversations the event fires on the 6th
            // completion, after every row has both parts filled.
            if (task.mSuccess == task.mFinalResult.size() * 2) {
                GetConversationEvent evt = new GetConversationEvent();
                evt.status = 1;
                evt.conversations = task.mFinalResult;
                EventBus.getDefault().post(evt);
            }
        }
    }
}
