/*
 * Shows pictures in ImageViews through one shared instance. displayImage sends http and https URIs
 * through a memory cache and then loadBitmap, and everything else to showLocalImage. Remote
 * fetches run on a three-thread pool, fill the cache and post back to the main thread. There the
 * view's tag, set to the URI before the fetch, decides whether the result still belongs to that
 * view. This matters for recycled rows that were rebound to another URI in the meantime.
 */
package com.calvenor.merchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures in ImageViews: remote ones are fetched over HTTP on a background thread (and kept
 * in a memory cache), local files are decoded as they are now (they may be re-saved under the
 * same name, so they are not cached).
 */
public class ImageLoaderHelper {

    /**
     * Both methods run on the main thread and receive the URL that was requested.
     */
    public interface Callback {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onLoadFailed(String url, String message);
    }

    private static ImageLoaderHelper instance;

    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The cache is measured in bytes, because sizeOf returns each bitmap's byte count, so it holds
     * up to 8388608 bytes; one 1000x750 ARGB_8888 bitmap takes 3,000,000, leaving room for about
     * two.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    /**
     * A remote URL (http/https) is fetched; anything else is taken as a local file path.
     */
    public void displayImage(final String uri, final ImageView imageView) {
        // An empty URI or a missing view does nothing and leaves whatever the view already showed.
        if (TextUtils.isEmpty(uri) || imageView == null) {
            return;
        }
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            showLocalImage(uri.startsWith("file://") ? uri.substring(7) : uri, imageView);
            return;
        }
        // The tag is set before the cache lookup, so a fetch started earlier on this view for
        // another URI sees the mismatch and does not overwrite the picture.
        imageView.setTag(uri);
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            // A cache hit is shown at once and starts no fetch.
            imageView.setImageBitmap(cached);
            return;
        }
        loadBitmap(uri, new Callback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // The bitmap is applied only if the view is still tagged with this URL; failures
                // are ignored, so the view keeps its previous picture.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(String url, String message) {
            }
        });
    }

    public void showLocalImage(String path, ImageView imageView) {
        if (TextUtils.isEmpty(path) || imageView == null) {
            return;
        }
        // Tagging the view with the path makes any remote load still running for this view drop
        // its result when it arrives.
        imageView.setTag(path);
        // Decoded on the calling thread, at most 1600 px per side and without EXIF rotation; if
        // decoding fails, the view keeps its old picture.
        Bitmap bitmap = BitmapUtils.decodeFileWithOrientation(path, false);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Fetches the picture on a background thread; the callback runs on the main thread.
     */
    public void loadBitmap(final String url, final Callback callback) {
        // The cache is not checked here: each call downloads again, and the result replaces any
        // cached bitmap for that URL.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Only status 200 is decoded; any other status becomes the error text, for
                    // example "HTTP 404".
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } else {
                        error = "HTTP " + conn.getResponseCode();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    error = e.toString();
                }
                final Bitmap result = bitmap;
                // A 200 response whose body does not decode as an image has neither a bitmap nor
                // an error, so it is reported as "not an image".
                final String message = bitmap == null && error == null ? "not an image" : error;
                if (result != null) {
                    // LruCache's own locking lets this put on a worker thread coexist with gets on
                    // the main thread.
                    memoryCache.put(url, result);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onBitmapLoaded(url, result);
                        } else {
                            callback.onLoadFailed(url, message);
                        }
                    }
                });
            }
        });
    }
}
