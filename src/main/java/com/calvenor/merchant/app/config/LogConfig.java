/*
 * Holds one constant, the tag string for the app's log output.
 */
package com.calvenor.merchant.app.config;

/**
 * Log settings of the app.
 */
public class LogConfig {

    public static final String LOG_TAG = "merchant";
}
