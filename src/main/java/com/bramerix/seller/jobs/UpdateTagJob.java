/*
 * Network-bound background job that fills two local API caches with "Cloth" tags: the system set,
 * fetched with no seller id, and a seller-specific set, fetched with the stored user's id. A fetch
 * runs only when no cache exists under its job name, and its result is serialized with Gson and
 * saved through one shared ApiCacheKeeper. Each fetch catches its own exceptions, so a failed
 * system fetch still lets the seller fetch run. No event is posted.
 */
package com.bramerix.seller.jobs;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.RestfulUtils;

public class UpdateTagJob extends BaseJob {

    public UpdateTagJob(Context context) {
        super(createParams());

        this.context = context;
    }

    private Context context;

    private static Params createParams() {
        // Priority 1, lower than the image update job's 10, and the job waits for a network
        // connection.
        Params params = new Params(1);
        params.setRequiresNetwork(true);
        return params;
    }

    @Override
    public void onAdded() {
        Log.d("Bramerix", "add to update tags");
    }

    @Override
    protected final boolean shouldReRunOnThrowable(Throwable throwable) {
        Log.d("Bramerix", "update tags field");

        // Logs the failure but leaves the retry decision to BaseJob.
        return super.shouldReRunOnThrowable(throwable);
    }

    @Override
    public void onRun() {
        final ApiCacheKeeper keeper = new ApiCacheKeeper(context);

        // Any existing entry skips the request, whatever its age; the stored date is not checked
        // here.
        if (!keeper.hasCache("JOB_GET_TAG_SYS")) {
            try {
                ResponseListWrapper wrapper = Api.getInstance().getTags("Cloth", null);

                if (wrapper != null && wrapper.success == 1 && wrapper.result != null) {
                    ApiCache apiCache = new ApiCache();

                    apiCache.date = System.currentTimeMillis();
                    apiCache.jobName = "JOB_GET_TAG_SYS";
                    apiCache.apiUrl = RestfulUtils.buildUrl("/tag");
                    apiCache.response = new Gson().toJson(wrapper.result);

                    keeper.saveCache(apiCache);

                    Log.d("Bramerix", "save SYS tags success");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        final Preferences preferences = new Preferences(context);
        final User user = preferences.getUser();

        // Without a stored user, the seller-specific set is skipped.
        if (user != null && !keeper.hasCache("JOB_GET_TAG_DEMAND")) {
            final String sellerId = user.getId();

            try {
                ResponseListWrapper wrapper = Api.getInstance().getTags("Cloth", sellerId);

                if (wrapper != null && wrapper.success == 1 && wrapper.result != null) {
                    ApiCache apiCache = new ApiCache();

                    apiCache.date = System.currentTimeMillis();
                    apiCache.jobName = "JOB_GET_TAG_DEMAND";
                    // Both entries store the same URL, so only the job name tells them apart in
                    // the cache.
                    apiCache.apiUrl = RestfulUtils.buildUrl("/tag");
                    apiCache.response = new Gson().toJson(wrapper.result);

                    keeper.saveCache(apiCache);

                    Log.d("Bramerix", "save DEMAND tags success");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Closed once, after both fetches.
        keeper.close();
    }

    @Override
    protected final BaseEvent getEvent() {
        return null;
    }
}
