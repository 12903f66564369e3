/*
 * Concatenates strings without separators, skipping null and empty ones; ("a", null, "", "b")
 * gives "ab". joinNonEmpty returns null, not "", when no arguments are given or nothing is left.
 */
package com.bramerix.service.utils;

import android.text.TextUtils;

public class StringUtils {
    public static String joinNonEmpty(String... strs) {
        String result = null;
        if (strs.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String str : strs) {
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str);
                }
            }

            if (sb.length() > 0) {
                result = sb.toString();
            }
        }

        return result;
    }

    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }
}
