/*
 * Fetches one page of a single seller's products from /product and posts them as a
 * GetShopProductEvent. The constructor fixes the seller id, the setters choose product type and
 * paging, and onAdded creates the event. onRun maps the type to a model name, sends the GET,
 * parses a ResponseWrapper of Product, and fills and posts the event.
 */
package com.bramerix.seller.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.jobs.events.GetShopProductEvent;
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

public class GetShopProductJob extends BaseJob
{
	/**
	 * These are the type codes for setType; any other value falls back to the pattern model.
	 */
	public final static int TYPE_PATTERN = 0;
	public final static int TYPE_CLOTH = 1;
	private String sellerId;
	private int type;
	private int page = 1;
	private int pageSize = 20;

	private String activityName;

	private GetShopProductEvent event;

	public GetShopProductJob (String sellerId)
	{
		super(createParams());
		this.sellerId = sellerId;
	}

	private static Params createParams()
	{
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setPage (int page)
	{
		this.page = page;
	}

	public void setPageSize (int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setActivityName (String activityName)
	{
		this.activityName = activityName;
	}

	@Override
	public void onAdded()
	{
		event = new GetShopProductEvent();
		event.info = activityName;
	}

	@Override
	public void onRun() throws ServerException, JSONException
	{
		String model;
		switch (type)
		{
			// default shares the TYPE_PATTERN branch, so an unset type (0) and any unknown type
			// both search "Flower".
			default:
			case TYPE_PATTERN:
				model = "Flower";
				break;
			case TYPE_CLOTH:
				model = "Cloth";
				break;
		}
		Api api = Api.getInstance();
		JSONObject object = new JSONObject();
		object.put("_function", "search");
		object.put("_model", model);
		// JSONObject.put with a null value removes the key, so a null seller id sends no sellerId
		// field.
		object.put("sellerId", sellerId);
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
			if (wrapper.success == 1)
			{
				event.status = 1;
				event.products = wrapper.page.result;
				// page is copied only on success, and it comes from the job's own field rather
				// than from the response.
				event.page = page;
				event.hasMore = wrapper.page.hasNextPage();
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

	@Override
	protected final BaseEvent getEvent()
	{
		return event;
	}
}
