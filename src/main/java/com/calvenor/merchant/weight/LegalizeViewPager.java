/*
 * A ViewPager whose touch paging can be switched off with setSlither(false). It then neither
 * intercepts nor handles touches, so events go on to its children and the page stays where it is.
 */
package com.calvenor.merchant.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager
 */
public class LegalizeViewPager extends ViewPager {

    // 是否可以进行滑动
    private boolean slitherEnabled = true;

    public LegalizeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event; a gesture already in progress is simply no longer
     * handled.
     */
    public void setSlither(boolean slither) {
        slitherEnabled = slither;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // true:允许触摸滑动
        // false:禁止触摸滑动
        if (slitherEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // true:允许滑动
        // false:禁止滑动
        if (slitherEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
}
