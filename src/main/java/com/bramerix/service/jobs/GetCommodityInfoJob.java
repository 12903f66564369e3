/*
 * Fetches one product by id from /product/{id} as a network-bound queued job and posts the result
 * as a GetCommodityInfoEvent. onAdded creates the event and stamps it with the product id and the
 * caller tag from setActivityName, so that setter has to run before the job is queued. onRun
 * parses the body into an ObjectWrapper of Product and posts the same event whether the request
 * succeeds or fails.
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
import com.bramerix.service.jobs.events.GetCommodityInfoEvent;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetCommodityInfoJob extends BaseJob {

  private GetCommodityInfoEvent event;
  private String productId;
  private String activityName;

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetCommodityInfoJob(String productId) {
    super(createParams());
    this.productId = productId;
  }

  @Override public void onAdded() {
    event = new GetCommodityInfoEvent();
    event.commodityId = productId;
    event.info = activityName;
  }


  public void setActivityName(String activityName) {
    this.activityName = activityName;
  }

  @Override public void onRun() throws ServerException {

    Api api = Api.getInstance();
    // The id is passed with the {id} path template to RestfulUtils.buildUrl; no query object is
    // sent.
    String response = api.client.get(RestfulUtils.buildUrl("/product/{id}", productId), (JSONObject) null);
    ObjectWrapper<Product> wrapper = null;
    if (!TextUtils.isEmpty(response)) {
      // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
      // wrapper.obj as a Product.
      TypeToken<ObjectWrapper<Product>> token = new TypeToken<ObjectWrapper<Product>>() { };
      wrapper = api.gson.fromJson(response, token.getType());
    }
    if (wrapper != null) {
      if (wrapper.success == 1) {
        event.status = 1;
        // The product is set only on success == 1; otherwise it stays null and status is 2.
        event.product = wrapper.obj;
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

  @Override protected final BaseEvent getEvent() {
    return event;
  }
}
