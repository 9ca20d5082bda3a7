/*
 * Watches every touch before the view tree sees it. It finishes the activity when a gesture starts
 * within 24dp of the left edge and ends far enough to the right.
 */
package com.dk.frame.base.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Base Activity that closes itself on a swipe from the left edge to the right, when
 * isSwipeBackEnabled() says so.
 */
public abstract class MWSwipeBackActivity extends AppCompatActivity {

    /**
     * -1 means no edge gesture is in progress. Any non-negative value is the x of a down that
     * began inside the edge strip.
     */
    private float downX = -1;
    private float downY;

    public abstract boolean isSwipeBackEnabled();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            float edge = 24 * getResources().getDisplayMetrics().density;
            int width = getResources().getDisplayMetrics().widthPixels;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX() <= edge ? ev.getX() : -1;
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Example on a screen 1080 px wide: a down at x 20 must end beyond x 380 (20 +
                    // 360), and its vertical drift must be smaller than its horizontal travel.
                    if (downX >= 0 && ev.getX() - downX > width / 3f
                            && Math.abs(ev.getY() - downY) < ev.getX() - downX) {
                        downX = -1;
                        finish();
                        // Returning true consumes the up, so the views never receive it and no
                        // click fires.
                        return true;
                    }
                    downX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
