/*
 * Event posted over EventBus to PermissionRequest.onPermissionEvent. type picks the meaning: 1
 * carries permissions with grantResults, 2 uses permanent as the rationale choice, 3 uses
 * permanent to end the request.
 */
package app.permission;

public class PermissionResult {
  public String[] permissions;
  public int[]    grantResults;
  public int      type;
  public boolean  permanent;

  public void setPermissions(String[] permissions) {
    this.permissions = permissions;
  }

  /**
   * For type 1 results; permanent stays false.
   */
  public PermissionResult(String[] permissions, int[] grantResults, int type) {
    this.permissions = permissions;
    this.grantResults = grantResults;
    this.type = type;
  }

  /**
   * For types 2 and 3; permissions and grantResults stay null.
   */
  public PermissionResult(boolean permanent, int type) {
    this.permanent = permanent;
    this.type = type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String[] getPermissions() {
    return permissions;
  }

  public int[] getGrantResults() {
    return grantResults;
  }

  public int getType() {
    return type;
  }

  public boolean isPermanent() {
    return permanent;
  }
}
