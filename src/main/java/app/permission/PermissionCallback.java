package app.permission;

import e.b.h0;

import java.util.List;

/**
 * Checked before annotations; a host implementing this is never scanned for annotated methods.
 */
public interface PermissionCallback {

  void onGranted(int requestCode, @h0 List<String> grantedPermissions);

  void onDenied(int requestCode, @h0 List<String> deniedPermissions);
}
