/*
 * Lists the comments that GetWhoCommentListJob fetches for the stored user. onCreate binds
 * MyCommentAdapter and queues the job for page 1 in the background, and the event, handled on the
 * main thread, replaces the adapter data. The row click listener is set but does nothing.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.GetWhoCommentListEvent;
import com.bramerix.seller.jobs.GetWhoCommentListJob;
import com.bramerix.service.pojo.User;
import com.bramerix.seller.ui.adapter.MyCommentAdapter;
import com.bramerix.seller.ui.base.BaseActivity;

public class WhoCommentMeActivity extends BaseActivity {

    private ListView listView;
    private MyCommentAdapter adapter;

    private void loadData() {
        loadPage(1);
    }

    /**
     * Nothing is queued when getUser returns null, so the list stays empty; otherwise the page
     * number is set on the job before it is queued.
     */
    private void loadPage(int page) {
        User user = this.preferences.getUser();
        if (user != null) {
            GetWhoCommentListJob job = new GetWhoCommentListJob(this, user.getId());
            job.setPage(page);
            jobManager.addJobInBackground(job);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_comment);

        listView = (ListView) findViewById(R.id.list);

        adapter = new MyCommentAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
        loadData();
    }
    
    public void onEventMainThread(GetWhoCommentListEvent e) {
        
        // Only page 1 replaces the list; an empty page 1 shows a short toast and still clears the
        // adapter.
        if(e.page == 1){
            if(e.buyers.size() == 0){
                Toast.makeText(this, "暂无评论", Toast.LENGTH_SHORT).show();
            }
            adapter.setComments(e.buyers);
        }
    }
}
