package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.MessageWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetMessageCountEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Fetches the message count and reports it through GetMessageCountEvent.
 */
public class GetMessageCountJob extends BaseJob {

  private GetMessageCountEvent event;

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetMessageCountJob() {
    super(createParams());
  }

  /**
   * The session is copied into the event at the moment the job is added.
   */
  @Override public void onAdded() {
    event = new GetMessageCountEvent();
    event.info = session;
  }

  @Override public void onRun() throws ServerException {
    MessageWrapper wrapper = null;
    Api api = Api.getInstance();
    String response = api.client.get(RestfulUtils.buildUrl("/count/Msg"), (JSONObject) null);
    if (!TextUtils.isEmpty(response)) {
      TypeToken<MessageWrapper> token = new TypeToken<MessageWrapper>() { };
      wrapper = api.gson.fromJson(response, token.getType());
    }
    // Only the status and, on success, the count are set. This event carries no message text.
    if (wrapper != null && wrapper.success == 1) {
      event.status = 1;
      event.count = wrapper.obj;
    } else {
      event.status = 2;
    }
    EventBus.getDefault().post(event);
  }

  @Override protected final BaseEvent getEvent() {
    return event;
  }
}
