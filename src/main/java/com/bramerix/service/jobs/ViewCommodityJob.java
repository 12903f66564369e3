/*
 * Records a view of a product by calling Api.recordClick with the type Product and the commodity
 * id, then posts a ViewCommodityEvent. setCommodityId and setOldTimes must be called before the
 * job is queued, because onAdded copies both into the event. Status 1 means the server recorded
 * the click. Status 2 covers a failure reply or a null wrapper.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.ViewCommodityEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class ViewCommodityJob extends BaseJob {

    private ViewCommodityEvent event;

    private String commodityId;

    /**
     * Only passed on to the event's viewTime; the request does not use it.
     */
    private long oldTimes;

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public ViewCommodityJob() {
        super(createParams());
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setOldTimes(long oldTimes) {
        this.oldTimes = oldTimes;
    }

    @Override
    public void onAdded() {
        event = new ViewCommodityEvent();
        event.info = session;
        event.commodityId = commodityId;
        event.viewTime = oldTimes;
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        // The id is read from the field at run time, while the event's copy was taken in onAdded.
        ResponseWrapper wrapper = api.recordClick("Product", ViewCommodityJob.this.commodityId);
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
            EventBus.getDefault().post(event);
        } else {
            event.message = "服务器错误";
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }

}
