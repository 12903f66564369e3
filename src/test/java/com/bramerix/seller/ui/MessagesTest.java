/*
 * Walks the message jobs end to end, each test starting from the splash screen with a stored
 * seller. It covers a buyer's text reaching the list and chat and the reply reaching her history,
 * and image, voice and link messages opening their screens and being sent back. It also covers the
 * buyer's card, system messages and their read state on the server, call records with a call back,
 * push notifications, and the IM client closing on logout. Buyer actions go through the base
 * class's BuyerSide or as HTTP calls made as the buyer, and results are checked both in the app's
 * views and on the server.
 */
package com.bramerix.seller.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bramerix.seller.R;
import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.im.AVIMLinkMessage;
import com.bramerix.seller.views.ChatContentView;
import com.bramerix.ui.activity.ImageSliderActivity;
import com.bramerix.ui.widget.NavigationTabBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message jobs, each from the app's start with a stored seller. */
@RunWith(HttpRunner.class)
public class MessagesTest extends MessagesTestBase {

    @Test
    public void buyerMessageReachesListAndChatAndReplyReachesBuyer() throws Exception {
        // sent before the seller opens the app: it reaches her when her client opens
        String conversationId = buyerSends(text("你好，有现货吗"));
        MainActivity main = startMessagesTab();

        // the list shows the conversation with its last message and one unread; a notification
        View row = row(conversationList(main), "王小姐");
        assertNotNull(findText(row, "你好，有现货吗"));
        // One unread, read from the text of the row's unread view.
        assertEquals("1", ((TextView) row.findViewById(R.id.unread)).getText().toString());
        assertEquals(1, notificationCount(main));

        clickRow(conversationList(main), "王小姐");
        ChatActivity chat = open(main, ChatActivity.class);
        // The chat's first message is the buyer's, with its text body intact.
        assertEquals("你好，有现货吗", ((AVIMTextMessage) chat.adapter.messages.get(0).messageBody).getText());

        EditText input = findEditText(chat.findViewById(R.id.chat_input_view));
        input.setText("有的，欢迎来看");
        // Sending goes through the input view's send button, found by its label as a tap would
        // find it.
        clickText(chat.findViewById(R.id.chat_input_view), "发送");
        idle(800);

        // Read from the buyer's side, so the check proves the reply crossed the hub.
        List<AVIMMessage> history = buyer.history(conversationId);
        AVIMMessage reply = history.get(history.size() - 1);
        assertEquals(sellerId, reply.getFrom());
        // Uses contains rather than equals because getContent gives the serialized message, of
        // which the text is one part.
        assertTrue(reply.getContent().contains("有的，欢迎来看"));
        // the list follows: the reply is the last message, nothing unread
        View updated = row(conversationList(main), "王小姐");
        assertNotNull(findText(updated, "有的，欢迎来看"));
        // Once the seller has replied from the open chat, the unread view is hidden, not just
        // empty.
        assertFalse(updated.findViewById(R.id.unread).isShown());
    }

    @Test
    public void chatShowsOpensAndSendsImageVoiceAndLinks() throws Exception {
        MainActivity main = startMessagesTab();
        File image = File.createTempFile("photo", ".png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(image));
        File voice = File.createTempFile("voice", ".amr");
        new FileOutputStream(voice).write(new byte[64]);
        AVIMImageMessage imageMessage = new AVIMImageMessage(image);
        imageMessage.setAttrs(buyerAttrs());
        // The image and voice go through buyer.send directly without waiting; the single wait in
        // buyerSends after the last send covers all three.
        buyer.send(sellerId, imageMessage);
        AVIMAudioMessage voiceMessage = new AVIMAudioMessage(voice);
        voiceMessage.setAttrs(buyerAttrs());
        buyer.send(sellerId, voiceMessage);
        AVIMLinkMessage link = new AVIMLinkMessage();
        Map<String, Object> attrs = buyerAttrs();
        // Type Buy with a demand id, so the link bubble opens the demand detail screen and not a
        // goods screen.
        attrs.put("type", "Buy");
        attrs.put("id", "50001");
        attrs.put("title", "求购藏青色真丝双绉");
        link.setAttrs(attrs);
        String conversationId = buyerSends(link);

        clickRow(conversationList(main), "王小姐");
        ChatActivity chat = open(main, ChatActivity.class);
        // Rows follow sending order: 0 image, 1 voice, 2 link.
        ListView list = (ListView) chat.findViewById(R.id.message_list_view);

        // the image opens the image viewer, the link its demand, the voice plays
        content(chat, list, 0).imageLayout.performClick();
        assertEquals(ImageSliderActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        content(chat, list, 2).linkLayout.performClick();
        Intent demand = shadowOf(chat).getNextStartedActivity();
        assertEquals(DemandDetailActivity.class.getName(), demand.getComponent().getClassName());
        assertEquals("50001", demand.getStringExtra("needs_id"));
        // The shadow media player needs media info registered for a data source before it can play
        // it; here it gets 2000 ms for the voice's URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiceMessage.getFileUrl()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        content(chat, list, 1).audioLayout.performClick();
        assertTrue(chat.adapter.mediaPlayer.mediaPlayer.isPlaying());

        // the seller sends a picked picture and, while it is still on its way, a recorded voice
        chat.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Called right away, while the picture is still being sent; 2000 is the voice's length.
        chat.onSendAudio(voice, 2000);
        idle(1500);
        List<AVIMMessage> history = buyer.history(conversationId);
        // Three messages from the buyer and two from the seller.
        assertEquals(5, history.size());
        // The voice, sent second, comes before the picture in the history, so the picture's send
        // finishes later.
        assertTrue(history.get(3) instanceof AVIMAudioMessage);
        assertTrue(history.get(4) instanceof AVIMImageMessage);
        assertEquals(sellerId, history.get(4).getFrom());
        // The chat holds all five messages as well.
        assertEquals(5, chat.adapter.getCount());
    }

    @Test
    public void buyersCardOpensFromHerAvatar() throws Exception {
        MainActivity main = startMessagesTab();
        buyerSends(text("在吗"));
        clickRow(conversationList(main), "王小姐");
        ChatActivity chat = open(main, ChatActivity.class);
        ListView list = (ListView) chat.findViewById(R.id.message_list_view);
        // The other party's avatar in the first row. open then builds the card screen from the
        // intent the click started.
        chat.adapter.getView(0, null, list).findViewById(R.id.img_avatar_other).performClick();
        Activity card = open(chat, IMUserInfoActivity.class);
        idle(1000);
        // The card shows the buyer's company name from the server, hence the wait above.
        assertNotNull(findText(card.getWindow().getDecorView(), "杭州丽影服饰有限公司"));
    }

    @Test
    public void systemMessagesListAndAreMarkedRead() throws Exception {
        // The buyer follows the seller's shop, which gives the seller one unread system message on
        // the server.
        call(BUYER_PHONE, "POST", "/v1/favorite", "_model=Seller&id=" + sellerId);
        MainActivity main = startMessagesTab();
        // Opening the app alone doesn't mark it read.
        assertEquals(1, unreadOnServer());

        clickRow(conversationList(main), "店铺消息");
        Activity center = open(main, MessageCenterActivity.class);
        idle(1000);
        assertNotNull(findText(center.getWindow().getDecorView(), "杭州丽影服饰有限公司 关注了您的店铺"));
        // Opening the message center marked it read on the server.
        assertEquals(0, unreadOnServer());
    }

    @Test
    public void callRecordsListAndCallBackAnonymously() throws Exception {
        // A call from the buyer to the seller, which gives a record to call back from.
        call(BUYER_PHONE, "POST", "/v1/call", "id2=" + sellerId);
        MainActivity main = startMessagesTab();
        // Switches to the call records page inside the messages tab by its label.
        clickText(main.getWindow().getDecorView(), "通话记录");
        idle(1500);

        ListView records = (ListView) main.findViewById(R.id.list);
        // The row is found by the buyer's company name, and the click asks for confirmation in a
        // dialog.
        clickRow(records, "杭州丽影服饰有限公司");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);

        // the server rang the buyer for the seller
        JsonArray calls = call(BUYER_PHONE, "GET", "/v1/call", null).getAsJsonObject("page").getAsJsonArray("result");
        // The buyer's calls now number two: her own call and the call back.
        assertEquals(2, calls.size());
        // Index 0 is expected to be the call back: its userId2 is the seller and its status is 0.
        JsonObject callBack = calls.get(0).getAsJsonObject();
        assertEquals(sellerId, callBack.get("userId2").getAsString());
        assertEquals(0, callBack.get("status").getAsInt());
    }

    @Test
    public void pushNotifiesWithItsScreenAndBadgesMessagesTab() throws Exception {
        MainActivity main = startMessagesTab();
        Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE");
        push.putExtra("title", "新的采购需求");
        push.putExtra("content", "有买家发布了符合您主营的采购");
        // The badge value rides in the custom content next to the model and id.
        push.putExtra("custom_content", "{\"_model\":\"Buy\",\"objectId\":\"50001\",\"badge\":1}");
        main.sendBroadcast(push);
        idle(800);

        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DemandDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("50001", target.getStringExtra("needs_id"));
        NavigationTabBar tabs = (NavigationTabBar) main.findViewById(R.id.navigation_tab_bar);
        // The badge view's id comes from the ui library's R, not the app's.
        assertTrue(tabs.tabs.get(2).view.findViewById(com.bramerix.ui.R.id.notify_view).isShown());
    }

    @Test
    public void imClientOpensWithMainScreenAndClosesOnLogout() throws Exception {
        // Starts at the main screen only; the buyer's message still yields a notification, which
        // shows the IM client opened with this screen.
        MainActivity main = startMain();
        buyerSends(text("你好"));
        assertEquals(1, notificationCount(main));

        Intent intent = new Intent(main, UserInfoActivity.class);
        Activity userInfo = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        userInfo.findViewById(2131493189).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1500);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(userInfo).getNextStartedActivity().getComponent().getClassName());

        // closed: the seller's client can't reach the hub
        final AVIMException[] error = new AVIMException[1];
        AVIMClient.getInstance(sellerId).createConversation(Collections.singletonList(buyerId),
                new HashMap<String, Object>(), new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        error[0] = e;
                    }
                });
        idle(100);
        // The callback has run within the short idle and reports an error with code 1 instead of a
        // conversation.
        assertEquals(1, error[0].getCode());
    }

    private static ChatContentView content(ChatActivity chat, ListView list, int position) {
        // Passes no recycled view, so each call builds a new row.
        return (ChatContentView) chat.adapter.getView(position, null, list).findViewById(R.id.chat_content);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The seller's system messages the server holds as unread. */
    private int unreadOnServer() throws Exception {
        int unread = 0;
        // Counts only the messages in the returned page's result; each one with read false adds
        // one.
        for (JsonElement message : call(SELLER_PHONE, "GET", "/v1/msg", null).getAsJsonObject("page").getAsJsonArray("result")) {
            unread += message.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
        }
        return unread;
    }
}
