/*
 * Runs a shop product search with Api.searchShopProducts, passing text, image URL or image file
 * criteria together with sort, filter, tag and paging options, and posts a ShopProductSearchEvent.
 * onAdded creates the event and stamps it with the activity name and page, so those two setters
 * must run before the job is added. The other setters only need to run before onRun. Success posts
 * status 1, a non-success response 2, cancellation 5 and an exception 2.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ShopProductSearchEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 在服务器上搜索商品的任务类
 * </p>
 * <p>
 * 使用文本、图片的URL或图片文件进行搜索
 * </p>
 */
public class ShopProductsSearchJob extends Job {

    private ShopProductSearchEvent event;
    /**
     * Stays null unless setSort is called, and is then passed to the API as null.
     */
    private Map<String, Boolean> sort = null;
    private List<String> filter = null;
    private int page = 1;
    private int pageSize = 20;
    private String filterTags;
    private String keywords;
    private String searchPattern;
    private String userId;
    private String imageUrl;
    private File searchFile;
    private String activityName;

    public ShopProductsSearchJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    public void onAdded() {
        event = new ShopProductSearchEvent();
        event.activityName = activityName;
        // Captured at add time: if setPage is called after queuing, the request uses the new page
        // but the event still reports the old one.
        event.page = page;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper result = api.searchShopProducts(filterTags, keywords, searchPattern, userId, imageUrl, searchFile, sort, filter, page, pageSize);
        // Only a success value of 1 counts as success; every other value gives status 2.
        if (result.success == 1) {
            event.status = 1;
            event.results = result.page.result;
            event.pageSize = result.page.totalCount;
            // 服务器返回的图片Url
            event.keyword = result.imgUrl;
            // True when the returned page number differs from the last page number, for example 2
            // of 4 gives true and 4 of 4 gives false.
            event.refresh = result.page.pageNumber != result.page.lastPageNumber ? true : false;
        } else {
            event.status = 2;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {
        // Status 5 marks cancellation and keeps it apart from the failure status 2.
        event.status = 5;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        EventBus.getDefault().post(event);
        // An exception is posted as status 2, and returning false prevents a retry.
        return false;
    }

    /**
     *
     * @param sort
     *            排序字段，true 代表升序，false代表降序
     */
    public void setSort(Map<String, Boolean> sort) {
        this.sort = sort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 
     * @param filter
     *            过滤字段
     */
    public void setFilter(List<String> filter) {
        this.filter = filter;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * @param filterTags
     *            过滤标签
     */
    public void setFilterTags(String filterTags) {
        this.filterTags = filterTags;
    }

    public void setKeywords(String keyword) {
        this.keywords = keyword;
    }

    /**
     * @param searchPattern
     *            搜索模式
     */
    public void setSearchPattern(String searchPattern) {
        this.searchPattern = searchPattern;
    }

    /**
     * @param imageUrl
     *            搜索的图片的网址
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSearchFile(File file) {
        this.searchFile = file;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

}
