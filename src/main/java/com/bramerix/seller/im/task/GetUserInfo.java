/*
 * Background thread that loads one user's profile through Api.getUserInfo. It copies the display
 * name, avatar, id and type into the Conversation at its index in the owning task's list. It pairs
 * with GetConversationMessage for the same index and shares the task's completion counter, so the
 * list is posted only after both threads for every row have ended.
 */
package com.bramerix.seller.im.task;

import android.text.TextUtils;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.tables.Conversation;
import com.bramerix.seller.jobs.events.GetConversationEvent;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

class GetUserInfo extends Thread {
    private String mUid;
    private int mIndex;
    final GetConversationUserInfoTask task;

    GetUserInfo(GetConversationUserInfoTask task, String uid, int index) {
        super();
        this.task = task;
        this.mUid = uid;
        this.mIndex = index;
    }

    @Override
    public void run() {
        super.run();
        Api api = new Api();
        ObjectWrapper wrapper = api.getUserInfo(mUid, false);
        // A null wrapper, success other than 1, or a null user leaves the row with only its
        // member-derived receiverId, but the thread still counts as done below.
        if (wrapper != null && wrapper.success == 1) {
            User user = (User) wrapper.obj;
            if (user != null) {
                String avatar = "";
                String name = "";
                // Type 0 uses nickName, falling back to name, with headUrl. Type 1 uses company,
                // falling back to name, with shopUrl. Any other type gets the name Unknown with
                // headUrl.
                if (user.type == 0) {
                    if (TextUtils.isEmpty(user.nickName))
                        name = user.name;
                    else
                        name = user.nickName;
                    avatar = user.headUrl;
                } else if (user.type == 1) {
                    if (TextUtils.isEmpty(user.company))
                        name = user.name;
                    else
                        name = user.company;
                    avatar = user.shopUrl;
                } else {
                    name = "Unknown";
                    avatar = user.headUrl;
                }
                Conversation cv = task.mFinalResult.get(mIndex);
                // Replaces the id taken from the conversation members with the id the profile
                // returned.
                cv.receiverId = user.id;
                cv.reveiverAvatar = avatar;
                cv.reveiverName = name;
                cv.receiverType = user.type;
            }
        }
        // Reached on every path, success or not, so a failed lookup cannot hold back the event,
        // which needs mSuccess to reach twice the row count.
        synchronized (task) {
            task.mSuccess++;
            if (task.mSuccess == task.mFinalResult.size() * 2) {
                GetConversationEvent evt = new GetConversationEvent();
                evt.status = 1;
                evt.conversations = task.mFinalResult;
                EventBus.getDefault().post(evt);
            }
        }
    }
}
