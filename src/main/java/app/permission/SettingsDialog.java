package app.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorrerix.focus.R;

import e.b.h0;
import e.b.s0;

public class SettingsDialog {

  public SettingsTarget target;
  public AlertDialog.Builder builder;
  /**
   * Negative calls target.cancel and positive calls target.openPermissionPage; any other button
   * does nothing.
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

  public SettingsDialog(@h0 Context context, @h0 SettingsTarget target) {
    // Not cancelable, so the dialog only closes through one of its buttons.
    builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
            .setCancelable(false)
            .setTitle(R.string.permission_title_permission_failed)
            .setMessage(R.string.permission_message_permission_failed)
            .setPositiveButton(R.string.permission_setting, clickListener)
            .setNegativeButton(R.string.permission_cancel, clickListener);
    this.target = target;
  }

  @h0
  public SettingsDialog setTitle(@h0 String title) {
    this.builder.setTitle(title);
    return this;
  }

  @h0
  public SettingsDialog setMessage(@h0 String message) {
    this.builder.setMessage(message);
    return this;
  }

  @h0
  public SettingsDialog setTitle(@s0 int id) {
    this.builder.setTitle(id);
    return this;
  }

  @h0
  public SettingsDialog setMessage(@s0 int id) {
    this.builder.setMessage(id);
    return this;
  }

  /**
   * Each call creates and shows a new dialog from the same builder.
   */
  public void show() {
    this.builder.show();
  }
}
