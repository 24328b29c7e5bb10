/*
 * Lets a caller take over once a rationale is confirmed; the action passed in can reopen the
 * request page or cancel.
 */
package app.permission;

public interface PermissionRequestListener {

  void onRationaleConfirmed(int requestCode, PermissionRequestAction action);
}
