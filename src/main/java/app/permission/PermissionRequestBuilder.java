/*
 * Fluent setup for a permission request: each setter returns the builder, and start launches it.
 * showDialog follows a denial, as PermissionRequester uses it.
 */
package app.permission;

import androidx.annotation.NonNull;

public interface PermissionRequestBuilder {

  /**
   * The host hears the result through PermissionCallback or through annotated methods.
   */
  PermissionRequestBuilder setHost(Object host);

  @NonNull
  PermissionRequestBuilder setPermissions(String... permissions);

  @NonNull
  PermissionRequestBuilder setPermissionGroups(String[]... permissionGroups);

  @NonNull
  PermissionRequestBuilder setRequestCode(int code);

  @NonNull
  PermissionRequestBuilder setCallback(PermissionRequestListener callback);

  /**
   * 启动执行权限请求链
   */
  @Deprecated
  void legacyStart();

  /**
   * 启动执行权限请求链
   */
  void start();

  /**
   * 跳转设置提示
   */
  void showDialog(String title,String message);
}
