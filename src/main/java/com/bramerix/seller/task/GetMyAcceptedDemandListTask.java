/*
 * Fetches one page of demands the seller has accepted and reports progress and outcome on EventBus
 * through a single GetAcceptNeedsListEvent reused across both steps. onPreExecute posts it with
 * status 6; fetchPage posts it again with status 1 and the page's results, or with status 2 on
 * failure. Nothing is returned to onPostExecute.
 */
package com.bramerix.seller.task;

import android.os.AsyncTask;

import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.events.GetAcceptNeedsListEvent;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 获取我承接的需求单的异步任务
 */
public class GetMyAcceptedDemandListTask extends AsyncTask<Void, Integer, ResponseWrapper<RequestCloth>> {
    /**
     * Created in onPreExecute, so fetchPage relies on that step having run first; calling
     * fetchPage on a task that was never executed finds event null.
     */
    private GetAcceptNeedsListEvent event;
    // 为 true 时执行前检查网络是否可用
    private boolean checkNetwork;
    private String keyword;
//要获取的页码，一次获取多少条
    private int pageNumber = 1, pageSize = 20;

    /**
     * Pages start at 1; set this before execute, since both steps read it.
     */
    public void setPageNumber(int p){
        this.pageNumber = p;
    }

    public void setKeyword(String k){
        keyword = k;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        event = new GetAcceptNeedsListEvent();
        event.message = keyword;
        event.pageIndex = pageNumber;
        if (checkNetwork && !NetworkUtil.isNetworkAvailable()) {
            event.status = 9;
            EventBus.getDefault().post(event);
            ToastUtils.showMessageRes(R.string.dialog_network_disabled_message);
            cancel(true);
        }
        event.status = 6;
        EventBus.getDefault().post(event);
    }

    @Override
    protected ResponseWrapper<RequestCloth> doInBackground(Void... params) {
        return fetchPage();
    }

    protected ResponseWrapper<RequestCloth> fetchPage() {
        Api api = new Api();
        ResponseWrapper<RequestCloth> wrapper = api.getAcceptedDemandList(pageNumber, pageSize);
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
                // hasMore is false only when the returned page is the last one: pageNumber 3 with
                // lastPageNumber 3 gives false, page 2 of 3 gives true.
                event.hasMore = wrapper.page.pageNumber == wrapper.page.lastPageNumber ? false : true;
                event.message = keyword;
                event.pageIndex = pageNumber;
                event.needs = wrapper.page.result;
            } else {
                // When success is not 1, the event is posted with failure status 2.
                event.status = 2;
                event.pageIndex = pageNumber;
            }
            EventBus.getDefault().post(event);
        } else {
            // A null wrapper is reported the same way as a failed response.
            event.status = 2;
            event.pageIndex = pageNumber;
            EventBus.getDefault().post(event);
        }
        return null;
    }
}
