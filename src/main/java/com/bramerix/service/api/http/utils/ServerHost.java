package com.bramerix.service.api.http.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The server set in the system preferences under key_server (the seller's HostManager setting)
 * serves every path; without it the build's own host does. Read at each call, so a change takes
 * effect at once.
 */
public class ServerHost implements IHost {
    private final SharedPreferences preferences;
    private final IHost buildHost;

    public ServerHost(Context context, IHost buildHost) {
        this.preferences = context.getSharedPreferences("system_preference.cnf", Context.MODE_PRIVATE);
        this.buildHost = buildHost;
    }

    private String server() {
        return preferences.getString("key_server", null);
    }

    @Override
    public final String getMainHost() {
        return TextUtils.isEmpty(server()) ? buildHost.getMainHost() : server();
    }

    @Override
    public final String getMarketHost() {
        return TextUtils.isEmpty(server()) ? buildHost.getMarketHost() : server();
    }

    @Override
    public final String getMarketImageHost() {
        return TextUtils.isEmpty(server()) ? buildHost.getMarketImageHost() : server();
    }
}
