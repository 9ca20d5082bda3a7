/*
 * Drives a countdown on a Button through Android's CountDownTimer. While it runs, each tick shows
 * the whole seconds left plus a suffix, disables the button and applies the tick colour. On
 * finish, or on reset, the button shows the finish text, is enabled again and takes the finish
 * colour. Fields hold the button, texts and colours from the last start call, and reset reuses
 * them.
 */
package com.calvenor.merchant.function.login.countdown;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownHelper {

    private CountDownTimer timer;
    private Button button;
    private String finishText;
    private String finishColor;
    private String tickSuffix;
    private String tickColor;

    /**
     * Ticks every 1000 ms, so the label changes about once a second.
     */
    public void start(Button button, long millisInFuture, String tickSuffix, String finishText, String tickColor, String finishColor) {
        start(button, millisInFuture, 1000, tickSuffix, finishText, tickColor, finishColor);
    }

    public void start(Button button, long millisInFuture, long countDownInterval, String tickSuffix, String finishText, String tickColor, String finishColor) {
        this.button = button;
        this.finishText = finishText;
        this.tickSuffix = tickSuffix;
        this.tickColor = tickColor;
        this.finishColor = finishColor;
        // A countdown still running is stopped, so that only the new one drives the button.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (CountDownHelper.this.button != null) {
                    // Integer division drops the remainder, so 4999 ms left shows as 4 followed by
                    // the suffix.
                    CountDownHelper.this.button.setText("" + (millisUntilFinished / 1000) + CountDownHelper.this.tickSuffix);
                    CountDownHelper.this.button.setEnabled(false);
                    // Color.parseColor throws IllegalArgumentException on a colour string it can't
                    // parse, so both colour arguments must be valid.
                    CountDownHelper.this.button.setTextColor(Color.parseColor(tickColor));
                }
            }

            @Override
            public void onFinish() {
                if (CountDownHelper.this.button != null) {
                    CountDownHelper.this.button.setText(CountDownHelper.this.finishText);
                    CountDownHelper.this.button.setEnabled(true);
                    CountDownHelper.this.button.setTextColor(Color.parseColor(finishColor));
                }
            }
        };
        timer.start();
    }

    /**
     * Before any start, timer and button are both null and nothing happens. After a start, the
     * button returns to its finish state at once.
     */
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (this.button != null) {
            this.button.setText(finishText);
            this.button.setEnabled(true);
            this.button.setTextColor(Color.parseColor(finishColor));
        }
    }
}
