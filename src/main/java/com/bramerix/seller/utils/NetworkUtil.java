package com.bramerix.seller.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bramerix.seller.App;

public class NetworkUtil {

    /**
     * Both fields are set when the class first loads, so App.getInstance() must already return a
     * context by then.
     */
    static private Context appContext = App.getInstance();
    static private ConnectivityManager connectivityManager
        = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

    static public boolean isNetworkConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return info != null && info.isConnected();
    }
}
