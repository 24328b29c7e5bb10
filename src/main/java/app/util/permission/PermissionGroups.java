/*
 * Permission arrays grouped for one request each; STORAGE asks for reading and writing together.
 */
package app.util.permission;

import android.Manifest;

public class PermissionGroups {

  public static final String[] CAMERA = {Manifest.permission.CAMERA};

  public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
