/*
 * Loads one page of buyers for a user, then fetches each buyer's demand and the reply counts in
 * parallel threads, and posts a single GetAcceptNeedsListEvent once every fetch has finished.
 * onAdded creates the event and posts it first with status 6. onRun reads the page and starts one
 * GetDemandInfoRunnable per buyer plus one GetAcceptCountRunnable. These threads share clothes,
 * replyCounts and completedCount on the job. Whichever thread finishes last calls deliverResult,
 * which merges the counts into the clothes and posts the event. On an empty page or a failed
 * request, onRun posts the event directly.
 */
package com.bramerix.seller.jobs;

import android.content.Context;
import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetAcceptNeedsListEvent;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.wrapper.CountWrapper;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GetAcceptNeedsListJob extends Job {
    private int page = 1;
    private int pageSize = 20;
	private String type = null;
    private String userId;
    private String activityName;
    private GetAcceptNeedsListEvent event;
    private Context context;

    /**
     * Holds one slot per buyer, in page order. It is filled with blank placeholders first, so each
     * demand thread can replace its own index with set.
     */
    ArrayList<RequestCloth> clothes = new ArrayList<RequestCloth>();
    int completedCount = 0;
    /**
     * Comma-separated reply counts, one per cloth in order. The count thread writes them and
     * deliverResult parses them.
     */
    String replyCounts;

    public GetAcceptNeedsListJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
    }

    /**
     * Brings the list to the buyer count before any thread runs, so set(index) stays in range and
     * a failed demand fetch leaves a blank RequestCloth in its slot.
     */
    private void addEmptyCloths(int count) {
        for(int i = 0; i < count; i++) {
            clothes.add(new RequestCloth());
        }
    }

    @Override
    public void onAdded() {
        event = new GetAcceptNeedsListEvent();
        event.status = 6;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.getAcceptNeedsList(userId, page, pageSize);
        event.activityName = activityName;
        event.page = page;
        if(wrapper.success == 1) {
            // More pages remain whenever the current page number differs from the last one; on
            // page 3 of 3, hasMore is false.
            event.hasMore = wrapper.page.pageNumber != wrapper.page.lastPageNumber;
            event.status = 1;
            List<BuyerUser> buyers = wrapper.page.result;
            addEmptyCloths(buyers != null ? buyers.size() : 0);
            if(buyers != null && buyers.size() > 0) {

                List<String> demandIds = new ArrayList<String>();
                for(int i = 0; i < buyers.size(); i++) {
                    String demandId = buyers.get(i).buyId;
                    demandIds.add(demandId);
                    // Each thread gets its buyer's position i, so its result lands in the matching
                    // slot.
                    new Thread(new GetDemandInfoRunnable(this, demandId, i)).start();
                }
                // The ids are passed in the same order as clothes, and deliverResult relies on
                // that order when it reads the counts by position.
                new Thread(new GetAcceptCountRunnable(this, demandIds)).start();

            } else {
                // With no buyers no threads start, so the empty list is posted here.
                event.requests = clothes;
                EventBus.getDefault().post(event);
            }
        } else {
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Counts are read by position: "2,0,5" gives clothes 0, 1 and 2 the replies 2, 0 and 5. An
     * empty string, or a missing or non-numeric count, gives 0.
     */
    final void deliverResult() {
        if(TextUtils.isEmpty(replyCounts)) {
            for(RequestCloth cloth: clothes) {
                cloth.replies = 0;
            }
        } else {
            String[] counts = replyCounts.split(",");
            for(int i = 0; i < clothes.size(); i++) {
                int replies = 0;
                if (i < counts.length) {
                    try {
                        replies = Integer.valueOf(counts[i]);
                    } catch (NumberFormatException e) {
                        replies = 0;
                    }
                }
                clothes.get(i).replies = replies;
            }
        }
        // This runs on whichever fetch thread finishes last, so the event is posted from that
        // background thread.
        event.requests = clothes;
        EventBus.getDefault().post(event);
    }


    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

	public void setType(String type) {
		this.type = type;
	}

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    /**
     * Fetches all reply counts in one call and stores them before counting itself as finished.
     */
    static class GetAcceptCountRunnable
            implements Runnable
    {
        final GetAcceptNeedsListJob job;
        List<String> buyIds;

        GetAcceptCountRunnable(GetAcceptNeedsListJob job, List<String> buyIds)
        {
            this.job = job;
            this.buyIds = buyIds;
        }

        @Override
        public void run()
        {
            CountWrapper wrapper = new Api().getReplyCounts(buyIds);
            // A null wrapper, a failure, or an empty count string all fall through to the
            // zero-filled string below.
            if ((wrapper != null) && (wrapper.success == 1) && (!TextUtils.isEmpty(wrapper.totalCount)))
            {
                job.replyCounts = wrapper.totalCount;
            }
            else
            {
                // fall back to a zero count for every demand, comma separated
                job.replyCounts = "";
                // For three clothes this builds "0,0,0"; no comma follows the last entry.
                for (int i = 0; i < job.clothes.size(); i++)
                {
                    job.replyCounts = job.replyCounts + "0";
                    if (i != job.clothes.size() - 1)
                    {
                        job.replyCounts = job.replyCounts + ",";
                    }
                }
            }
            boolean done;
            synchronized (job)
            {
                job.completedCount = job.completedCount + 1;
                // every demand thread plus this count thread has to finish before delivering
                done = job.completedCount == job.clothes.size() + 1;
            }
            // Each increment under the lock gives a distinct count, so only one thread sees done
            // and deliverResult runs once; with 2 buyers, the third thread to finish delivers.
            if (done)
                job.deliverResult();
        }
    }

    /**
     * Stores one demand at its buyer's index; on a null or failed response, the placeholder stays.
     */
    static class GetDemandInfoRunnable
            implements Runnable
    {
        final GetAcceptNeedsListJob job;
        private String buyId;
        private int index;

        GetDemandInfoRunnable(GetAcceptNeedsListJob job, String buyId, int index)
        {
            this.job = job;
            this.buyId = buyId;
            this.index = index;
        }

        @Override
        public void run()
        {
            ObjectWrapper wrapper = new Api().getBuyInfo(buyId);
            if ((wrapper != null) && (wrapper.success == 1))
                job.clothes.set(index, (RequestCloth) wrapper.obj);
            boolean done;
            synchronized (job)
            {
                job.completedCount = job.completedCount + 1;
                // every demand thread plus the count thread has to finish before delivering
                done = job.completedCount == job.clothes.size() + 1;
            }
            // This is the same completion check as in the count thread, so either kind of thread
            // may be the one that delivers.
            if (done)
                job.deliverResult();
        }
    }
}
