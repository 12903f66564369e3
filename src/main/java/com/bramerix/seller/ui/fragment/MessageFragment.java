/*
 * Shows the seller's chat conversations, plus one message-center entry, in a swipe-to-delete list
 * with pull-to-refresh. On creation it reads conversations from the local ConversationCacher on a
 * background task. If the cache is empty, it queries the IM server for visible conversations that
 * include the current client. GetConversationEvent then fills the adapter and rewrites the cache.
 * After conversations appear, GetLastMessageTask fetches the newest message through Api for the
 * message-center entry. Incoming typed messages, once HandlerRegisterEvent registers the handler,
 * update the cache in the background, and cache-change or message-received events reload the list.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bramerix.seller.App;
import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.ConversationCacher;
import com.bramerix.seller.dao.tables.Conversation;
import com.bramerix.seller.events.ConversationCacheChangeEvent;
import com.bramerix.seller.events.GetConversationEvent;
import com.bramerix.seller.events.HandlerRegisterEvent;
import com.bramerix.seller.events.IMNotifyNumChangeEvent;
import com.bramerix.seller.events.MessageReceivedEvent;
import com.bramerix.seller.events.ViewMessageEvent;
import com.bramerix.seller.im.AVIMLinkMessage;
import com.bramerix.seller.im.MessageHandlerManager;
import com.bramerix.seller.pojo.Message;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;
import com.bramerix.seller.task.GetConversationUserInfoTask;
import com.bramerix.seller.ui.ChatActivity;
import com.bramerix.seller.ui.MessageCenterActivity;
import com.bramerix.seller.ui.adapter.ConversationAdapter;
import com.bramerix.seller.ui.base.ActionBar;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment {
    /**
     * Receives typed IM messages only while registered with MessageHandlerManager, which the
     * HandlerRegisterEvent handler controls. It hands each message to UpdateCacheTask so the cache
     * write runs off the callback thread.
     */
    public static class ConversationMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {

        final MessageFragment owner;

        public ConversationMessageHandler(MessageFragment fragment) {
            owner = fragment;
        }

        @Override
        public void onMessage(AVIMTypedMessage msg, AVIMConversation conversation, AVIMClient client) {
            super.onMessage(msg, conversation, client);
            // The conversation argument is dereferenced for its id, so the cache row is keyed by
            // the conversation the message arrived in.
            new UpdateCacheTask(owner, conversation.getConversationId(), msg).execute();
        }
    }

    /**
     * Fetches messages for the user id passed as the first execute argument and fills the
     * message-center entry with the first one returned.
     */
    static class GetLastMessageTask extends AsyncTask<String, Void, ResponseWrapper<Message>> {
        final MessageFragment owner;

        GetLastMessageTask(MessageFragment fragment) {
            owner = fragment;
        }

        @Override
        protected ResponseWrapper<Message> doInBackground(String... params) {
            return fetchLastMessage(params);
        }

        @Override
        protected void onPostExecute(ResponseWrapper<Message> resp) {
            showLastMessage(resp);
        }

        /**
         * Runs on the background thread and reads only params[0]; loadLastMessage passes the
         * logged-in user's id.
         */
        protected ResponseWrapper<Message> fetchLastMessage(String[] params) {
            Api api = new Api();
            return api.getMessages(params[0]);
        }

        /**
         * Runs on the UI thread and always ends a pending pull-to-refresh first. A response with
         * success == 1 and a non-empty page shows item 0's text and time, then hides loading. An
         * empty or null result shows the empty text. A null response or any other success value
         * shows the load-error state.
         */
        protected void showLastMessage(ResponseWrapper<Message> resp) {
            super.onPostExecute(resp);
            owner.refreshLayout.refreshComplete();
            if (resp != null && resp.success == 1) {
                final List<Message> data = resp.page.result;
                if (data == null || data.size() <= 0) {
                    owner.showEmptyMessage();
                } else {
                    Message message = data.get(0);
                    owner.adapter.setMessageCenterLastMessage(message.msg, message.createTimeString);
                    owner.hideLoading();
                }
            } else {
                owner.showLoadError();
            }
        }
    }

    /**
     * Reads every cached conversation with its own ConversationCacher, separate from the
     * fragment's cacher field, and closes it once the result is handled.
     */
    static class LoadConversationTask extends AsyncTask<Void, Void, List<Conversation>> {
        final MessageFragment owner;
        private ConversationCacher cacher;

        LoadConversationTask(MessageFragment fragment, Context context) {
            owner = fragment;
            cacher = new ConversationCacher(context);
        }

        @Override
        protected List<Conversation> doInBackground(Void... params) {
            return loadFromCache(params);
        }

        @Override
        protected void onPostExecute(List<Conversation> conversations) {
            showConversations(conversations);
        }

        /**
         * Runs on the UI thread before the cache read, so the spinner and the original tip text
         * show while loading.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            owner.showLoading();
        }

        protected List<Conversation> loadFromCache(Void[] params) {
            return cacher.loadAll();
        }

        /**
         * With cached rows, the adapter is filled, the message-center message is fetched and
         * loading is hidden. With none or null, it falls back to the server query and leaves the
         * loading view up until that answers. The cacher is closed on both paths.
         */
        protected void showConversations(List<Conversation> conversations) {
            super.onPostExecute(conversations);
            if (conversations != null && conversations.size() > 0) {
                owner.adapter.setData(conversations);
                owner.loadLastMessage();
                owner.hideLoading();
            } else {
                owner.queryRemoteConversations();
            }
            cacher.close();
        }
    }

    /**
     * Writes the conversation summary for one incoming message on a background thread; the
     * completion step adds nothing beyond AsyncTask's default.
     */
    static class UpdateCacheTask extends AsyncTask<Void, Void, Void> {
        final MessageFragment owner;
        private String conversationId;
        private AVIMMessage message;

        UpdateCacheTask(MessageFragment fragment, String conversationId, AVIMMessage msg) {
            owner = fragment;
            this.conversationId = conversationId;
            this.message = msg;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveMessage(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishUpdate(aVoid);
        }

        /**
         * Uses the fragment's shared cacher from the background thread. The handler that starts
         * this task is built after that field in onActivityCreated, so the field is already set.
         */
        protected Void saveMessage(Void[] params) {
            owner.updateCachedConversation(conversationId, message);
            return null;
        }

        protected void finishUpdate(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private SwipeMenuListView listView;
    /**
     * Package-private so the static nested tasks can fill it through their owner reference.
     */
    ConversationAdapter adapter;
    private View loadingView;
    /**
     * Original text of the loading_tips view, captured at creation so showLoading can restore it
     * after the error or empty text replaced it.
     */
    private CharSequence loadingTips;
    PtrClassicFrameLayout refreshLayout;
    private ConversationMessageHandler conversationHandler;
    /**
     * Shared cache used by deletes and incoming-message updates; closed in onDestroyView.
     */
    ConversationCacher cacher;

    /**
     * Restores both the spinner and the captured tip text, undoing showLoadError or
     * showEmptyMessage.
     */
    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        ((TextView) loadingView.findViewById(R.id.loading_tips)).setText(loadingTips);
    }

    /**
     * A row with a conversation id is removed from the adapter and cache only after the server
     * accepts the change; on failure a toast shows and the row stays. A row without an id is the
     * message-center entry: it is removed at once, and prefs records it as hidden so later checks
     * skip it.
     */
    private void deleteConversation(final Conversation conversation, final int pos) {
        if (! TextUtils.isEmpty(conversation.conversationId)) {
            // The conversation is hidden on the server rather than removed
            AVIMClient imClient = App.getInstance().getAVIMClient();
            AVIMConversation imConversation = imClient.getConversation(conversation.conversationId);
            // queryRemoteConversations filters on isVisible equal to 1, so setting 0 keeps the
            // conversation out of every later server load.
            imConversation.setAttribute("isVisible", 0);
            imConversation.updateInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        // The item's current position is looked up by conversation id when the
                        // server answers, since the list may have been reloaded meanwhile.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            Conversation current = (Conversation) adapter.getItem(i);
                            if (current != null && conversation.conversationId.equals(current.conversationId)) {
                                adapter.removeItem(i);
                                break;
                            }
                        }
                        cacher.delete(conversation, false);
                    } else {
                        ToastUtils.showMessage("删除会话失败…");
                    }
                }
            });
        } else {
            // An item without conversation id is the message center entry
            adapter.removeMessageCenter();
            prefs.setMessageCenterVisible(false);
        }
    }

    /**
     * Builds a cache row from one message. Text messages keep their text; image, audio and link
     * messages get fixed placeholder labels; any other type keeps its raw content. Receiver fields
     * come from the "_lcattrs" object inside the content JSON.
     */
    private void updateCachedConversation(String conversationId, AVIMMessage imMessage) {
        // An empty id or a null message caches nothing.
        if (TextUtils.isEmpty(conversationId) || imMessage == null) {
            return;
        }
        Conversation cachedConversation = new Conversation();
        cachedConversation.conversationId = conversationId;
        if (imMessage instanceof AVIMTextMessage) {
            cachedConversation.lastMessage = ((AVIMTextMessage) imMessage).getText();
        } else if (imMessage instanceof AVIMImageMessage) {
            cachedConversation.lastMessage = "[图片]";
        } else if (imMessage instanceof AVIMAudioMessage) {
            cachedConversation.lastMessage = "[语音]";
        } else if (imMessage instanceof AVIMLinkMessage) {
            cachedConversation.lastMessage = "[链接]";
        } else {
            cachedConversation.lastMessage = imMessage.getContent();
        }

        // Content such as
        // {"_lcattrs":{"userId":"42","userName":"buyer","userAvatar":"a.png","userType":1}} yields
        // receiverId "42" and receiverType 1. Content that is not JSON, or lacks any of these four
        // keys, throws JSONException, so nothing is saved for that message.
        String extra = imMessage.getContent();
        try {
            JSONObject json = new JSONObject(extra);
            JSONObject attrs = json.getJSONObject("_lcattrs");

            String receiverId = attrs.getString("userId");
            String receiverName = attrs.getString("userName");
            String receiverAvatar = attrs.getString("userAvatar");
            int receiverType = attrs.getInt("userType");

            cachedConversation.receiverId = receiverId;
            cachedConversation.reveiverName = receiverName;
            cachedConversation.reveiverAvatar = receiverAvatar;
            cachedConversation.receiverType = receiverType;
            // The message timestamp becomes the row's last-update time.
            cachedConversation.lastUpdate = imMessage.getTimestamp();
            cacher.saveOrUpdate(cachedConversation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The item is looked up at pos when the dialog opens, and that captured item is what the
     * confirm button deletes. A null item shows no dialog.
     */
    final void showDeleteDialog(final int pos) {
        final Conversation item = (Conversation) adapter.getItem(pos);
        if (item != null) {
            new AlertDialog.Builder(getActivity()).setTitle("系统提示")
                    .setMessage(String.format("您确定删除与%s的对话吗？", item.reveiverName))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteConversation(item, pos);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * Hides the spinner but keeps the loading view visible with the error text until hideLoading
     * runs.
     */
    final void showLoadError() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        TextView tips = (TextView) loadingView.findViewById(R.id.loading_tips);
        tips.setText(R.string.loading_error);
    }

    /**
     * Same layout as the error state but with the fixed empty-list text; a later successful
     * GetLastMessageTask hides it again.
     */
    final void showEmptyMessage() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        TextView tips = (TextView) loadingView.findViewById(R.id.loading_tips);
        tips.setText("暂无消息");
    }

    /**
     * Each call runs a new task with its own cacher, so repeated events each trigger a full cache
     * read.
     */
    final void loadConversations() {
        new LoadConversationTask(this, getActivity()).execute();
    }

    /**
     * Skipped when not logged in; otherwise the request uses the stored user's id.
     */
    final void loadLastMessage() {
        if (prefs.isLoggedIn()) {
            User currentUser = prefs.getUser();
            new GetLastMessageTask(this).execute(currentUser.id);
        }
    }

    /**
     * Queries the server for conversations that have the current client id as a member and
     * isVisible 1. Pull-to-refresh also calls this, so a refresh always goes to the server rather
     * than the cache.
     */
    final void queryRemoteConversations() {
        final AVIMClient client = App.getInstance().getAVIMClient();
        final String clientId = client.getClientId();
        AVIMConversationQuery convQuery = client.getQuery();
        List<String> clients = new ArrayList<>();
        clients.add(clientId);
        convQuery.containsMembers(clients);
        convQuery.whereEqualTo("isVisible", 1);
        convQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> list, AVIMException e) {
                // On error the loading view is hidden, a toast shows and the refresh indicator is
                // released; the list is left as it was.
                if (e != null) {
                    hideLoading();
                    ToastUtils.showMessage("加载消息失败…");
                    refreshLayout.refreshComplete();
                } else {
                    // A non-empty list goes to GetConversationUserInfoTask with this client id,
                    // and the GetConversationEvent handler then ends the refresh. An empty list
                    // only fetches the message-center message, whose task ends the refresh and
                    // sets the empty or loaded state.
                    if (list != null && list.size() > 0) {
                        new GetConversationUserInfoTask(clientId).execute(list);
                    } else {
                        loadLastMessage();
                    }
                }
            }
        });
    }

    /**
     * Builds the views and listeners, then creates cacher and the message handler before the first
     * load, so deletes and incoming-message updates find both fields set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ActionBar actionBar = new ActionBar(findView(R.id.action_bar), getActivity());
        actionBar.setTitle("消息");

        listView = (SwipeMenuListView) findView(R.id.list_view);
        adapter = new ConversationAdapter(getActivity());

        // The menu has a single delete item, so index 0 is the only case the menu click listener
        // handles.
        final SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FE502D")));
                deleteItem.setWidth(MeasureUtils.dpToPx(getActivity(), 80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(swipeMenuCreator);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with a conversation id opens ChatActivity with the receiver details under
                // request code 2, which onActivityResult matches. A row without an id is the
                // message-center entry and opens MessageCenterActivity.
                final Conversation item = (Conversation) parent.getAdapter().getItem(position);
                if (item != null) {
                    if (! TextUtils.isEmpty(item.conversationId)) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("conversation_id", item.conversationId);
                        intent.putExtra("extra_title", item.reveiverName);
                        intent.putExtra("user_id", item.receiverId);
                        intent.putExtra("user_avatar", item.reveiverAvatar);
                        intent.putExtra("user_type", item.receiverType);
                        startActivityForResult(intent, 2);
                    } else {
                        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        showDeleteDialog(position);
                        break;
                }
                return false;
            }
        });

        loadingView = findView(R.id.loading_container);
        // Captured before any state method changes the text, so showLoading can put it back.
        loadingTips = ((TextView) loadingView.findViewById(R.id.loading_tips)).getText();
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_frame_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal moves do not start a pull, which leaves row swipes free to open the delete
        // menu.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setEnabledNextPtrAtOnce(true);
        refreshLayout.setInterceptEventWhileWorking(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryRemoteConversations();
             }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        cacher = new ConversationCacher(getActivity());
        conversationHandler = new ConversationMessageHandler(this);

        loadConversations();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from ChatActivity (code 2) with RESULT_OK and data refresh a row, found by
        // the returned "conversation_id".
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String conversationId = data.getStringExtra("conversation_id");
                adapter.updateConversation(conversationId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    /**
     * Closes only the shared cacher; the tasks and the GetConversationEvent handler open and close
     * their own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cacher != null) {
            cacher.close();
        }
    }

    /**
     * Delivered on the main thread, so new Handler() binds to the main looper and the reload runs
     * 800 ms later. Each event in that window schedules its own reload.
     */
    public void onEventMainThread(ConversationCacheChangeEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadConversations();
            }
        }, 800);
    }

    /**
     * Always ends the refresh and hides loading. With status 1 and conversations, the adapter is
     * filled and the list is saved through a short-lived cacher; this local variable shadows the
     * field and is closed right away. With status 1 and none, the empty text shows. In both
     * status-1 cases the message-center message is then fetched. Any other status changes nothing
     * else.
     */
    public void onEventMainThread(GetConversationEvent event) {
        refreshLayout.refreshComplete();
        hideLoading();
        if (event.status == 1) {
            if (event.conversations != null && event.conversations.size() > 0) {
                adapter.setData(event.conversations);
                ConversationCacher cacher = new ConversationCacher(getActivity());
                cacher.saveAll(event.conversations, false);
                cacher.close();
            } else {
                showEmptyMessage();
            }
            loadLastMessage();
        }
    }

    public void onEventMainThread(HandlerRegisterEvent event) {
        // Acts only on events naming this fragment's runtime class. autoRegister chooses between
        // registering and unregistering the same handler instance.
        if (getClass().getName().equals(event.handlerName)) {
            if (event.autoRegister) {
                MessageHandlerManager.getInstance(getActivity()).resigterHandler(conversationHandler);
            } else {
                MessageHandlerManager.getInstance(getActivity()).unRegisterHandler(conversationHandler);
            }
        }
    }

    public void onEventMainThread(IMNotifyNumChangeEvent event) {
    }

    /**
     * Any received message triggers a fresh read from the cache.
     */
    public void onEventMainThread(MessageReceivedEvent event) {
        loadConversations();
    }

    public void onEventMainThread(ViewMessageEvent event) {
        // The message-center row is refreshed only when the status is 1 and prefs still mark it
        // visible; deleting that row sets the flag to false.
        if (event.status == 1 && prefs.isMessageCenterVisible()) {
            adapter.refreshMessageCenter();
        }
    }
}
