package app.permission;

import e.b.h0;

public interface PermissionRequestBuilder {

  /**
   * The host gets results through PermissionCallback or through annotated methods matching the
   * request code.
   */
  PermissionRequestBuilder setHost(Object host);

  @h0
  PermissionRequestBuilder setPermissions(String... permissions);

  @h0
  PermissionRequestBuilder setPermissionGroups(String[]... permissionGroups);

  @h0
  PermissionRequestBuilder setRequestCode(int code);

  /**
   * Without a callback, a confirmed rationale goes straight to the permission page.
   */
  @h0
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
