/*
 * Writes a bitmap as a full-quality JPEG to a folder on external storage, then asks the media
 * scanner to index it. Also deletes a file by path.
 */
package com.dk.frame.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Writes the bitmap as JPEG to savePath/fileName under the external storage and tells the media scanner, so it shows in
     * the gallery.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName, String savePath) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), savePath);
        // Fails when the folder is missing and cannot be created; an existing file of the same
        // name is overwritten.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false from compress ends the method with false, and the finally block still closes
            // the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The scan request is sent only after the stream is closed, so the scanner reads a
        // complete file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /** Deletes the file at path, if any. */
    public static boolean deleteFile(String path) {
        // False for a null path, a missing file or a failed delete.
        return path != null && new File(path).delete();
    }
}
