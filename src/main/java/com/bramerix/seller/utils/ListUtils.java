/*
 * String joining and null-safe emptiness checks for collections.
 */
package com.bramerix.seller.utils;

import java.util.Collection;
import java.util.List;

public class ListUtils {

    /**
     * A null or empty list gives "". Otherwise each item is followed by the divider and the last
     * divider is cut off: ["a","b"] with "," builds "a,b," and returns "a,b". A null devider is
     * appended and then cut as "null".
     */
    public static String join(List<String> list, String devider) {
        if (list == null || list.size() == 0) return "";

        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            sb.append(item).append(devider);
        }
        // drop the trailing divider
        return sb.substring(0, sb.length() - String.valueOf(devider).length()).toString();
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }
}
