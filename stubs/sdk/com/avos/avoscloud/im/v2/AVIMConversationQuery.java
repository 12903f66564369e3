// Stand-in for the LeanCloud IM SDK's AVIMConversationQuery, written from the app's callers: the
// members condition is matched against the conversations stored in the in-process hub (LocalHub).
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class AVIMConversationQuery {
    private final AVIMClient client;
    private List<String> exactMembers;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    /** Conversations whose members are exactly these. */
    public AVIMConversationQuery withMembers(List<String> members) {
        exactMembers = new ArrayList<>(members);
        return this;
    }

    /** The matches, most recently active first. */
    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final AVIMException error = LocalHub.check(client, null, false);
        final List<AVIMConversation> result = new ArrayList<>();
        if (error == null) {
            List<LocalHub.Conv> matches = new ArrayList<>();
            synchronized (LocalHub.class) {
                for (LocalHub.Conv conv : LocalHub.conversations.values()) {
                    if (matches(conv)) {
                        matches.add(conv);
                    }
                }
            }
            Collections.sort(matches, new Comparator<LocalHub.Conv>() {
                @Override
                public int compare(LocalHub.Conv a, LocalHub.Conv b) {
                    return Long.compare(b.updatedAt, a.updatedAt);
                }
            });
            for (LocalHub.Conv conv : matches) {
                result.add(new AVIMConversation(client, conv.id, conv));
            }
        }
        LocalHub.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? result : null, error);
            }
        });
    }

    private boolean matches(LocalHub.Conv conv) {
        return exactMembers == null || new HashSet<>(exactMembers).equals(new HashSet<>(conv.members));
    }
}
