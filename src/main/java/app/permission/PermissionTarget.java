/*
 * Abstracts the object that owns a Context and can launch activities, with or without a request
 * code.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;

/**
 * Who starts the permission and settings screens, and receives their results.
 */
public interface PermissionTarget {

  Context getContext();

  void startActivity(Intent intent);

  void startActivityForResult(Intent intent, int requestCode);
}
