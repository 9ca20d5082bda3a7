/*
 * Stand-in for the karics ZXing module's CaptureActivityHandler (cn.com.karics.library.zxing.android),
 * which no registry here serves. Device stand-in for the decode loop: it starts the camera preview
 * (which redraws the viewfinder); with no camera frames, nothing is decoded.
 */
package cn.com.karics.library.zxing.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.com.karics.library.zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.Map;

public final class CaptureActivityHandler extends Handler {

    public CaptureActivityHandler(Activity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        super(Looper.getMainLooper());
        cameraManager.startPreview();
    }

    public void quitSynchronously() {
        // Only drops queued messages; the library's handler also stops the preview and joins its
        // decode thread.
        removeCallbacksAndMessages(null);
    }
}
