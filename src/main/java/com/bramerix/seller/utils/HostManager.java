/*
 * Builds absolute and thumbnail image URLs from server-relative paths. The host is the key_server
 * preference when one is set, and a built-in fallback otherwise. resolveUrl and getThumbnailUrl
 * call getServerHost on every use, so a changed setting takes effect at once.
 */
package com.bramerix.seller.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bramerix.seller.App;

public class HostManager {
    /**
     * Initialised when the class loads, so App.getInstance() must already return the application
     * before any method here runs.
     */
    private static SharedPreferences preferences = App.getInstance()
            .getSharedPreferences("system_preference.cnf", Context.MODE_PRIVATE);

    /**
     * The server set for this install under key_server, or null: it serves the API and images.
     */
    public static String getServerSetting() {
        return preferences.getString("key_server", null);
    }

    public static String getServerHost() {
        String serverHost = getServerSetting();
        if (TextUtils.isEmpty(serverHost)) {
            // The switch is on a fixed string, so when no setting is stored the www host is
            // returned.
            switch ("release") {
            case "debug":
                serverHost = "http://dev.marketplace.example";
                break;
            case "beta":
                serverHost = "http://test.marketplace.example";
                break;
            case "release":
                serverHost = "http://www.marketplace.example";
                break;
            default:
                serverHost = "http://dev.marketplace.example";
            }
        }
        return serverHost;
    }

    /**
     * Only relative paths that start with /upload or /img get the host added. Strings starting
     * with "http" and other paths come back unchanged, and null or empty input becomes "".
     */
    public static String resolveUrl(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (!path.startsWith("http")) {
                if (path.startsWith("/upload")) {
                    return getServerHost() + path;
                } else if (path.startsWith("/img")) {
                    return getServerHost() + path;
                }
            }
        } else {
            path = "";
        }

        return path;
    }

    public static String getThumbnailUrl(String path, int size) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Only /upload paths, which are made absolute here, and absolute URLs containing the
        // marketplace upload path get a size suffix. /img paths and everything else are returned
        // unchanged.
        if (path.startsWith("/upload")) {
            path = getServerHost() + path;
        } else if (path.startsWith("http") && path.contains("marketplace.example/upload")) {

        } else {
            return path;
        }

        // Any existing suffix from the first @ onward is dropped first. So
        // "/upload/p.jpg@100w_100h_0l" with size 200 becomes host + "/upload/p.jpg@200w_200h_0l".
        if (path.contains("@")) {
            path = path.substring(0, path.indexOf("@"));
        }

        path = String.format("%s@%dw_%dh_0l", path, size, size);

        return path;
    }

}
