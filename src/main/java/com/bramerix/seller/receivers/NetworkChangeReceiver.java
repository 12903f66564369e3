/*
 * Reacts to each broadcast by reconnecting the IM client through AVIMHelper when NetworkUtil
 * reports a network, and otherwise shows a no-connection toast.
 */
package com.bramerix.seller.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bramerix.seller.im.AVIMHelper;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.ToastUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are never read; availability is checked afresh on each broadcast.
        if (NetworkUtil.isNetworkAvailable()) {
            AVIMHelper.connect();
        } else {
            ToastUtils.showMessage("无网络连接，请检查您的网络");
        }
    }
}
