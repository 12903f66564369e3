package com.bramerix.seller.jobs;

import android.text.TextUtils;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.pojo.wrapper.CountWrapper;

import java.util.List;

/**
 * Fetches reply counts for every buy id of the page and stores them on the job as one
 * comma-separated string.
 */
class GetAcceptNeedsListJob$GetAcceptCountRunnable
        implements Runnable
{
    final GetAcceptNeedsListJob job;
    List<String> buyIds;

    GetAcceptNeedsListJob$GetAcceptCountRunnable(GetAcceptNeedsListJob job, List<String> buyIds)
    {
        this.job = job;
        this.buyIds = buyIds;
    }

    @Override
    public void run()
    {
        CountWrapper wrapper = new Api().getReplyCounts(buyIds);
        if ((wrapper != null) && (wrapper.success == 1) && (!TextUtils.isEmpty(wrapper.totalCount)))
        {
            // deliverResult reads this by position, so it must list one count per id, in buyIds
            // order.
            job.replyCounts = wrapper.totalCount;
        }
        else
        {
            // fall back to a zero count for every demand, comma separated
            job.replyCounts = "";
            for (int i = 0; i < job.clothes.size(); i++)
            {
                // For example, 3 clothes give "0,0,0".
                job.replyCounts = job.replyCounts + "0";
                if (i != job.clothes.size() - 1)
                {
                    job.replyCounts = job.replyCounts + ",";
                }
            }
        }
        // replyCounts is set before the counter goes up, so a delivery triggered from this thread
        // finds it.
        boolean done;
        synchronized (job)
        {
            job.completedCount = job.completedCount + 1;
            // every demand thread plus this count thread has to finish before delivering
            done = job.completedCount == job.clothes.size() + 1;
        }
        if (done)
            job.deliverResult();
    }
}
