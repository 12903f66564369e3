/*
 * Joins strings with a separator and tests lists for null or emptiness.
 */
package com.bramerix.service.utils;

import java.util.List;

public class ListUtils {

    public static String join(List<String> list, String pattern) {
        // A null or empty list joins to ""; null items are appended as the text "null".
        if ((list == null) || (list.size() == 0)) {
            return "";
        }
        StringBuilder sBuilder = new StringBuilder();
        for (String s : list) {
            sBuilder.append(s);
            sBuilder.append(pattern);
        }
        // Drops the trailing separator. ["a", "b"] joined with ","
        // gives "a,b".
        return sBuilder.substring(0, sBuilder.length() - pattern.length());
    }

    @SuppressWarnings("rawtypes")
    public static boolean isEmpty(java.util.List list) {
        return (list == null) || (list.isEmpty());
    }
}
