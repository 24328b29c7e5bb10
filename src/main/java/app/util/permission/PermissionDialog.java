/*
 * Carries a PermissionTarget and a request code from construction to openPermissionPage, the only
 * method that acts.
 */
package app.util.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.permission.PermissionRequestAction;
import app.permission.PermissionTarget;

/**
 * The settings prompt's request: opens this app's page in the system settings, with the result
 * going back to the target under requestCode.
 */
public class PermissionDialog implements PermissionRequestAction {

  public PermissionTarget target;
  public int requestCode;

  public PermissionDialog(PermissionTarget target, int requestCode) {
    this.target = target;
    this.requestCode = requestCode;
  }

  @Override
  public void cancel() {
  }

  @Override
  public void openPermissionPage() {
    // fromParts builds a package: URI naming this app, the form this settings action needs to open
    // one app's page.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
      Uri.fromParts("package", target.getContext().getPackageName(), null));
    target.startActivityForResult(intent, requestCode);
  }
}
