/*
 * Stand-in for the karics ZXing module's ViewfinderView (cn.com.karics.library.zxing.view), which no
 * registry here serves: dims the preview around a centred square frame while the camera is open.
 */
package cn.com.karics.library.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.karics.library.zxing.camera.CameraManager;

public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        cameraManager.setViewfinder(this);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null || !cameraManager.isOpen()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The frame here is two thirds of the shorter side, centred; the library takes it from
        // CameraManager's framing rectangle.
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, width, top + side, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF00C853);
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
