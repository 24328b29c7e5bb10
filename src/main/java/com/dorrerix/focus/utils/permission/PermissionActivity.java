/*
 * Helper screen, started with a permission list and a mode, that reports back through EventBus and
 * then closes. In mode 1 (the default) it requests the permissions and posts the raw results. In
 * mode 2 it posts whether any permission should show a rationale. In mode 3 it shows a settings
 * dialog and posts true with code 3 when that dialog is cancelled. A missing permission list
 * closes the screen at once without posting anything.
 */
package com.dorrerix.focus.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.permission.ActivityPermissionTarget;
import app.util.permission.PermissionDialog;
import app.permission.PermissionResult;
import app.permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class PermissionActivity extends Activity {

    /**
     * Intent extra keys. The permissions and the mode are read in onCreate, and the title and
     * message are used only in mode 3.
     */
    public static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    public static final String KEY_INTO_TYPE = "KEY_INTO_TYPE";
    public static final String KEY_INTO_TITLE = "KEY_INTO_TITLE";
    public static final String KEY_INTO_MSG = "KEY_INTO_MSG";



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3 matches the code given to the PermissionDialog in mode 3. Returning from that
        // request closes this screen without posting a result.
        if (requestCode == 3){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        final String[] permissions = intent.getStringArrayExtra(KEY_INPUT_PERMISSIONS);
        final int type = getIntent().getIntExtra(KEY_INTO_TYPE,1);

        if (permissions == null) {
            finish();
            return;
        }
        // The loop stops at the first permission needing a rationale. For example, [CAMERA,
        // STORAGE] with only STORAGE needing one posts true, and an empty array posts false.
        if (type == 2){
            boolean result = false;
            for (String permission : permissions){
                result = shouldShowRequestPermissionRationale(permission);
                if (result)break;
            }
            EventBus.getDefault().post(new PermissionResult(result,2));
            finish();
            return;
        }
        if (type == 3) {
            final String title = getIntent().getStringExtra(KEY_INTO_TITLE);
            final String message = getIntent().getStringExtra(KEY_INTO_MSG);
            // Cancelling this dialog posts a result with code 3 and closes the screen.
            PermissionUtils.createSettingsDialog(this,new PermissionDialog(new ActivityPermissionTarget(this), 3){
                @Override
                public void cancel() {
                    super.cancel();
                    EventBus.getDefault().post(new PermissionResult(true, 3));
                    PermissionActivity.this.finish();
                }
            },title, message).show();
        }
        if (type == 1) {
            // The permission result callback ignores this request code and reports whatever
            // arrives.
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Posts the permission and grant arrays as given, tagged 1, and then closes the screen.
        EventBus.getDefault().post(new PermissionResult(permissions, grantResults, 1));
        finish();
    }

}
