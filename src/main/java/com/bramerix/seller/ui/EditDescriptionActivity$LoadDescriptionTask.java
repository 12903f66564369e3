package com.bramerix.seller.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.tables.KeyValuesCache;
import com.bramerix.seller.pojo.wrapper.KeyValueResponse;
import com.bramerix.seller.utils.ListUtils;
import com.bramerix.seller.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/*加载数据*/
class EditDescriptionActivity$LoadDescriptionTask extends AsyncTask<Integer, Void, String[]> {

    /**
     * 1 structure, 2 composition, 3 technology, 4 usage.
     */
    private int type;
    final com.bramerix.seller.ui.EditDescriptionActivity activity;

    EditDescriptionActivity$LoadDescriptionTask(com.bramerix.seller.ui.EditDescriptionActivity activity, int type) {

        this.activity = activity;
        this.type = type;
    }

    @Override
    protected String[] doInBackground(Integer... params) {

        List<KeyValuesCache> caches;
        Api api;
        KeyValueResponse remoteEntry;

        switch (type) {

            case 1:
                // Cached values win. The server is asked only when the key has no cache entries.
                caches = activity.cacheKeeper.getByKey("织法");

                if (caches == null || caches.size() == 0) {

                    api = new Api();
                    remoteEntry = api.getStructureValues();
                    if (remoteEntry != null && remoteEntry.success == 1) {

                        String result = remoteEntry.result;
                        if (!TextUtils.isEmpty(result)) {

                            // The raw comma string goes to saveValues. The returned split drops
                            // trailing empty pieces, so "a,b," gives ["a","b"].
                            activity.cacheKeeper.saveValues("织法", result);
                            return result.split(",");
                        }
                    }
                } else {

                    List<String> values = new ArrayList<>();
                    for (KeyValuesCache cache : caches) {

                        values.add(cache.value);
                    }
                    // Joining and splitting turns the cached list into an array. A value
                    // containing a comma becomes several tags.
                    return ListUtils.join(values, ",").split(",");
                }
                break;
            case 2:
                caches = activity.cacheKeeper.getByKey("成分");

                if (caches == null || caches.size() == 0) {

                    api = new Api();
                    remoteEntry = api.getCompositionValues();

                    if (remoteEntry != null && remoteEntry.success == 1) {

                        String result = remoteEntry.result;

                        if (!TextUtils.isEmpty(result)) {

                            activity.cacheKeeper.saveValues("成分", result);
                            return result.split(",");
                        }
                    }
                } else {

                    List<String> values = new ArrayList<>();
                    for (KeyValuesCache cache : caches) {

                        values.add(cache.value);
                    }
                    return ListUtils.join(values, ",").split(",");
                }
                break;
            case 3:
                caches = activity.cacheKeeper.getByKey("工艺");

                if (caches == null || caches.size() == 0) {

                    api = new Api();
                    remoteEntry = api.getTechnologyValues();

                    if (remoteEntry != null && remoteEntry.success == 1) {

                        String result = remoteEntry.result;
                        if (!TextUtils.isEmpty(result)) {

                            activity.cacheKeeper.saveValues("工艺", result);
                            return result.split(",");
                        }
                    }
                } else {

                    List<String> values = new ArrayList<>();
                    for (KeyValuesCache cache : caches) {

                        values.add(cache.value);
                    }
                    return ListUtils.join(values, ",").split(",");
                }
                break;
            case 4:
                caches = activity.cacheKeeper.getByKey("用途");

                if (caches == null || caches.size() == 0) {

                    api = new Api();
                    remoteEntry = api.getUsageValues();

                    if (remoteEntry != null && remoteEntry.success == 1) {

                        String result = remoteEntry.result;
                        // Unlike the other types, the usage result is stored before the empty
                        // check, so an empty string still reaches saveValues.
                        activity.cacheKeeper.saveValues("用途", result);

                        if (!TextUtils.isEmpty(result)) {
                            return result.split(",");
                        }
                    }
                } else {

                    List<String> values = new ArrayList<>();
                    for (KeyValuesCache cache : caches) {

                        values.add(cache.value);
                    }
                    return ListUtils.join(values, ",").split(",");
                }
                break;
        }
        // Null for a failed or empty fetch or an unknown type, in which case onPostExecute adds
        // nothing.
        return null;
    }

    @Override
    protected void onPostExecute(String[] values) {

        super.onPostExecute(values);
        // Runs on the UI thread, so the layouts are only touched here. The update check below
        // starts after this load has finished and the cache is filled. It runs whether or not
        // values were found.
        if (values != null && values.length > 0) {
            switch (type) {
                case 1:
                    activity.structureHelper.addTags(values);
                    break;
                case 2:
                    activity.compositionHelper.addTags(values);
                    break;
                case 3:
                    activity.technologyHelper.addTags(values);
                    break;
                case 4:
                    activity.usageHelper.addTags(values);
                    break;
            }
        }

        /*网络连接了，才去查询最新数据*/
        if (NetworkUtil.isNetworkConnected()) {
            /*查询是否有更新*/
            new EditDescriptionActivity$CheckChangeTask(activity, type).execute();
        }
    }
}
