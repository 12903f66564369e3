/*
 * Shows short toasts but suppresses repeats of the same text within one second. showToast removes
 * entries older than 1000 ms from a recent list and skips the toast if a matching text is still
 * there. Otherwise it records the message and shows it. TextUtils.equals treats two null texts as
 * equal.
 */
package com.bramerix.seller.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ToastManager {
    private Context context;
    private List<Message> recentMessages = new ArrayList<>();

    public ToastManager(Context context) {
        this.context = context;
    }

    public final void showToast(String content) {
        long now = System.currentTimeMillis();
        Message msg = new Message();
        msg.text = content;
        msg.timestamp = now;

        // 检查是否有重复消息
        boolean found = false;
        if (null != recentMessages && recentMessages.size() > 0) {
            Iterator<Message> iterator = recentMessages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                // Pruning stops at the first duplicate, so entries after it can stay until a later
                // call.
                if ((Math.abs(msg.timestamp - message.timestamp)) > 1000) {
                    iterator.remove();
                } else if (TextUtils.equals(message.text, msg.text)) {
                    // 查找到重复消息
                    found = true;
                    break;
                }
            }
        }

        // Suppressed calls are not recorded, so the window runs from the last shown toast. For
        // example, "Saved" at 0 ms is shown, at 500 ms it is skipped, and at 1200 ms it is shown
        // again because the 0 ms entry is then removed.
        if (!found) {
            recentMessages.add(msg);
        } else {
            return;
        }

        if (null != recentMessages && recentMessages.size() > 0) {
            // The loop body runs at most once and always shows content, so each call that is not
            // suppressed shows exactly one toast.
            for (Message message : recentMessages) {
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    private static class Message {
        long timestamp;
        String text;
    }

}
