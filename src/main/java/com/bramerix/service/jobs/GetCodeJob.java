/*
 * Requests a verification code for a phone number from the /code endpoint as a network-bound
 * queued job and reports the outcome through EventBus. The constructor takes the number, and the
 * setters fill in the caller tag and the voice flag. onAdded copies all three into a new
 * GetCodeEvent, so the setters must be called before the job is added to the queue. onRun then
 * posts a JSON body with the number, its EncryptUtil.encodeBase64 value and the delivery type,
 * fills in status and message on that same event, and posts it.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetCodeEvent;
import com.bramerix.service.utils.EncryptUtil;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeJob extends BaseJob {

  private GetCodeEvent event;
  private String phoneNumber;
  private String componentName;
  private boolean typeIsPhone = false; 

  private static Params createParams() {
    // Priority 10 in the job queue; requiring network keeps the job waiting until a connection is
    // available.
    Params params = new Params(10);
    params.setRequiresNetwork(true);
    return params;
  }

  public GetCodeJob(String phoneNumber) {
    super(createParams());
    this.phoneNumber = phoneNumber;
  }


  @Override public void onAdded() {
    event = new GetCodeEvent();
    // The event's field names differ from the values they carry: isRegister holds the voice flag
    // and code holds the phone number.
    event.isRegister = typeIsPhone;
    event.info = componentName;
    event.code = phoneNumber;
  }


  public void setComponentName(String componentName) {
    this.componentName = componentName;
  }

  public void setTypeIsPhone(boolean typeIsPhone) {
    this.typeIsPhone = typeIsPhone;
  }

  @Override public void onRun() throws ServerException, JSONException {

    Api api = Api.getInstance();
    Preconditions.checkNotNull(phoneNumber);
    JSONObject object = new JSONObject();
    object.put("mobilePhone", phoneNumber);
    object.put("key", EncryptUtil.encodeBase64(phoneNumber));
    // the code is sent by voice call instead of SMS when requested
    if (typeIsPhone) {
      object.put("type", "voice");
    } else {
      object.put("type", "sms");
    }
    String response = api.client.post(RestfulUtils.buildUrl("/code"), object);
    ResponseWrapper wrapper = null;
    // An empty or null body leaves wrapper null, which leads to status 2 with the fixed fallback
    // message.
    if (!TextUtils.isEmpty(response)) {
      wrapper = api.gson.fromJson(response, ResponseWrapper.class);
    }

    if (wrapper != null) {
      // Only success == 1 gives status 1; any other value gives status 2, and the server's msg is
      // passed on in both cases.
      if (wrapper.success == 1) {
        event.status = 1;
      } else {
        event.status = 2;
      }
      event.message = wrapper.msg;
    } else {
      event.status = 2;
      event.message = "服务器错误";
    }

    EventBus.getDefault().post(event);
  }

  @Override protected final BaseEvent getEvent() {
    return event;
  }
}
