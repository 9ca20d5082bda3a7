/*
 * Stand-in for the karics ZXing module's BeepManager (cn.com.karics.library.zxing.android), which
 * no registry here serves. Device stand-in: the beep and vibration after a scan are not played.
 */
package cn.com.karics.library.zxing.android;

import android.app.Activity;

public final class BeepManager {

    public BeepManager(Activity activity) {
    }

    public void updatePrefs() {
    }

    public void playBeepSoundAndVibrate() {
    }

    public void close() {
    }
}
