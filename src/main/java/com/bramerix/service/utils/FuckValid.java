/*
 * Loads named validation rules from the Base64 "valid_config" preference and checks values against
 * their regular expressions. The constructor decodes the config once, so later writes to that key
 * are not seen by an existing instance; parseValidInfos turns one named array of {msg, regx, name}
 * objects into ValidInfo items, and matches2 tests a value against one item's regx.
 */
package com.bramerix.service.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.preferences.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Valid Utils
 */
public class FuckValid {

    private final String validConfig;

    public FuckValid(Context context) {
        Preferences pref = new Preferences(context);
        validConfig = EncryptUtil.decodeBase64(pref.sharedPreferences.getString(
                "valid_config", null));
    }


    public static boolean matches2(ValidInfo vi, String value) {
        if (TextUtils.isEmpty(value)) {
            // Null and empty values are tested as "", and matches() needs the whole string to
            // match, so a rule must accept "" for optional fields.
            value = "";
        }
        Pattern p = Pattern.compile(vi.regx);
        Matcher m = p.matcher(value);
        return m.matches();
    }

    public final List<ValidInfo> parseValidInfos(String validName) {
        if (!TextUtils.isEmpty(validName) && !TextUtils.isEmpty(validConfig)) {
            try {
                List<ValidInfo> infos = new ArrayList<ValidInfo>();
                JSONArray jArray = new JSONObject(validConfig)
                        .getJSONArray(validName);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jobj = jArray.getJSONObject(i);
                    String msg = jobj.getString("msg");
                    String regx = jobj.getString("regx");
                    String name = jobj.getString("name");
                    ValidInfo item = new ValidInfo();
                    item.msg = msg;
                    item.regx = regx;
                    item.name = name;
                    infos.add(item);
                }
                return infos;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Null means an empty name, no config, or a missing key or field in the JSON; an existing
        // but empty array gives an empty list.
        return null;
    }
}
