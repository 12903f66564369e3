/*
 * Forwards a named analytics event for the given context to Umeng's MobclickAgent.
 */
package com.bramerix.seller;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class Statistics {
    public static void recordEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
