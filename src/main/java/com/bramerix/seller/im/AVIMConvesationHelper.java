/*
 * Looks up a conversation whose members are the current user's IM client and one other client id,
 * and creates one when the query finds none. The found or created conversation, or the query
 * error, reaches the caller through the single callback passed in.
 */
package com.bramerix.seller.im;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.bramerix.seller.App;
import com.bramerix.seller.pojo.ConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConvesationHelper {
    public static void checkThereIsAnExistConversationWith(String clientId, final AVIMConversationCreatedCallback callback) {
        final AVIMClient client = App.getInstance().getAVIMClient();

        List<String> members;
        ConversationType type = ConversationType.OneToOne;

        members = new ArrayList<>();
        members.add(clientId);

        // If clientId is the current client's own id, the list keeps a single entry instead of a
        // duplicate.
        if (!members.contains(client.getClientId())) {
            members.add(client.getClientId());
        }

        AVIMConversationQuery conversationQuery = client.getQuery();
        conversationQuery.withMembers(members);

        final List<String> conversationMembers = members;
        conversationQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                // A query error is passed on with a null conversation, and nothing is created.
                if (e != null) {
                    callback.done(null, e);
                } else if (conversations == null || conversations.size() == 0) {
                    // no conversation with these members yet, create one
                    Map<String, Object> attr = new HashMap<>();
                    attr.put("isVisible", 0);
                    attr.put("type", 0);
                    // The caller's callback receives the creation result directly.
                    client.createConversation(conversationMembers, attr, callback);
                } else {
                    // When several conversations match, the first one returned by the query is
                    // used.
                    callback.done(conversations.get(0), null);
                }
            }
        });
    }
}
