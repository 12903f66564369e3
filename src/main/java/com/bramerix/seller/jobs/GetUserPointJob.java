/*
 * Fetches the current user's points as a raw JSON string, parses it itself, and posts a
 * GetUserPointEvent. Every path through onRun, onCancel or shouldReRunOnThrowable sets a status
 * and message on the event created in onAdded and posts it.
 */
package com.bramerix.seller.jobs;

import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetUserPointEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserPointJob extends Job {
    private GetUserPointEvent pointEvent;

    public GetUserPointJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override protected void onCancel() {
        // Cancellation posts status 5 with a "request cancelled" message.
        pointEvent.message = "请求取消";
        pointEvent.status = 5;

        EventBus.getDefault().post(pointEvent);
    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        // A throw from onRun posts status 2 with an "unknown error" message and is not retried.
        pointEvent.message = "未知错误";
        pointEvent.status = 2;

        EventBus.getDefault().post(pointEvent);
        return false;
    }

    @Override public void onAdded() {
        pointEvent = new GetUserPointEvent();
    }

    @Override public void onRun() {
        String jsonStr = new Api().getUserPoint();

        // An empty or null body skips parsing and falls through to the "server error" post below.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optInt and optString don't throw on missing keys: a missing "success" reads as 0
                // and takes the failure path, and a missing "point" reads as 0.
                int success = jsonObject.optInt("success", 0);
                String msg = jsonObject.optString("msg");

                if (success == 1) {
                    int point = jsonObject.optInt("point", 0);

                    pointEvent.status = 1;
                    pointEvent.point = point;
                    pointEvent.message = msg;

                    // Only the success path returns early, so each call posts exactly one event.
                    EventBus.getDefault().post(pointEvent);
                    return;
                }

            } catch (JSONException e) {
                // A parse error is printed and then handled like any other failure below.
                e.printStackTrace();
            }
        }

        // Reached on an empty body, a parse error or success other than 1. The server's own msg is
        // not copied on this path. For example, {"success":0,"msg":"x"} posts status 2 with the
        // generic "server error" text.
        pointEvent.message = "服务器错误";
        pointEvent.status = 2;

        EventBus.getDefault().post(pointEvent);
    }
}
