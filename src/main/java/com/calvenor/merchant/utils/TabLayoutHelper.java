/*
 * Reaches into TabLayout's view tree, taking its first child as the strip that holds the tab
 * views, and gives every tab view the same side margins.
 */
package com.calvenor.merchant.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.dk.frame.utils.DensityUtils;

/**
 * Tab spacing for a TabLayout filled by setupWithViewPager.
 */
public class TabLayoutHelper {

    /**
     * Gives every tab a 10dp margin on each side, so the indicator under a tab is narrower than
     * the tab's share of the width. Call after the tabs exist.
     */
    public static void setTabMargins(TabLayout tabLayout) {
        // The tab views must already exist; with no tabs yet, the loop does nothing.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int margin = DensityUtils.dip2px(tabLayout.getContext(), 10);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // The cast expects the strip to give its children margin-capable layout params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            tab.setLayoutParams(params);
        }
        // requestLayout makes the new margins apply in the next layout pass.
        tabLayout.requestLayout();
    }
}
