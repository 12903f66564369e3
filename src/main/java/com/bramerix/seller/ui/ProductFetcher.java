/*
 * Builds ViewCommodityJob instances pre-filled with the session given at construction and queues
 * them on the given JobManager, one new job per call for the caller's commodity id and oldTimes
 * value.
 */
package com.bramerix.seller.ui;

import com.path.android.jobqueue.JobManager;
import com.bramerix.service.jobs.ViewCommodityJob;

public class ProductFetcher {
    private String session;
    private JobManager jobManager;

    public ProductFetcher(JobManager jobManager, String session) {
        this.jobManager = jobManager;
        this.session = session;
    }

    /**
     * Returns before the job runs; its result is not delivered to the caller.
     */
    public final void queueViewCommodity(long oldTimes, String commodityId) {
        ViewCommodityJob viewCommodityJob = new ViewCommodityJob();
        viewCommodityJob.setSession(session);
        viewCommodityJob.setOldTimes(oldTimes);
        viewCommodityJob.setCommodityId(commodityId);
        jobManager.addJobInBackground(viewCommodityJob);
    }
}
