package com.bramerix.seller.jobs;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

/**
 * Fetches one demand and stores it at its buyer's index in the job's list.
 */
class GetAcceptNeedsListJob$GetDemandInfoRunnable
        implements Runnable
{
    final GetAcceptNeedsListJob job;
    private String buyId;
    private int index;

    GetAcceptNeedsListJob$GetDemandInfoRunnable(GetAcceptNeedsListJob job, String buyId, int index)
    {
        this.job = job;
        this.buyId = buyId;
        this.index = index;
    }

    @Override
    public void run()
    {
        ObjectWrapper wrapper = new Api().getBuyInfo(buyId);
        // On failure the empty placeholder stays, and the thread still counts as done, so delivery
        // is not held back.
        if ((wrapper != null) && (wrapper.success == 1))
            job.clothes.set(index, (RequestCloth) wrapper.obj);
        boolean done;
        synchronized (job)
        {
            job.completedCount = job.completedCount + 1;
            // every demand thread plus the count thread has to finish before delivering
            done = job.completedCount == job.clothes.size() + 1;
        }
        if (done)
            job.deliverResult();
    }
}
