package com.bramerix.seller.ui;

import android.os.AsyncTask;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.tables.KeyValuesCache;
import com.bramerix.seller.pojo.TagItem;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;

/*保存标签*/
class EditDescriptionActivity$SaveValueTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>> {
    private String value;
    /**
     * 1 composition, 2 technology, 3 usage. This is the request code from onActivityResult, one
     * less than the helper type.
     */
    private int type;
    final com.bramerix.seller.ui.EditDescriptionActivity activity;

    EditDescriptionActivity$SaveValueTask(com.bramerix.seller.ui.EditDescriptionActivity activity, String value,int type){

        this.activity = activity;
        this.value = value;
        this.type = type;
    }
    @Override
    protected ResponseListWrapper<TagItem> doInBackground(Void... params) {

        Api api;
        ResponseListWrapper<TagItem> wrapper = null;

        switch (type) {

            case 1:
                api = new Api();
                wrapper = api.saveComposition(value);
                break;
            case 2:
                api = new Api();
                wrapper = api.saveTechnology(value);
                break;
            case 3:
                api = new Api();
                wrapper = api.saveUsage(value);
                break;
        }
        return wrapper;
    }

    @Override
    protected void onPostExecute(ResponseListWrapper<TagItem> wrapper) {

        // On failure or a null wrapper nothing is added and no message is shown, so the user has
        // to add the value again.
        if (wrapper != null && wrapper.success == 1) {

            switch (type) {
                // On success the tag is added already selected and cached with type 0, the same as
                // the local path in onActivityResult.
                case 1:
                    //保存到已选择列表中
                    activity.compositionHelper.addTagView(value, true);

                    KeyValuesCache cacheItem = new KeyValuesCache();
                    cacheItem.key = "成分";
                    cacheItem.value = value;
                    cacheItem.type = 0;
                    activity.cacheKeeper.save(cacheItem);
                    break;
                case 2:
                    activity.technologyHelper.addTagView(value, true);
                    KeyValuesCache cacheItem2 = new KeyValuesCache();
                    cacheItem2.key = "工艺";
                    cacheItem2.value = value;
                    cacheItem2.type = 0;
                    activity.cacheKeeper.save(cacheItem2);
                    break;
                case 3:
                    activity.usageHelper.addTagView(value, true);
                    KeyValuesCache cacheItem3 = new KeyValuesCache();
                    cacheItem3.key = "用途";
                    cacheItem3.value = value;
                    cacheItem3.type = 0;
                    activity.cacheKeeper.save(cacheItem3);
                    break;
            }
        }
    }
}
