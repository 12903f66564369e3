/*
 * Fetches one clothing item by id from /cloth/{id} as a network-bound queued job and posts it as a
 * GetGoodsDetailEvent. onAdded creates an empty event. onRun parses the body into an ObjectWrapper
 * of GoodsBean and sets status 1 and the goods only when success == 1, otherwise status 2. The
 * event is posted in every branch.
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
import com.bramerix.service.jobs.events.GetGoodsDetailEvent;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetGoodsDetailJob extends BaseJob {

  /**
   * This is null until onAdded runs.
   */
  public GetGoodsDetailEvent event;

  public String goodsId;

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetGoodsDetailJob(String goodsId) {
    super(createParams());
    this.goodsId = goodsId;
  }

  @Override public void onAdded() {
    event = new GetGoodsDetailEvent();
  }

  @Override public void onRun() throws ServerException {

    Api api = Api.getInstance();
    String response = api.client.get(RestfulUtils.buildUrl("/cloth/{id}", goodsId), (JSONObject) null);
    ObjectWrapper<GoodsBean> wrapper = null;
    // Empty or null bodies skip parsing, which leaves wrapper null and takes the fallback branch.
    if (!TextUtils.isEmpty(response)) {
      TypeToken<ObjectWrapper<GoodsBean>> token = new TypeToken<ObjectWrapper<GoodsBean>>() { };
      wrapper = api.gson.fromJson(response, token.getType());
    }
    if (wrapper != null) {
      if (wrapper.success == 1) {
        event.status = 1;
        // goods stays null on any failure, whether the wrapper is missing or success is not 1.
        event.goods = wrapper.obj;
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
