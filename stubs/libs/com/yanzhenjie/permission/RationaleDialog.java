/*
 * Stand-in for AndPermission's rationale dialog (com.yanzhenjie.permission), which no registry here
 * serves: explains why the permissions are needed; continue resumes the request, cancel gives up.
 */
package com.yanzhenjie.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class RationaleDialog {

    private final AlertDialog.Builder builder;

    RationaleDialog(Context context, final h rationale) {
        builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("应用需要这些权限才能正常使用，请允许。")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                });
    }

    public void a() {
        builder.show();
    }
}
