/*
 * Stand-in for the karics ZXing module's CameraManager (cn.com.karics.library.zxing.camera), which
 * no registry here serves. Device stand-in: opening the driver succeeds without a camera, and the
 * preview delivers no frames.
 */
package cn.com.karics.library.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

public final class CameraManager {

    private boolean open;
    private View viewfinder;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
        // Here closing just redraws the viewfinder; the library's closeDriver releases the camera
        // and starts no preview.
        startPreview();
    }

    /** The view that frames the preview; it is redrawn when the preview starts or the camera closes. */
    public synchronized void setViewfinder(View viewfinder) {
        this.viewfinder = viewfinder;
    }

    public synchronized void startPreview() {
        if (viewfinder != null) {
            viewfinder.postInvalidate();
        }
    }
}
