/*
 * Sends the seller's push-notification settings with a PUT to /seller/my and posts an
 * UpdateUserInfoEvent carrying the returned User. Callers set the values before enqueueing, and
 * onAdded creates the event. onRun builds the body, parses an ObjectWrapper of User, and fills
 * status, user, info and message.
 */
package com.bramerix.seller.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSettingJob extends BaseJob
{
	private int buyRecommend;
	private int clothClick;
	private int clothFavorite;
	private int clothUserView;
	private int userClick;
	private int userFavorite;
	private int autoRecommend;

	// creator info
	private String activityName;

	// event
	private UpdateUserInfoEvent event;

	public UpdateSettingJob()
	{
		super(createParams());
	}

	private static Params createParams()
	{
		// Priority 10, and the job waits in the queue until a network connection is available.
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	public void setAutoRecommend(int autoRecommend)
	{
		this.autoRecommend = autoRecommend;
	}

	public void setBuyRecommend(int buyRecommend)
	{
		this.buyRecommend = buyRecommend;
	}

	public void setClothClick(int clothClick)
	{
		this.clothClick = clothClick;
	}

	public void setClothFavorite(int clothFavorite)
	{
		this.clothFavorite = clothFavorite;
	}

	public void setClothUserView(int clothUserView)
	{
		this.clothUserView = clothUserView;
	}

	public void setUserClick(int userClick)
	{
		this.userClick = userClick;
	}

	public void setUserFavorite(int userFavorite)
	{
		this.userFavorite = userFavorite;
	}

	public void setActivityName(String activityName)
	{
		this.activityName = activityName;
	}

	@Override
	public void onAdded()
	{
		event = new UpdateUserInfoEvent();
	}

	@Override
	public void onRun() throws ServerException, JSONException
	{
		Api api = Api.getInstance();
		JSONObject object = new JSONObject();
		// The request names differ from the field names: clothFavorite is sent as
		// pushClothFavorite and userFavorite as pushSellerFavorite.
		object.put("pushClothFavorite", clothFavorite);
		object.put("pushSellerFavorite", userFavorite);
		String response = api.client.put(RestfulUtils.buildUrl("/seller/my"), object);
		ObjectWrapper<User> wrapper;
		if (! TextUtils.isEmpty(response))
		{
			wrapper = api.gson.fromJson(response, new TypeToken<ObjectWrapper<User>>(){}.getType());
		}
		else
		{
			wrapper = null;
		}
		// Success needs both a parsed body and success == 1; an empty body or any other code gives
		// status 2 and leaves user unset.
		if (wrapper != null && wrapper.success == 1)
		{
			event.status = 1;
			event.user = wrapper.obj;
		}
		else
		{
			event.status = 2;
		}
		// info is set in onRun rather than in onAdded, so it takes the activityName held when the
		// job runs.
		event.info = activityName;
		// message stays null when there was no body to parse.
		event.message = wrapper != null ? wrapper.msg : null;
		EventBus.getDefault().post(event);
	}

	@Override
	protected final BaseEvent getEvent()
	{
		return event;
	}
}
