/*
 * Asks /replier for the user ids attached to a buy id and posts them as a GetDemandUserInfoEvent
 * from a network-bound queued job. The event is created in the constructor, and onAdded only
 * copies the name from setSimpleName into it. Because onRun reads demandId, setDemandId takes
 * effect if it is called any time before the job runs. Only status and the id list are written to
 * the event; the message is never set.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetDemandUserInfoEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDemandUserInfoJob extends BaseJob {

  private GetDemandUserInfoEvent event;
  private String demandId;
  private String simpleName;

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetDemandUserInfoJob() {
    super(createParams());
    event = new GetDemandUserInfoEvent();
  }

  public void setDemandId(String demandId) {
    this.demandId = demandId;
  }

  public void setSimpleName(String simpleName) {
    this.simpleName = simpleName;
  }

  @Override public void onAdded() {
    event.info = simpleName;
  }

  @Override public void onRun() throws ServerException, JSONException {

    Api api = Api.getInstance();
    JSONObject object = new JSONObject();
    // If setDemandId was never called, putting a null value leaves buyId out of the query object.
    object.put("buyId", demandId);
    String response = api.client.get(RestfulUtils.buildUrl("/replier"), object);
    ResponseListWrapper<String> wrapper = null;
    if (!TextUtils.isEmpty(response)) {
      // The response is read as a list wrapper whose result is a list of String ids.
      TypeToken<ResponseListWrapper<String>> token = new TypeToken<ResponseListWrapper<String>>() { };
      wrapper = api.gson.fromJson(response, token.getType());
    }
    // Status 1 needs both a parsed wrapper and success == 1; anything else gives status 2.
    if (wrapper != null && wrapper.success == 1) {
      event.status = 1;
      event.userIds = wrapper.result;
    } else {
      event.status = 2;
    }

    EventBus.getDefault().post(event);
  }

  @Override protected final BaseEvent getEvent() {
    return event;
  }
}
