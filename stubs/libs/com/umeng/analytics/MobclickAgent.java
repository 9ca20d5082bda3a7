/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served jar (6.1.4) is
 * refused by Java 17's class verifier. Accepts the calls and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    /**
     * No crash handler is installed here, whereas Umeng records uncaught exceptions when this is
     * enabled.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onKillProcess(Context context) {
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
