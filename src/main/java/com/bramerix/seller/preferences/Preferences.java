/*
 * Keeps login state, the serialized user, token, session, notification counters and UI flags as
 * key-value pairs in one SharedPreferences file, each accessor reading or writing under its own
 * fixed key. The user is stored as Gson JSON under user_info and the valid config as Base64 text
 * through EncryptUtil. setLoginState writes only when the requested state differs from the stored
 * one. clear resets a fixed set of keys and leaves others, such as im_notify_counts,
 * demand_unread_counts, valid_config and server_address, untouched.
 */
package com.bramerix.seller.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bramerix.seller.App;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.utils.EncryptUtil;

/**
 * Wraps the private "bramerix.cnf" preferences file. Every setter uses apply(), so writes reach disk
 * asynchronously.
 */
public class Preferences {
	private SharedPreferences prefs;

	/**
	 * Falls back to App.getInstance() when no Context is given.
	 */
	public Preferences() {
		this(App.getInstance());
	}

	public Preferences(Context context) {
		prefs = context.getSharedPreferences("bramerix.cnf", Context.MODE_PRIVATE);
	}

	public void setUser(User user) {
		// A null user is ignored, so whatever user_info already holds stays in place.
		if (user != null) {
			Editor editor = prefs.edit();
			editor.putString("user_info", (new Gson()).toJson(user));
			editor.apply();
		}
	}

	/**
	 * Gson turns both the empty default and the stored text "null" into a null User, so callers
	 * must handle null after logout, clear or before any login.
	 */
	public User getUser() {
		return (new Gson()).fromJson(prefs.getString("user_info", ""), User.class);
	}

	/**
	 * Passes no user, so logging in keeps the existing user_info while logging out overwrites it
	 * with "null".
	 */
	public void setLoggedIn(boolean loggedIn) {
		setLoginState(loggedIn, null);
	}
	
	public void setLoginState(boolean loggedIn, User user) {
		// Nothing is written when the stored flag already matches; example: calling
		// setLoginState(true, u) while already logged in does not save u.
		if (isLoggedIn() != loggedIn) {
			Editor editor = prefs.edit();
			editor.putBoolean("is_user_login", loggedIn);
			if (loggedIn) {
				if(user != null)
					editor.putString("user_info", (new Gson()).toJson(user));
			} else {
				// Logout stores the literal text "null", which getUser parses back to a null User.
				editor.putString("user_info", "null");
			}
			editor.apply();
		}
	}

	public boolean isLoggedIn() {
		return prefs.getBoolean("is_user_login", false);
	}

	public boolean hasGenerateQrcode() {
		return prefs.getBoolean("has_generate_qrcode", false);
	}

	public int getNotifyCounts() {
		return prefs.getInt("notify_counts", 0);
	}

	public void setNotifyCounts(int n) {
		Editor editor = prefs.edit();
		editor.putInt("notify_counts", n);
		editor.apply();
	}
	
	public int getImNotifyCounts() {
		return prefs.getInt("im_notify_counts", 0);
	}

	public void setImNotifyCounts(int n) {
		Editor editor = prefs.edit();
		editor.putInt("im_notify_counts", n);
		editor.apply();
	}

	public void setToken(String token) {
		Editor editor = prefs.edit();
		editor.putString("my_token", token);
		editor.apply();
	}

	public String getToken() {
		// null when unset, as SimpleClient expects (it then sends no _token)
		return prefs.getString("my_token", null);
	}

	public void setUserSession(String sessionId) {
		Editor editor = prefs.edit();
		editor.putString("user_session", sessionId);
		editor.apply();
	}

	public String getUserSession() {
		return prefs.getString("user_session", null);
	}

	public void setPushToken(String token) {
		Editor editor = prefs.edit();
		editor.putString("push_token", token);
		editor.apply();
	}

	public int getDemandUnreadCounts() {
		return prefs.getInt("demand_unread_counts", 0);
	}

	public void setDemandUnreadCounts(String count) {
		Editor editor = prefs.edit();
		// Integer.valueOf throws NumberFormatException for a null or non-numeric count, before
		// anything is written.
		editor.putInt("demand_unread_counts", Integer.valueOf(count));
		editor.apply();
	}

	public void setUserAbortComplete(boolean isUserAbortComplete) {
		Editor editor = prefs.edit();
		editor.putBoolean("is_user_abort_complete", isUserAbortComplete);
		editor.apply();
	}

	public boolean isUserAbortComplete() {
		return prefs.getBoolean("is_user_abort_complete", false);
	}

	public void setStoreMessageVisible(boolean visible) {
		Editor editor = prefs.edit();
		editor.putBoolean("is_store_message_visible", visible);
		editor.apply();
	}

	public boolean isStoreMessageVisible(){
		return prefs.getBoolean("is_store_message_visible", true);
	}
	
	public void setValidConfig(String data) {
		// Null or empty data leaves the previously stored config unchanged.
		if(!TextUtils.isEmpty(data)) {
			Editor editor = prefs.edit();
			editor.putString("valid_config", EncryptUtil.encodeBase64(data));
			editor.apply();
		}
	}
	
	public String getValidConfig() {
		// When nothing was stored, decodeBase64 receives null.
		return EncryptUtil.decodeBase64(prefs.getString("valid_config", null));
	}

	public void setServerAddress(String address) {
		Editor editor = prefs.edit();
		editor.putString("server_address", address);
		editor.apply();
	}

	/**
	 * Reads the local_address key, distinct from the server_address key that setServerAddress
	 * writes; returns an empty string when unset.
	 */
	public String getLocalAddress() {
		return prefs.getString("local_address", "");
	}

	public void setQrcodeFile(String qrcodeFile) {
		Editor editor = prefs.edit();
		editor.putString("qrcode_file", qrcodeFile);
		editor.apply();
	}

	public boolean hasShortcut() {
		return prefs.getBoolean("has_shortcut", false);
	}

	public void markShortcutCreated() {
		Editor editor = prefs.edit();
		editor.putBoolean("has_shortcut", true);
		editor.apply();
	}

	public void clear() {
		Editor editor = prefs.edit();
		editor.putBoolean("is_user_login", false);
		// Putting null for a string key removes it, so later string reads fall back to their
		// defaults.
		editor.putString("user_info", null);
		editor.putInt("notify_counts", 0);
		editor.putBoolean("has_generate_qrcode", false);
		editor.putString("my_token", null);
		editor.putString("user_session", null);
		editor.putString("push_token", null);
		editor.putString("message_setting", null);
		editor.putBoolean("is_user_abort_complete", false);
		editor.putString("qrcode_file", null);
		// Restored to true, the same default isStoreMessageVisible returns, rather than false.
		editor.putBoolean("is_store_message_visible", true);
		editor.apply();
	}

	public String getQrcodeFile() {
		return prefs.getString("qrcode_file", null);
	}
}
