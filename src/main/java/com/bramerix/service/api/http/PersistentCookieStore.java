/*
 * Mirrors each change into SharedPreferences, while every read is answered by the in-memory store
 * that the constructor refills from the file. Saved cookies are turned into text through
 * SerializableCookie and Base64. They come back keyed only by scheme and host, so a cookie first
 * added for a full URI is restored under that host's root URI.
 */
package com.bramerix.service.api.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore that keeps its cookies in the "cookie_store.cnf" preferences file, so the session
 * survives a restart. Matching is left to the platform's in-memory store.
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * A fresh CookieManager is used only for its empty in-memory store.
     */
    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences preferences;

    public PersistentCookieStore(Context context) {
        // Mode 0 is MODE_PRIVATE.
        preferences = context.getSharedPreferences("cookie_store.cnf", 0);
        // Each key is "<scheme>://<host>|<cookie name>"; the value is the Base64 of a
        // SerializableCookie.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            HttpCookie cookie = decode(String.valueOf(entry.getValue()));
            int split = key.indexOf('|');
            // An entry is skipped when its value does not decode, when the cookie has expired
            // since it was saved, or when the key has no '|'.
            if (cookie != null && !cookie.hasExpired() && split >= 0) {
                String uri = key.substring(0, split);
                // An empty part before '|' comes from keyOf with a null URI, so the cookie goes
                // back in with a null URI.
                store.add(uri.length() == 0 ? null : URI.create(uri), cookie);
            }
        }
    }

    /**
     * One entry per host and cookie name, so a later Set-Cookie replaces the stored one.
     */
    private static String keyOf(URI uri, HttpCookie cookie) {
        return (uri == null ? "" : uri.getScheme() + "://" + uri.getHost()) + "|" + cookie.getName();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        // The memory store changes first, so reads see the cookie at once; apply writes the file
        // in the background.
        store.add(uri, cookie);
        SharedPreferences.Editor editor = preferences.edit();
        // An expired cookie, such as one sent with Max-Age 0, deletes the saved entry instead of
        // storing it, so it is not restored at the next start.
        if (cookie.hasExpired()) {
            editor.remove(keyOf(uri, cookie));
        } else {
            editor.putString(keyOf(uri, cookie), encode(cookie));
        }
        editor.apply();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // The file entry is removed whether or not the memory store held that cookie.
        preferences.edit().remove(keyOf(uri, cookie)).apply();
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        // Clears the whole preferences file, which this class fills only with cookie entries.
        preferences.edit().clear().apply();
        return store.removeAll();
    }

    private static String encode(HttpCookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableCookie(cookie));
            out.close();
            // NO_WRAP keeps the value on one line, and decode uses the same flag; a serialising
            // failure returns null instead.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpCookie decode(String value) {
        try {
            // IllegalArgumentException covers text that is not valid Base64; every failure yields
            // null, which the constructor skips.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            return ((SerializableCookie) in.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
