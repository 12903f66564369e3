/*
 * Saves the fragment's mode field into a Bundle under "mSelectedMode" and restores it from there,
 * skipping restore when the Bundle is null; save runs the parent step first, restore runs it last.
 */
package com.bramerix.seller.ui.tags;

import android.os.Bundle;

import icepick.Injector;

public class TagFragment$$Icicle<T extends TagFragment> extends Injector.Object<T> {
private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.tags.TagFragment$$Icicle.");
@Override public void restore(T target, Bundle state) {
if (state == null) {
  return;
}
target.mode = H.a(state, "mSelectedMode");
super.restore(target, state);
}@Override public void save(T target, Bundle state) {
super.save(target, state);
H.a(state, "mSelectedMode", target.mode);
}}
