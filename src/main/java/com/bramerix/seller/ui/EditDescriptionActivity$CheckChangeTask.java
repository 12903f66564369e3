package com.bramerix.seller.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.tables.KeyValuesCache;
import com.bramerix.seller.pojo.wrapper.KeyValueResponse;
import com.bramerix.seller.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/*检查更新任务*/
class EditDescriptionActivity$CheckChangeTask extends AsyncTask<Integer, Void, String[]> {

    /**
     * Set in doInBackground from type. For a type outside 1 to 4 it stays null and no cache is
     * touched.
     */
    private String cacheKey;
    private int type;
    final com.bramerix.seller.ui.EditDescriptionActivity activity;

    EditDescriptionActivity$CheckChangeTask(com.bramerix.seller.ui.EditDescriptionActivity activity, int type) {

        this.activity = activity;
        this.type = type;
    }

    @Override
    protected String[] doInBackground(Integer... params) {

        String[] entries = null;
        String result = null;
        Api api;
        KeyValueResponse remoteEntry;
        // Types match the helper numbers: 1 structure, 2 composition, 3 technology, 4 usage.
        switch (type) {
            case 1:
                cacheKey = "织法";
                api = new Api();
                remoteEntry = api.getStructureValues();
                if (remoteEntry != null && remoteEntry.success == 1) {
                    result = remoteEntry.result;
                    // The cached list is replaced only when matchesValues returns true and the
                    // fetched string is non-empty. A failed request, or success other than 1,
                    // leaves the cache alone.
                    if (activity.cacheKeeper.matchesValues(cacheKey, result)) {
                        if (!TextUtils.isEmpty(result)) {
                            entries = result.split(",");
                        }
                    }
                }
                break;
            case 2:
                cacheKey = "成分";
                api = new Api();
                remoteEntry = api.getCompositionValues();
                if (remoteEntry != null && remoteEntry.success == 1) {
                    result = remoteEntry.result;
                    if (activity.cacheKeeper.matchesValues(cacheKey, result)) {
                        if (!TextUtils.isEmpty(result)) {
                            entries = result.split(",");
                        }
                    }
                }
                break;
            case 3:
                cacheKey = "工艺";
                api = new Api();
                remoteEntry = api.getTechnologyValues();
                if (remoteEntry != null && remoteEntry.success == 1) {
                    result = remoteEntry.result;
                    if (activity.cacheKeeper.matchesValues(cacheKey, result)) {
                        if (!TextUtils.isEmpty(result)) {
                            entries = result.split(",");
                        }
                    }
                }
                break;
            case 4:
                cacheKey = "用途";
                api = new Api();
                remoteEntry = api.getUsageValues();
                if (remoteEntry != null && remoteEntry.success == 1) {
                    result = remoteEntry.result;
                    if (activity.cacheKeeper.matchesValues(cacheKey, result)) {
                        if (!TextUtils.isEmpty(result)) {
                            entries = result.split(",");
                        }
                    }
                }
                break;
        }

        // replaceValues gets the split pieces. String.split drops trailing empty pieces, so "a,b,"
        // yields two entries.
        if (entries != null && entries.length > 0) {

            //真正有改变时，再进行刷新
            List<KeyValuesCache> caches = activity.cacheKeeper.replaceValues(cacheKey, entries);
            if (caches != null && caches.size() > 0) {
                List<String> values = new ArrayList<String>();
                for (KeyValuesCache cache : caches) {
                    values.add(cache.value);
                }
                // Re-splitting on commas turns the list into an array. A cached value that itself
                // contains a comma comes out as several tags.
                return ListUtils.join(values, ",").split(",");
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String[] values) {
        super.onPostExecute(values);
        // Runs on the UI thread. The new values are appended to the helper's layout.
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
    }
}
