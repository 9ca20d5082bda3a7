/*
 * Abstract contract only, with no state or code of its own. Every scanner screen that extends it
 * must implement all five methods, and the scan loop works against this type rather than any
 * concrete screen. handleDecode can receive a null frame, so implementations check barcode before
 * using it.
 */
package cn.com.dk.mode.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.com.karics.library.zxing.camera.CameraManager;
import cn.com.karics.library.zxing.view.ViewfinderView;

import com.google.zxing.Result;

/**
 * Base of a QR scanner screen: the decode loop (CaptureActivityHandler) reaches the screen's
 * camera, viewfinder and handler through it and hands each decoded code to handleDecode.
 */
public abstract class ScanActivity extends Activity {

    public abstract ViewfinderView getViewfinderView();

    public abstract Handler getHandler();

    public abstract CameraManager getCameraManager();

    public abstract void drawViewfinder();

    /**
     * @param rawResult   the decoded code
     * @param barcode     the camera frame it was read from, null when there is none
     * @param scaleFactor the frame's scale relative to the preview
     */
    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
