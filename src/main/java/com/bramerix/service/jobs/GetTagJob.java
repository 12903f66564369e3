/*
 * Supplies tag lists, preferring a locally cached copy and falling back to the server. dataType
 * picks the cache key: 1 and 2 each have their own key, and any other value skips the cache read.
 * userId is passed to Api.getTags. Unlike the sibling jobs, the event and the ApiCacheKeeper are
 * created in the constructor, and the keeper is closed and nulled after the first onRun. Each run
 * posts exactly one GetTagEvent unless an exception escapes.
 */
package com.bramerix.service.jobs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetTagEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;

/**
 * 获取标签数据
 * <p/>
 * 标签数据分两种：1.用户的标签数据，2.系统标签数据
 * 但数据要做成本地缓存
 */
public class GetTagJob extends BaseJob {

    /**
     * Opened with the constructor's Context and closed by releaseCache, so it is null after the
     * first run.
     */
    private ApiCacheKeeper cacheKeeper = null;
    private GetTagEvent tagEvent;
    /**
     * Selects the cache key for both reading and saving; set it before the job runs.
     */
    private int dataType;
    private String userId;

    public GetTagJob(Context context) {
        super(createParams());
        cacheKeeper = new ApiCacheKeeper(context);
        tagEvent = new GetTagEvent();
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    @Override
    public void onAdded() {
        tagEvent.info = session;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        boolean ok = false;
        try {
            List<Tag> tags = null;
            final ApiCache apiCache;
            switch (dataType) {
                case 1:
                    apiCache = cacheKeeper.getCache("JOB_GET_TAG_DEMAND");
                    break;
                case 2:
                    apiCache = cacheKeeper.getCache("JOB_GET_TAG_SYS");
                    break;
                default:
                    apiCache = null;
                    break;
            }

            // Reads back, as a list of Tag, the JSON that saveTagsToCache stored.
            if (apiCache != null) {
                tags = new Gson().fromJson(apiCache.response, new TypeToken<List<Tag>>() {}.getType());
            }

            // A non-empty cached list is posted with status 1 and the network is skipped. An empty
            // or missing cache falls through to the request, which always asks for the "Cloth"
            // category.
            if (!ListUtils.isEmpty(tags)) {
                postTags(tags);
                releaseCache();
                return;
            }

            final ResponseListWrapper<Tag> response = Api.getInstance().getTags("Cloth", userId);
            if (response != null && response.success == 1) {

                if (!ListUtils.isEmpty(response.result)) {
                    //save new tag list to local database
                    saveTagsToCache(response.result);

                    // update ui
                    if (ListUtils.isEmpty(tags)) {
                        // tags is always empty here, because a non-empty cache returned above, so
                        // fresh server tags are always posted once they are saved.
                        postTags(response.result);
                        ok = true;
                    }
                }

                // The server's msg is kept even on success, so an empty result list reaches
                // subscribers as status 2 carrying that msg.
                tagEvent.message = response.msg;
            } else {//fail
                tagEvent.message = "服务器错误";
            }

            // ok is true only when fresh tags were posted; every other outcome posts one failure
            // event here.
            if (!ok) {
                tagEvent.status = 2;
                EventBus.getDefault().post(tagEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Prints the trace and rethrows the same exception so the job queue still sees the
            // failure; finally then closes the cache.
            throw e;
        } finally {
            // Runs on every exit, including the cache-hit return, where the keeper is already null
            // and this call does nothing.
            releaseCache();
        }
    }

    /**
     * Calling it twice is harmless: the first call closes the keeper and nulls the field, and
     * later calls skip.
     */
    private void releaseCache() {
        if (cacheKeeper != null) {
            cacheKeeper.close();
            cacheKeeper = null;
        }
    }

    /**
     * Stores a non-empty list as JSON with the /tag URL and the current time, under the key chosen
     * by dataType. For a dataType other than 1 or 2, jobName is left unset.
     */
    private void saveTagsToCache(List<Tag> tags) {
        if (ListUtils.isEmpty(tags)) {
            return;
        }
        final ApiCache apiCache = new ApiCache();
        apiCache.date = System.currentTimeMillis();
        switch (dataType) {
            case 1:
                apiCache.jobName = "JOB_GET_TAG_DEMAND";
                break;
            case 2:
                apiCache.jobName = "JOB_GET_TAG_SYS";
                break;
            default:
                break;
        }

        apiCache.apiUrl = RestfulUtils.buildUrl("/tag");
        apiCache.response = new Gson().toJson(tags);
        cacheKeeper.saveCache(apiCache);
    }

    private void postTags(List<Tag> tags) {
        tagEvent.tags = tags;
        tagEvent.status = 1;
        EventBus.getDefault().post(tagEvent);
    }

    @Override
    protected final BaseEvent getEvent() {
        return tagEvent;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
