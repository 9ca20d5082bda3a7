/*
 * A GridView that measures itself tall enough to show all its rows instead of scrolling, for use
 * inside another scrolling container.
 */
package com.dk.frame.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DKGridView extends GridView {
    public DKGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DKGridView(Context context) {
        super(context);
    }

    public DKGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the value within the size bits of a MeasureSpec, whose top two
        // bits hold the mode; AT_MOST with this huge bound lets the grid take as much height as
        // its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
