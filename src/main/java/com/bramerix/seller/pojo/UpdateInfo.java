/*
 * Update details: version name, code, detail text and APK URL.
 */
package com.bramerix.seller.pojo;

public class UpdateInfo {

    public String versionDetail;
    public int versionCode;
    public String apkUrl;
    public String versionName;
}
