/*
 * Records a click on a "Seller" item for the id given by setShopId, running at HIGH priority with
 * network required, and posts the result as a ViewShopEvent on the default EventBus. The event is
 * created in onAdded and filled in onRun, so queuing and setShopId must both happen before the job
 * runs; otherwise recordClick receives a null id. A thrown ServerException goes to BaseJob's retry
 * handling through getEvent.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.ViewShopEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class ViewShopJob extends BaseJob{
    private ViewShopEvent event;
    private String shopId;

    public ViewShopJob(){ super(createParams());}

    // 优先级为 HIGH 的任务参数
    private static Params createParams() {
        Params params = new Params(HIGH);
        params.setRequiresNetwork(true);
        return params;
    }

    public void setShopId(String shopId){
        this.shopId = shopId;
    }

    @Override
    public void onAdded() {
        event = new ViewShopEvent();
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        ResponseWrapper result = Api.getInstance().recordClick("Seller",shopId);
        // A null result gets status 2 and a fixed server-error text. A non-null result has its
        // server msg copied whatever its success value is.
        if(result != null){
            if(result.success == 1){
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = result.msg;
        } else {
            event.status = 2;
            event.message = "服务器错误";
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public final BaseEvent getEvent() {
        return event;
    }
}
