/*
 * Callback a request host can implement instead of annotated methods; PermissionRequest checks for
 * it first and passes the request code with the affected permissions.
 */
package app.permission;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {

  void onGranted(int requestCode, @NonNull List<String> grantedPermissions);

  void onDenied(int requestCode, @NonNull List<String> deniedPermissions);
}
