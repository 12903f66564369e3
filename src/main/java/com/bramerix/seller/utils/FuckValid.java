/*
 * Reads a JSON validation config from Preferences once, at construction, and turns the array
 * stored under a given key into ValidInfo rules, each with a message, a regex and a name. validate
 * then checks one value against one rule. The config is not read again, so only a new instance
 * sees later changes.
 */
package com.bramerix.seller.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bramerix.seller.pojo.ValidInfo;
import com.bramerix.seller.preferences.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuckValid {

    private final String validJson;

    public FuckValid(Context context) {
        validJson = new Preferences(context).getValidConfig();
    }

    public List<ValidInfo> getValidInfos(String key) {
        // Returns null when the key or the stored config is empty.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(validJson)) {
            try {
                List<ValidInfo> infos = new ArrayList<>();

                JSONObject jsonObject = new JSONObject(validJson);
                // The expected shape is an object whose key maps to an array of objects with
                // string fields msg, regx and name. A missing key or field throws, and the catch
                // then returns null for the whole list, not the rules parsed so far.
                JSONArray validArray = jsonObject.getJSONArray(key);
                for (int i = 0; i < validArray.length(); i++) {
                    JSONObject valid = validArray.getJSONObject(i);
                    String msg = valid.getString("msg");
                    String regx = valid.getString("regx");
                    String name = valid.getString("name");
                    ValidInfo info = new ValidInfo();
                    info.msg = msg;
                    info.regx = regx;
                    info.name = name;
                    infos.add(info);
                }
                return infos;
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean validate(ValidInfo validInfo, String value) {
        // Null or empty values are tested as "", so a rule whose regex accepts the empty string
        // lets them pass.
        if (TextUtils.isEmpty(value)) value = "";
        Pattern pattern = Pattern.compile(validInfo.regx);
        // matches() requires the whole value to match, not just a substring.
        return pattern.matcher(value).matches();
    }
}
