/*
 * Loads a customer record from /customer/{id} as a network-bound queued job and posts a
 * GetUserInfoEvent. The id comes from the constructor, and the phone from setPhone is used in its
 * place when the id is empty. onAdded copies the inherited session, the id and the phone into the
 * event, so setPhone must be called before queuing. onRun sets status 1 and attaches the User only
 * when the parsed wrapper reports success == 1.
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
import com.bramerix.service.jobs.events.GetUserInfoEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetCustomerInfoJob extends BaseJob {

  private GetUserInfoEvent event;
  private String userId;

  private static Params createParams() {
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetCustomerInfoJob(String userId) {
    super(createParams());
    this.userId = userId;
  }

  private String phone;

  @Override public void onAdded() {
    event = new GetUserInfoEvent();
    event.info = session;
    event.userId = userId;
    // The phone value is stored in the event's nickname field.
    event.nickname = phone;
  }


  @Override public void onRun() throws ServerException {
    ObjectWrapper<User> wrapper = null;
    // A local copy is used so the phone fallback never overwrites the stored id; the event keeps
    // the constructor's value.
    String userId = this.userId;
    // the phone number is used as the id when no user id is set
    if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(phone)) {
      userId = phone;
    }
    Api api = Api.getInstance();
    // Checked after the fallback: with a null id and an empty phone, null reaches this check,
    // while an empty-string id is not null.
    Preconditions.checkNotNullWithMessage(userId, "userId cannot be null");
    String response = api.client.get(RestfulUtils.buildUrl("/customer/{id}", userId), (JSONObject) null);
    if (!TextUtils.isEmpty(response)) {
      TypeToken<ObjectWrapper<User>> token = new TypeToken<ObjectWrapper<User>>() { };
      wrapper = api.gson.fromJson(response, token.getType());
    }
    if (wrapper != null && wrapper.success == 1) {
      event.status = 1;
      event.user = wrapper.obj;
    } else {
      event.status = 2;
    }
    // When there is no parsed wrapper, the message stays null rather than taking a fallback text.
    event.message = wrapper != null ? wrapper.msg : null;
    EventBus.getDefault().post(event);
  }

  @Override protected final BaseEvent getEvent() {
    return event;
  }


  public void setPhone(String phone) {
    this.phone = phone;
  }
}
