/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry here serves:
 * accepts the calls and sends nothing. Obfuscated names as the app calls them.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** session continue millis */
    public static void a(long millis) {
    }

    /** catch uncaught exceptions */
    public static void a(boolean enabled) {
    }

    /** on kill process */
    public static void c(Context context) {
    }

    /** page start */
    public static void a(String page) {
    }

    /** page end */
    public static void b(String page) {
    }

    /** pause */
    public static void a(Context context) {
    }

    /** resume */
    public static void b(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
