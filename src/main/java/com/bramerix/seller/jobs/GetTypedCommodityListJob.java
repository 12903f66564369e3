/*
 * Fetches a page of products for an explore list, where type chooses the server-side function, and
 * posts the result as an ExploreDataEvent. Callers set tag, type, model and paging before
 * enqueueing. onAdded labels the event with tag plus type and copies the page. onRun sends these
 * as a GET to /product and fills status, items, count and paging.
 */
package com.bramerix.seller.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.jobs.events.ExploreDataEvent;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTypedCommodityListJob extends BaseJob
{
	private String tag;
	private String type;
	private String model;
	private int page = 1;
	private int pageSize = 20;

	// event
	private ExploreDataEvent event;

	public GetTypedCommodityListJob()
	{
		super(createParams());
	}

	private static Params createParams()
	{
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	@Override
	public void onAdded()
	{
		event = new ExploreDataEvent();
		// This is plain concatenation: tag "a" and type "b" give "ab", and an unset field adds the
		// text "null".
		event.info = tag + type;
		event.page = page;
	}

	@Override
	public void onRun() throws ServerException, JSONException
	{
		Api api = Api.getInstance();
		JSONObject object = new JSONObject();
		// type is sent as _function, where the other searches here fix it to "search"; a null type
		// or model drops that key.
		object.put("_function", type);
		object.put("_model", model);
		object.put("pageNumber", page);
		object.put("pageSize", pageSize);
		String response = api.client.get(RestfulUtils.buildUrl("/product"), object);
		ResponseWrapper<Product> wrapper;
		if (! TextUtils.isEmpty(response))
		{
			wrapper = api.gson.fromJson(response, new TypeToken<ResponseWrapper<Product>>(){}.getType());
		}
		else
		{
			wrapper = null;
		}
		if (wrapper != null)
		{
			// The message is copied before the success check, so both outcomes carry it.
			event.message = wrapper.msg;
			if (wrapper.success == 1)
			{
				// count takes the response's favorites value.
				event.count = wrapper.favorites;
				event.status = 1;
				event.products = wrapper.page.result;
				event.hasMore = wrapper.page.hasNextPage();
			}
			else
			{
				event.status = 2;
			}
		}
		else
		{
			event.status = 2;
			event.message = "服务器错误";
		}
		// A single post covers success, refusal and an empty body.
		EventBus.getDefault().post(event);
	}

	@Override
	protected final BaseEvent getEvent()
	{
		return event;
	}

	public void setPage (int page)
	{
		this.page = page;
	}

	public void setPageSize (int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setTag (String tag)
	{
		this.tag = tag;
	}

	public void setType (String type)
	{
		this.type = type;
	}

	public void setModel (String model)
	{
		this.model = model;
	}
}
