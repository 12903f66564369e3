/*
 * Keeps ChatActivity's uploadFilePath in the saved-state Bundle under the key mUploadFilePath,
 * alongside whatever the superclass saves and restores.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;

public class ChatActivity$$Icicle<T extends ChatActivity> extends Injector.Object<T> {
  private static final Injector.Helper helper = new Injector.Helper("com.bramerix.seller.ui.ChatActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so both the target and the superclass restore are
    // skipped.
    if (state == null) {
      return;
    }
    target.uploadFilePath = helper.b(state, "mUploadFilePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.a(state, "mUploadFilePath", target.uploadFilePath);
  }
}
