/*
 * Stand-in for AndPermission's setting dialog (com.yanzhenjie.permission), which no registry here
 * serves: the positive button opens this app's page in the system settings with
 * startActivityForResult(requestCode); the negative button calls the given listener.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class SettingDialog {

    private final Activity activity;
    private final int requestCode;
    private final AlertDialog.Builder builder;

    SettingDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        builder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("请在设置中允许所需的权限。")
                .setNegativeButton("取消", null);
        c(android.R.string.ok);
    }

    /** title */
    public SettingDialog a(int title) {
        builder.setTitle(title);
        return this;
    }

    /** message */
    public SettingDialog b(int message) {
        builder.setMessage(message);
        return this;
    }

    /** positive button: open the settings */
    public SettingDialog c(int text) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, requestCode);
            }
        });
        return this;
    }

    /** negative button */
    public SettingDialog a(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public void a() {
        builder.show();
    }
}
