/*
 * ViewPager whose intercept step swallows the IllegalArgumentException that its own touch handling
 * can throw during multi-touch, so paging and zooming the page keep working.
 */
package com.calvenor.merchant.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable PhotoView pages. A pinch on such a page can make the pager's touch
 * handling throw IllegalArgumentException ("pointerIndex out of range"); the event is then
 * dropped instead of crashing.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event with the child page, so a zoomable page still
            // receives the gesture.
            return false;
        }
    }
}
