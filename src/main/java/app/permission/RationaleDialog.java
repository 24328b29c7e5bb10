/*
 * Non-cancelable alert that explains why permissions are needed and passes the user's choice to a
 * PermissionRequestAction. The constructor fills the builder with default resource strings; the
 * setters replace the title or message before show. The negative button cancels the request, the
 * positive one reopens the request page.
 */
package app.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorrerix.focus.R;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class RationaleDialog {

  public AlertDialog.Builder  builder;
  public PermissionRequestAction request;
  /**
   * Created during field initialization, before the constructor sets request; it reads request
   * only on a click, by which time the field is set.
   */
  public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
          request.cancel();
          break;
        case DialogInterface.BUTTON_POSITIVE:
          request.openPermissionPage();
          break;
      }
    }
  };

  public RationaleDialog(@NonNull Context context, @NonNull PermissionRequestAction request) {
    // setCancelable(false) stops back presses and outside taps from dismissing it, so one of the
    // two buttons always decides.
    builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
            .setCancelable(false)
            .setTitle(R.string.permission_title_permission_rationale)
            .setMessage(R.string.permission_message_permission_rationale)
            .setPositiveButton(R.string.permission_resume, clickListener)
            .setNegativeButton(R.string.permission_cancel, clickListener);
    this.request = request;
  }

  @NonNull
  public RationaleDialog setTitle(@NonNull String title) {
    this.builder.setTitle(title);
    return this;
  }

  @NonNull
  public RationaleDialog setMessage(@NonNull String message) {
    this.builder.setMessage(message);
    return this;
  }

  @NonNull
  public RationaleDialog setTitle(@StringRes int id) {
    this.builder.setTitle(id);
    return this;
  }

  @NonNull
  public RationaleDialog setMessage(@StringRes int id) {
    this.builder.setMessage(id);
    return this;
  }

  public void show() {
    // Builder.show creates a new dialog on each call, so calling show twice shows two dialogs.
    this.builder.show();
  }
}
