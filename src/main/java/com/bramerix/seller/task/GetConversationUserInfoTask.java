package com.bramerix.seller.task;

import android.os.AsyncTask;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.bramerix.seller.dao.tables.Conversation;

import java.util.ArrayList;
import java.util.List;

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
     * Shared with the worker threads, which find their item here by index. Indexes are fixed once
     * the first loop in buildConversations ends.
     */
    List<Conversation> conversations = new ArrayList<Conversation>();
    private String userId;
    /**
     * Counts finished worker threads. It is read and written only while holding the lock on this
     * task.
     */
    int finishedCount = 0;

    public GetConversationUserInfoTask(String userId) {
        this.userId = userId;
    }

    @Override
    protected List<Conversation> doInBackground(List<AVIMConversation>... params) {
        return buildConversations(params);
    }

    protected List<Conversation> buildConversations(List<AVIMConversation>... params) {
        List<AVIMConversation> list = params[0];
        for (int i = 0; i < list.size(); i++) {
            AVIMConversation conversation = list.get(i);
            List<String> members = conversation.getMembers();
            // With fewer than two members there is no other party, so the conversation is skipped.
            if (members == null || members.size() < 2) {
                continue;
            }

            // Conversations that include this member id are left out of the list.
            if (members.contains("nnnnnnnn-nnnn-nnnn-nnnn-nnnnnnnnnnnn")) {
                continue;
            }

            int idx = members.indexOf(userId);
            // If userId is second, the first member is used. If userId is missing (idx -1), the
            // second member is used.
            String other = idx == 0 ? members.get(1) : members.get(0);

            Conversation item = new Conversation();
            item.conversationId = conversation.getConversationId();
            item.receiverId = other;
            // Placeholder time, replaced by the last message's timestamp once it loads.
            item.lastUpdate = System.currentTimeMillis();
            conversations.add(item);
        }

        // Two threads start per item, and the event fires after size × 2 of them finish. For
        // example, 3 items means 6 threads.
        for (int i = 0; i < conversations.size(); i++) {
            Conversation conversation = conversations.get(i);
            new GetConversationUserInfoTask$GetUserInfo(this, conversation.receiverId, i).start();
            new GetConversationUserInfoTask$GetConversationMessage(this, conversation.conversationId, i).start();
        }
        // Results go out only through GetConversationEvent. With no conversations kept, no thread
        // starts and no event is posted.
        return null;
    }
}
