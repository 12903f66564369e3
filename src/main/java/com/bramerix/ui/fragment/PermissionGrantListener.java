/*
 * Dialog button handler that, when clicked, asks the given fragment for one permission with
 * request code 101, so the result reaches that fragment's onRequestPermissionsResult.
 */
package com.bramerix.ui.fragment;

import android.content.DialogInterface;

public class PermissionGrantListener implements DialogInterface.OnClickListener {
  final StateFragment fragment;
  final String permission;
  final int requestCode;

  public PermissionGrantListener(StateFragment fragment, String permission) {
    this.fragment = fragment;
    this.permission = permission;
    this.requestCode = 101;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.requestPermissions(
        new String[]{permission},
        requestCode);
  }
}
