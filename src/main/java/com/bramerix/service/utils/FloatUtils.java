/*
 * Formats non-negative numbers with two decimals; negatives and NaN give "".
 */
package com.bramerix.service.utils;

public class FloatUtils {
    public static String formatTwoDecimals(double value) {
        return value >= 0 ? String.format("%.2f", value) : "";
    }
}
