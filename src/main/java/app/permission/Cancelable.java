/*
 * Single-method contract for abandoning an operation; PermissionRequestAction extends it so
 * dialogs can cancel a request.
 */
package app.permission;

public interface Cancelable {

  void cancel();
}
