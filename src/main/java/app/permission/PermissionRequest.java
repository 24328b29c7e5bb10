/*
 * Drives one runtime permission request from start to callback. start finds the permissions not
 * yet held and launches PermissionActivity with them. PermissionResult events come back over
 * EventBus, to which the object subscribes from construction, and onPermissionEvent routes type 1
 * to result handling, type 2 to the rationale branch and type 3 to the settings branch. The host
 * hears the outcome through PermissionCallback or through PermissionGranted or PermissionDenied
 * methods whose value equals requestCode. Permissions must be set before start, cancel or
 * showDialog, since each reads them.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorrerix.focus.utils.permission.PermissionActivity;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest implements PermissionRequestBuilder, PermissionRequestAction {
    /**
     * Compared with the value of annotated host methods; left at 0 it matches annotations that
     * keep the default.
     */
    public int requestCode;
    public String[] permissions;
    /**
     * Filled by start on API 23 and later; openPermissionPage and showDialog send this array, and
     * before start it is still null.
     */
    public String[] deniedPermissions;

    /**
     * Read only by onRationaleResult; while it is null that branch goes straight to
     * openPermissionPage.
     */
    public PermissionRequestListener callback;
    public PermissionTarget target;
    /**
     * Receives the outcome; with a null host the result is still worked out but nobody is told.
     */
    public Object host;

    public PermissionRequest(PermissionTarget target) {
        if (target == null) {
            throw new IllegalArgumentException("The target can not be null.");
        }
        this.target = target;
        // Paired with the unregister(this) calls on the finishing paths: grant, denial with
        // shouldShowRationale false, and a permanent type 3 event.
        EventBus.getDefault().register(this);
    }

    private void dispatchGranted() {
        // Unregisters even when host is null, so a granted request stops receiving events in every
        // case.
        EventBus.getDefault().unregister(this);
        if (host == null) return;

        // A host implementing PermissionCallback takes precedence, and annotated methods on it are
        // then ignored.
        if (host instanceof PermissionCallback) {
            ((PermissionCallback) host).onGranted(requestCode, Arrays.asList(permissions));
        } else {
            invokeAnnotated(host, requestCode, PermissionGranted.class, Arrays.asList(permissions));
        }
    }

    @NonNull
    @Override
    public PermissionRequestBuilder setPermissions(String... permissions) {
        // Keeps the array as given, so later changes to it by the caller show up here.
        this.permissions = permissions;
        return this;
    }

    @Deprecated
    @Override
    public void legacyStart() {
        start();
    }

    /**
     * 手动取消权限申请
     */
    @Override
    public void cancel() {
        // Builds grant results from the current permission state, so canceling reports exactly the
        // permissions still not held; if all are held by now, the host gets onGranted.
        int[] fakeGrantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            fakeGrantResults[i] = ContextCompat.checkSelfPermission(target.getContext(), permissions[i]);
        }
        onRequestPermissionsResult(permissions, fakeGrantResults);
    }

    /**
     * 启动权限申请
     */
    @Override
    public void start() {
        // 小于23, 所有均同意后回调
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install time, so the host is told all
            // requested permissions are granted without any check.
            dispatchGranted();
        } else {
            // 计算未被同意的权限列表
            deniedPermissions = getDeniedPermissions(target.getContext(), permissions);
            // Example: asking for CAMERA and RECORD_AUDIO with CAMERA already held leaves one
            // entry, so only RECORD_AUDIO is sent to the request page.
            if (deniedPermissions.length > 0) {
                // 启动权限申请页面
                Intent intent = new Intent(target.getContext(), PermissionActivity.class);
                intent.putExtra(PermissionActivity.KEY_INPUT_PERMISSIONS, deniedPermissions);
                intent.putExtra(PermissionActivity.KEY_INTO_TYPE, 1);
                // FLAG_ACTIVITY_NEW_TASK lets the launch work when the target's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                target.startActivity(intent);
            } else {
                // Everything is already held, so the host hears onGranted at once and no page
                // opens.
                dispatchGranted();
            }
        }
    }

    /**
     * 设置权限列表
     */
    @NonNull
    @Override
    public PermissionRequestBuilder setPermissionGroups(String[]... permissionGroups) {
        // Flattens the groups in order; a permission found in two groups appears twice, and no
        // groups leaves an empty array.
        List<String> permissionList = new ArrayList<>();
        for (String[] permissions : permissionGroups) {
            for (String permission : permissions) {
                permissionList.add(permission);
            }
        }
        this.permissions = permissionList.toArray(new String[permissionList.size()]);
        return this;
    }

    @NonNull
    @Override
    public PermissionRequestBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public PermissionRequestBuilder setHost(Object host) {
        this.host = host;
        return this;
    }

    @NonNull
    @Override
    public PermissionRequestBuilder setCallback(PermissionRequestListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 计算未被同意的权限列表.
     *
     */
    @RequiresApi(api = 23)
    public static String[] getDeniedPermissions(Context context, @NonNull String... permissions) {
        // Returns an empty array, never null, when every permission is held.
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        return deniedList.toArray(new String[deniedList.size()]);
    }

    @RequiresApi(api = 23)
    public void onRationaleResult(boolean confirmed) {
        // Type 2 events pass isPermanent as confirmed; with a listener and confirmed true the
        // listener decides the next step and gets this request as the action, and any other case
        // reopens the request page.
        if (confirmed && callback != null) {
            callback.onRationaleConfirmed(requestCode, this);
        } else {
            openPermissionPage();
        }
    }

    @Override
    @RequiresApi(api = 23)
    public void openPermissionPage() {
        // Sends the deniedPermissions computed by the last start rather than recomputing them.
        Intent intent = new Intent(target.getContext(), PermissionActivity.class);
        intent.putExtra(PermissionActivity.KEY_INPUT_PERMISSIONS, deniedPermissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PermissionActivity.KEY_INTO_TYPE, 1);
        target.startActivity(intent);
    }

    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Entries are paired by index, so grantResults must be at least as long as permissions.
        // Example: [CAMERA, READ_CONTACTS] with [GRANTED, DENIED] gives deniedList [READ_CONTACTS]
        // and a denial.
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        if (deniedList.isEmpty()) {
            dispatchGranted();
        } else {
            dispatchDenied(deniedList);
        }
    }

    /**
     * Dispatch the method for denied.
     */
    private void dispatchDenied(List<String> deniedList) {
        // The host is told before the registration check below, so a showDialog call from its
        // handler runs while this request still listens.
        if (host != null) {
            if (host instanceof PermissionCallback) {
                ((PermissionCallback) host).onDenied(requestCode, deniedList);
            } else {
                invokeAnnotated(host, requestCode, PermissionDenied.class, deniedList);
            }
        }

        // Stays registered only when shouldShowRationale returns true, which there means some
        // denied permission has no rationale to show; a later type 2 or 3 event can then reach it.
        // A non-Activity context always unregisters.
        if (!PermissionUtils.shouldShowRationale(target.getContext(), deniedList)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Invoke annotated method.
     */
    public static void invokeAnnotated(Object host, int requestCode, Class<? extends Annotation> clazz, List<String> permissions) {
        // getDeclaredMethods searches only the host's own class, so handlers inherited from a
        // superclass are not found.
        Method[] methods = findAnnotatedMethods(host.getClass(), clazz, requestCode);
        if (methods.length > 0) {
            for (Method m : methods) {
                try {
                    // Private handlers are allowed because accessibility is forced before the
                    // call.
                    if (!m.isAccessible()) {
                        m.setAccessible(true);
                    }
                    // Each handler must take exactly one List parameter. An exception is only
                    // printed, and the remaining handlers still run.
                    m.invoke(host, permissions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * find annotated methods.
     */
    public static Method[] findAnnotatedMethods(@NonNull Class<?> cls, @NonNull Class<? extends Annotation> clazz, int requestCode) {
        List<Method> methods = new ArrayList<>(1);
        for (Method method : cls.getDeclaredMethods()) {
            // The getAnnotation test filters out unmarked methods first, so the getAnnotation
            // calls in matchesAnnotation never return null.
            if (method.getAnnotation(clazz) != null && matchesAnnotation(method, clazz, requestCode)) {
                methods.add(method);
            }
        }
        return methods.toArray(new Method[methods.size()]);
    }

    public static boolean matchesAnnotation(@NonNull Method method, @NonNull Class<? extends Annotation> clazz, int requestCode) {
        // Only these two annotation types can match; any other class yields false, and
        // findAnnotatedMethods then returns an empty array.
        if (PermissionGranted.class.equals(clazz)) {
            if (method.getAnnotation(PermissionGranted.class).value() == requestCode) {
                return true;
            }
        }

        if (PermissionDenied.class.equals(clazz)) {
            return method.getAnnotation(PermissionDenied.class).value() == requestCode;
        }
        return false;
    }

    /**
     * 多权限申请结果回调.
     */
    @Subscribe
    @RequiresApi(api = 23)
    public void onPermissionEvent(PermissionResult event) {
        // EventBus delivers each PermissionResult to every registered request on the posting
        // thread, not just to the request that opened the page.
        if (event.getType() == 1) {
            onRequestPermissionsResult(event.getPermissions(), event.getGrantResults());
        } else if (event.getType() == 2) {
            // For type 2 the permanent flag carries the user's confirm choice.
            onRationaleResult(event.isPermanent());
        } else if (event.getType() == 3) {
            // Permanent ends the request without calling the host; otherwise the request page
            // opens again.
            if (event.isPermanent()) {
                EventBus.getDefault().unregister(this);
            } else {
                openPermissionPage();
            }
        }
    }

    @Override
    public void showDialog(String title, String message) {
        // 判断权限
        if (PermissionUtils.shouldShowRationale(target.getContext(), Arrays.asList(getDeniedPermissions(target.getContext(), permissions)))) {
            // Same launch as openPermissionPage, but with type 3 plus title and message extras;
            // type 3 events either end the request or reopen the page in onPermissionEvent.
            Intent intent = new Intent(target.getContext(), PermissionActivity.class);
            intent.putExtra(PermissionActivity.KEY_INPUT_PERMISSIONS, deniedPermissions);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PermissionActivity.KEY_INTO_TITLE, title);
            intent.putExtra(PermissionActivity.KEY_INTO_MSG, message);
            intent.putExtra(PermissionActivity.KEY_INTO_TYPE, 3);
            target.startActivity(intent);
        }
    }
}
