/*
 * Non-cancelable alert shown after a permission failure that passes the user's choice to a
 * PermissionRequestAction. The constructor fills the builder with default failure strings; the
 * setters replace the title or message before show. The negative button cancels the request and
 * the positive one opens the request page again.
 */
package app.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorrerix.focus.R;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class SettingsDialog {

  public PermissionRequestAction target;
  public AlertDialog.Builder builder;
  /**
   * Built before the constructor assigns target, but target is read only when a button is clicked,
   * after construction.
   */
  public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
          target.cancel();
          break;
        case DialogInterface.BUTTON_POSITIVE:
          target.openPermissionPage();
          break;
      }
    }
  };

  public SettingsDialog(@NonNull Context context, @NonNull PermissionRequestAction target) {
    // setCancelable(false) stops back presses and outside taps from dismissing it, so one of the
    // two buttons always decides.
    builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
            .setCancelable(false)
            .setTitle(R.string.permission_title_permission_failed)
            .setMessage(R.string.permission_message_permission_failed)
            .setPositiveButton(R.string.permission_setting, clickListener)
            .setNegativeButton(R.string.permission_cancel, clickListener);
    this.target = target;
  }

  @NonNull
  public SettingsDialog setTitle(@NonNull String title) {
    this.builder.setTitle(title);
    return this;
  }

  @NonNull
  public SettingsDialog setMessage(@NonNull String message) {
    this.builder.setMessage(message);
    return this;
  }

  @NonNull
  public SettingsDialog setTitle(@StringRes int id) {
    this.builder.setTitle(id);
    return this;
  }

  @NonNull
  public SettingsDialog setMessage(@StringRes int id) {
    this.builder.setMessage(id);
    return this;
  }

  public void show() {
    // Builder.show creates a new dialog on each call, so calling show twice shows two dialogs.
    this.builder.show();
  }
}
