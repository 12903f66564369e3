/*
 * Shows request templates for the logged-in user in a ListView. When the LazyFragment base calls
 * onLazyLoad, a GetRequestListJob for page 1 is queued on jobManager. The GetRequestListEvent it
 * produces is handled on the main thread and fills the adapter when its status is 1. For a
 * logged-out user no job is queued and the list stays empty.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.GetRequestListEvent;
import com.bramerix.seller.jobs.GetRequestListJob;
import com.bramerix.service.pojo.User;
import com.bramerix.seller.ui.adapter.RequestListAdapter;
import com.bramerix.seller.ui.base.LazyFragment;

public class RequestListFragment extends LazyFragment {

    private RequestListAdapter adapter;
    private ListView listView;

    /**
     * Use this factory so that list_type is present for getListType to read.
     */
    public static RequestListFragment newInstance(int type) {
        RequestListFragment fragment = new RequestListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("list_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadFirstPage() {
        loadPage(1);
    }

    /**
     * Does nothing when logged out. Results arrive later through onEventMainThread, not from this
     * call.
     */
    private void loadPage(int page) {
        if (preferences.isLoggedIn()) {
            User user = preferences.getUser();
            GetRequestListJob job = new GetRequestListJob(user.getId());
            job.setPage(page);
            jobManager.addJob(job);
        }
    }

    @Override
    protected void onLazyLoad() {
        loadFirstPage();
    }

    public int getListType() {
        return getArguments().getInt("list_type");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_request_list, container, false);
    }

    /**
     * Any status other than 1 leaves the adapter unchanged.
     */
    public void onEventMainThread(GetRequestListEvent event) {
        if (event.status == 1) {
            adapter.setTemplates(event.templates);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListType();
        // The adapter is created here, before any lazy load has queued a job.
        adapter = new RequestListAdapter(getActivity());
        listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
    }

}
