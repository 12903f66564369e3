/*
 * Shows short toasts. Every method except showToast uses the context held by UtilContext, which
 * returns null until setAppContext has been called.
 */
package com.bramerix.service.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bramerix.service.jobs.events.BaseEvent;

/**
 * 提示工具类
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the event's message when it is neither null nor empty, and shows fallback otherwise.
     */
    public static void showEventToast(BaseEvent event, String fallback) {
        if (!TextUtils.isEmpty(event.message)) {
            showToast(UtilContext.getAppContext(), event.message);
        } else {
            showToast(UtilContext.getAppContext(), fallback);
        }
    }

    public static void showMessage(String message) {
        showToast(UtilContext.getAppContext(), message);
    }

    public static void showMessageRes(int message) {
        // Takes a string resource id instead of text.
        Toast.makeText(UtilContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
