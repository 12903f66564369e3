/*
 * Writes error messages, with or without a throwable, to Android's log under the tag android-crop.
 */
package com.soundcloud.android.crop;

class Log {

  public static void error(final String message) {
    android.util.Log.e("android-crop", message);
  }

  public static void error(final String message, final Throwable exception) {
    android.util.Log.e("android-crop", message, exception);
  }
}
