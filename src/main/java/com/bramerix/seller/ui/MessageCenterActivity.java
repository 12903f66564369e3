/*
 * Shows the seller's message list in pages of 10, posting GetMessageListJob and taking results
 * through onEventMainThread. The first page replaces the adapter's contents and scrolls to the
 * bottom. Each pull-down requests the next page, which is reversed and inserted above the rows
 * already shown. currentPage is shared by the pull handler and the result handler: it is raised
 * before a request and lowered again if that request fails. On create the activity also posts
 * ViewMessageJob, and a successful ViewMessageEvent resets the stored unread count to 0.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.adapter.MessageAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.jobs.GetMessageListJob;
import com.bramerix.service.jobs.ViewMessageJob;
import com.bramerix.service.jobs.events.GetMessageListEvent;
import com.bramerix.service.jobs.events.ViewMessageEvent;
import com.bramerix.service.pojo.Message;
import com.bramerix.service.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {
    private MessageAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout ptrFrame;
    private View emptyView;
    private ProgressDialog loadingDialog;
    
    /**
     * Page most recently requested, starting at 1. It is package-private because the Icicle helper
     * reads and writes it directly when state is saved and restored.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("正在加载…");
        emptyView = findViewById(R.id.empty_view);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setEnabledNextPtrAtOnce(false);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Older messages are only requested when every loaded page is full
                if (adapter.getCount() >= currentPage * 10) {
                    // For example, with currentPage 2 and 20 rows loaded, 20 >= 20, so page 3 is
                    // requested; with 17 rows loaded the toast is shown instead.
                    currentPage++;
                    loadMessages(currentPage);
                } else {
                    ToastUtils.showMessage("没有更早的消息了");
                    // No request goes out here, so the pull header has to be closed explicitly.
                    ptrFrame.refreshComplete();
                }
            }
        });

        adapter = new MessageAdapter(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The dialog stays up until a GetMessageListEvent for this screen arrives.
        loadingDialog.show();
        loadMessages(1);

        // Its result comes back as ViewMessageEvent, handled below.
        ViewMessageJob job = new ViewMessageJob();
        jobManager.addJobInBackground(job);
    }

    /**
     * Status 1 is success; only then is the local unread counter cleared.
     */
    public void onEventMainThread(ViewMessageEvent event) {
        if (event.status == 1) {
            Log.d("SellerApp", "消息已读");
            preferences.setUnreadMessageCount(0);
        } else {
            Log.d("SellerApp", "消息已读失败");
        }
    }

    /**
     * Returns a new list in reverse order, so [a, b, c] becomes [c, b, a]; a null input gives an
     * empty list.
     */
    private static ArrayList<Message> reverseMessages(List<Message> messages) {
        final ArrayList<Message> newMessages = new ArrayList<Message>();
        if (messages != null) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                newMessages.add(messages.get(i));
            }
        }
        return newMessages;
    }

    /**
     * The page size of 10 must stay equal to the 10 in onRefreshBegin, or the "every page is full"
     * test breaks. The session is the class's simple name so the result handler can ignore events
     * meant for other screens.
     */
    private void loadMessages(int page) {
        if (preferences.isLoggedIn()) {
            preferences.getUser();

            GetMessageListJob job = new GetMessageListJob();
            job.setPage(page);
            job.setPageSize(10);
            job.setSession(getClass().getSimpleName());
            jobManager.addJob(job);
        }
    }

    /**
     * Events whose info differs from the simple class name are ignored. For matching events the
     * pull header is closed and the loading dialog dismissed before the status is checked, so both
     * end on success and on failure.
     */
    public void onEventMainThread(GetMessageListEvent event) {
        if (TextUtils.equals(getClass().getSimpleName(), event.info)) {
            ptrFrame.refreshComplete();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (event.status == 1) {
                // Page 1 replaces the list and toggles the empty view; later pages only prepend
                // rows.
                if (currentPage == 1) {
                    if (event.messages != null && event.messages.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        ArrayList<Message> messages = reverseMessages(event.messages);
                        if (messages.size() > 0) {
                            adapter.messages = messages;
                            adapter.notifyDataSetChanged();
                        }
                        if (listView != null) {
                            // Scrolls to the last row, the end of the reversed list.
                            listView.setSelection(listView.getCount() - 1);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ArrayList<Message> messages = reverseMessages(event.messages);
                    // Skips a page whose messages are all already shown, for example a repeated
                    // response; this relies on how Message defines equals.
                    if (!adapter.messages.containsAll(messages)) {
                        // Inserted at index 0 so the older page sits above the current rows.
                        adapter.messages.addAll(0, messages);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtils.showEventToast(event, "加载失败…");
                // Undoes the increment made in onRefreshBegin so the next pull asks for the same
                // page again; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        }
    }
}
