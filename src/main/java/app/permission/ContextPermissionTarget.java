/*
 * Adapts any Context to PermissionTarget, forwarding each launch to that context.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ContextPermissionTarget implements PermissionTarget {
  public Context context;

  public ContextPermissionTarget(Context context) {
    this.context = context;
  }

  @Override
  public void startActivity(Intent intent) {
    context.startActivity(intent);
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // Only an Activity can receive a result, so for any other context the intent is just started
    // and requestCode is dropped.
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, requestCode);
    } else {
      context.startActivity(intent);
    }
  }
}
