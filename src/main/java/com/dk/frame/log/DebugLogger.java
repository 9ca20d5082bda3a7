/*
 * Writes a debug-level Logcat line only while FrameConfig's flag is set. String.valueOf turns a
 * null message into "null".
 */
package com.dk.frame.log;

import android.util.Log;

import com.dk.frame.config.FrameConfig;

/**
 * Logcat output while FrameConfig is in debug mode.
 */
public class DebugLogger {

    public static void log(String tag, String msg) {
        if (FrameConfig.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
