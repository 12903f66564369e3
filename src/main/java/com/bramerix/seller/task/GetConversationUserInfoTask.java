/*
 * Turns a list of two-member chat conversations into display rows by finding the other participant
 * in each. Each row is then filled by two background threads: one fetches that user's profile
 * through Api, the other fetches the conversation's newest message over HTTP. Both kinds of thread
 * write into the shared conversations list by index and bump the shared finishedCount under a lock
 * on the task. Whichever thread brings the count to twice the row count posts a
 * GetConversationEvent with status 1 on EventBus. doInBackground itself returns null, so results
 * arrive only through that event.
 */
package com.bramerix.seller.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.tables.Conversation;
import com.bramerix.seller.events.GetConversationEvent;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;
import com.bramerix.seller.utils.HostManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取会话用户信息的任务
 * 需要获取到的信息
 * receiverId
 * reveiverAvatar
 * reveiverName
 * 最后一条消息信息
 * lastMessage
 * 最后一次更新
 * lastUpdate
 */

public class GetConversationUserInfoTask extends AsyncTask<List<AVIMConversation>, Integer, List<Conversation>> {
    /**
     * Rows built by buildConversations; worker threads look rows up by position, and the
     * completion check uses this list's size, so it must not be reordered or resized once the
     * threads start.
     */
    List<Conversation> conversations = new ArrayList<Conversation>();
    private String userId;
    /**
     * Number of worker threads that have finished; read and written only inside synchronized
     * (task) blocks, and it counts failed fetches as well as successful ones.
     */
    int finishedCount = 0;

    public GetConversationUserInfoTask(String userId) {
        this.userId = userId;
    }

    @Override
    protected List<Conversation> doInBackground(List<AVIMConversation>... params) {
        return buildConversations(params);
    }

    /**
     * Only params[0] is read. If the input is empty, or every conversation is skipped, no threads
     * start and no event is posted.
     */
    protected List<Conversation> buildConversations(List<AVIMConversation>... params) {
        List<AVIMConversation> list = params[0];
        for (int i = 0; i < list.size(); i++) {
            AVIMConversation conversation = list.get(i);
            List<String> members = conversation.getMembers();
            // A conversation with fewer than two members has no other party to show.
            if (members == null || members.size() < 2) {
                continue;
            }

            // Any conversation that includes this fixed member id is left out.
            if (members.contains("nnnnnnnn-nnnn-nnnn-nnnn-nnnnnnnnnnnn")) {
                continue;
            }

            // Example: members [A, B] with userId B gives idx 1, so other is A; userId A gives idx
            // 0, so other is B. If userId is absent, indexOf returns -1 and members.get(0) is
            // used.
            int idx = members.indexOf(userId);
            String other = idx == 0 ? members.get(1) : members.get(0);

            Conversation item = new Conversation();
            item.conversationId = conversation.getConversationId();
            item.receiverId = other;
            // Placeholder time; GetConversationMessage overwrites it with the newest message's
            // timestamp when one is found.
            item.lastUpdate = System.currentTimeMillis();
            conversations.add(item);
        }

        // Threads start only after the first loop has built every row, so each index i is final
        // and both threads for a row update the same Conversation object.
        for (int i = 0; i < conversations.size(); i++) {
            Conversation conversation = conversations.get(i);
            new GetUserInfo(this, conversation.receiverId, i).start();
            new GetConversationMessage(this, conversation.conversationId, i).start();
        }
        return null;
    }

    /**
     * Loads the newest message of one conversation and sets that row's lastUpdate and lastMessage
     * preview.
     */
    static class GetConversationMessage extends Thread {
        final GetConversationUserInfoTask task;
        private String conversationId;
        private int index;


        GetConversationMessage(GetConversationUserInfoTask task, String conversationId, int index) {
            super();
            this.task = task;
            this.conversationId = conversationId;
            this.index = index;
        }

        @Override
        public void run() {
            super.run();
            HttpClient httpClient = new DefaultHttpClient();
            // limit=1 asks for only the newest message log; the response body is read as a JSON
            // array.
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
                // Any status other than 200 leaves the row unchanged but still counts toward
                // completion below.
                if(httpResponse.getStatusLine().getStatusCode() == 200) {
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    Conversation item = task.conversations.get(this.index);

                    try {
                        JSONArray array = new JSONArray(response);
                        if(array.length() > 0) {
                            JSONObject jsonObject = array.getJSONObject(0);
                            // A missing timestamp or data key jumps to the outer catch; if only
                            // data is missing, the new lastUpdate stays in place.
                            item.lastUpdate = jsonObject.getLong("timestamp");
                            String message = jsonObject.getString("data");
                            Log.d("Buyi", message);

                            try {
                                // The data string is itself JSON; when it is not, or has no
                                // _lctype, the catch below shows the raw string as the preview.
                                JSONObject messageObject = new JSONObject(message);
                                // _lctype 为消息类型
                                int type = messageObject.getInt("_lctype");
                                // Non-text types get a bracketed label instead of content, while
                                // -1 is text and shows _lctext. Types not listed leave lastMessage
                                // unset.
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
                // Runs on success and failure, so each thread releases its own client's
                // connections.
                httpClient.getConnectionManager().shutdown();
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

    /**
     * Loads the other participant's profile and copies id, avatar, display name and type into that
     * row.
     */
    static class GetUserInfo extends Thread {
        final GetConversationUserInfoTask task;
        private int index;
        private String userId;


        GetUserInfo(GetConversationUserInfoTask task, String userId, int index) {
            super();
            this.task = task;
            this.userId = userId;
            this.index = index;
        }

        @Override
        public void run() {
            super.run();
            Api api = new Api();
            // A null wrapper or a success value other than 1 leaves the row with only the ids set
            // at build time, but the thread still counts as finished.
            ObjectWrapper wrapper = api.getUser(this.userId, false);
            if(wrapper != null && wrapper.success == 1) {
                User user = (User)wrapper.obj;
                Conversation item = task.conversations.get(this.index);
                item.receiverId = user.id;
                item.reveiverAvatar = user.headUrl;
                String receiverName;
                // The display name prefers nickName and falls back to name when the nickname is
                // null or empty.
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
}
