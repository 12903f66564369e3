package com.bramerix.seller.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.pojo.TagItem;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;

/*删除标签*/
class EditDescriptionActivity$DeleteValueTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>> {
    private String value;
    /**
     * Helper type: 2 composition, 3 technology, 4 usage. Type 1 leaves the wrapper null, but
     * structure tags get no long-press listener, so the dialog never passes 1.
     */
    private int type;
    final com.bramerix.seller.ui.EditDescriptionActivity activity;

    EditDescriptionActivity$DeleteValueTask(com.bramerix.seller.ui.EditDescriptionActivity activity, String value, int type) {

        this.activity = activity;
        this.value = value;
        this.type = type;
    }

    @Override
    protected ResponseListWrapper<TagItem> doInBackground(Void... params) {

        ResponseListWrapper<TagItem> wrapper = null;
        Api api;
        switch (type) {
            case 2:
                api = new Api();
                wrapper = api.deleteComposition(value);
                break;
            case 3:
                api = new Api();
                wrapper = api.deleteTechnology(value);
                break;
            case 4:
                api = new Api();
                wrapper = api.deleteUsage(value);
                break;
        }
        return wrapper;
    }

    @Override
    protected void onPostExecute(ResponseListWrapper<TagItem> wrapper) {

        if (wrapper != null) {

            // On success the value leaves the local cache, the layout and the selection.
            if (wrapper.success == 1) {

                switch (type) {
                    case 2:
                        //更新本地缓存
                        activity.cacheKeeper.deleteByKeyAndValue("成分", value);
                        // 删除已选择的
                        activity.compositionHelper.removeTag(value);
                        break;
                    case 3:
                        //更新本地缓存
                        activity.cacheKeeper.deleteByKeyAndValue("工艺", value);
                        activity.technologyHelper.removeTag(value);
                        break;
                    case 4:
                        //更新本地缓存
                        activity.cacheKeeper.deleteByKeyAndValue("用途", value);
                        activity.usageHelper.removeTag(value);
                        break;
                }
            }
            // The server message is shown for success and failure alike. Only a null wrapper
            // (failed request or unhandled type) gives the generic message.
            Toast.makeText(activity.getContext(), wrapper.msg, Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(activity.getContext(), "未知异常", Toast.LENGTH_SHORT).show();
        }
    }
}
