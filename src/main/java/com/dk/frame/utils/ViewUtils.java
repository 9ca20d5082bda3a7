/*
 * Sets the status bar colour from an int that a screen supplies, skipping zero and any value the
 * resources recognise as a resource id.
 */
package com.dk.frame.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Applies a screen's extra look after its content is set.
 */
public class ViewUtils {

    /**
     * value is the status-bar colour the screen asks for (login screens return their theme
     * colour); a layout resource id, which the frame already used as content, is left alone.
     */
    public static void apply(Activity activity, int value) {
        if (value == 0 || isResourceId(activity, value)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only Lollipop and later can set the colour; on older versions the call is skipped.
            activity.getWindow().setStatusBarColor(value);
        }
    }

    private static boolean isResourceId(Activity activity, int value) {
        try {
            // getResourceTypeName throws for an id the resources do not know, so reaching the next
            // line means the value is a resource id.
            activity.getResources().getResourceTypeName(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
