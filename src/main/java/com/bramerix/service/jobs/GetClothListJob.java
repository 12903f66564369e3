/*
 * Queued job that searches cloth items page by page with GET /cloth and posts a GetClothListEvent.
 * It combines optional image, id, tag and keyword filters with the paging values into one query
 * object. All setters must run before the job is queued, since onAdded copies the session and
 * imgUrl into the event then. The request itself reads the fields later, in onRun. On success the
 * event gets the page's clothes, the page number and whether another page follows; otherwise it
 * gets status 2.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.GetClothListTypeToken;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetClothListEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetClothListJob extends BaseJob{

	private GetClothListEvent event;
	private int page;
	private int pageSize;
	private String imgUrl;
	private String tags;
	private String clothId;
	private String key;
	
	public GetClothListJob(){
		super(createParams());
		page = 1;	
		// These defaults ask for the first page of 20 items when setPage or setPageSize is not
		// called.
		pageSize = 20;//默认20条
	}
	
	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}
	
	/**
	 * @param page 要请求的页数
	 */
	public void setPage(final int page){
		this.page = page;
	}
	
	/**
	 * @param pageSize 每页的条数
	 */
	public void setPageSize(final int pageSize){
		this.pageSize = pageSize;
	}
	
	/**
	 * @param imgUrl 图片“以图搜图”的筛选关键词
	 */
	public void setImgUrl(final String imgUrl){
		this.imgUrl = imgUrl;
	}
	
	/**
	 * @param tags 标签
	 */
	public void setTags(final String tags){
		this.tags = tags;
	}
	
	/**
	 * @param id 衣服的id
	 */
	public void setClothID(final String id){
		this.clothId = id;
	}
	
	/**
	 * @param key 关键词
	 */
	public void setKey(final String key){
		this.key = key;
	}
	
	@Override
	public void onAdded() {
		event = new GetClothListEvent();
		event.info = session;
		// The event's keyword field holds the image URL filter, not the text set by setKey.
		event.keyword = imgUrl;
	}
	
	@Override
	public void onRun() throws ServerException, JSONException {
		Api api = Api.getInstance();
		JSONObject object = new JSONObject();
		// Each filter is added only when non-empty. For example, with imgUrl null, tags "red" and
		// page 2, the query holds tags "red", pageNumber 2 and pageSize 20.
		if(!TextUtils.isEmpty(imgUrl)){
			object.put("imgUrl", imgUrl);
		}
		if(!TextUtils.isEmpty(clothId)){
			object.put("id", clothId);
		}
		if(!TextUtils.isEmpty(tags)){
			object.put("tags", tags);
		}
		if(!TextUtils.isEmpty(key)){
			object.put("key", key);
		}
		// Paging values are always sent, even when no filter is set.
		object.put("pageNumber", page);
		object.put("pageSize", pageSize);
		String s = api.client.get(RestfulUtils.buildUrl("/cloth"), object);
		TypeToken token = new GetClothListTypeToken(api);
		ResponseWrapper resp = api.gson.fromJson(s, token.getType());
		if(resp != null && resp.success == 1){
			event.status = 1;
			event.clothes = resp.page.result;
			// page echoes the requested page number rather than a value read from the response.
			// hasMore comes from the server's page data.
			event.page = page;
			event.hasMore = resp.page.hasNextPage();
		}else{
			event.status = 2;
		} 
		EventBus.getDefault().post(event);
	}
	
	@Override
	protected final BaseEvent getEvent() {
		return event;
	}
}
