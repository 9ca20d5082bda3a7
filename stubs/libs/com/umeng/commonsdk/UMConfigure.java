/*
 * Stand-in for Umeng's configuration entry (com.umeng.commonsdk.UMConfigure): the served jar (1.5.3)
 * is refused by Java 17's class verifier. Accepts the call and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
