/*
 * Requests a code through Api.getCode for the string given to the constructor, passing typeIsPhone
 * along, and posts a GetCodeEvent with a status and message on the default EventBus. onAdded
 * creates the event and copies componentName and the string into it, so setComponentName must be
 * called before the job is added. setTypeIsPhone only has to be called before onRun. A cancel
 * posts status 5 and a thrown error posts status 2, each with a fixed message.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetCodeEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class GetCodeJob extends Job {

    private String code;
    private boolean typeIsPhone = false;
    private GetCodeEvent event;
    private String componentName;

    public GetCodeJob(String mobile) {
        super(new Params(1000).requireNetwork());
        this.code = mobile;
    }

    @Override
    public void onAdded() {
        event = new GetCodeEvent();
        event.activityName = componentName;
        event.mobile = code;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.getCode(code, typeIsPhone);
		// A null response is handled like a failure, with a fixed error text in place of a server
		// message.
		if(wrapper != null) {
			if(wrapper.success == 1) {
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

    public void setTypeIsPhone(boolean typeIsPhone) {
        this.typeIsPhone = typeIsPhone;
    }

    @Override
    protected void onCancel() {
        event.status = 5;
        event.message = "请求取消";
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        event.message = "未知错误";
        EventBus.getDefault().post(event);
        return false;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }
}
