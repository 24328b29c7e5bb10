/*
 * Static entry points for the permission package: a factory for Activity-bound requests, builders
 * for the rationale and settings dialogs, and the denied-permission check PermissionRequest uses
 * to decide whether to keep listening.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class PermissionUtils {

  /**
   * 是否需要解释权限
   */
  public static boolean shouldShowRationale(@NonNull Context context, @NonNull List<String> deniedPermissions) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }

    if (deniedPermissions.size() == 0) {
      return false;
    }

    // A non-Activity context cannot be asked for a rationale, so it yields false.
    if (!(context instanceof Activity)) return false;

    Activity activity = (Activity) context;
    // Returns true once any denied permission has no rationale to show, which on Android happens
    // after "don't ask again" or before the first ask. Example: [CAMERA] with a rationale gives
    // false; [CAMERA, READ_CONTACTS] where READ_CONTACTS has none gives true.
    for (String deniedPermission : deniedPermissions) {
      if (!activity.shouldShowRequestPermissionRationale(deniedPermission)) {
        return true;
      }
    }
    return false;
  }

  @NonNull
  public static RationaleDialog createRationaleDialog(@NonNull Context context, PermissionRequestAction request, String title, String content) {
    RationaleDialog dialog = new RationaleDialog(context, request);
    // An empty or null title keeps the default resource string set by the dialog's constructor.
    if (!TextUtils.isEmpty(title)) {
      dialog.setTitle(title);
    }

    if (!TextUtils.isEmpty(content)) {
      dialog.setMessage(content);
    }

    return dialog;
  }

  @NonNull
  public static SettingsDialog createSettingsDialog(@NonNull Activity activity, PermissionRequestAction request, String title, String content) {
    SettingsDialog dialog = new SettingsDialog(activity, request);
    if (!TextUtils.isEmpty(title)) {
      dialog.setTitle(title);
    }

    if (!TextUtils.isEmpty(content)) {
      dialog.setMessage(content);
    }
    return dialog;
  }

  @NonNull
  public static PermissionRequestBuilder newRequest(@NonNull Activity activity) {
    // The request registers on EventBus in its constructor, so it listens from here on, even
    // before start.
    return new PermissionRequest(new ActivityPermissionTarget(activity));
  }
}
