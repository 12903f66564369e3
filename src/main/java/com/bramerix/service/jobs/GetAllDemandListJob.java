/*
 * Queued job that loads one page of demand listings through Api.getBuyList, optionally filtered by
 * keywords and tags, and posts a GetNeedsListEvent. Setters must be called before queuing, since
 * onAdded copies the page number and session into the event. On success the event receives the
 * page's results and whether another page follows; otherwise it gets only status 2.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetNeedsListEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class GetAllDemandListJob extends BaseJob{

	private GetNeedsListEvent event;
	private int page;
	private String keywords;
	private String filterTags;
	
	/**
	 * @param page 要请求的页数
	 */
	public void setPage(final int page){
		this.page = page;
	}
	
	/**
	 * @param keywords 要搜索的关键词
	 */
	public void setKeywords(final String keywords){
		this.keywords = keywords;
	}
	
	/**
	 * @param filterTags 要过滤的标签
	 */
	public void setFilterTags(final String filterTags){
		this.filterTags = filterTags;
	}
	
	public GetAllDemandListJob() {
		super(createParams());
		// Pages start at 1, so a job queued without setPage asks for the first page.
		page = 1;
	}
	
	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}
	
	@Override
	public void onAdded() {
		event = new GetNeedsListEvent();
		event.info = session;
		event.page = page;
	}
	
	@Override
	public void onRun() throws ServerException, JSONException {
		// The fixed "all" argument goes to getBuyList with every request. Null keywords or
		// filterTags are handed over unchanged.
		ResponseWrapper resp = Api.getInstance().getBuyList(page, keywords, 
				filterTags, "all");
		if(resp != null && resp.success == 1){
			event.status = 1;
			event.hasMore = resp.page.hasNextPage();
			event.needs = resp.page.result;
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
