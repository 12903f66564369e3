/*
 * Loads a page of demand requests, narrowed by user, keywords, sort and filter maps, and posts it
 * on the default EventBus after a status-6 event from onAdded. When extraData is on and the page
 * has items, onRun starts two threads, and each one ends by calling onExtraDataLoaded. The shared
 * event is posted only after both threads report, with reply counts written onto the RequestCloth
 * objects. In every other case onRun posts at once. The same event instance is posted twice, first
 * from onAdded and then with the result.
 */
package com.bramerix.seller.jobs;

import android.content.Context;
import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetNeedsListEvent;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.wrapper.CountWrapper;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 获取我的难题列表 */
public class GetNeedsListJob extends Job {

    private Context context;
    private int page = 1;
    private int pageSize = 20;
    private String userId;
    private String keywords;
    /**
     * While false, onRun sends null in place of userId, so setUserId takes effect only after
     * setUserList(true).
     */
    private boolean userList = false;
    private Map<String,Boolean> sort = null;
    private Map<Integer,List<String>> filter = null;
    private String activityName;
    private boolean extraData = true;
    GetNeedsListEvent event;

    public GetNeedsListJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
    }

    /**
     * Passing false skips both helper threads and posts as soon as the page arrives.
     */
    public void loadExtraData(boolean extraData) {
        this.extraData = extraData;
    }

    @Override
    public void onAdded() {
        event = new GetNeedsListEvent();
        // 开始
        event.status = 6;
        EventBus.getDefault().post(event);
    }

    /**
     * Shared with the helper threads. onRun assigns cloths before starting them, and the threads
     * write reply counts into the same RequestCloth objects that the event later carries.
     */
    ArrayList<RequestCloth> cloths;
    /**
     * finishedCount counts helper threads that have reported, and expectedCount is how many must
     * report before the event posts.
     */
    int finishedCount = 0;
    int expectedCount = 0;

    /**
     * Requests reply counts for the page's ids and writes them onto cloths by position. A null,
     * unsuccessful or empty response sets every item's replies to 0. It calls onExtraDataLoaded at
     * the end on both paths, so it counts toward completion even on failure.
     */
    class GetAcceptCountRunnable implements Runnable {
        List<String> clothIds;

        GetAcceptCountRunnable(List<String> clothIds) {
            this.clothIds = clothIds;
        }

        @Override
        public void run() {
            CountWrapper response = new Api().getAcceptCounts(clothIds);
            if (response != null && response.success == 1 && !TextUtils.isEmpty(response.totalCount)) {
                // Counts are matched to cloths by position, so "3,0,12" sets replies to 3, 0 and
                // 12 on the first three items. Counts are in id order; a missing or non-numeric
                // count gives 0 replies.
                String[] counts = response.totalCount.split(",");
                if (cloths != null) {
                    for (int i = 0; i < cloths.size(); i++) {
                        int replies = 0;
                        if (i < counts.length) {
                            try {
                                replies = Integer.valueOf(counts[i]);
                            } catch (NumberFormatException e) {
                                replies = 0;
                            }
                        }
                        cloths.get(i).replies = replies;
                    }
                }
            } else {
                if (cloths != null) {
                    for (int i = 0; i < cloths.size(); i++) {
                        cloths.get(i).replies = 0;
                    }
                }
            }

            onExtraDataLoaded();
        }
    }

    /**
     * Makes no request and only reports completion, so the event posts once GetAcceptCountRunnable
     * has also finished.
     */
    class GetIsMyAcceptRunnable implements Runnable{
        List<String> clothIds;

        GetIsMyAcceptRunnable(List<String> clothIds) {
            this.clothIds = clothIds;
        }

        @Override
        public void run() {
            onExtraDataLoaded();
        }
    }

    // 所有附加数据请求完成后发送结果
    private synchronized void onExtraDataLoaded() {
        // Synchronized so the two threads' increments cannot interleave. With expectedCount 2, the
        // first call only raises finishedCount to 1, and the second raises it to 2 and posts the
        // event with the updated cloths.
        finishedCount++;
        if (finishedCount == expectedCount) {
            event.requests = cloths;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onRun() {
        Api api = new Api();
        String newUserId = userId;
        if(!userList){
            newUserId = null;
        }
        ResponseWrapper response = api.getNeedsList(newUserId, keywords, sort, filter, page, pageSize);
        if (response.success == 1) {
            // Set before either thread starts, so onExtraDataLoaded always compares against 2 on
            // this path.
            expectedCount = 2;
            event.status = 1;
            cloths = response.page.result;
            event.hasMore = response.page.pageNumber != response.page.lastPageNumber;
            event.activityName = activityName;
            event.page = page;
            if(extraData){
                //获取回复数
                if (cloths != null && cloths.size() > 0) {
                    List<String> clothIds = new ArrayList<String>();
                    for (RequestCloth cloth : cloths) {
                        clothIds.add(cloth.id);
                    }
                    // Starting the threads after cloths is assigned makes that list visible to
                    // them through Thread.start.
                    new Thread(new GetAcceptCountRunnable(clothIds)).start();
                    new Thread(new GetIsMyAcceptRunnable(clothIds)).start();
                } else {
                    // A null or empty page has no ids to ask about. The event is posted now, and
                    // onExtraDataLoaded never runs.
                    event.requests = cloths;
                    EventBus.getDefault().post(event);
                }
            }else{
                event.requests = cloths;
                EventBus.getDefault().post(event);
            }
        } else {
            // A failed request skips the extra data and leaves requests unset. The activity name
            // and page are still copied so the subscriber can place the failure.
            event.status = 2;
            event.activityName = activityName;
            event.page = page;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setFilter(Map<Integer, List<String>> filter) {
        this.filter = filter;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(Map<String, Boolean> sort) {
        this.sort = sort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserList(boolean userList) {
        this.userList = userList;
    }
}
