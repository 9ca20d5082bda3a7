/*
 * Holds one static debug flag, read by DebugLogger; it stays false until init runs.
 */
package com.dk.frame.config;

/**
 * Framework-wide settings, set once at start-up.
 */
public class FrameConfig {

    private static boolean debug;

    public static void init(boolean debug) {
        FrameConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
