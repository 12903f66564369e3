/*
 * Receives every typed IM message as the single handler App registers with the SDK, then either
 * forwards the message or handles it itself. Receipts always go to every handler added through
 * resigterHandler. A new message, if a user is stored and the conversation has an id, goes only to
 * those handlers when any are registered. With none registered, it updates the cached conversation
 * on a background thread and posts a notification. That notification is posted once with a default
 * image and posted again under the same id, derived from the conversation id, once Picasso loads
 * the sender's avatar.
 */
package com.bramerix.seller.im;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bramerix.seller.ui.ChatActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.dao.ConversationCacher;
import com.bramerix.service.dao.tables.Conversation;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandlerManager extends AVIMTypedMessageHandler<AVIMTypedMessage> {
    private Context mContext;
    private Preferences mPreferences;

    private NotificationManager mNotificationManager;

    // Picasso keeps targets weakly, so pending avatar targets are held here until they finish.
    private final Set<Target> mPendingTargets = Collections.synchronizedSet(new HashSet<Target>());

    private static MessageHandlerManager sMessageHandlerManager;
    /**
     * Static, so registrations exist independently of the instance; handlers are called in the
     * order they were added.
     */
    private static List<AVIMTypedMessageHandler<AVIMTypedMessage>> sMessageHandler = new ArrayList<>();

    private MessageHandlerManager(Context context) {
        mContext = context;
        mPreferences = new Preferences(mContext);

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static MessageHandlerManager getInstance(Context context) {
        if (sMessageHandlerManager == null) {
            sMessageHandlerManager = new MessageHandlerManager(context);
        }
        return sMessageHandlerManager;
    }

    /**
     * A handler already in the list, by equals, is not added twice.
     */
    public void resigterHandler(AVIMTypedMessageHandler messageHandler) {
        if (!sMessageHandler.contains(messageHandler)) {
            sMessageHandler.add(messageHandler);
        }
    }

    /**
     * Removing a handler that was never registered does nothing.
     */
    public void unRegisterHandler(AVIMTypedMessageHandler messageHandler) {
        if (sMessageHandler.contains(messageHandler)) {
            sMessageHandler.remove(messageHandler);
        }
    }

    @Override
    public void onMessageReceipt(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        // Receipts skip the stored-user and conversation-id checks that onMessage applies.
        super.onMessageReceipt(message, conversation, client);
        if (sMessageHandler.size() > 0) {
            for (AVIMTypedMessageHandler<AVIMTypedMessage> messageHandler : sMessageHandler) {
                messageHandler.onMessageReceipt(message, conversation, client);
            }
        }
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        super.onMessage(message, conversation, client);
        // When hasUserInfo is false, the message is not forwarded, cached or notified.
        if (!mPreferences.hasUserInfo()) {
            return;
        }

        final String conversationId = conversation.getConversationId();

        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        // Registered handlers take the message over: while any is registered, the cache is not
        // updated and no notification is posted.
        if (sMessageHandler.size() > 0) {
            for (AVIMTypedMessageHandler<AVIMTypedMessage> messageHandler : sMessageHandler) {
                messageHandler.onMessage(message, conversation, client);
            }
            return;
        }

        // update local cache conversation info
        updateConversationCache(conversationId, message);

        // Empty for video, location, file and unhandled types, since getContent only fills text,
        // image, audio and link.
        String messageContent = getContent(message);
        String title = null;

        String userId = null;
        String userName = null;
        String userAvatar = null;
        int userType = 0;

        // Sender fields come from the _lcattrs object in the message JSON. Reads stop at the first
        // missing key, so the later fields keep their defaults: without userName, userAvatar stays
        // null and userType stays 0 while userId is already set.
        try {
            JSONObject data = new JSONObject(message.getContent());
            JSONObject attrs = data.getJSONObject("_lcattrs");
            userId = attrs.getString("userId");
            userName = attrs.getString("userName");
            userAvatar = attrs.getString("userAvatar");
            userType = attrs.getInt("userType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // no notification for messages sent by the current user
        if (mPreferences.getUser() != null) {
            if (TextUtils.equals(mPreferences.getUser().getId(), userId)) {
                return;
            }
        }

        // Falls back to the sender's client id when _lcattrs gave no name.
        title = TextUtils.isEmpty(userName) ? message.getFrom() : userName;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.push);
        builder.setContentTitle(title).setContentText(messageContent);
        builder.setTicker(messageContent);
        builder.setColor(mContext.getResources().getColor(R.color.main));
        // A final alias, so the avatar callback can post the same builder again with only the
        // large icon changed.
        final NotificationCompat.Builder fBuilder = builder;

        // The notification time is the message timestamp rather than the arrival time.
        long when = message.getTimestamp();
        builder.setWhen(when);
        builder.setAutoCancel(true).setDefaults(1);

        // No notification at all is posted when _lcattrs gave no userId.
        if (!TextUtils.isEmpty(userId)) {
            Intent chatInetnt = new Intent(mContext, ChatActivity.class);
            chatInetnt.putExtra("conversation_id", conversationId);
            chatInetnt.putExtra("extra_title", userName);
            // user_id carries the sender's client id from getFrom, not the userId read from
            // _lcattrs.
            chatInetnt.putExtra("user_id", message.getFrom());
            chatInetnt.putExtra("user_avatar", userAvatar);
            chatInetnt.putExtra("user_type", userType);
            // NEW_TASK is needed because the activity is started from a non-activity context.
            chatInetnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notification id is the request code. FLAG_CANCEL_CURRENT cancels the earlier
            // PendingIntent of the same notification id before creating this one.
            PendingIntent intent = PendingIntent.getActivity(mContext, getMessageId(conversationId), chatInetnt, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(intent);

            // The default image lets the notification show at once; the avatar version replaces it
            // later because it uses the same id.
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_shop_image));
            mNotificationManager.notify(getMessageId(conversationId), builder.build());

            // show the notification again with the sender's avatar once it is loaded
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    showNotification(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    showNotification(null);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }

                private void showNotification(Bitmap bitmap) {
                    // The target is dropped from the pending set on success or failure; on failure
                    // the default-image notification is left as it is.
                    mPendingTargets.remove(this);
                    if (bitmap != null) {
                        fBuilder.setLargeIcon(bitmap);
                        mNotificationManager.notify(getMessageId(conversationId), fBuilder.build());
                    }
                }
            };

            String avatarUrl = Utils.getResizedUrl(userAvatar, 200);
            // Picasso calls a target back only when there is a URL to load.
            if (avatarUrl != null) {
                mPendingTargets.add(target);
            }
            Picasso.with(mContext).load(avatarUrl).into(target);
        }
    }

    // notification id: sum of the first four characters of the conversation id
    private int getMessageId(String conversationId) {
        // Example: for the id abcd1234 the first four characters give 97 + 98 + 99 + 100 = 394. An
        // id of four characters or fewer is summed whole and an empty one gives 0. Ids whose first
        // four characters are the same letters in any order share one notification.
        int id = 0;
        if (!TextUtils.isEmpty(conversationId)) {
            String subStr = conversationId.length() > 4 ? conversationId.substring(0, 4) : conversationId;
            char[] chars = subStr.toCharArray();
            for (char c : chars) {
                id += c;
            }
        }
        return id;
    }

    /**
     * Runs on a new thread per message and saves a Conversation built only from this message;
     * nothing happens for an empty id or a null message.
     */
    private void updateConversationCache(final String conversationId, final AVIMMessage message) {
        if (!TextUtils.isEmpty(conversationId) && message != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Conversation conversation;
                    conversation = new Conversation();
                    conversation.conversationId = conversationId;

                    // The link branch comes after text, image and audio; types matched by none of
                    // the four store the raw JSON content.
                    if (message instanceof AVIMTextMessage) {
                        conversation.lastMessage = ((AVIMTextMessage) message).getText();
                    } else if (message instanceof AVIMImageMessage) {
                        // These placeholder texts for image, audio and link messages match the
                        // ones getContent puts in notifications.
                        conversation.lastMessage = "[图片]";
                    } else if (message instanceof AVIMAudioMessage) {
                        conversation.lastMessage = "[语音]";
                    } else if (message instanceof AVIMLinkMessage) {
                        conversation.lastMessage = "[链接]";
                    } else {
                        conversation.lastMessage = message.getContent();
                    }

                    String userId = null;
                    String userName = null;
                    String userAvatar = null;
                    int userType = 0;
                    int userLevel = 0;

                    String data = message.getContent();
                    ConversationCacher cacher = null;
                    try {
                        cacher = new ConversationCacher(mContext);

                        // Parsing and saving share one try: if the JSON or any _lcattrs key,
                        // userLevel included, is missing, the conversation is not saved at all.
                        JSONObject dataObj = new JSONObject(data);
                        JSONObject attrs = dataObj.getJSONObject("_lcattrs");

                        userId = attrs.getString("userId");
                        userName = attrs.getString("userName");
                        userAvatar = attrs.getString("userAvatar");
                        userType = attrs.getInt("userType");
                        userLevel = attrs.getInt("userLevel");

                        conversation.receiverId = userId;
                        conversation.reveiverName = userName;
                        conversation.reveiverAvatar = userAvatar;
                        conversation.receiverType = userType;
                        conversation.receiverLevel = userLevel;
                        conversation.lastUpdate = message.getTimestamp();

                        cacher.saveConversation(conversation);
                    } catch (JSONException e) {
                        ToastUtils.showMessage("message data error");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The cacher is closed whether saving succeeded or failed.
                        if (cacher != null) {
                            cacher.close();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Unlike updateConversationCache, which stores raw content for other types, this returns an
     * empty string for them.
     */
    private String getContent(AVIMTypedMessage message) {
        String content = "";
        int type = AVIMMessageTypeHelper.getMessageType(message);
        switch (type) {
            case AVIMMessageTypeHelper.TYPE_TEXT:
                content = ((AVIMTextMessage) message).getText();
                break;
            case AVIMMessageTypeHelper.TYPE_IMAGE:
                content = "[图片]";
                break;
            case AVIMMessageTypeHelper.TYPE_AUDIO:
                content = "[语音]";
                break;
            case AVIMMessageTypeHelper.TYPE_LINK:
                content = "[链接]";
                break;
        }
        return content;
    }
}
