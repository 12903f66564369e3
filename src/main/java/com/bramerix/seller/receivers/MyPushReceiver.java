/*
 * Handles callbacks from the XG push library for the seller app; only registration, tag setting
 * and pass-through text messages do any work, and the other callbacks are empty. A registration
 * result with no account starts a second registration under the stored user id and saves the
 * returned token in Preferences. A text message becomes a status-bar notification whose tap target
 * is chosen from its JSON custom content. Each message then raises the stored notification count
 * when that content parses, and is announced with a MessageReceivedEvent on the default EventBus.
 */
package com.bramerix.seller.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bramerix.seller.App;
import com.bramerix.seller.jobs.events.MessageReceivedEvent;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.MessageCenterActivity;
import com.bramerix.seller.utils.MessageIntentHelper;
import com.bramerix.service.pojo.MessageCommand;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.GsonUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

import me.nereo.multi_image_selector.R;

/**
 * 信鸽推送广播接收者
 */
public class MyPushReceiver extends XGPushBaseReceiver {

    // 注册
    @Override
    public void onRegisterResult(Context context, int errorcode, XGPushRegisterResult result) {
        // A missing context or result ends the callback before anything is logged.
        if (context == null || result == null) {
            return;
        }

        final String account = result.getAccount();

        final Preferences preferences = new Preferences(context);
        // An empty or null account means no id came back, so registration is retried under the
        // stored user's id; with no stored user info nothing is retried and only the log below
        // runs.
        if (TextUtils.isEmpty(account)) { // 晕菜，获取不到id？
            if (preferences.hasUserInfo())
                XGPushManager.registerPush(context, preferences.getUser().getId(),
                        new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object o, int i) {
                                // The returned object is stored through String.valueOf, so a null
                                // object would be saved as the text "null".
                                preferences.setPushToken(String.valueOf(o));
                                Log.d("SellerApp", "register success");
                            }

                            @Override
                            public void onFail(Object o, int i, String s) {
                                Log.e("SellerApp", "register fail");
                            }
                        });
        }

        // Runs on every path past the guard, including the empty-account one, where it prints an
        // empty or null account.
        Log.d("SellerApp", "Account: "
                + account);
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    // 设置标签
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text;
        // Error code 0 counts as success; any other code is logged together with the tag name.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("SellerApp", text);
    }

    // 删除标签
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Without a context no notification can be built, and without a message there is nothing
        // to show.
        if (context == null || message == null) {
            return;
        }

        String title = message.getTitle();
        String text = message.getContent();

        // 自定义内容
        String customContent = message.getCustomContent();
        // String.valueOf turns missing custom content into "null" instead of passing null to the
        // logger.
        Log.d("SellerApp", String.valueOf(customContent));
        // 在通知栏显示一条通知

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push_small_icon);

        //设置Builder的大图标。
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_large_icon);
        // The large icon is decoded from resources again for every incoming message.
        builder.setLargeIcon(bmp);

        // An empty title falls back to the app_name string, and the content text doubles as the
        // ticker; auto-cancel removes the notification once it is tapped.
        builder = builder.setContentTitle(TextUtils.isEmpty(title) ? context.getResources().getString(R.string.app_name)
                : title).setContentText(text).setTicker(text)
                .setDefaults(3)
                .setAutoCancel(true);

        Intent intent;
        // JSON that parses to a MessageCommand goes through MessageIntentHelper with its _model
        // and objectId, falling back to MainActivity tagged with this class's simple name. Content
        // that fails to parse opens MainActivity untagged. Empty content opens
        // MessageCenterActivity.
        if (!TextUtils.isEmpty(customContent)) {
            MessageCommand command = GsonUtil.fromJson2(customContent, MessageCommand.class);

            if (command != null) {
                intent = MessageIntentHelper.buildIntent(context, command._model, command.objectId);
                if (null == intent) {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("ref_activity", getClass().getSimpleName());
                }

                // Only messages with a parsed command raise the count, e.g. 2 becomes 3; the
                // Preferences come from the App singleton, not the receiver's context.
                final Preferences preferences = new Preferences(App.getInstance());
                preferences.setNotifyCounts(preferences.getNotifyCounts() + 1);
            } else {
                intent = new Intent(context, MainActivity.class);
            }
        } else {
            intent = new Intent();
            intent.setClass(context, MessageCenterActivity.class);
        }

        // A broadcast receiver has no activity task of its own, so the activity has to start in a
        // new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        // Because every message is posted under notification id 0, each new push replaces the
        // previous notification instead of adding another.
        builder.setContentIntent(pi);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(0, builder.build());


        // Posted only after the notification is shown; the event carries no data, so subscribers
        // learn only that a message arrived.
        EventBus.getDefault().post(new MessageReceivedEvent());
    }
}
