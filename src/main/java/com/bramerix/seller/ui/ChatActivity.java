/*
 * Shows one instant-messaging conversation as a list of ChatMessage rows and lets the user send
 * text, audio, image and link messages into it. onCreate reads the peer's details and the
 * conversation id from the Intent, loads the newest 20 messages, cancels the matching notification
 * and resets the cached unread count; pulling the list down pages older history by timestamp.
 * Every send path attaches the same sender attributes, marks the conversation visible on success,
 * appends or swaps an adapter row and writes a summary through saveConversationFromMessage into
 * the local ConversationCacher. Live messages arrive through ChatMessageHandler, registered only
 * between onResume and onPause, while the onEventMainThread handlers react to row clicks, avatar
 * clicks, link sending and network changes.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.seller.App;
import com.bramerix.seller.R;
import com.bramerix.seller.im.AVIMLinkMessage;
import com.bramerix.seller.im.AVIMMessageTypeHelper;
import com.bramerix.seller.im.MessageHandlerManager;
import com.bramerix.seller.jobs.events.ChatMessageClickEvent;
import com.bramerix.seller.jobs.events.IMNetworkEvent;
import com.bramerix.seller.jobs.events.MessageReceivedEvent;
import com.bramerix.seller.jobs.events.SendLinkEvent;
import com.bramerix.seller.jobs.events.UserAvatarClickEvent;
import com.bramerix.seller.pojo.ChatMessage;
import com.bramerix.seller.pojo.LinkObject;
import com.bramerix.seller.ui.adapter.ChatMessageAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.utils.MediaPlayerWrapper;
import com.bramerix.seller.utils.MediaPlayerCompletionListener;
import com.bramerix.seller.utils.MediaPlayerErrorListener;
import com.bramerix.seller.utils.MediaPlayerInfoListener;
import com.bramerix.seller.utils.MediaPlayerPreparedListener;
import com.bramerix.seller.utils.MediaRecorderHelper;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ChatInputView;
import com.bramerix.service.dao.ConversationCacher;
import com.bramerix.service.dao.tables.Conversation;
import com.bramerix.service.jobs.events.ConversationCacheChangeEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.FileResolver;
import com.bramerix.service.utils.ImageUtils;
import com.bramerix.service.utils.StorageUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.activity.ImageSlider;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements ChatInputView.OnActionListener {

    ListView listView;
    ChatInputView inputView;
    PtrClassicFrameLayout refreshLayout;
    /**
     * Holds the displayed list (adapter.messages, oldest first), the audio player and
     * playingPosition; onDestroy releases its player and sets this field to null.
     */
    ChatMessageAdapter adapter;
    /**
     * Registered with MessageHandlerManager in onResume and removed in onPause, so live messages
     * reach this handler only while the screen is resumed.
     */
    ChatMessageHandler messageHandler;
    /**
     * Peer display name from extra_title; used as the action-bar title, as otherName on every
     * built row and as the cached receiver name.
     */
    String chatTitle;
    String otherUserId;
    String otherAvatar;
    /**
     * Peer type (default 0) and level (default -1) from the Intent; both are only copied into the
     * cached conversation row.
     */
    int otherUserType;
    int otherUserLevel;

    ConversationCacher conversationCacher;

    /**
     * Looked up by id from the app's AVIMClient in onCreate; stays null without a conversation_id
     * extra, in which case no history is loaded and every live message takes the
     * other-conversation branch of ChatMessageHandler.
     */
    AVIMConversation conversation;
    /**
     * Set only when both link extras are present; after each history load it is handed to the
     * adapter together with the current message count.
     */
    LinkObject linkObject;

    private TextView networkTipView;

    /**
     * Prevents overlapping history queries: set before a query starts and cleared at the end of
     * its callback, on success and on error alike.
     */
    AtomicBoolean loadingMore = new AtomicBoolean(false);

    /**
     * Absolute path of the file the camera was asked to write; ChatActivity$$Icicle saves and
     * restores it, and onActivityResult rebuilds the photo Uri from it.
     */
    String uploadFilePath = null;
    /**
     * Mirrors the last IMNetworkEvent and starts true; while false, every send path shows a toast
     * and sends nothing.
     */
    private boolean networkAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        if (!preferences.isLoggedIn()) {
            finish();
        }

        networkTipView = (TextView) findViewById(R.id.network_tip_view);

        conversationCacher = new ConversationCacher(this);

        Intent intent = getIntent();


        // Both extras are required; the object arrives as a Parcelable and its type as an int
        // defaulting to 0.
        if (intent.hasExtra("extra_object") && intent.hasExtra("extra_object_type")) {
            this.linkObject = new LinkObject();
            this.linkObject.object = intent.getParcelableExtra("extra_object");
            this.linkObject.type = intent.getIntExtra("extra_object_type", 0);
        }

        this.otherUserId = intent.getStringExtra("user_id");
        this.chatTitle = intent.getStringExtra("extra_title");
        this.otherAvatar = intent.getStringExtra("user_avatar");
        this.otherUserType = intent.getIntExtra("user_type", 0);
        this.otherUserLevel = intent.getIntExtra("user_level", -1);

        actionBar.setTitle(this.chatTitle);

        // Stays null when the extra is absent, and cleanConversationUnreadCount then does nothing.
        String convesationId = null;
        if (intent.hasExtra("conversation_id")) {
            convesationId = intent.getStringExtra("conversation_id");
            // An empty id and a missing IM client both end with a toast and finish(), leaving
            // conversation null.
            if (!TextUtils.isEmpty(convesationId)) {
                AVIMClient imClient = App.getInstance().getAVIMClient();
                if (imClient != null) {
                    conversation = imClient.getConversation(convesationId);
                } else {
                    ToastUtils.showMessage("会话不存在");
                    finish();
                }
            } else {
                ToastUtils.showMessage("会话不存在");
                finish();
            }
        }

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setEnabledNextPtrAtOnce(true);
        refreshLayout.setInterceptEventWhileWorking(true);
        // Pull-to-refresh pages older history: a pull is allowed only when the list can't scroll
        // further up, and starting one calls loadMoreMessages, which ends the refresh itself on
        // every path.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public final void onRefreshBegin(PtrFrameLayout frame) {
                loadMoreMessages();
            }
        });

        // The secondary panel starts hidden and is handed to the ChatInputView with its icon so
        // the input view can reach both.
        View panelContainer = findViewById(R.id.other_double_panel);
        panelContainer.setVisibility(View.GONE);
        adapter = new ChatMessageAdapter(this);

        inputView = (ChatInputView) findViewById(R.id.chat_input_view);
        inputView.panelContainer = panelContainer;
        inputView.panelIcon = (ImageView) inputView.panelContainer.findViewById(R.id.panel_icon);
        inputView.setOnActionListener(this);

        listView = (ListView) findViewById(R.id.message_list_view);
        listView.setAdapter(adapter);
        // Scroll events pass through PicassoScrollListener; the inner listener collapses the input
        // panel once the user starts a touch scroll, and tapping any row collapses it as well.
        listView.setOnScrollListener(new PicassoScrollListener(this, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    inputView.collapse();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        }));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                inputView.collapse();
            }
        });

        messageHandler = new ChatMessageHandler();

        // The first load asks for the newest 20 messages; non-typed ones are dropped before
        // conversion, so fewer than 20 rows can result, which loadMoreMessages reads as having no
        // older history.
        if (conversation != null && !loadingMore.get()) {
            loadingMore.set(true);
            conversation.queryMessages(20, new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMMessage> chatMessages, AVIMException e) {
                    if (e != null) {
                        ToastUtils.showMessage("加载消息失败……" + e.getCode());
                        Log.e("Bramerix", e.toString());
                    } else {
                        List<AVIMTypedMessage> avimTypedMessages = filterTypedMessages(chatMessages);
                        List<ChatMessage> messageList = toChatMessages(avimTypedMessages);
                        if (messageList != null) {
                            adapter.messages = messageList;
                            adapter.notifyDataSetChanged();
                        }
                        if (ChatActivity.this.linkObject != null) {
                            adapter.setLinkObject(linkObject, messageList.size());
                        }

                        // The result is set to RESULT_OK with the original Intent only after a
                        // successful first load; on error the result is left as it was.
                        setResult(Activity.RESULT_OK, getIntent());
                        scrollToBottom();
                    }

                    loadingMore.set(false);
                }
            });
        }

        if (intent.hasExtra("conversation_id")) {
            String conversationId = intent.getStringExtra("conversation_id");
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // The notification id is the sum of the first four characters of the conversation id
            int notificationId = 0;
            // Example: id "abcd1234" is cut to "abcd" and gives 97+98+99+100 = 394; an id of four
            // or fewer characters is summed whole, and an empty id leaves 0.
            if (!TextUtils.isEmpty(conversationId)) {
                if (conversationId.length() > 4) {
                    conversationId = conversationId.substring(0, 4);
                }

                char[] chars = conversationId.toCharArray();
                for (char c : chars) {
                    notificationId += c;
                }
            }

            notificationManager.cancel(notificationId);
        }

        // Runs even when conversation is null; the method itself skips a null or empty id.
        cleanConversationUnreadCount(convesationId);
    }

    /**
     * Tracks connectivity for the send paths and shows the network tip bar while disconnected,
     * hiding it again on reconnect.
     */
    public void onEventMainThread(IMNetworkEvent event) {
        this.networkAvailable = event.connected;
        if (event.connected) {
            networkTipView.setVisibility(View.GONE);
        } else {
            networkTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unRegisterHandler in onPause so this activity's handler is not left
        // registered once the screen is in the background.
        MessageHandlerManager.getInstance(this).resigterHandler(messageHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageHandlerManager.getInstance(this).unRegisterHandler(messageHandler);
    }

    /**
     * Wraps an SDK message in a row: the own id, name and avatar come from the stored user, the
     * peer's from the Intent extras, and state starts at 0. The SDK type code is mapped to the row
     * type, e.g. -2 (image) becomes 1; codes outside the four cases leave type unset by this
     * method.
     */
    private ChatMessage toChatMessage(AVIMTypedMessage messageBody) {
        User whoAmI = preferences.getUser();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.messageBody = messageBody;
        chatMessage.myId = whoAmI.getId();
        chatMessage.myName = whoAmI.getSellerDisplayName();
        chatMessage.myAvatar = whoAmI.getShopUrl();
        chatMessage.otherId = otherUserId;
        chatMessage.otherAvatar = otherAvatar;
        chatMessage.otherName = chatTitle;
        chatMessage.state = 0;

        switch (AVIMMessageTypeHelper.getMessageType(messageBody)) {
            case -3: // audio
                chatMessage.type = 2;
                break;
            case -2: // image
                chatMessage.type = 1;
                break;
            case -1: // text
                chatMessage.type = 0;
                break;
            case 1: // link
                chatMessage.type = 3;
                break;
            default:
                break;
        }

        return chatMessage;
    }

    /**
     * Returns null for a null list so callers can tell it from an empty one; each element is
     * converted in order.
     */
    private List<ChatMessage> toChatMessages(List<AVIMTypedMessage> messages) {
        if (messages == null) {
            return null;
        }

        List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
        for (AVIMTypedMessage typedMessage : messages) {
            chatMessages.add(toChatMessage(typedMessage));
        }

        return chatMessages;
    }

    /**
     * Keeps only AVIMTypedMessage instances, in their original order; an empty input gives an
     * empty list.
     */
    private static List<AVIMTypedMessage> filterTypedMessages(List<AVIMMessage> chatMessages) {
        List<AVIMTypedMessage> messages = new ArrayList<AVIMTypedMessage>();
        for (AVIMMessage message : chatMessages) {
            if (message instanceof AVIMTypedMessage) {
                messages.add((AVIMTypedMessage) message);
            }
        }

        return messages;
    }

    /**
     * Pages history backwards 20 at a time from the oldest loaded row. When a query is already
     * running or fewer than 20 rows are loaded, it ends the refresh and shows a toast instead of
     * querying.
     */
    private void loadMoreMessages() {
        if (loadingMore.get() || adapter.getCount() < 20) {
            refreshLayout.refreshComplete();
            ToastUtils.showMessage("没有更早的消息了");
            return;
        }

        loadingMore.set(true);

        // Row 0 is the oldest loaded message; its timestamp is passed with a null message id as
        // the query's starting point.
        long timeStamp = adapter.messages.get(0).messageBody.getTimestamp();
        conversation.queryMessages(null, timeStamp, 20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> chatMessages, AVIMException e) {
                // The refresh indicator is ended first so it stops on success, on an empty page
                // and on error.
                refreshLayout.refreshComplete();
                if (e != null) {
                    ToastUtils.showMessage("加载消息失败……" + e.getCode());
                    e.printStackTrace();
                } else {
                    List<AVIMTypedMessage> avimTypedMessages = filterTypedMessages(chatMessages);
                    List<ChatMessage> messageList = toChatMessages(avimTypedMessages);

                    if (messageList == null || messageList.size() == 0) {
                        ToastUtils.showMessage("没有更早的消息了");
                    } else {
                        // Older messages go to the front so the list stays oldest-first; no
                        // scrolling happens here.
                        adapter.messages.addAll(0, messageList);
                        adapter.notifyDataSetChanged();
                    }

                    if (linkObject != null) {
                        // The link object is re-set with the new total row count after each page.
                        adapter.setLinkObject(linkObject, adapter.messages.size());
                    }
                }

                loadingMore.set(false);
            }
        });
    }

    /**
     * Jumps to the last row; callers use it after appending a row or finishing the first load.
     */
    final void scrollToBottom() {
        if (listView != null) {
            listView.setSelection(listView.getCount() - 1);
        }
    }

    /**
     * Sends a text message carrying the sender attributes; the row appears only after the server
     * confirms, so a failed send is just logged and nothing is shown.
     */
    @Override
    public final void onSendText(String text) {
        if (!networkAvailable) {
            ToastUtils.showMessageRes(R.string.message_network_disabled);
            return;
        }

        final AVIMTextMessage message = new AVIMTextMessage();
        User whoAmI = preferences.getUser();

        message.setText(text);
        // The same five keys are read back from an incoming message's _lcattrs JSON by
        // ChatMessageHandler and saveReceivedConversation; this side always sends userLevel -1.
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("userName", whoAmI.getSellerDisplayName());
        attributes.put("userAvatar", whoAmI.getShopUrl());
        attributes.put("userId", whoAmI.getId());
        attributes.put("userType", whoAmI.getType());
        attributes.put("userLevel", -1);
        message.setAttrs(attributes);

        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    e.printStackTrace();
                } else {
                    // The conversation's isVisible attribute is set to 1 and saved in the
                    // background; a failure there is only logged and does not undo the send.
                    conversation.setAttribute("isVisible", 1);
                    conversation.updateInfoInBackground(new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // onDestroy sets adapter to null, so a confirmation arriving after the screen
                    // is gone stops here.
                    if (adapter == null) {
                        return;
                    }
                    adapter.addMessage(toChatMessage(message));
                    saveConversationFromMessage(message);
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * Action 2 opens the camera with request code 1, writing to a new file whose path goes into
     * uploadFilePath; action 3 opens the gallery picker with request code 2; any other action does
     * nothing.
     */
    @Override
    public final void onActionSelected(int action) {
        Intent captureIntent;
        if (action == 2) {
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Checking resolveActivity first turns a missing camera app into a toast instead of an
            // ActivityNotFoundException from startActivityForResult.
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    File photoFile = StorageUtils.createImageFile(this);
                    // Stored before launching because onActivityResult rebuilds the photo's Uri
                    // from this field rather than from the result Intent.
                    uploadFilePath = photoFile.getAbsolutePath();
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                startActivityForResult(captureIntent, 1);
            } else {
                Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
            }

        } else if (action == 3) {
            captureIntent = new Intent(Intent.ACTION_PICK);

            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                captureIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(captureIntent, 2);
            } else {
                Toast.makeText(this, "没有系统图库", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onSendAudio(File audioFile, long duration) {
        if (!networkAvailable) {
            ToastUtils.showMessageRes(R.string.message_network_disabled);
            return;
        }

        if (duration < 1000) {
            ToastUtils.showMessage("录音时间太短");
        } else if (audioFile == null) {
            ToastUtils.showMessage("录音文件不存在");
        } else {
            try {
                // The current time in milliseconds tags the placeholder so the callback can find
                // it with indexOfMessage; the replacement row from toChatMessage gets no id.
                final String messageId = String.valueOf(System.currentTimeMillis());

                User whoAmI = preferences.getUser();
                final AVIMAudioMessage message = new AVIMAudioMessage(audioFile);
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("userId", whoAmI.getId());
                attributes.put("userName", whoAmI.getSellerDisplayName());
                attributes.put("userAvatar", whoAmI.getShopUrl());
                attributes.put("userType", whoAmI.getType());
                attributes.put("userLevel", -1);
                message.setAttrs(attributes);

                // State 1 is set on the placeholder only; toChatMessage always starts at 0, so the
                // replacement row is back at 0.
                ChatMessage uiMessage = toChatMessage(message);
                uiMessage.id = messageId;
                uiMessage.state = 1;
                adapter.addMessage(uiMessage);
                scrollToBottom();

                conversation.sendMessage(message, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        // On failure the error is only logged and the placeholder keeps state 1.
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            conversation.setAttribute("isVisible", 1);
                            conversation.updateInfoInBackground(new AVIMConversationCallback() {
                                @Override
                                public void done(AVIMException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Replace the placeholder shown while sending with the sent message
                            ChatMessage sentMessage = toChatMessage(message);
                            if (sentMessage != null) {
                                // A -1 result leaves the list unchanged, though the conversation
                                // summary is still saved.
                                int position = adapter.indexOfMessage(messageId);
                                if (position != -1) {
                                    adapter.messages.set(position, sentMessage);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            saveConversationFromMessage(message);
                        }
                    }
                });

            } catch (IOException e) {
                // Only building the audio message from the file can throw here, and that happens
                // before the placeholder is added, so the list is unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri fileUri = null;
        if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 && !TextUtils.isEmpty(uploadFilePath)) {
                fileUri = Uri.fromFile(new File(uploadFilePath));
            }

            if (requestCode == 2 && data != null) {
                fileUri = data.getData();
            }

            if (fileUri == null) {
                return;
            }

            // Offline the chosen image is not queued; only the toast is shown.
            if (!networkAvailable) {
                ToastUtils.showMessageRes(R.string.message_network_disabled);
            } else {
                // FileResolver maps the Uri to a path; an empty path or a file that doesn't exist
                // ends here without feedback.
                String imagePath = FileResolver.getPath(this, fileUri);

                if (!TextUtils.isEmpty(imagePath)) {
                    File image = new File(imagePath);

                    if (image.exists()) {
                        new SendImageTask(this, image).execute();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (this.adapter != null) {
            ChatMessageAdapter adapter = this.adapter;
            if (adapter.mediaPlayer != null) {
                MediaPlayerWrapper playerWrapper = adapter.mediaPlayer;
                // Removing pending what=1 messages first means the progress handler won't run
                // against the player after it is released.
                playerWrapper.progressHandler.removeMessages(1);
                if (playerWrapper.mediaPlayer != null) {
                    playerWrapper.mediaPlayer.release();
                    playerWrapper.mediaPlayer = null;
                }
                adapter.mediaPlayer = null;
            }
            // Setting this to null is what the text-send callback's null check detects.
            this.adapter = null;
        }

        if (inputView != null) {
            MediaRecorderHelper recorderHelper = inputView.getMediaRecorder();
            if (recorderHelper != null) {
                if (recorderHelper.volumeThread != null) {
                    recorderHelper.volumeThread.stopRunning();
                    recorderHelper.volumeThread = null;
                }
                if (recorderHelper.recorder != null) {
                    recorderHelper.recorder.release();
                    recorderHelper.recorder = null;
                }
                // The recorder helper is left with no output file and zero elapsed time.
                recorderHelper.outputFile = null;
                recorderHelper.elapsedMillis = 0;
            }
        }


        // The cacher is closed last and set to null; the save methods read this field when they
        // run.
        if (conversationCacher != null) {
            conversationCacher.close();
            conversationCacher = null;
        }

        super.onDestroy();
    }

    /**
     * Sets unread_times to 0 on the cached row with a matching conversation_id, only when such a
     * row exists, then posts ConversationCacheChangeEvent so listeners can reload. A null or empty
     * id does nothing, and SQL errors are only logged.
     */
    void cleanConversationUnreadCount(String conversationId)
    {
        if (!TextUtils.isEmpty(conversationId)) {
            ConversationCacher conversationCacher = this.conversationCacher;

            try {
                if (conversationCacher.hasConversation(conversationId)) {
                    UpdateBuilder<Conversation, Integer> updateBuilder =
                            conversationCacher.databaseHelper.getConversationDao().updateBuilder();
                    updateBuilder.updateColumnValue("unread_times", 0);
                    Where<Conversation, Integer> where = updateBuilder.where();
                    where.eq("conversation_id", conversationId);
                    updateBuilder.setWhere(where);
                    conversationCacher.databaseHelper.getConversationDao().update(updateBuilder.prepare());
                    EventBus.getDefault().post(new ConversationCacheChangeEvent());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a summary row for the open conversation from a message just sent or received: text
     * keeps its text, image, audio and link get fixed bracketed labels, anything else its raw
     * content. Peer fields come from the Intent extras and lastUpdate from the message timestamp.
     * An existing row is updated and a change event is posted; otherwise insertConversation adds
     * it.
     */
    private void saveConversationFromMessage(AVIMMessage latestMessage) {
        Conversation conversation = new Conversation();
        conversation.conversationId = this.conversation.getConversationId();

        if (latestMessage instanceof AVIMTextMessage) {
            AVIMTextMessage message = (AVIMTextMessage)latestMessage;
            conversation.lastMessage = message.getText();
        } else if (latestMessage instanceof AVIMImageMessage) {
            conversation.lastMessage = "[图片]";
        } else if (latestMessage instanceof AVIMAudioMessage) {
            conversation.lastMessage = "[语音]";
        } else if (latestMessage instanceof AVIMLinkMessage) {
            conversation.lastMessage = "[链接]";
        } else {
            conversation.lastMessage = latestMessage.getContent();
        }

        conversation.receiverId = this.otherUserId;
        conversation.reveiverName = this.chatTitle;
        conversation.reveiverAvatar = this.otherAvatar;
        conversation.receiverType = this.otherUserType;
        conversation.receiverLevel = this.otherUserLevel;
        conversation.lastUpdate = latestMessage.getTimestamp();

        ConversationCacher conversationCacher = this.conversationCacher;
        Conversation existsConversation =
                conversationCacher.findConversation(conversation.conversationId);

        try {
            if (existsConversation != null) {
                // Only the receiver columns, last_message and last_update are overwritten, so
                // unread_times and any other stored column keep their values.
                UpdateBuilder<Conversation, Integer> updateBuilder =
                        conversationCacher.databaseHelper.getConversationDao().updateBuilder();
                updateBuilder.updateColumnValue("receiver_id", conversation.receiverId);
                updateBuilder.updateColumnValue("receiver_name", conversation.reveiverName);
                updateBuilder.updateColumnValue("receiver_avatar", conversation.reveiverAvatar);
                updateBuilder.updateColumnValue("receiver_type", conversation.receiverType);
                updateBuilder.updateColumnValue("receiver_level", conversation.receiverLevel);
                updateBuilder.updateColumnValue("last_message", conversation.lastMessage);
                updateBuilder.updateColumnValue("last_update", conversation.lastUpdate);
                Where<Conversation, Integer> where = updateBuilder.where();
                where.eq("conversation_id", existsConversation.conversationId);
                updateBuilder.setWhere(where);
                conversationCacher.databaseHelper.getConversationDao().update(updateBuilder.prepare());

                // The change event is posted here only in the update branch.
                EventBus.getDefault().post(new ConversationCacheChangeEvent());
            } else {
                conversationCacher.insertConversation(conversation);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches a summary for a message that arrived in another conversation. Labels follow
     * saveConversationFromMessage, but the peer fields are parsed from _lcattrs inside the
     * message's JSON content, so they describe the sender. It returns early on an empty id or null
     * message; if the content isn't JSON or any of the five keys is missing or mistyped, nothing
     * is saved.
     */
    private void saveReceivedConversation(String conversationId, AVIMMessage latestMessage) {
        if (TextUtils.isEmpty(conversationId) || latestMessage == null) {
            return;
        }

        Conversation conversation = new Conversation();
        conversation.conversationId = conversationId;

        if (latestMessage instanceof AVIMTextMessage) {
            AVIMTextMessage message = (AVIMTextMessage)latestMessage;
            conversation.lastMessage = message.getText();
        } else if (latestMessage instanceof AVIMImageMessage) {
            conversation.lastMessage = "[图片]";
        } else if (latestMessage instanceof AVIMAudioMessage) {
            conversation.lastMessage = "[语音]";
        } else if (latestMessage instanceof AVIMLinkMessage) {
            conversation.lastMessage = "[链接]";
        } else {
            conversation.lastMessage = latestMessage.getContent();
        }

        final String content = latestMessage.getContent();

        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject attributes = jsonObject.getJSONObject("_lcattrs");

            String userId = attributes.getString("userId");
            String userName = attributes.getString("userName");
            String userAvatar = attributes.getString("userAvatar");
            int userType = attributes.getInt("userType");
            int userLevel = attributes.getInt("userLevel");

            conversation.receiverId = userId;
            conversation.reveiverName = userName;
            conversation.reveiverAvatar = userAvatar;
            conversation.receiverType = userType;
            conversation.receiverLevel = userLevel;
            conversation.lastUpdate = latestMessage.getTimestamp();

            // This path uses saveConversation instead of the explicit update-or-insert used for
            // the open conversation.
            conversationCacher.saveConversation(conversation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a row tap by SDK type code: a link opens the screen that matches its type
     * attribute, an image opens ImageSlider on its file URL, and audio toggles playback; other
     * types are ignored.
     */
    public void onEventMainThread(ChatMessageClickEvent event) {
        int messageType = AVIMMessageTypeHelper.getMessageType(event.message.messageBody);
        switch (messageType) {
        case 1: { // link
            AVIMLinkMessage message = (AVIMLinkMessage) event.message.messageBody;
            Map<String, Object> attributes = message.getAttrs();

            // Buy opens DemandDetailActivity with needs_id; Cloth and Flower both open
            // NewGoodsDetailActivity with extra_obj_id; any other type opens nothing.
            String type = (String) attributes.get("type");
            String id = (String) attributes.get("id");
            if (TextUtils.equals(type, "Buy")) {
                Intent intent = new Intent(this, DemandDetailActivity.class);
                intent.putExtra("needs_id", id);
                startActivity(intent);
            } else if (TextUtils.equals(type, "Cloth")) {
                Intent intent = new Intent(this, NewGoodsDetailActivity.class);
                intent.putExtra("extra_obj_id", id);
                startActivity(intent);
            } else if (TextUtils.equals(type, "Flower")) {
                Intent intent = new Intent(this, NewGoodsDetailActivity.class);
                intent.putExtra("extra_obj_id", id);
                startActivity(intent);
            }
            break;
        }
        case -2: { // image
            AVIMImageMessage imageMessage = (AVIMImageMessage) event.message.messageBody;
            ImageSlider imageSlider = ImageSlider.create();
            // baseUrl is static on ImageSlider, so it is set before every launch.
            ImageSlider.baseUrl = Utils.getBaseUrl();
            imageSlider.addImage(imageMessage.getFileUrl()).startFromActivity(ChatActivity.this, -1);
            break;
        }
        case -3: { // audio
            int position = event.position;

            // Tapping the row that is playing stops it. Tapping another row first resets the
            // playing row to state 0 and stops it, then gives the new row state 2 and makes it
            // playingPosition.
            if (position == adapter.playingPosition) {
                adapter.resetMessageState(position);
                adapter.stopPlayback();
            } else {
                if (adapter.playingPosition != -1) {
                    ChatMessage playingMessage = adapter.getMessage(adapter.playingPosition);
                    if (playingMessage != null) {
                        playingMessage.state = 0;
                    }

                    adapter.stopPlayback();
                }

                ChatMessage chatMessage = adapter.getMessage(position);
                if (chatMessage != null) {
                    chatMessage.state = 2;
                    adapter.notifyDataSetChanged();
                }

                adapter.playingPosition = position;

                ChatMessage playingMessage = adapter.getMessage(position);
                if (playingMessage != null) {
                    try {
                        AVIMAudioMessage audioMessage = (AVIMAudioMessage) playingMessage.messageBody;
                        MediaPlayerWrapper playerWrapper = adapter.mediaPlayer;
                        String fileUrl = audioMessage.getFileUrl();
                        try {
                            // The player is reset and prepared with the synchronous prepare(), so
                            // the listeners are attached only after preparation has finished.
                            playerWrapper.mediaPlayer.reset();
                            playerWrapper.mediaPlayer.setDataSource(fileUrl);
                            playerWrapper.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            playerWrapper.mediaPlayer.prepare();
                            playerWrapper.mediaPlayer.setOnPreparedListener(new MediaPlayerPreparedListener(playerWrapper));
                            playerWrapper.mediaPlayer.setOnErrorListener(new MediaPlayerErrorListener(playerWrapper));
                            playerWrapper.mediaPlayer.setOnInfoListener(new MediaPlayerInfoListener(playerWrapper));
                            playerWrapper.mediaPlayer.setOnCompletionListener(new MediaPlayerCompletionListener(playerWrapper));
                        } catch (IOException e) {
                            e.printStackTrace();
                            playingMessage.state = 0;
                            adapter.playingPosition = -1;
                            adapter.notifyDataSetChanged();
                            break;
                        }

                        // Playback starts only when the wrapper reports STOPPED; audio focus is
                        // requested first, with the AudioManager fetched on first use.
                        if (adapter.mediaPlayer.state == MediaPlayerWrapper.State.STOPPED) {
                            MediaPlayerWrapper stoppedPlayer = adapter.mediaPlayer;
                            if (stoppedPlayer.mediaPlayer != null) {
                                if (stoppedPlayer.audioManager == null) {
                                    stoppedPlayer.audioManager = (AudioManager)
                                            stoppedPlayer.context.getSystemService(Context.AUDIO_SERVICE);
                                }
                                stoppedPlayer.audioManager.requestAudioFocus(stoppedPlayer.audioFocusListener,
                                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                stoppedPlayer.play();
                            }
                        }
                    } catch (ClassCastException e) {
                        // Raised when the row's body isn't an AVIMAudioMessage; the user sees a
                        // toast.
                        ToastUtils.showMessage("声音文件错误");
                        e.printStackTrace();
                    }
                }
            }

            break;
        }
        default:
            break;
        }
    }

    /**
     * Position 0 opens IMUserInfoActivity with the stored user (show type 1, request code 3);
     * position 1 opens it with the peer's id (show type 0, request code 4). Both pass this class's
     * simple name as link_ref, and other positions do nothing.
     */
    public void onEventMainThread(UserAvatarClickEvent event) {
        switch (event.position) {
            case 0:
                User user = preferences.getUser();
                Intent intent = new Intent(this, IMUserInfoActivity.class);
                intent.putExtra("user_data", user);
                intent.putExtra("extra_show_type", 1);
                intent.putExtra("link_ref", getClass().getSimpleName());
                startActivityForResult(intent, 3);
                break;
            case 1:
                Intent intent1 = new Intent(this, IMUserInfoActivity.class);
                intent1.putExtra("link_ref", getClass().getSimpleName());
                intent1.putExtra("user_id", otherUserId);
                intent1.putExtra("extra_show_type", 0);
                startActivityForResult(intent1, 4);
                break;
        }
    }

    public void onEventMainThread(SendLinkEvent event) {
        // Only events with status 1 are sent from here. Other link events are ignored.
        if (event.status != 1) {
            return;
        }

        LinkObject linkObject = event.link;

        if (!networkAvailable) {
            ToastUtils.showMessageRes(R.string.message_network_disabled);
            return;
        }

        // The fields start as empty strings and a null id, so a link whose type is neither 0 nor
        // 1, or whose type-1 object is neither Cloth nor Product, is still sent with these empty
        // values.
        final AVIMLinkMessage message = new AVIMLinkMessage();

        String imgUrl = "";
        String title = "";
        String desc = "";
        String type = "";
        String objectId = null;

        // Type 0 is a Buy; when it has images, its first URL is passed through Utils.getResizedUrl
        // with 100.
        if (linkObject.type == 0) {
            Buy buy = (Buy) linkObject.object;
            if (buy.hasImageUrls()) {
                String url = buy.getFirstImageUrl();
                imgUrl = Utils.getResizedUrl(url, 100);
            }
            title = buy.getTitle();
            desc = buy.getNumDisplayString();
            objectId = buy.getId();
            type = "Buy";
        } else if (linkObject.type == 1) {
            // Type 1 covers two classes: Cloth is sent as "Cloth" and Product as "Flower", and the
            // click handler routes both to the same goods detail screen.
            if (linkObject.object instanceof Cloth) {
                Cloth cloth = (Cloth) linkObject.object;
                if (cloth.hasImages()) {
                    imgUrl = Utils.getResizedUrl(cloth.getFirstImage(), 100);
                }
                title = cloth.getGoodsTitle();
                desc = cloth.getGoodsPrice();
                objectId = cloth.getId();
                type = "Cloth";
            } else if (linkObject.object instanceof Product) {
                Product product = (Product) linkObject.object;
                if (product.hasImages()) {
                    imgUrl = Utils.getResizedUrl(product.getFirstImageUrl(), 100);
                }
                title = product.getTitle();
                desc = product.getPriceString();
                objectId = product.getId();
                type = "Flower";
            }
        }

        // Besides the five sender keys the link carries imgUrl, title, content, type and id; the
        // click handler reads type and id back from these attributes.
        Map<String, Object> attributes = new HashMap<String, Object>();
        final User whoAmI = preferences.getUser();
        attributes.put("userId", whoAmI.getId());
        attributes.put("userName", whoAmI.getSellerDisplayName());
        attributes.put("userAvatar", whoAmI.getShopUrl());
        attributes.put("userType", whoAmI.getType());
        attributes.put("userLevel", -1);
        attributes.put("imgUrl", imgUrl);
        attributes.put("title", title);
        attributes.put("content", desc);
        attributes.put("type", type);
        attributes.put("id", objectId);
        message.setAttrs(attributes);

        // As with text, the row appears only after the server confirms the send; failures are only
        // logged.
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    e.printStackTrace();
                } else {
                    conversation.setAttribute("isVisible", 1);
                    conversation.updateInfoInBackground(new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                        }
                    });

                    adapter.addMessage(toChatMessage(message));
                    saveConversationFromMessage(message);
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * Receives live typed messages while registered. A message for the open conversation is
     * appended, saved as the latest message and scrolled to; one for any other conversation is
     * parsed for the sender's id, name and avatar, posted as a MessageReceivedEvent and cached
     * through saveReceivedConversation.
     */
    private class ChatMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {

        @Override
        public void onMessage(AVIMTypedMessage avimTypedMessage, AVIMConversation avimConversation,
                AVIMClient avimClient) {
            String conversationId = avimConversation.getConversationId();
            // When conversation is null, every message takes the other-conversation branch.
            if (conversation != null && conversationId.equals(conversation.getConversationId())) {
                adapter.addMessage(toChatMessage(avimTypedMessage));
                saveConversationFromMessage(avimTypedMessage);
                scrollToBottom();
            } else {
                final String content = avimTypedMessage.getContent();
                String userId, userName, userAvatar;
                try {
                    // Content without _lcattrs or any of its three keys throws JSONException,
                    // which skips both the event and the cache write.
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject attributes = jsonObject.getJSONObject("_lcattrs");
                    userId = attributes.getString("userId");
                    userName = attributes.getString("userName");
                    userAvatar = attributes.getString("userAvatar");

                    MessageReceivedEvent receivedEvent = new MessageReceivedEvent();
                    receivedEvent.conversationId = conversationId;
                    receivedEvent.senderId = userId;
                    receivedEvent.senderName = userName;
                    receivedEvent.senderAvatar = userAvatar;
                    receivedEvent.message = avimTypedMessage;

                    EventBus.getDefault().post(receivedEvent);

                    saveReceivedConversation(receivedEvent.conversationId, receivedEvent.message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends an image in three steps: onPreExecute adds a preview row with state 1, doInBackground
     * compresses the file off the main thread, and onPostExecute sends the result and swaps the
     * preview for the sent message on success. messageId, the creation time in milliseconds, is
     * how the preview is found again.
     */
    class SendImageTask extends AsyncTask<Void, Void, File> {
        Context context;
        File file;
        String messageId;

        @Override
        protected File doInBackground(Void... params) {
            // A null or nonexistent result makes onPostExecute skip the send, leaving the preview
            // row in place.
            return ImageUtils.compressImage(context, file);
        }

        @Override
        protected void onPostExecute(File imageFile) {
            super.onPostExecute(imageFile);

            if (imageFile != null && imageFile.exists()) {
                try {
                    // Building the image message from the file can throw IOException, which is
                    // only logged.
                    final AVIMImageMessage message = new AVIMImageMessage(imageFile);

                    User whoAmI = preferences.getUser();
                    Map<String, Object> attributes = new HashMap<String, Object>();
                    attributes.put("userId", whoAmI.getId());
                    attributes.put("userName", whoAmI.getSellerDisplayName());
                    attributes.put("userAvatar", whoAmI.getShopUrl());
                    attributes.put("userType", whoAmI.getType());
                    attributes.put("userLevel", -1);
                    message.setAttrs(attributes);

                    conversation.sendMessage(message, new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (e != null) {
                                e.printStackTrace();
                            } else {
                                conversation.setAttribute("isVisible", 1);
                                conversation.updateInfoInBackground(new AVIMConversationCallback() {
                                    @Override
                                    public void done(AVIMException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // Replace the preview shown while sending with the sent message
                                ChatMessage sentMessage = toChatMessage(message);
                                if (sentMessage != null) {
                                    // indexOfMessage finds the preview by the id set in the
                                    // constructor; -1 leaves the list unchanged while the summary
                                    // is still saved.
                                    int position = adapter.indexOfMessage(messageId);
                                    if (position != -1) {
                                        adapter.messages.set(position, sentMessage);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                saveConversationFromMessage(message);
                            }
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        SendImageTask(Context context, File image) {
            this.context = context;
            this.file = image;
            // Fixed at construction, before onPreExecute uses it to tag the preview row.
            messageId = "" + System.currentTimeMillis();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            User whoAmI = preferences.getUser();
            ChatMessage uiMessage = new ChatMessage();
            uiMessage.id = messageId;
            uiMessage.myId = whoAmI.getId();
            uiMessage.myName = whoAmI.getSellerDisplayName();
            uiMessage.myAvatar = whoAmI.getShopUrl();
            uiMessage.otherId = otherUserId;
            uiMessage.otherAvatar = otherAvatar;
            uiMessage.otherName = chatTitle;
            // The preview carries the uncompressed original's path, and type 1 matches the image
            // mapping in toChatMessage.
            uiMessage.preViewFile = file.getAbsolutePath();
            uiMessage.type = 1;
            uiMessage.state = 1;
            adapter.addMessage(uiMessage);
            scrollToBottom();
        }
    }
}
