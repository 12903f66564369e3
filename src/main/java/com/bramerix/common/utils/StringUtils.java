/*
 * Joins strings while skipping null and empty ones, so ("a", null, "", "b") gives "ab". It returns
 * null for zero arguments, but "" when every argument is empty.
 */
package com.bramerix.common.utils;

import android.text.TextUtils;

public class StringUtils {
    public static String concatNonEmpty(String... strings) {
        if (strings.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String str : strings) {
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str);
                }
            }
            return sb.toString();
        } else {
            return null;
        }
    }
}
