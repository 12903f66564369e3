/*
 * Pages through the replies for one buy id with a GET to /reply and posts them in a
 * GetDemandAcceptListEvent. Page, page size and the _function value default to 1, 30 and "my", and
 * the setters can change them at any time before onRun builds the query. onAdded only creates the
 * event. onRun fills in status, message, the reply list and the requested page number, then posts
 * the event.
 */
package com.bramerix.service.jobs;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetDemandAcceptListEvent;
import com.bramerix.service.pojo.Reply;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDemandAcceptListJob extends BaseJob {

  private GetDemandAcceptListEvent event;
  private String buyId;
  private int page = 1;
  private int pageSize = 30;
  private String type = "my";

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetDemandAcceptListJob(String buyId) {
    super(createParams());
    this.buyId = buyId;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  @Override public void onAdded() {
    event = new GetDemandAcceptListEvent();
  }

  @Override public void onRun() throws ServerException, JSONException {
    Api api = Api.getInstance();
    Preconditions.checkNotNull(buyId);
    JSONObject object = new JSONObject();
    // The type field is sent under the key _function.
    object.put("_function", type);
    object.put("buyId", buyId);
    object.put("pageNumber", page);
    object.put("pageSize", pageSize);
    String response = api.client.get(RestfulUtils.buildUrl("/reply"), object);
    ResponseWrapper<Reply> wrapper = null;
    // Only null is tested here, not the empty string, so an empty body still goes to Gson.
    if (response != null) {
      TypeToken<ResponseWrapper<Reply>> token = new TypeToken<ResponseWrapper<Reply>>() { };
      wrapper = api.gson.fromJson(response, token.getType());
    }
    // A wrapper without a page object is handled like no response, with status 2 and the fixed
    // fallback message, before success is even checked.
    if (wrapper == null || wrapper.page == null) {
      event.status = 2;
      event.message = "服务器错误";
    } else {
      event.message = wrapper.msg;
      if (wrapper.success == 1) {
        event.status = 1;
        event.replies = wrapper.page.result;
        // The event records the page this job requested, not one read from the response; for
        // example, setPage(3) gives event.page 3.
        event.page = this.page;
      } else {
        event.status = 2;
      }
    }
    EventBus.getDefault().post(event);
  }

  @Override protected final BaseEvent getEvent() {
    return event;
  }

  public void setType(String type) {
    this.type = type;
  }
}
