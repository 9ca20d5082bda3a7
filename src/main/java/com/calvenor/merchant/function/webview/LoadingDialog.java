/*
 * Keeps at most one progress dialog in a static field: show builds and shows it, dismiss closes it
 * and drops the reference, and isShowing asks the live dialog.
 */
package com.calvenor.merchant.function.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one app-wide "please wait" dialog: a spinner with a message. A new show replaces the one
 * showing; dismiss is safe when none is shown.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Context context, String message) {
        // Closing the old dialog first keeps one at a time, even when the new context turns out
        // unusable and nothing is shown.
        dismiss();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 20 dp in pixels: at density 3.0 the padding is 60 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xcc333333);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        box.addView(text);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        // Back presses and outside taps do not close it; only dismiss does.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A clear window background leaves only the box visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignored) {
                // the screen that showed it is already gone
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
