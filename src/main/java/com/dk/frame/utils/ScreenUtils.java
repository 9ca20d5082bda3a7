/*
 * Reads the width in pixels from the context's current display metrics, which follow the current
 * orientation.
 */
package com.dk.frame.utils;

import android.content.Context;

public class ScreenUtils {

    /** In px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
