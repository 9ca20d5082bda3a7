/*
 * Lazy singleton holding toolbar styling values with fixed defaults. apply converts the 48dp
 * height to pixels for the given activity's density and, on Lollipop and later, sets the status
 * bar to the toolbar colour. Until apply runs, getToolBarHeight returns WRAP_CONTENT.
 */
package com.dk.frame.theme;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;

import com.dk.frame.utils.DensityUtils;

/**
 * The look every screen's toolbar shares: background colour, height, title colour and size. apply
 * tints the status bar with the toolbar colour.
 */
public class ToolBarTheme {

    private static ToolBarTheme instance;

    private int toolBarBgColor = Color.WHITE;
    private int toolBarHeightDp = 48;
    private int titleColor = 0xff333333;
    private int titleSize = 18;
    /**
     * -1 means not yet computed. Each apply rewrites it, so the density of the last activity
     * passed in wins.
     */
    private int toolBarHeight = -1;

    public static synchronized ToolBarTheme getInstance() {
        if (instance == null) {
            instance = new ToolBarTheme();
        }
        return instance;
    }

    public void apply(Activity activity) {
        // Example: at density 3.0, 48dp gives (int)(144 + 0.5) = 144 px.
        toolBarHeight = DensityUtils.dip2px(activity, toolBarHeightDp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(toolBarBgColor);
        }
    }

    public int getToolBarBgColor() {
        return toolBarBgColor;
    }

    /** In px; wrap content until apply has run. */
    public int getToolBarHeight() {
        return toolBarHeight > 0 ? toolBarHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /** In sp; -1 keeps the layout's size. */
    public int getTitleSize() {
        return titleSize;
    }
}
