/*
 * Stand-in for the karics ZXing module's InactivityTimer (cn.com.karics.library.zxing.android),
 * which no registry here serves: closes the scanner after five minutes without a scan while it is
 * in the foreground.
 */
package cn.com.karics.library.zxing.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;
    private boolean resumed;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    public void onActivity() {
        handler.removeCallbacks(finisher);
        if (resumed) {
            handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
        }
    }

    public void onResume() {
        resumed = true;
        onActivity();
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(finisher);
    }

    public void shutdown() {
        onPause();
    }
}
