/*
 * Stand-in for AndPermission 1.x (com.yanzhenjie.permission.AndPermission, obfuscated here as a_2),
 * which no registry here serves. Entry points as the app calls them.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

public final class a_2 {

    private a_2() {
    }

    /** Starts building a permission request on the activity. */
    public static PermissionRequest a(Activity activity) {
        return new PermissionRequest(activity);
    }

    /** The dialog that explains a paused request; confirming resumes it. */
    public static RationaleDialog a(Context context, h rationale) {
        return new RationaleDialog(context, rationale);
    }

    /** True when every permission is granted. */
    public static boolean a(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when one of the denied permissions was denied with "don't ask again". */
    public static boolean a(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** The dialog that sends the user to this app's system settings, answering with requestCode. */
    public static SettingDialog a(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }
}
