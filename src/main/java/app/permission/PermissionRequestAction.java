/*
 * What a dialog can do with a pending request: cancel it or open the request page again.
 */
package app.permission;

public interface PermissionRequestAction extends Cancelable {

  void openPermissionPage();
}
