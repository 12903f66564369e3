/*
 * Fetches a single buy record by id from /redwood/v1/buy/{id} as a network-bound queued job and
 * posts it as a GetDemandInfoEvent. onAdded creates the event with the inherited session. onRun
 * parses the body into an ObjectWrapper of Buy, sets status and message, and attaches the record
 * only when success == 1.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetDemandInfoEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetDemandInfoJob extends BaseJob {

  private GetDemandInfoEvent event;
  private String demandId;

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetDemandInfoJob(String demandId) {
    super(createParams());
    this.demandId = demandId;
  }

  @Override public void onAdded() {
    event = new GetDemandInfoEvent();
    event.info = session;
  }

  @Override public void onRun() throws ServerException {

    Api api = Api.getInstance();
    String response = api.client.get(RestfulUtils.buildUrl("/redwood/v1/buy/{id}", demandId), (JSONObject) null);
    ObjectWrapper<Buy> wrapper = null;
    if (!TextUtils.isEmpty(response)) {
      TypeToken<ObjectWrapper<Buy>> token = new TypeToken<ObjectWrapper<Buy>>() { };
      wrapper = api.gson.fromJson(response, token.getType());
    }
    // A null wrapper covers both an empty body and a body that Gson parsed to null; either one
    // gives status 2 with the fixed fallback message.
    if (wrapper != null) {
      if (wrapper.success == 1) {
        event.status = 1;
        event.demand = wrapper.obj;
      } else {
        event.status = 2;
      }
      event.message = wrapper.msg;
    } else {
      event.status = 2;
      event.message = "服务器错误";
    }
    // This is set after the branches, on every outcome including failure, so the posted event
    // always names the requested id.
    event.demandId = demandId;
    EventBus.getDefault().post(event);
  }

  @Override protected final BaseEvent getEvent() {
    return event;
  }
}
