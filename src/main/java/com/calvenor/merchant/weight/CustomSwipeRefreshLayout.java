/*
 * Stops the pull-to-refresh gesture from taking sideways swipes meant for a child such as a
 * ViewPager. ACTION_DOWN records the start point and clears the flag. A later move that is wider
 * than tall is left to the children, and once such a move reaches 100 px the rest of the gesture
 * is left to them.
 */
package com.calvenor.merchant.weight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 实现swiperefreshlayout和viewpager一起使用的时候，横向滑动的bug
 *
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {


    float downX = 0;
    float downY = 0;
    boolean isHorizontalDrag = false;//是否是水平方向的滑动

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isHorizontalDrag = false;
                break;
            default:
                int dx = (int) Math.abs(ev.getX() - downX);
                int dy = (int) Math.abs(ev.getY() - downY);
                //如果x方向滑动距离大于y方向滑动距离,将捕捉事件返回false。即把事件传递给viewpager的子控件
                if (dx > dy) {//水平方向上的移动
                    // Example: down at (0,0), then a move to (120,30) gives dx 120 > dy 30 and 120
                    // >= 100, so later steeper moves are still not intercepted.
                    if (dx >= 100) {//水平方向上移动的距起超过了100px,判定为水平移动，将事件分发给viewpager
                        isHorizontalDrag = true;
                    }
                    return false;
                }

                if (isHorizontalDrag) {
                    //当控件被水平方向上拖动的时候不拦截事件
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
