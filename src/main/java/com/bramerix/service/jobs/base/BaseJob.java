/*
 * Base for queued jobs that report their results through a BaseEvent supplied by each subclass's
 * getEvent. It fixes the retry limit at 3 and turns failures into failed events. ServerException
 * states 2562 to 2564 each post a specific message, and state 2561 tries a login with the stored
 * user, asking for a rerun only when that login succeeds. Every other throwable posts a generic
 * failure, while cancellation marks the event as failed without posting it.
 */
package com.bramerix.service.jobs.base;

import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.preferences.Preferences;

import de.greenrobot.event.EventBus;

public abstract class BaseJob extends Job {

    public static final int BACKGROUND = 1;
    public static final int HIGH = 10;

    protected String session;

    protected BaseJob(Params params) {
        super(params);
    }

    public void setSession(String session) {
        this.session = session;
    }

    public static int getHIGH() {
        return HIGH;
    }

    @Override
    protected final int getRetryLimit() {
        return 3;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        t.printStackTrace();
        BaseEvent event = getEvent();
        // Without an event there is nothing to report, so the job is neither retried nor
        // announced.
        if(event == null) {
            return false;
        }

        if(t instanceof ServerException) {
            ServerException exception = (ServerException) t;

            // 重新登录，成功则重试
            if(exception.state == 2561) {
                User user = Preferences.getInstance().getUser();
                if(user != null) {
                    try {
                        ObjectWrapper result = Api.getInstance().login(user.getName(),
                                user.getPwd());
                        // Returning true reruns the job. A failed, null or throwing login falls
                        // through to the generic failure below.
                        if(result != null && result.success == 1) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if(exception.state == 2562) {
                event.message = "服务器错误";
                event.status = 2;
                EventBus.getDefault().post(event);
                return false;
            } else if(exception.state == 2563) {
                event.message = "连接超时";
                event.status = 2;
                EventBus.getDefault().post(event);
                return false;
            } else if(exception.state == 2564) {
                event.message = "您的网络不给力哦";
                event.status = 2;
                EventBus.getDefault().post(event);
                return false;
            }

        } else {
            t.printStackTrace();
        }
        // Reached by state 2561 when the login does not succeed, by unlisted states and by any
        // non-ServerException.
        event.status = 2;
        event.message = "未知错误";
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    protected void onCancel() {
        BaseEvent event = getEvent();
        if(event != null) {
            event.status = 2;
            // Keeps a message set earlier and only fills the default when it is null or empty.
            // Nothing is posted here.
            if(TextUtils.isEmpty(event.message)) {
                event.message = "请求取消";
            }
        }
    }

    protected abstract BaseEvent getEvent();
}
