/*
 * Loads the filter Tag list for the "Dibu" group and posts it as a GetBaseClothFilterEvent,
 * serving a stored copy when one exists. The ApiCache entry is keyed by this class name. A hit is
 * decoded from JSON with no network call. A miss calls Api.getTags and stores the resulting list
 * for the next run.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.jobs.events.GetBaseClothFilterEvent;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetBaseClothFilterJob extends BaseJob
{
	/**
	 * This is the cache key, so one stored entry serves every instance of this job.
	 */
	private static final String jobName = GetBaseClothFilterJob.class.getName();
	private Context context;

	// creator info
	private String activityName;

	// event
	private GetBaseClothFilterEvent event;

	public GetBaseClothFilterJob(Context context)
	{
		super(createParams());
		this.context = context;
	}

	private static Params createParams()
	{
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	public void setActivityName(String activityName)
	{
		this.activityName = activityName;
	}

	@Override
	public void onAdded()
	{
		event = new GetBaseClothFilterEvent();
		event.info = activityName;
	}

	@Override
	public void onRun()
	{
		ApiCacheKeeper keeper = null;
		try{
			keeper = new ApiCacheKeeper(context);
			ApiCache cache = keeper.getCache(jobName);
			// This method checks no age: whenever getCache returns an entry, its list is used
			// instead of a network call.
			if (cache != null)
			{
				Type tagType = new TypeToken<ArrayList<Tag>>(){}.getType();
				ArrayList<Tag> tags = new Gson().fromJson(cache.response, tagType);
				event.status = 1;
				event.tags = tags;
				EventBus.getDefault().post(event);
			}
			else {
				ResponseListWrapper wrapper = Api.getInstance().getTags("Dibu", null);
				if (wrapper != null)
				{
					if (wrapper.success == 1)
					{
						event.status = 1;
						event.tags = wrapper.result;

						ApiCache apiCache = new ApiCache();
						apiCache.date = System.currentTimeMillis();
						apiCache.jobName = jobName;
						apiCache.apiUrl = RestfulUtils.buildUrl("/tag");

						// Only the tag list is stored, matching what the hit branch decodes as
						// ArrayList<Tag>.
						apiCache.response = new Gson().toJson(wrapper.result);
						keeper.saveCache(apiCache);
					}
					else
					{
						event.status = 2;
					}
					event.message = wrapper.msg;
					EventBus.getDefault().post(event);
				}
				else
				{
					event.message = "服务器错误";
					event.status = 2;
					EventBus.getDefault().post(event);
				}

			}
		} catch (Exception e) {
			// Any failure, including a cache or JSON error, is reported as status 2 with no
			// message.
			e.printStackTrace();
			event.status = 2;
			EventBus.getDefault().post(event);
		} finally {
			// The keeper is closed on every path, after success or failure.
			if (keeper != null) keeper.close();
		}
	}

	@Override
	protected final BaseEvent getEvent()
	{
		return event;
	}
}
