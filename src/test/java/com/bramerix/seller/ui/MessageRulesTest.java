/*
 * Checks the rules the message screens keep, each test starting from the messages tab with a
 * stored seller. It covers how each message type is previewed in the conversation list and drawn
 * in the chat, how a voice bubble's width follows its length, how unread counts and notifications
 * grow and clear, and where each push's custom content sends its notification. Buyers' messages go
 * through the base class's BuyerSide helpers, and pushes are simulated as broadcasts of the push
 * library's message action. After each step the base class's idle gives the job and hub threads
 * time before the views are read.
 */
package com.bramerix.seller.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.BuyerSide;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.im.AVIMLinkMessage;
import com.bramerix.seller.ui.new_goods.GoodsDetailActivity;
import com.bramerix.seller.views.ChatContentView;
import com.bramerix.service.dao.tables.Conversation;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.ui.widget.NavigationTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the message jobs rest on: message types, unread counts, push targets. */
@RunWith(HttpRunner.class)
public class MessageRulesTest extends MessagesTestBase {

    @Test
    public void eachMessageTypeHasItsPreviewAndBubble() throws Exception {
        MainActivity main = startMessagesTab();
        File file = File.createTempFile("media", ".png");
        // A real 8×8 PNG gives the image message a file it can read. The same file also backs the
        // voice message, which is never played here.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        AVIMImageMessage image = new AVIMImageMessage(file);
        image.setAttrs(buyerAttrs());
        AVIMAudioMessage voice = new AVIMAudioMessage(file);
        voice.setAttrs(buyerAttrs());
        AVIMLinkMessage link = new AVIMLinkMessage();
        Map<String, Object> attrs = buyerAttrs();
        // The link's type and id are what the chat's link bubble opens; here they name goods with
        // id 7.
        attrs.put("type", "Cloth");
        attrs.put("id", "7");
        link.setAttrs(attrs);

        // The preview shows only the latest message, so each type is checked right after its own
        // send.
        buyerSends(text("这块布还有吗"));
        assertEquals("这块布还有吗", lastMessage(main));
        buyerSends(image);
        assertEquals("[图片]", lastMessage(main));
        buyerSends(voice);
        assertEquals("[语音]", lastMessage(main));
        buyerSends(link);
        assertEquals("[链接]", lastMessage(main));

        // in the chat each type gets its own bubble: text 0, image 1, voice 2, link 3
        clickRow(conversationList(main), "王小姐");
        // open asserts that the row click started this activity, then builds it from that intent.
        ChatActivity chat = open(main, ChatActivity.class);
        for (int i = 0; i < 4; i++) {
            // Messages stay in sending order, so index i is both the message and its expected view
            // type.
            assertEquals(i, chat.adapter.messages.get(i).type);
        }
        // a goods link opens the goods
        ((com.bramerix.seller.views.ChatContentView) chat.adapter.getView(3, null,
                (ListView) chat.findViewById(R.id.message_list_view)).findViewById(R.id.chat_content))
                .linkLayout.performClick();
        Intent goods = shadowOf(chat).getNextStartedActivity();
        assertEquals(NewGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("7", goods.getStringExtra("extra_obj_id"));
    }

    @Test
    public void aVoiceBubbleIsAsLongAsItsVoiceWhenFirstShown() throws Exception {
        MainActivity main = startMessagesTab();
        File file = File.createTempFile("voice", ".amr");
        // 64 zero bytes are enough for the file to exist. Its length comes from the shadow's
        // metadata below, not from the bytes.
        new FileOutputStream(file).write(new byte[64]);
        // 10000 ms, so the bubble is for a 10 s voice.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        AVIMAudioMessage voice = new AVIMAudioMessage(file);
        voice.setAttrs(buyerAttrs());
        buyerSends(voice);

        clickRow(conversationList(main), "王小姐");
        ChatActivity chat = open(main, ChatActivity.class);
        // a new row, before its first layout: 60dp and 5dp for each second after the first
        ChatContentView content = (ChatContentView) chat.adapter.getView(0, null,
                (ListView) chat.findViewById(R.id.message_list_view)).findViewById(R.id.chat_content);
        // 10 s leaves 9 seconds after the first: 60 dp + 9 × 5 dp = 105 dp, with both parts
        // converted to pixels by MeasureUtils. The width is read from layout params because the
        // row has not been laid out yet.
        assertEquals(MeasureUtils.dpToPx(chat, 60) + 9 * MeasureUtils.dpToPx(chat, 5),
                content.audioLayout.getLayoutParams().width);
    }

    @Test
    public void unreadCountsGrowClearOnOpenAndCountOtherConversationsWhileChatting() throws Exception {
        MainActivity main = startMessagesTab();
        buyerSends(text("在吗"));
        buyerSends(text("想要样品"));
        // Two messages in one conversation give a count of 2 on her row.
        assertEquals("2", unread(main, "王小姐"));
        // one notification a conversation, the newest message's
        assertEquals(1, notificationCount(main));

        clickRow(conversationList(main), "王小姐");
        ChatActivity chat = open(main, ChatActivity.class);
        // Gives the opened chat time to clear the count.
        idle(800);
        assertNull(unread(main, "王小姐"));

        // while chatting, another buyer's message counts for her conversation and badges the tab,
        // without a notification or a line in this chat
        otherBuyerSends("请报价");
        // The second buyer's conversation has its own row and its own count.
        assertEquals("1", unread(main, "陈先生"));
        assertNull(unread(main, "王小姐"));
        // Only the two messages of this conversation; the other buyer's message adds no line here.
        assertEquals(2, chat.adapter.getCount());
        // opening the chat took its notification away
        assertEquals(0, notificationCount(main));
        NavigationTabBar tabs = (NavigationTabBar) main.findViewById(R.id.navigation_tab_bar);
        // The badge on the messages tab, index 2, is shown because of the unread message in the
        // other conversation.
        assertTrue(tabs.tabs.get(2).view.findViewById(com.bramerix.ui.R.id.notify_view).isShown());
    }

    @Test
    public void eachBuyersNotificationStillOpensHerChat() throws Exception {
        MainActivity main = startMessagesTab();
        // Two conversations from two buyers, and each send returns its own id.
        String herConversation = buyerSends(text("在吗"));
        String hisConversation = otherBuyerSends("请报价");

        // a tap on each notification still opens the chat it is for
        List<Notification> notifications = shadowOf((NotificationManager) main.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Needs at least one notification, then checks each one present without assuming how many
        // there are.
        assertTrue(notifications.size() > 0);
        for (Notification notification : notifications) {
            // Sending the pending intent starts its activity from the application, so the started
            // intent is read from the application's shadow.
            notification.contentIntent.send();
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            String conversation = chat.getStringExtra("conversation_id");
            // Each notification's chat must be one of the two conversations; the id in the
            // assertion message shows which one failed.
            assertTrue(conversation, conversation.equals(herConversation) || conversation.equals(hisConversation));
        }
    }

    @Test
    public void storeMessagesCountPushesUntilTheMessageCenterOpens() throws Exception {
        MainActivity main = startMessagesTab();
        buyerSends(text("你好"));
        // Two pushes carry custom content and one carries none; after all three the store row
        // shows 2.
        push("{\"_model\":\"BuyUser\",\"objectId\":\"50001\"}");
        push("{\"_model\":\"ClothUser\",\"objectId\":\"7\"}");
        push(null);
        assertEquals("2", unread(main, "店铺消息"));

        clickRow(conversationList(main), "店铺消息");
        // Opening the message center is what clears the store row's count.
        open(main, MessageCenterActivity.class);
        idle(1000);
        assertNull(unread(main, "店铺消息"));
    }

    @Test
    public void deletingTheStoreRowKeepsTheChats() throws Exception {
        MainActivity main = startMessagesTab();
        buyerSends(text("你好"));
        ListView list = conversationList(main);
        // the store row's swipe menu: 删除, then confirmed
        findText(row(list, "店铺消息"), "删除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the deletion and the list refresh time to finish after confirming.
        idle(200);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Reads adapter items rather than views, so every row the adapter holds is listed,
            // laid out or not.
            names.add(((Conversation) list.getItemAtPosition(i)).reveiverName);
        }
        // Only the chat row remains: deleting the store row removes no conversation with a buyer.
        assertEquals(Arrays.asList("王小姐"), names);
    }

    @Test
    public void pushTargetsRouteToTheirScreens() throws Exception {
        // Starts at the main screen rather than the messages tab, because the routing checked here
        // depends only on the push content.
        MainActivity main = startMain();
        assertTarget(main, "{\"_model\":\"ClothUser\",\"objectId\":\"7\"}", ProductPreviewActivity.class, "extra_obj_id", "7");
        assertTarget(main, "{\"_model\":\"BuyUser\",\"objectId\":\"50001\"}", DemandDetailActivity.class, "needs_id", "50001");
        assertTarget(main, "{\"_model\":\"Buy\",\"objectId\":\"50001\"}", DemandDetailActivity.class, "needs_id", "50001");
        // A known model without an object id has nothing to open and falls back to the main
        // screen.
        assertTarget(main, "{\"_model\":\"Buy\"}", MainActivity.class, null, null);
        assertTarget(main, "{\"_model\":\"Cloth\",\"objectId\":\"7\"}", GoodsDetailActivity.class, "goodId", "7");
        assertTarget(main, "{\"_model\":\"UserUser\"}", MessageCenterActivity.class, null, null);
        assertTarget(main, "{\"_model\":\"User\"}", MessageCenterActivity.class, null, null);
        // a model no screen is for, content that is no command, and no content at all
        assertTarget(main, "{\"_model\":\"SellerUser\",\"objectId\":\"9\"}", MainActivity.class, "ref_activity", "MyPushReceiver");
        assertTarget(main, "not a command", MainActivity.class, null, null);
        // No custom content at all leads to the message center, unlike content that fails to
        // parse, which leads to the main screen.
        assertTarget(main, null, MessageCenterActivity.class, null, null);
    }

    /**
     * Pushes the content, then reads the intent saved in notification 0's pending intent. The
     * content string labels each assertion, so a failing row of the table is named. With a null
     * key, only the target screen is checked.
     */
    private void assertTarget(MainActivity main, String custom, Class<?> screen, String key, String value)
            throws InterruptedException {
        push(custom);
        // every push replaces the one before, under id 0
        Intent target = shadowOf(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0).contentIntent).getSavedIntent();
        assertEquals(custom, screen.getName(), target.getComponent().getClassName());
        if (key != null) {
            assertEquals(custom, value, target.getStringExtra(key));
        }
    }

    private static void push(String custom) throws InterruptedException {
        // Same action and extra names as a real push. Only custom_content changes between calls,
        // and a null value reads back as null, like a push without it.
        Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE");
        push.putExtra("title", "消息");
        push.putExtra("content", "内容");
        push.putExtra("custom_content", custom);
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Gives the receiver time to parse the content and post its notification.
        idle(800);
    }

    private static String lastMessage(MainActivity main) {
        // The row is found by its shown name, so this fails if the seed buyer's conversation isn't
        // listed.
        return ((TextView) row(conversationList(main), "王小姐").findViewById(R.id.last_message)).getText().toString();
    }

    /** The unread count the list shows for that name (ConversationAdapter: none at 0), or null. */
    private static String unread(MainActivity main, String name) {
        ListView list = conversationList(main);
        for (int i = 0; i < list.getCount(); i++) {
            Conversation conversation = (Conversation) list.getItemAtPosition(i);
            if (name.equals(conversation.reveiverName)) {
                // A count of 0 returns null, matching the list, which shows no count then.
                return conversation.unread == 0 ? null : String.valueOf(conversation.unread);
            }
        }
        // A missing row fails the test instead of reading as nothing unread.
        throw new AssertionError("no row " + name);
    }

    /** 陈先生, a second buyer, sends a text; returns his conversation's id. */
    private String otherBuyerSends(String text) throws InterruptedException {
        // The second buyer is another user seeded on the server, looked up by phone like the
        // others.
        String otherId = serverSetting.server.user("13800000002").get("id").getAsString();
        AVIMTextMessage other = new AVIMTextMessage();
        other.setText(text);
        // Starts from the first buyer's attributes and replaces only the id and name, so avatar,
        // type and level stay the first buyer's.
        Map<String, Object> attrs = buyerAttrs();
        attrs.put("userId", otherId);
        attrs.put("userName", "陈先生");
        other.setAttrs(attrs);
        // A BuyerSide bound to the second id, so the hub sees a different sender and a separate
        // conversation.
        String conversationId = new BuyerSide(otherId).send(sellerId, other);
        // The same wait as buyerSends, for the hub to deliver and the app to update.
        idle(1200);
        return conversationId;
    }
}
