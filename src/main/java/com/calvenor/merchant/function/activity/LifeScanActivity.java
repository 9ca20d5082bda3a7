/*
 * Scans QR codes with the camera and redeems them as orders. onResume builds a fresh CameraManager
 * and opens the camera at once if the preview surface survived a pause; otherwise it waits for
 * surfaceCreated. onPause tears down the decode handler, the camera and the pending callback. A
 * decoded code that comes with a bitmap is posted on EventBus, and if it contains an underscore
 * its first segment is sent to the server. Success opens the trade record detail and closes the
 * scanner, while a refused or failed code restarts decoding on the same camera. hasSurface and
 * captureHandler are the state shared between the lifecycle methods, the surface callbacks and the
 * restart path.
 */
package com.calvenor.merchant.function.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import cn.com.dk.mode.zxing.activity.ScanActivity;
import cn.com.dk.mode.zxing.event.ScanResultEvent;
import cn.com.karics.library.zxing.camera.CameraManager;
import cn.com.karics.library.zxing.android.BeepManager;
import cn.com.karics.library.zxing.android.CaptureActivityHandler;
import cn.com.karics.library.zxing.android.FinishListener;
import cn.com.karics.library.zxing.android.InactivityTimer;
import cn.com.karics.library.zxing.android.IntentSource;
import cn.com.karics.library.zxing.view.ViewfinderView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.RspScanCodeBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

//扫一扫页面
public final class LifeScanActivity extends ScanActivity implements SurfaceHolder.Callback {

    private static final String tag = "dk_qr";

    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private Context context;

    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether to open
     * the camera directly, and onPause uses it to decide whether the surface callback must be
     * removed.
     */
    private boolean hasSurface;
    private IntentSource intentSource;
    /**
     * Reset to null on every resume and passed unchanged to each CaptureActivityHandler.
     * decodeHints is never assigned in this class, so it is passed as null.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;

    private ImageButton backButton;


    /**
     * Drives the preview and decode loop. It is null whenever the camera is not running, which is
     * how initCamera knows to create one and restartDecode knows there is nothing to restart.
     */
    private CaptureActivityHandler captureHandler;
    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Keeps the screen on while scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.zxing_activity_scan);

        hasSurface = false;

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        backButton = (ImageButton) findViewById(R.id.capture_imageview_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is built on each resume, since onPause closes the driver of the
        // previous one.
        cameraManager = new CameraManager(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera builds a new handler for this resume.
        captureHandler = null;

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
        beepManager.updatePrefs();
        inactivityTimer.onResume();
        // Each resume starts with no intent source and with default formats and character set.
        intentSource = IntentSource.NONE;
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // The decode handler is shut down and dropped before the camera driver is closed.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // Without a surface, the callback added in onResume is still registered, so it is removed
        // here. With a surface, surfaceDestroyed resets the flag later.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The inactivity timer is shut down only here; onPause merely pauses it.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes repeated surfaceCreated calls open the camera only once.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will then register the callback and wait for a new surface.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     * @param scaleFactor amount by which thumbnail was scaled
     */
    @SuppressLint("WrongConstant")
    @Override
    //扫一扫，获取结果
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Any decode counts as activity for the inactivity timer.
        inactivityTimer.onActivity();
        // A non-null bitmap is taken to mean the result came from the live camera, and only then
        // do the beep and vibration play.
        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            beepManager.playBeepSoundAndVibrate();
        }
        // Results without a bitmap are dropped: nothing is posted and the code is not redeemed.
        if(barcode != null){
            //通过EventBus发送二维码数据
            EventBusHelper.getInstance().post(new ScanResultEvent(rawResult.getText(),barcode));
            // Subscribers receive the raw text and bitmap first; redemption then runs whether or
            // not anyone handled the event.
            consumeScanCode(rawResult.getText());
        }
    }

    private void consumeScanCode(String scanCode) {
        // A code must be non-empty and contain at least one underscore. Otherwise a toast is shown
        // and scanning restarts.
        if(TextUtils.isEmpty(scanCode) || !scanCode.contains("_")) {
            ToastUtils.show(context,"无法识别");
            restartDecode();
        } else {
            // Only the first segment is sent: "A12_xyz" splits into "A12" and "xyz", and "A12"
            // goes to the server.
            String[] parts = scanCode.split("_");
            MerchantHttpApi.getInstance().scanOrderQrCode(context, parts[0],
                    new HttpCallback<RspScanCodeBean>(){
                        @Override
                        public void onSuccess(int code, RspScanCodeBean rspBody) {
                            ToastUtils.show(context, "消费成功");
                            // The detail screen receives rspBody.getInfo() under
                            // ACT_BEAN_EXTRAS_KEY. With a null body the scanner still closes, but
                            // no detail screen opens.
                            if (rspBody != null) {
                                Intent intent = new Intent(context, TradeRecordDetailActivity.class);
                                intent.putExtra("ACT_BEAN_EXTRAS_KEY", rspBody.getInfo());
                                startActivity(intent);
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(int httpStatus, int code, RspScanCodeBean rspBody, String errMsg) {
                            // On failure the scanner stays open and scans again.
                            ToastUtils.show(context,"消费失败");
                            restartDecode();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });

        }
    }


    /**
     * A decode ends the handler's loop; a new handler starts the preview and decoding again, so a
     * refused code does not leave the scanner frozen.
     */
    private void restartDecode() {
        // Only a running handler is replaced. With a null handler, for example after onPause,
        // nothing restarts.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    decodeHints, characterSet, cameraManager);
        }
    }

    //初始化照相机
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Fails fast on a null holder instead of trying to open the camera.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An open camera means an earlier call already succeeded; returning keeps the running
        // handler.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is created once per resume, after the driver opens. If openDriver
            // throws, the handler stays null.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(tag, ioe);
            // I/O failures and runtime failures both end in the same dialog.
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(tag, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    //相机错误对话框
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // The OK button and cancelling both go to a FinishListener bound to this activity.
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }


}
