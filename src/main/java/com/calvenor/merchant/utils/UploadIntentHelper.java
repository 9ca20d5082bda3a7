/*
 * Builds an explicit Intent naming LifeUploadActivity by package and class name, with no extras or
 * flags, so it resolves only in the installed package named com.calvenor.merchant.
 */
package com.calvenor.merchant.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.calvenor.merchant.function.activity.LifeUploadActivity;

/**
 * The Intent that opens the photo picker screen (LifeUploadActivity). The caller adds the
 * "ACT_BEAN_EXTRAS_KEY" LifeUploadBean and starts it.
 */
public class UploadIntentHelper {

    public static Intent createUploadIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.calvenor.merchant", LifeUploadActivity.class.getName()));
        return intent;
    }
}
