/*
 * Displays a QR code generated from the intent's "QRCode" text together with the storefront name,
 * and saves a picture of the code to storage and to the system gallery. A tap on the save button
 * snapshots the QR container on the UI thread, then a worker thread calls saveBitmap, which writes
 * a 2000-pixel-wide JPEG named after the storefront id into AppConfig.storageDir, reads it back
 * and hands it to saveToGallery. saveToGallery writes a second JPEG under DCIM/Camera, inserts the
 * bitmap into MediaStore and broadcasts a media scan. The completion toast goes through a Handler
 * so it is shown on the main thread.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.karics.library.zxing.encode.CodeCreator;

import com.dk.frame.utils.LogUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.function.login.LoginManager;
import com.google.zxing.WriterException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存商家收款码页面
 *
 */
public class SaveGenCodeActivity extends BaseActivity {

    private Context context;
    private View qrContainer;
    private ImageView qrImageView;
    private TextView storefrontNameTv;
    private String qrCodeContent, storefrontName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the toast handler and saveToGallery, which use it while running on the worker
        // thread.
        context = this;
    }

    @Override
    public void initViews(View mainContentView) {
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_title_txt_color));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both extras may be absent; a null name still reaches the TextView through string
        // concatenation in setupQrCode.
        qrCodeContent = getIntent().getStringExtra("QRCode");
        storefrontName = getIntent().getStringExtra("storefront_name");
        Log.i("qrdebug", "qrCode: ------------------------"+qrCodeContent);

        qrContainer = findViewById(R.id.mine_gencode_ly);
        qrImageView = (ImageView) findViewById(R.id.mine_gencode_img);
        storefrontNameTv = (TextView) findViewById(R.id.mine_gencode_storefront_name);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawing cache is built, copied and destroyed on the UI thread, so the worker
                // thread saves its own copy, which a second tap cannot recycle.
                qrContainer.setDrawingCacheEnabled(true);
                qrContainer.buildDrawingCache();
                Bitmap cache = qrContainer.getDrawingCache();
                final Bitmap bitmap = cache == null ? null : cache.copy(cache.getConfig(), false);
                qrContainer.destroyDrawingCache();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmap(bitmap, fileName+".jpg");

                    }
                }).start();


            }
        });
        // Sets fileName, which the save button's click handler reads; it runs before initViews
        // returns, so it precedes any tap.
        setupQrCode();


    }
    /**
     * Storefront id from LoginManager, used as the base file name with ".jpg" appended.
     */
    private String fileName;

    private void setupQrCode(){
        fileName = LoginManager.getInstance().getStorefrontId(this);
        storefrontNameTv.setText(""+storefrontName);
        try {

            Log.i("qrdebug", "qrCode: ------------------------"+qrCodeContent);
            // On WriterException the stack trace is printed and the image view stays empty, while
            // the storefront name is still shown.
            Bitmap bitmap = CodeCreator.createQRCode(qrCodeContent);//生成二维码
            qrImageView.setImageDrawable(new BitmapDrawable(bitmap));
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }


    /**
     * Synchronized because each tap saves on its own thread to the same file; two quick taps take
     * turns instead of deleting and reading each other's half-written file.
     */
    public synchronized void saveBitmap(Bitmap bitmap, String bitName) {
        Log.i("qrdebug", "savePicture: ------------------------");

        if (bitmap == null){
            Log.i("qrdebug", "savePicture: ------------------图片为空------");
            return;
        }
        File dirFile = new File(AppConfig.storageDir);
        if (!dirFile.exists()) {
            // mkdirs also creates any missing parent directories of the storage path.
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(dirFile, bitName);
        BufferedOutputStream fileOutputStream = null;
        try {
            // An existing file of the same name is deleted and recreated, so each save replaces
            // the previous picture.
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            } else {
                LogUtils.logInfo("GenCodeActivity", "delete");
                myCaptureFile.delete();
                myCaptureFile.createNewFile();
            }
            fileOutputStream = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            BitmapFactory.Options options = new BitmapFactory.Options();
            double width = bitmap.getWidth();
            double height = bitmap.getHeight();
            // Width is fixed at 2000 and height keeps the aspect ratio; the dimensions are doubles
            // so the division is not truncated, e.g. 500x750 gives 2000 / 500 * 750 = 3000.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 2000, (int) (2000 / width * height), true);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Decodes the just-written file so the gallery receives the scaled 2000-pixel image
            // rather than the raw snapshot.
            bitmap = BitmapFactory.decodeFile(myCaptureFile.getPath(), options);
            saveToGallery(context, bitmap, bitName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sent from the worker thread; the handler shows the toast on the thread it was created
        // on.
        toastHandler.sendMessage(toastHandler.obtainMessage());
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so the no-argument
     * Handler binds to the main looper.
     */
    Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Static and independent of saveBitmap's folder: writes a quality-90 JPEG with the same name
     * under DCIM/Camera on external storage, then registers it with the system gallery.
     */
    public static void saveToGallery(Context context, Bitmap bmp, String name) {
        // 首先保存图片

        String storePath = Environment.getExternalStorageDirectory() +
                File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;



        File file = null;
        FileOutputStream fos = null;
        String fileName = null;
        try {
            file = new File(storePath, name);
            fileName = file.toString();


            fos = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bmp, fileName, null);
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast targets the file written above, so the gallery also indexes the DCIM
        // copy.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "保存收款码";
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_save_merchant_qr_code_ly;
    }


}
