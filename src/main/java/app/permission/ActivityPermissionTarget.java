/*
 * Adapts an Activity to PermissionTarget: every call goes straight to the activity, which also
 * serves as the Context.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityPermissionTarget implements PermissionTarget {

  public Activity activity;

  public ActivityPermissionTarget(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void startActivity(Intent intent) {
    activity.startActivity(intent);
  }

  @Override
  public Context getContext() {
    return activity;
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // The result arrives in this activity's onActivityResult with the same requestCode.
    activity.startActivityForResult(intent, requestCode);
  }
}
