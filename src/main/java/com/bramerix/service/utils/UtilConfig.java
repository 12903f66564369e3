/*
 * Holds one mutable process-wide debug flag, false until a caller sets it.
 */
package com.bramerix.service.utils;

public class UtilConfig {
    public static boolean debug = false;
}
