/*
 * Loads one page of buy records through Api.getBuyList as a network-bound queued job and posts a
 * DemandListEvent. onAdded copies the page and the type (default 1 and "all") into the event, so
 * setPage and setType must be called before queuing. onRun passes the same values, along with two
 * empty strings, to getBuyList.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DemandListEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class GetDemandListJob extends BaseJob {

  private DemandListEvent event;
  private String type = "all";
  private int page = 1;

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetDemandListJob() {
    super(createParams());
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setType(String type) {
    this.type = type;
  }


  @Override public void onAdded() {
    event = new DemandListEvent();
    event.info = session;
    event.page = page;
    // The type value is stored in the event's keyword field.
    event.keyword = type;
  }

  @Override public void onRun() throws ServerException, JSONException {
    ResponseWrapper wrapper = Api.getInstance().getBuyList(page, "", "", type);
    if (wrapper != null) {
      event.message = wrapper.msg;
      if (wrapper.success == 1) {
        event.status = 1;
        // On success, both the records and the next-page flag come from wrapper.page.
        event.demands = wrapper.page.result;
        event.hasMore = wrapper.page.hasNextPage();
        EventBus.getDefault().post(event);
      } else {
        event.status = 2;
        // When success is not 1, the server's msg set just above is replaced by the fixed fallback
        // message.
        event.message = "服务器错误";
        EventBus.getDefault().post(event);
      }
    } else {
      event.status = 2;
      event.message = "服务器错误";
      EventBus.getDefault().post(event);
    }
  }

  @Override protected final BaseEvent getEvent() {
    return event;
  }
}
