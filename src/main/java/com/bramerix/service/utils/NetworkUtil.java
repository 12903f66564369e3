/*
 * Reports whether the active network is connected, using the context from UtilContext. A null
 * context, missing connectivity service or no active network all give false.
 */
package com.bramerix.service.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = null;
        if (UtilContext.getAppContext() != null) {
            cm = (ConnectivityManager) UtilContext.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        return (networkInfo != null) && (networkInfo.isConnected());
    }
}
