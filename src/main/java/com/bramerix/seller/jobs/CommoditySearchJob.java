/*
 * Runs a paged product search against the /product endpoint on the job queue and posts the outcome
 * as a CommoditySearchEvent. Callers set the query fields through the setters before enqueueing.
 * onAdded then builds the event and copies activityName and page into it, so later calls to those
 * setters do not reach the event. onRun builds a JSON query from whichever fields are set and
 * sends it with a GET. It parses the body into a ResponseWrapper of Product, fills the same event
 * with status, products and paging, and posts it.
 */
package com.bramerix.seller.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.jobs.events.CommoditySearchEvent;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.entities.UploadFile;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommoditySearchJob extends BaseJob
{
	/**
	 * The defaults give a "Flower" search on page 1 with 20 items; a category of -1 means no
	 * category key is sent.
	 */
	private String model = "Flower";
	private int category = - 1;
	private Map<String, Boolean> sort = null;

	private String keywords;
	private String imageUrl;
	private String filterTags;
	private File searchFile;
	private String sellerId;
	private List<String> filter = null;

	private int page = 1;
	private int pageSize = 20;

	// creator info
	private String activityName;

	// events
	private CommoditySearchEvent searchEvent;

	public CommoditySearchJob()
	{
		super(createParams());
	}

	/**
	 * Priority 10 and a network requirement, so the queue holds the job until a connection is
	 * available.
	 */
	private static Params createParams()
	{
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	@Override
	public void onAdded()
	{
		// onRun writes into this event and posts it, so the event must exist before onRun runs.
		// activityName and page are read here, so set them before the job is added.
		searchEvent = new CommoditySearchEvent();
		searchEvent.info = activityName;
		searchEvent.page = page;
	}

	@Override
	public void onRun() throws ServerException, JSONException
	{
		Api api = Api.getInstance();
		JSONObject object = new JSONObject();
		object.put("_function", "search");
		object.put("_model", model);
		// -1 is the only value treated as no category filter; any other value, including 0, is
		// sent.
		if (category != - 1)
		{
			object.put("category", category);
		}
		object.put("pageNumber", page);
		object.put("pageSize", pageSize);
		if (! TextUtils.isEmpty(filterTags))
		{
			object.put("tags", filterTags);
		}
		if (! TextUtils.isEmpty(sellerId))
		{
			object.put("sellerId", sellerId);
		}
		if (! TextUtils.isEmpty(imageUrl))
		{
			object.put("imgUrl", imageUrl);
		}
		// The key field is always present, as an empty string when no keywords are set.
		if (! TextUtils.isEmpty(keywords))
		{
			object.put("key", keywords);
		}
		else
		{
			object.put("key", "");
		}
		if (filter != null && filter.size() > 0)
		{
			// each filter entry is "name#value"
			for (String entry : filter)
			{
				// Each entry needs at least one '#'. parts[1] becomes the value and any text after
				// a second '#' is dropped; for example, "color#red" adds color=red. A later entry
				// with the same name overwrites an earlier one, and a name such as pageSize
				// replaces the value put above.
				String[] parts = entry.split("#");
				object.put(parts[0], parts[1]);
			}
		}
		// the upload list is prepared but not sent with the request
		List<UploadFile> files = new ArrayList<>();
		// A file is only considered when no imageUrl is set, so an existing URL takes precedence.
		if (searchFile != null && TextUtils.isEmpty(imageUrl))
		{
			UploadFile file = new UploadFile();
			file.setMimeType("image/jpeg");
			file.setType(1);
			file.setFile(searchFile);
			file.setField("imgUrl");
			files.add(file);
		}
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
		// An empty body leaves the wrapper null, which ends in status 2 with a fixed message.
		if (wrapper != null)
		{
			if (wrapper.success == 1)
			{
				searchEvent.status = 1;
				searchEvent.products = wrapper.page.result;
				// The keyword field carries the response's imgUrl, not the keywords that were
				// sent.
				searchEvent.keyword = wrapper.imgUrl;
				searchEvent.hasMore = wrapper.page.hasNextPage();
			}
			else
			{
				searchEvent.status = 2;
			}
			// msg is copied on both success and failure before the single post.
			searchEvent.message = wrapper.msg;
			EventBus.getDefault().post(searchEvent);
		}
		else
		{
			searchEvent.status = 2;
			searchEvent.message = "服务器错误";
			EventBus.getDefault().post(searchEvent);
		}
	}

	@Override
	protected final BaseEvent getEvent()
	{
		return searchEvent;
	}

	//*****************************************************************************
	//* Properties
	//*****************************************************************************
	public void setModel (String model)
	{
		this.model = model;
	}

	public void setCategory (int category)
	{
		this.category = category;
	}

	public void setImageUrl (String url)
	{
		this.imageUrl = url;
	}

	public void setSearchFile(File file)
	{
		this.searchFile = file;
	}

	public void setFilter (List<String> themes)
	{
		this.filter = themes;
	}

	public void setSort (Map<String, Boolean> sort)
	{
		this.sort = sort;
	}

	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}

	public void setUserId(String userId)
	{
		this.sellerId = userId;
	}

	public void setFilterTags(String tags)
	{
		this.filterTags = tags;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setActivityName(String activityName)
	{
		this.activityName = activityName;
	}
}
