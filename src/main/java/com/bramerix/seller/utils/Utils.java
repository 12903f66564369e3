/*
 * Turns the server's relative image and upload paths into full URLs and builds thumbnail and
 * resized-image variants of them. The host comes from a server setting when one is present,
 * otherwise from the fixed build type. resolveUrl, getThumbnailUrl and getResizedUrl prefix
 * relative paths through getBaseUrl, so a server setting changes every URL they build. The
 * formatting helpers turn missing text into an empty string.
 */
package com.bramerix.seller.utils;

import android.text.TextUtils;

public class Utils {
    // Build type the app was compiled for
    private static final String BUILD_TYPE = "release";

    /**
     * Null or empty gives "". A full http(s) URL, or any path not starting with /upload or /img,
     * comes back unchanged; "/img/a.png" becomes the base URL followed by "/img/a.png".
     */
    public static String resolveUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                if (url.startsWith("/upload")) {
                    url = getBaseUrl() + url;
                } else if (url.startsWith("/img")) {
                    url = getBaseUrl() + url;
                }
            }
        } else {
            url = "";
        }
        return url;
    }

    /**
     * A phone number as a card shows it: "" when there is none.
     */
    public static String formatPhone(String phone) {
        return formatDisplayText(phone);
    }


    /**
     * The server setting comes first. Otherwise the host depends on BUILD_TYPE; an unknown build
     * type gets the same host as debug.
     */
    public static String getBaseUrl() {
        // The setting is returned exactly as stored, and relative paths from the other methods are
        // appended straight onto it.
        if (!TextUtils.isEmpty(HostManager.getServerSetting())) {
            return HostManager.getServerSetting();
        }
        String baseUrl;
        switch (BUILD_TYPE) {
            case "debug":
                baseUrl = "http://dev.shop.example";
                break;
            case "beta":
                baseUrl = "http://test.shop.example";
                break;
            case "release":
                baseUrl = "http://www.shop.example";
                break;
            default:
                baseUrl = "http://dev.shop.example";
        }
        return baseUrl;
    }

    public static String getWeixinBaseUrl() {
        String baseUrl;
        switch (BUILD_TYPE) {
            case "debug":
                baseUrl = "http://testwx.shop.example";
                break;
            case "beta":
                baseUrl = "http://testwx.shop.example";
                break;
            case "release":
                baseUrl = "http://weixin.shop.example";
                break;
            default:
                baseUrl = "http://testwx.shop.example";
        }
        return baseUrl;
    }

    /**
     * Inserts "_thumbnail" before the extension of a relative path and prefixes the base URL, so
     * "/upload/a.jpg" becomes base + "/upload/a_thumbnail.jpg". Only the first two dot-separated
     * parts are used. Empty input and http URLs are returned unchanged.
     */
    public static String getThumbnailUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
            String[] strings = imgUrl.split("\\.");
            imgUrl = getBaseUrl() + strings[0] + "_thumbnail." + strings[1];
        }
        return imgUrl;
    }

    /**
     * Empty input gives null. Relative /upload or /img paths get the base URL. Those paths, and
     * absolute URLs on the shop's upload path, lose any "@..." suffix and get a size suffix: size
     * 200 turns "/upload/a.jpg@80w_80h_1l" into base + "/upload/a.jpg@200w_200h_1l". Any other URL
     * is returned unchanged.
     */
    public static String getResizedUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else if (url.startsWith("/upload") || url.startsWith("/img")) {
            url = getBaseUrl() + url;
            if(url.contains("@")) {
                url = url.substring(0, url.indexOf("@"));
            }
            url = String.format("%s@%dw_%dh_%dl", url, size, size, 1);
        } else if(url.startsWith("http") && url.contains("shop.example/upload")) {
            if(url.contains("@")) {
                url = url.substring(0, url.indexOf("@"));
            }
            url = String.format("%s@%dw_%dh_%dl", url, size, size, 1);
        }
        return url;
    }

    /**
     * A user's name or phone as a list shows it: "" when there is none.
     */
    public static String formatDisplayText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
