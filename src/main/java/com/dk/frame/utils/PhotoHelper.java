/*
 * Drives a take-or-pick, crop, then shrink flow for a single image. The constructor fixes a camera
 * temp file at /temp/<fileName>.jpg on external storage. takePhoto or pickImage starts the
 * capture, and on its result one of the crop methods sends the image to the system crop activity,
 * which writes to /temp/c_<fileName>.jpg; that target is recorded in cropOutputUri. compressPhoto
 * must come after a crop call: it checks that file against maxFileSize and, if it is too large,
 * re-decodes it at lower resolution on a background thread until it fits, reporting through
 * CompressCallback.
 */
package com.dk.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

    public class PhotoHelper {

    /**
     * 保存bitmap
     * @param bitmap
     * @param fileName
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName) {

        // An existing file is removed first so the output is written fresh. JPEG quality stays at
        // 100, so the file only gets smaller through fewer pixels.
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 压缩图片
     * @param path          路径
     * @param maxFileSize   目标大小
     *
     */
    public static boolean compressImage(String path, long maxFileSize) {

        Bitmap bitmap;
        File file = new File(path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass always halves width and height, keeping a quarter of the pixels, even
        // when the file already fits under maxFileSize.
        opts.inSampleSize = 2;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeFile(file.getPath(), opts);

        // If the file does not decode, nothing is saved. The size loop then returns false if the
        // file is too large, or returns true without any change if it already fits.
        if (bitmap != null) {
            boolean isSaveSuccess = saveBitmap(bitmap, path);
            if (!isSaveSuccess) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                    opts = null;
                }
                return false;
            }
        }

        long fileSize = new File(path).length();
        while (fileSize>maxFileSize){
            // Each pass raises the sample size by one and decodes the file just rewritten, so the
            // shrinking compounds: a 4000-pixel-wide image is 2000 wide after the first pass, and
            // the next pass decodes that 2000-wide file.
            opts.inSampleSize++;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
            if (bitmap != null) {
                boolean isSaveSuccess = saveBitmap(bitmap, path);
                if (!isSaveSuccess) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                        opts = null;
                    }
                    return false;
                }
            } else {
                // a file that is no picture never gets smaller
                return false;
            }
            // The size is read again from disk, because only the written JPEG shows whether the
            // limit is met.
            fileSize = new File(path).length();
        }
        // Only the bitmap from the last decode is recycled here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            opts = null;
        }
        return true;
    }

    private Context context;
    /**
     * outputWidth and outputHeight are passed to the crop methods as aspect and output values;
     * this class does not apply them itself.
     */
    private int outputWidth;
    private int outputHeight;
    private String fileName;
    private File tempFile;
    /**
     * Set by each crop launch and read by compressPhoto; null until a crop has been started.
     */
    public Uri cropOutputUri;
    /**
     * A limit in bytes, compared with File.length.
     */
    long maxFileSize;

    /**
     * 图片回调接口
     */
    public interface CompressCallback {
        /**
         * Called only when compression is needed, on the thread that called compressPhoto.
         */
        void onStart();

        void onSuccess(Object data);

        void onFailure(Object data);
    }

    /**
     * @param context
     * @param outputWidth 输出图片的宽度
     * @param outputHeight 输出图片的高度
     */
    public PhotoHelper(Context context, int outputWidth, int outputHeight, long maxFileSize, String fileName) {
        // The application context is kept, so the helper does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.fileName = fileName;
        this.maxFileSize = maxFileSize;

        // The leading slash in the child path still resolves under the external storage directory.
        this.tempFile = new File(Environment.getExternalStorageDirectory(), "/temp/"+this.fileName+".jpg");
        if(!this.tempFile.getParentFile().exists()) this.tempFile.getParentFile().mkdirs();
        Log.i("CutHeadTools", "mTakePhotoTempFile : " + this.tempFile.getPath());
    }

    /**
     * 拍照
     * @param activity
     * @param requestCode
     */
    public void takePhoto(Activity activity, int requestCode){
        //若拍照临时文件已存在，则先删除
        if(this.tempFile!=null&&this.tempFile.exists()) this.tempFile.delete();

        // The stale temp file is deleted above, so the existence check in the capture crop methods
        // only passes once the camera has written a new file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0 以上
            Uri uri = FileProvider.getUriForFile(activity, "com.calvenor.merchant.fileprovider", tempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //添加权限
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            //7.0 以下
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.tempFile));
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册挑选图片
     * @param activity
     * @param requestCode
     */
    public void pickImage(Activity activity, int requestCode){
        // On API 24 and above, read and write grant flags are added to the picker request too.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    private void startCrop(Activity activity, int fromType, Uri srcImgUri, float aspectX, float aspectY, String fileName, int requestCode) {
        this.cropOutputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/temp/c_"+fileName+".jpg"));

        String path = this.cropOutputUri.getPath();
        File file = new File(path);
        if(!file.getParentFile().exists()) file.getParentFile().mkdirs();

        // fromType 2 marks a picked image in the branch below; any other value sends the source
        // Uri as given.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From 7.0 a file uri may not leave the app, so the picked uri is sent as it is; so it is
        // when its file is not found
        if (fromType == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            String srcImgPath = UriUtils.getPathFromUri(activity, srcImgUri);
            Uri photoUri = srcImgPath == null ? null : getPhotoUri(srcImgPath);
            intent.setDataAndType(photoUri != null ? photoUri : srcImgUri, "image/*");
        }else
            intent.setDataAndType(srcImgUri, "image/*");
        intent.putExtra("crop", "true");

        // 将数据保存在Uri中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0 以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Both branches put the same output Uri; the version check only adds the grant flags.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropOutputUri);
        } else {
            //7.0 以下
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropOutputUri);
        }

        // Aspect extras are set only on models whose name contains HUAWEI or huawei, so other
        // devices get no ratio. The width is raised by 1 and sent as a float: an output of 1 by 1
        // gives 2.0 by 1.0.
        if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("huawei")) {
            //华为机型裁切宽度比例加1
            intent.putExtra("aspectX", aspectX+1);
            intent.putExtra("aspectY", aspectY);
        }

        // The "outputFormat" extra receives the enum name, "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Works like startCrop but also requests a fixed output size; fromType is not used here.
     */
    private void startCropFixedRatio(Activity activity, int fromType, Uri srcImgUri, float aspectX, float aspectY, String fileName, int requestCode) {
        this.cropOutputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/temp/c_"+fileName+".jpg"));

        String path = this.cropOutputUri.getPath();
        File file = new File(path);
        if(!file.getParentFile().exists()) file.getParentFile().mkdirs();

        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.putExtra("crop", "true");
        intent.setDataAndType(srcImgUri, "image/*");

        // 将数据保存在Uri中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0 以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropOutputUri);
        } else {
            //7.0 以下
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropOutputUri);
        }

        // outputX outputY 是裁剪图片宽高
        if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("huawei")) {
            //华为机型裁切宽度比例加1
            intent.putExtra("aspectX", (int) aspectX+1);
            // The cast binds before the addition, so an outputWidth of 300 gives aspectX 301,
            // while aspectY is outputHeight unchanged.
            intent.putExtra("aspectY", (int) aspectY);
        }else{
            // All other devices get a fixed 180:116 ratio, whatever outputWidth and outputHeight
            // are.
            intent.putExtra("aspectX", 180);
            intent.putExtra("aspectY", 116);
        }
        // outputX and outputY carry the requested pixel size, for example 300 by 200.
        intent.putExtra("outputX", (int) aspectX);
        intent.putExtra("outputY", (int) aspectY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 对拍照进行裁切
     * @param activity
     * @param fromType
     * @param requestCode
     */
    public void cropCapturedPhoto(Activity activity, int fromType, int requestCode){
        // Without a captured temp file nothing happens and no crop activity starts.
        if(this.tempFile!=null&&this.tempFile.exists()){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0 以上
                Uri uri = FileProvider.getUriForFile(activity, "com.calvenor.merchant.fileprovider", tempFile);
                startCrop(activity, fromType, uri, this.outputWidth, this.outputHeight, this.fileName, requestCode);
            } else {
                //7.0 以下
                Uri srcImgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/temp/"+this.fileName+".jpg"));

                startCrop(activity, fromType, srcImgUri, this.outputWidth, this.outputHeight, this.fileName, requestCode);
            }
        }
    }

    /**
     * 对挑选图片进行裁切
     * @param activity
     * @param intent
     * @param requestCode
     */
    public void cropPickedImage(Activity activity,int fromType,  Intent intent, int requestCode){
        if(intent==null) return;

        // The picked image's Uri comes from the result data and is passed on even when it is null.
        Uri srcImgUri = intent.getData();

        startCrop(activity, fromType, srcImgUri, this.outputWidth, this.outputHeight, this.fileName, requestCode);
    }

    /**
     * 对拍照进行裁切(固定比例)
     * @param activity
     * @param fromType
     * @param requestCode
     */
    public void cropCapturedPhotoFixed(Activity activity, int fromType, int requestCode){
        // Same checks as cropCapturedPhoto, but it launches the fixed-ratio crop.
        if(this.tempFile!=null&&this.tempFile.exists()){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0 以上
                Uri uri = FileProvider.getUriForFile(activity, "com.calvenor.merchant.fileprovider", tempFile);
                startCropFixedRatio(activity, fromType, uri, this.outputWidth, this.outputHeight, this.fileName, requestCode);
            } else {
                //7.0 以下
                Uri srcImgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/temp/"+this.fileName+".jpg"));

                startCropFixedRatio(activity, fromType, srcImgUri, this.outputWidth, this.outputHeight, this.fileName, requestCode);
            }
        }
    }

    /**
     * 对挑选图片进行裁切(固定比例)
     * @param activity
     * @param intent
     * @param requestCode
     */
    public void cropPickedImageFixed(Activity activity,int fromType,  Intent intent, int requestCode){
        // A null result intent starts no crop.
        if(intent==null) return;

        Uri srcImgUri = intent.getData();

        startCropFixedRatio(activity, fromType, srcImgUri, this.outputWidth, this.outputHeight, this.fileName, requestCode);
    }

    /**
     * 压缩图片
     * @param callback 压缩回调
     */
    public void compressPhoto(final CompressCallback callback){

        // Before any crop launch there is no path, and the method returns without calling back.
        if(this.cropOutputUri==null) return;

        final String path = this.cropOutputUri.getPath();
        final File file = new File(path);
        // A missing crop output file is reported through onFailure with its path.
        if(!file.exists()){
            if(callback!=null) callback.onFailure(path);
            return;
        }

        if(file.length()>this.maxFileSize){
            if(callback!=null) callback.onStart();

            // Compression runs on a plain new thread, so onSuccess and onFailure arrive off the
            // main thread, and UI work inside them has to be posted.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    boolean compressed = compressImage(path, PhotoHelper.this.maxFileSize);
                    if(!compressed){
                        if(callback!=null) callback.onFailure(path);

                        // On failure the crop output is deleted, so a later compressPhoto call
                        // reports onFailure.
                        if(file.exists()) file.delete();
                    }else if(callback!=null) callback.onSuccess(path);
                }
            }).start();
        }else{
            // A file already within the limit succeeds at once on the caller's thread, with its
            // path as the data.
            if(callback!=null) callback.onSuccess(path);
        }
    }

    public static Uri getPhotoUri(String photoName){

        File file = new File(photoName);
        if (file.exists()) {
            return Uri.fromFile(file);
        } else {
            return null;
        }
    }
}
