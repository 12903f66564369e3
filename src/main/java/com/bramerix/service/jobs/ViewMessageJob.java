/*
 * Fetches a count for the "Msg" model over the network at HIGH priority and reports the outcome as
 * a ViewMessageEvent posted on the default EventBus. onAdded creates the event and onRun fills and
 * posts it, so onRun depends on onAdded having run first. A ServerException thrown from onRun goes
 * to BaseJob, which reports through this same event by way of getEvent.
 */
package com.bramerix.service.jobs;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.ViewMessageEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

public class ViewMessageJob extends BaseJob {

    private ViewMessageEvent event;
    private String messageId;

    public ViewMessageJob(){
        super(createParams());
    }

    // 优先级为 HIGH 的任务参数
    private static Params createParams() {
        Params params = new Params(HIGH);
        params.setRequiresNetwork(true);
        return params;
    }

    public void setMessageId(String msgId) {
        this.messageId = msgId;
    }

    @Override
    public void onAdded() {
        event = new ViewMessageEvent();
    }


    @Override
    public void onRun() throws ServerException {
        Api api = Api.getInstance();
        String json = api.client.get(RestfulUtils.buildUrl("/count/{_model}", "Msg"), null);
        ResponseWrapper result = api.gson.fromJson(json, new TypeToken<ResponseWrapper>() {}.getType());
        // Status is 1 only for a parsed response whose success is 1. A null result, which Gson
        // returns for a null body, or any other success value gives 2, and no message is set on
        // either path.
        if(result != null && result.success == 1){
            event.status = 1;
        } else {
            event.status = 2;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public final BaseEvent getEvent() {
        return event;
    }
}
