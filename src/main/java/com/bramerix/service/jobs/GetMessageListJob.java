/*
 * Loads one page of messages from /msg as a network-bound queued job and posts a
 * GetMessageListEvent. Page and page size default to 1 and 20 and are read by onRun, so the
 * setters take effect if called any time before the job runs. onAdded only creates the event with
 * the inherited session. On success == 1, the event gets the message list, the requested page and
 * the next-page flag.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetMessageListEvent;
import com.bramerix.service.pojo.Message;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageListJob extends BaseJob {

  private GetMessageListEvent event;
  private int page = 1;
  private int pageSize = 20;

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetMessageListJob() {
    super(createParams());
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  @Override public void onAdded() {
    event = new GetMessageListEvent();
    event.info = session;
  }

  @Override public void onRun() throws ServerException, JSONException {

    Api api = Api.getInstance();
    JSONObject object = new JSONObject();
    object.put("pageNumber", page);
    object.put("pageSize", pageSize);
    // The page number and page size are sent as the query object of a GET.
    String response = api.client.get(RestfulUtils.buildUrl("/msg"), object);
    ResponseWrapper<Message> wrapper = null;
    if (!TextUtils.isEmpty(response)) {
      TypeToken<ResponseWrapper<Message>> token = new TypeToken<ResponseWrapper<Message>>() { };
      wrapper = api.gson.fromJson(response, token.getType());
    }
    if (wrapper != null && wrapper.success == 1) {
      event.status = 1;
      event.messages = wrapper.page.result;
      // event.page is the page this job requested, while hasMore comes from the response's page
      // object.
      event.page = this.page;
      event.hasMore = wrapper.page.hasNextPage();
    } else {
      // On failure only status 2 is set; message, list and page keep the event's defaults.
      event.status = 2;
    }
    EventBus.getDefault().post(event);
  }

  @Override protected final BaseEvent getEvent() {
    return event;
  }
}
