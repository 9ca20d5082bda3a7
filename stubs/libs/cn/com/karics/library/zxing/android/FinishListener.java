/*
 * Stand-in for the karics ZXing module's FinishListener (cn.com.karics.library.zxing.android),
 * which no registry here serves: closes the scanner when its error dialog is confirmed or cancelled.
 */
package cn.com.karics.library.zxing.android;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activityToFinish.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activityToFinish.finish();
    }
}
