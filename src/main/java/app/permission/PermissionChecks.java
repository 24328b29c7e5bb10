/*
 * Static helpers for runtime permission checks and two simple alert dialogs. The check helpers
 * loop over permission names through ContextCompat or the rationale APIs and return at the first
 * decisive one. The dialog helpers build a light alert whose theme depends on the API level and
 * show it at once.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

public class PermissionChecks {

  /**
   * 所有权限是否被全部同意
   */
  public static boolean allResultsGranted(int... grantResults) {
    // With no results the loop never runs, so an empty array counts as all granted.
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * 所有权限是否被全部同意
   */
  public static boolean allPermissionsGranted(Context context, String... permissions) {
    // An empty permission list also returns true.
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context,
        permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * 是否有一个权限需要解释权限
   */
  public static boolean anyShouldShowRationale(Activity activity, String... permissions) {
    // An empty list returns false; ActivityCompat answers false below API 23, so the result is
    // then false too.
    for (String permission : permissions) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 是否有一个权限需要解释权限
   */
  public static boolean anyShouldShowRationale(Fragment fragment, String... permissions) {
    for (String permission : permissions) {
      // Uses the androidx Fragment's own check, which answers false while the fragment has no
      // host.
      if (fragment.shouldShowRequestPermissionRationale(permission)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 重要提示
   */
  public static void showNoticeDialog(Context context, String message,
    DialogInterface.OnClickListener okListener) {
    // Material alert theme on API 21 and above, Holo light below; the one button runs okListener,
    // and show needs a context that can host a window, such as an Activity.
    new AlertDialog.Builder(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
      ? android.R.style.Theme_Material_Light_Dialog_Alert
      : AlertDialog.THEME_HOLO_LIGHT).setTitle("重要提示").setMessage(message)
      .setPositiveButton("确定", okListener).create().show();
  }

  /**
   * 跳转选择窗口
   */
  public static void showSettingsDialog(Context context, String title, String message,
    DialogInterface.OnClickListener okListener) {
    // The negative button only dismisses, so declining calls no listener at all.
    new AlertDialog.Builder(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
      ? android.R.style.Theme_Material_Light_Dialog_Alert
      : AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(message)
      .setPositiveButton("去开启", okListener)
      .setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      })
      .create()
      .show();
  }

  /**
   * 添加未被同意的权限
   */
  public static void addDeniedPermissions(Context context, List<String> deniedList, String... permissions) {
    // Appends to deniedList rather than replacing it, so existing entries stay and a permission
    // passed twice is added twice.
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context,
        permission) != PackageManager.PERMISSION_GRANTED) {
        deniedList.add(permission);
      }
    }
  }
}
