/*
 * Copies five AcceptNeedsActivity fields (currentType, uploadFilePath, unitAreaWidth, currentUnit,
 * commentId) into a Bundle and back for icepick. Each field uses a fixed key such as
 * "mCurrentType" and goes through one shared Injector.Helper.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;

public class AcceptNeedsActivity$$Icicle<T extends AcceptNeedsActivity> extends Injector.Object<T> {
  private final static Injector.Helper helper = new Injector.Helper("com.bramerix.seller.ui.AcceptNeedsActivity$$Icicle.");

  @Override
  public void restore(T target, Bundle state) {
    // A null Bundle returns before super.restore runs, so every field keeps the default its
    // declaration gives it.
    if (state == null) {
      return;
    }
    target.currentType = helper.b(state, "mCurrentType");
    target.uploadFilePath = helper.b(state, "mUploadFilePath");
    target.unitAreaWidth = helper.a(state, "mUnitAreaWidth");
    target.currentUnit = helper.b(state, "mCurrentUnit");
    target.commentId = helper.b(state, "mCommentId");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    // save lets the base class write first, while restore reads the fields before delegating; each
    // key here must match its counterpart in restore.
    super.save(target, state);
    helper.a(state, "mCurrentType", target.currentType);
    helper.a(state, "mUploadFilePath", target.uploadFilePath);
    helper.a(state, "mUnitAreaWidth", target.unitAreaWidth);
    helper.a(state, "mCurrentUnit", target.currentUnit);
    helper.a(state, "mCommentId", target.commentId);
  }
}
