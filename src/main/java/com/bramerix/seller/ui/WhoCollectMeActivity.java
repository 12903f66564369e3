/*
 * Lists the relations that GetWhoCollectMeListJob fetches for the logged-in user. onCreate binds
 * WhoCollectMeAdapter and queues the job for page 1 in the background, and the event, handled on
 * the main thread, fills the adapter.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.GetWhoCollectMeListEvent;
import com.bramerix.seller.jobs.GetWhoCollectMeListJob;
import com.bramerix.service.pojo.User;
import com.bramerix.seller.ui.adapter.WhoCollectMeAdapter;
import com.bramerix.seller.ui.base.BaseActivity;

public class WhoCollectMeActivity extends BaseActivity {

    private ListView listView;
    private WhoCollectMeAdapter adapter;

    private void loadData() {
        loadPage(1);
    }

    /**
     * When the user is not logged in, no job is queued and the list stays empty.
     */
    private void loadPage(int page) {
        if (this.preferences.isLoggedIn()) {
            User user = this.preferences.getUser();
            GetWhoCollectMeListJob job = new GetWhoCollectMeListJob(user.getId());
            jobManager.addJobInBackground(job);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_who_like_me);

        adapter = new WhoCollectMeAdapter(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);

        loadData();
    }

    /**
     * Only page 1 events replace the adapter's relations; events for other pages are ignored here.
     */
    public void onEventMainThread(GetWhoCollectMeListEvent e) {
        if (e.page == 1)
            adapter.setRelations(e.relations);
    }
}
