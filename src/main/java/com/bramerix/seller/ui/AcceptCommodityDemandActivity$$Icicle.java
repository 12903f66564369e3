/*
 * Saves and restores six fields of AcceptCommodityDemandActivity in a Bundle, each keyed by its
 * field name through the helper. save calls super.save before writing the fields, and restore
 * reads them before calling super.restore, so the parent Injector's state is handled alongside
 * these fields.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;

public class AcceptCommodityDemandActivity$$Icicle<T extends AcceptCommodityDemandActivity> extends Injector.Object<T> {
  private static final Injector.Helper helper = new Injector.Helper("com.bramerix.seller.ui.AcceptCommodityDemandActivity$$Icicle.");

  @Override
  public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so restore returns before touching any field and also
    // skips the super call.
    if (state == null) {
      return;
    }
    target.mCurrentType = helper.b(state, "mCurrentType");
    target.mUploadFilePath = helper.b(state, "mUploadFilePath");
    target.mProductColorString = helper.b(state, "mProductColorString");
    target.mUnitAreaWidth = helper.a(state, "mUnitAreaWidth");
    target.mCurrentBigUnit = helper.b(state, "mCurrentBigUnit");
    target.mCommentId = helper.b(state, "mCommentId");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    helper.a(state, "mCurrentType", target.mCurrentType);
    helper.a(state, "mUploadFilePath", target.mUploadFilePath);
    helper.a(state, "mProductColorString", target.mProductColorString);
    helper.a(state, "mUnitAreaWidth", target.mUnitAreaWidth);
    helper.a(state, "mCurrentBigUnit", target.mCurrentBigUnit);
    helper.a(state, "mCommentId", target.mCommentId);
  }
}
