/*
 * Logs the current user out on the server and, only when that succeeds, clears the cached
 * conversations and API responses. The caches are built from the Context in the constructor,
 * onAdded creates the event with the caller's activityName, and onRun, onCancel and
 * shouldReRunOnThrowable each post the event with their own status.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.ApiCacheKeeper;
import com.bramerix.seller.dao.ConversationCacher;
import com.bramerix.seller.jobs.events.LogoutEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class LogoutJob extends Job {
    private String activityName;
    private LogoutEvent logoutEvent;
    private Context context;

    /**
     * Both cache helpers are built eagerly in the constructor from the passed Context, so the
     * Context must be usable at construction time.
     */
    private ApiCacheKeeper apiCacheKeeper;
    private ConversationCacher conversationCacher;

    public LogoutJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;

        conversationCacher = new ConversationCacher(this.context);
        apiCacheKeeper = new ApiCacheKeeper(this.context);
    }

    @Override protected void onCancel() {
        // Cancellation posts status 5 without a message.
        logoutEvent.status = 5;
        EventBus.getDefault().post(logoutEvent);
    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        logoutEvent.status = 2;
        EventBus.getDefault().post(logoutEvent);
        return false;
    }

    @Override public void onAdded() {
        logoutEvent = new LogoutEvent();
        // activityName is read only here, so setActivityName must be called before the job is
        // added to the queue.
        logoutEvent.activityName = activityName;
    }

    @Override
    public void onRun() {
        ResponseWrapper logoutResponse = new Api().logout();

        // When logout() returns null, the event is sent with a failure status.
        if (logoutResponse != null) {
            logoutEvent.message = logoutResponse.msg;
            // Local caches are cleared only after the server confirms the logout. On status 2 they
            // are kept, so a failed logout leaves cached data in place.
            if (logoutResponse.success == 1) {
                logoutEvent.status = 1;
                //清空会话缓存
                conversationCacher.clearConversations();
                //清空接口缓存
                apiCacheKeeper.clearAll();
            } else {
                logoutEvent.status = 2;
            }

            EventBus.getDefault().post(logoutEvent);
        } else {
            // No message is set on this path, so message keeps the event's default.
            logoutEvent.status = 2;
            EventBus.getDefault().post(logoutEvent);
        }
    }

    public void setActivityName(final String activityName) {
        this.activityName = activityName;
    }
}
