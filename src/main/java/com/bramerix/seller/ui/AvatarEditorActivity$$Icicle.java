/*
 * Carries AvatarEditorActivity's uploadFilePath through the activity's saved-state Bundle under
 * the key mUploadFilePath, for the Icepick library, so a cropped avatar's path survives activity
 * recreation.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;

public class AvatarEditorActivity$$Icicle<T extends com.bramerix.seller.ui.AvatarEditorActivity> extends Injector.Object<T> {
  private static final Injector.Helper helper = new Injector.Helper("com.bramerix.seller.ui.AvatarEditorActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so uploadFilePath keeps its initial null.
    if (state == null) {
      return;
    }
    target.uploadFilePath = helper.c(state, "mUploadFilePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.a(state, "mUploadFilePath", target.uploadFilePath);
  }
}
