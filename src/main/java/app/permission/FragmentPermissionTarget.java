/*
 * Adapts a framework android.app.Fragment to PermissionTarget, so launches and their results go
 * through that fragment.
 */
package app.permission;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

public class FragmentPermissionTarget implements PermissionTarget {

  public Fragment fragment;

  public FragmentPermissionTarget(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void startActivity(Intent intent) {
    fragment.startActivity(intent);
  }

  @Override
  public Context getContext() {
    // The hosting activity, which is null while the fragment is not attached.
    return fragment.getActivity();
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    fragment.startActivityForResult(intent, requestCode);
  }
}
