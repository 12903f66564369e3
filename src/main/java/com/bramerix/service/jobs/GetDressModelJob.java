/*
 * Fetches the list of model styles from /model as a network-bound queued job and posts a
 * GetDressModelEvent. onAdded creates the event tagged with the caller name from setActivityName.
 * onRun parses a ModelResultWrapper of ModelStyle and, when success == 1, copies the style list
 * and three default values from the wrapper into the event before posting it.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ModelResultWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetDressModelEvent;
import com.bramerix.service.pojo.ModelStyle;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetDressModelJob extends BaseJob {

  private GetDressModelEvent event;
  private String activityName;

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetDressModelJob() {
    super(createParams());
  }

  public void setActivityName(String activityName) {
    this.activityName = activityName;
  }

  @Override public void onAdded() {
    event = new GetDressModelEvent();
    event.info = activityName;
  }

  @Override public void onRun() throws ServerException {

    ModelResultWrapper wrapper = null;
    Api api = Api.getInstance();
    // This is a GET with no query object.
    String response = api.client.get(RestfulUtils.buildUrl("/model"), (JSONObject) null);
    if (!TextUtils.isEmpty(response)) {
      // The element type is named so Gson builds ModelStyle objects for the result list.
      TypeToken<ModelResultWrapper<ModelStyle>> token =
          new TypeToken<ModelResultWrapper<ModelStyle>>() { };
      wrapper = api.gson.fromJson(response, token.getType());
    }
    if (wrapper != null) {
      if (wrapper.success == 1) {
        event.status = 1;

        // The three wrapper defaults go into event fields with other names: defaultModelId into
        // timestamp, defaultInputImg into modelId and defaultOutputImg into modelName, so readers
        // of the event must use those names.
        event.modelStyles = wrapper.result;
        event.timestamp = wrapper.defaultModelId;
        event.modelId = wrapper.defaultInputImg;
        event.modelName = wrapper.defaultOutputImg;

      } else {
        event.status = 2;
      }
      // msg is passed on for both success and failure; only the branch with no wrapper uses the
      // fixed fallback message.
      event.message = wrapper.msg;
      EventBus.getDefault().post(event);
    } else {
      event.message = "服务器错误";
      event.status = 2;
      EventBus.getDefault().post(event);
    }
  }

  @Override protected final BaseEvent getEvent() {
    return event;
  }
}
