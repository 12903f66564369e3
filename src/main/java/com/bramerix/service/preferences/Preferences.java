/*
 * Stores login state, the user profile, store-message counters and a few flags in the private
 * preference file "bramerix.cnf". init builds the shared instance that getInstance hands out,
 * while the public constructor lets other code such as FuckValid open its own view of the same
 * file. The user is kept as Gson JSON under "user_info", and hasUserInfo and the login checks just
 * test whether getUser returns non-null. setNotifyCounts sets the refresh flag that
 * clearStoreMessageRefresh turns off, and clearSession removes the login keys so the next getUser
 * returns null.
 */
package com.bramerix.service.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bramerix.service.pojo.User;

/**
 * Wrapper over the "bramerix.cnf" preferences file. init must run before getInstance, which
 * otherwise returns null.
 */
public class Preferences {

    private static Preferences instance;
    public SharedPreferences sharedPreferences;

    private long timeout = 18000000L;

    private Preferences() {
        // do nothing
    }

    public Preferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
        sharedPreferences = context.getSharedPreferences("bramerix.cnf", 0);
    }

    public static void init(Context context) {
        instance = new Preferences(context);
    }

    public static Preferences getInstance() {
        return instance;
    }

    public final boolean isStoreMessageVisible() {
        // Defaults to true when the key was never written, so the message shows until it is turned
        // off.
        return sharedPreferences.getBoolean("is_store_message_visible", true);
    }

    public final void setStoreMessageVisible(boolean visible) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_store_message_visible", visible);
        editor.apply();
    }

    public final boolean isStoreMessageShown() {
        return isStoreMessageVisible();
    }

    public final void setStoreMessageShown(boolean shown) {
        setStoreMessageVisible(shown);
    }

    /**
     * A new count also marks the store-message row for a refresh.
     */
    public final void setNotifyCounts(int counts) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("notify_counts", counts);
        editor.putBoolean("store_message_refresh", true);
        // One apply writes the count and the flag together; apply updates memory at once and
        // writes to disk in the background.
        editor.apply();
    }

    public final void setUnreadMessageCount(int count) {
        setNotifyCounts(count);
    }

    public final int getNotifyCounts() {
        return sharedPreferences.getInt("notify_counts", 0);
    }

    public final int getStoreMessageUnread() {
        return getNotifyCounts();
    }

    /**
     * True until the latest store message has been fetched once, and again after each new count.
     */
    public final boolean needsStoreMessageRefresh() {
        return sharedPreferences.getBoolean("store_message_refresh", true);
    }

    public final void clearStoreMessageRefresh() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("store_message_refresh", false);
        editor.apply();
    }

    public final boolean hasUserInfo() {
        return getUser() != null;
    }

    public final boolean isLoggedIn() {
        return hasUserInfo();
    }

    public final boolean checkLogin() {
        return hasUserInfo();
    }

    /**
     * Records when the session was last used.
     */
    public final void refreshSession() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("session_time", System.currentTimeMillis());
        editor.apply();
    }

    public final User getUser() {
        Gson gson = new Gson();
        // A missing key yields the empty string, which Gson parses to null, so no saved user makes
        // getUser return null; clearSession relies on this because writing null removes a key.
        String json = sharedPreferences.getString("user_info", "");
        return gson.fromJson(json, User.class);
    }

    public final void saveUser(User user) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null user leaves every key as it was and commits an empty edit.
        if (user != null) {
            Gson gson = new Gson();
            String json = gson.toJson(user);
            editor.putString("user_info", json);
            editor.putString("auto_login_name", user.getName());
            editor.putString("login_name", user.getUserName());
            editor.putString("auto_login_pwd_md5", user.getPwd());
        }
        // commit writes synchronously, unlike the apply used elsewhere, so the user is on disk
        // before this returns; its boolean result is ignored.
        editor.commit();
    }

    public final void setUser(User user) {
        saveUser(user);
    }

    public final void clearUser() {
        clearSession();
    }

    public final void clearSession() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // putString with null removes the key, so later reads fall back to their defaults.
        editor.putString("local_token", null);
        editor.putString("user_info", null);
        editor.putString("auto_login_name", null);
        editor.putString("auto_login_pwd_md5", null);
        editor.putString("user_session", null);
        // login_name, notify_counts and introduction_shown are not touched here and survive a
        // logout.
        editor.putBoolean("is_user_login", false);
        editor.putString("push_token", null);
        // 未读需求信息
        editor.putString("unread_demand_info", null);
        editor.apply();
    }

    public final void setPushToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("push_token", token);
        editor.apply();
    }

    /**
     * Set once the intro pages have been seen.
     */
    public final void setIntroductionShown(boolean shown) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("introduction_shown", shown);
        editor.apply();
    }

}
