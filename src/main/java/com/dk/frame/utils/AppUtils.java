/*
 * Static helpers that find a process name by pid through ActivityManager, compare a process name
 * with the package name, and resolve the package's launch activity.
 */
package com.dk.frame.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Process and launcher lookups for CrashHandler.
 */
public class AppUtils {

    /** The name of the process with this pid, or null. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, and a missing service is handled the same way,
        // so both cases end in null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The main process carries the package name. */
    public static boolean isMainProcess(Context context, String processName) {
        // The comparison starts from the package name, so a null processName gives false rather
        // than an exception.
        return context.getPackageName().equals(processName);
    }

    public static ComponentName getLauncherComponent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Null when the package declares no launchable activity.
        return intent == null ? null : intent.getComponent();
    }
}
