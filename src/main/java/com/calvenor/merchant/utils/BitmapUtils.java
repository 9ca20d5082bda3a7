/*
 * Holds the image and small UI helpers for the upload forms. decodeFileWithOrientation loads a
 * photo at reduced size and can turn it upright, and saveBitmap writes a bitmap as a JPEG under
 * AppConfig.storageDir and returns its path. The other two methods read display metrics and hide
 * the soft keyboard.
 */
package com.calvenor.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calvenor.merchant.app.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picture helpers for the upload forms.
 */
public class BitmapUtils {

    /**
     * The longest side allowed after sampling; the sample size doubles until the longest side
     * divided by it is at most this value.
     */
    private static final int MAX_SIDE = 1600;

    /**
     * Decodes the file, scaled down so no side exceeds 1600 px, and, when rotate is true, turned
     * upright as its EXIF orientation says. Null when the file cannot be decoded.
     */
    public static Bitmap decodeFileWithOrientation(String path, boolean rotate) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass reads only width and height and allocates no pixels, so the sample size
        // can be chosen before the real decode.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize stays a power of two. For example, a 4000x3000 photo gives 4000, then 2000,
        // then 1000 ≤ 1600, so it decodes at 1000x750. An unreadable file leaves the bounds at -1,
        // and the loop never runs.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // A null here is returned directly, which is how an undecodable file reaches the caller.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !rotate) {
            return bitmap;
        }
        int degrees = 0;
        try {
            // The orientation is read from the file itself and defaults to normal when the tag is
            // absent; any read failure leaves degrees at 0.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; mirrored or normal orientations leave
            // degrees at 0, and the bitmap comes back unrotated.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception ignored) {
            // no EXIF: keep as decoded
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotation builds a new, filtered bitmap; a 90 or 270 degree turn swaps the sides, so
        // 1000x750 becomes 750x1000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG to AppConfig.storageDir/fileName, replacing any file there, and
     * returns that path; null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, int quality, String fileName) {
        if (bitmap == null) {
            return null;
        }
        // The mkdirs result is ignored; if the directory cannot be made, opening the stream fails
        // and the method returns null.
        File dir = new File(AppConfig.storageDir);
        dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // quality is passed straight to JPEG compression, which takes 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path; a failure to close is swallowed and does not
            // change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to give the keyboard manager, so nothing
        // is hidden.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
