/*
 * Runs an image-file search on the server through Api.searchImage and reports the outcome by
 * posting a SearchImageEvent on the default EventBus. Callers configure the job with setters and
 * then add it to a job queue. The queue calls onAdded, which creates the event, and later onRun,
 * which fills the event and posts it. Page defaults to 1 and page size to 20 unless their setters
 * are called.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.SearchImageEvent;
import com.bramerix.seller.pojo.SortHelper;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 根据先传提供的文件在服务器上进行搜索
 * 
 * <p>
 * 此类用于用户传入要搜索的文件，而不是URL
 * </p>
 */
public class SearchImageJob extends Job {

    private int page = 1;
    private int pageSize = 20;
    private SortHelper sortCondition;
    private String activityName;
    private File file;
    private Context context;
    private String keywords;
    private String userId;
    private SearchImageEvent event;

    public SearchImageJob(Context context, File file,String userId) {
        // Params(1000) gives the job priority 1000, and requireNetwork holds it in the queue until
        // a connection is available.
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.file = file;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }
    
    @Override
    public void onAdded() {
        // The event is created here and not in onRun, so onRun depends on the queue having called
        // onAdded first.
        event = new SearchImageEvent();
    }

    @Override
    public void onRun() {
        // 用户搜索图片
        ResponseWrapper result = null;
        result = new Api().searchImage(userId,file, keywords, page, pageSize,sortCondition);
        // Status is 1 only when a response arrived with success equal to 1; a null response or any
        // other success value gives 2.
        if (result != null && result.success == 1) {
            event.status = 1;
            event.results = result.page.result;
            event.pageSize = result.page.totalCount;
            event.imgUrl = result.type;
            event.page = page;
            // True whenever the returned page number differs from the last page number: page 2 of
            // 5 gives true, page 5 of 5 gives false.
            event.refresh = result.page.pageNumber != result.page.lastPageNumber ? true : false;
        } else {
            event.status = 2;
        }
        // Read at run time, so setActivityName may be called at any point before the job runs.
        event.activityName = activityName;
        EventBus.getDefault().post(event);

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false ends the job on a throwable without a retry, and here without posting
        // any event.
        return false;
    }

    public void setSortCondition(SortHelper sortCondition) {
        this.sortCondition = sortCondition;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

}
