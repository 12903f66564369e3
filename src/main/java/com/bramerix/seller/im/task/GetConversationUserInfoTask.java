/*
 * Turns LeanCloud conversations into Conversation rows for the current user. It then starts two
 * plain threads per row, GetUserInfo and GetConversationMessage, to fill in the other party and
 * the last message. doInBackground returns null right after starting them. The result arrives
 * later as a GetConversationEvent posted by whichever thread finishes last.
 */
package com.bramerix.seller.im.task;

import android.os.AsyncTask;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.bramerix.seller.dao.tables.Conversation;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GetConversationUserInfoTask extends AsyncTask<Void, Integer, List<Conversation>> {
    private final String mUserId;
    private final List<AVIMConversation> mConversations;
    /**
     * Shared by index with the worker threads. It must be fully built before any thread starts,
     * because the threads compare against its size() to know when all are done.
     */
    List<Conversation> mFinalResult = new ArrayList<Conversation>();
    /**
     * Guarded by this task's monitor and incremented once per finished thread.
     */
    int mSuccess = 0;

    public GetConversationUserInfoTask(String userId, List<AVIMConversation> conversations) {
        this.mUserId = userId;
        this.mConversations = conversations;
    }

    @Override
    protected List<Conversation> doInBackground(Void... voids) {
        for (int i = 0; i < mConversations.size(); i++) {
            AVIMConversation originConverdsation = mConversations.get(i);
            List<String> members = originConverdsation.getMembers();
            // Keeps only conversations with at least two members that do not include the fixed
            // excluded member id.
            if (members != null && members.size() >= 2 && !members.contains("nnnnnnnn-nnnn-nnnn-nnnn-nnnnnnnnnnnn")) {
                // If the user is the first member, the second member is the other party; otherwise
                // the first one is. For example, [me, bob] and [bob, me] both give bob.
                int friendIndex = members.indexOf(mUserId) == 0 ? 1 : 0;
                String receiverId = members.get(friendIndex);
                Conversation cv = new Conversation();
                cv.conversationId = originConverdsation.getConversationId();
                cv.receiverId = receiverId;
                cv.lastUpdate = System.currentTimeMillis();
                mFinalResult.add(cv);
            }
        }
        // When no conversation was kept, no thread starts and no event is posted.
        for (int i = 0; i < mFinalResult.size(); i++) {
            Conversation cv = mFinalResult.get(i);
            new GetUserInfo(this, cv.receiverId, i).start();
            new GetConversationMessage(this, cv.conversationId, i).start();
        }
        return null;
    }

}
