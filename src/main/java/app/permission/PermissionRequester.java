/*
 * Wraps the permission flow behind two plain callbacks for an Activity. request and requestGroups
 * build a PermissionRequest with code 11 and this object as host, so the annotated methods below
 * receive the outcome. On denial it may also ask the request to show the settings prompt before
 * calling onDenied.
 */
package app.permission;

import android.app.Activity;

import java.util.List;

public class PermissionRequester {

  /**
   * Must equal the value in the PermissionGranted and PermissionDenied annotations below, or no
   * handler matches.
   */
  public final int                requestCode  = 11;
  public       Activity           activity;
  public       RequestCallback    callback;
  /**
   * Empty by default; showDialog sends these as the title and message extras.
   */
  public       String settingsTitle   = "";
  public       String settingsMessage = "";
  public       boolean            showSettingsDialog = true;
  /**
   * Holds the latest request so onPermissionDenied can call showDialog on it; each request or
   * requestGroups call replaces it.
   */
  public PermissionRequestBuilder request;

  public PermissionRequester(Activity activity, RequestCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  public PermissionRequester(Activity activity, RequestCallback callback,
    String settingsTitle, String settingsMessage) {
    this.activity = activity;
    this.callback = callback;
    this.settingsTitle = settingsTitle;
    this.settingsMessage = settingsMessage;
  }

  /**
   * @param showSettingsDialog 权限被拒绝，直接回调，是否显示跳转设置页弹窗
   */
  public PermissionRequester(Activity activity, RequestCallback callback,
    boolean showSettingsDialog) {
    this.activity = activity;
    this.callback = callback;
    this.showSettingsDialog = showSettingsDialog;
  }

  public void request(String... permissions) {
    request = PermissionUtils.newRequest(activity)
            .setRequestCode(requestCode)
            .setPermissions(permissions)
            .setHost(this);
    request.start();
  }

  public void requestGroups(String[]... permissionGroups) {
    request = PermissionUtils.newRequest(activity)
            .setRequestCode(requestCode)
            .setPermissionGroups(permissionGroups)
            .setHost(this);
    request.start();
  }

  @PermissionGranted(11)
  public void onPermissionGranted(List<String> granted) {
    callback.onGranted();
  }

  @PermissionDenied(11)
  public void onPermissionDenied(List<String> denied) {
    // showDialog opens the page only if the request's own rationale check passes, and onDenied
    // runs either way.
    if (showSettingsDialog) {
      request.showDialog(settingsTitle, settingsMessage);
    }

    callback.onDenied();
  }

  public interface RequestCallback {

    void onGranted();

    void onDenied();
  }
}
