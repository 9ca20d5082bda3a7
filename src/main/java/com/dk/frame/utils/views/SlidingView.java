/*
 * FrameLayout that shows one child view: setView clears any previous children and adds the new
 * view to fill the panel. The other setters each store one reference, for the menu view, the
 * detail view, the listener and a rectangle.
 */
package com.dk.frame.utils.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The sliding panel of SlidingMenu: it holds the main view; the side views stay where SlidingMenu
 * put them. (Only SlidingMenu uses it, and nothing uses SlidingMenu.)
 */
public class SlidingView extends FrameLayout {

    private View menuView;
    private View detailView;
    private SlidingLeftShowListener slidingLeftShowListener;
    private Rect ignoreTouchRect;

    public interface SlidingLeftShowListener {
    }

    public SlidingView(Context context) {
        super(context);
    }

    public void setView(View view) {
        // Removing first keeps the panel at a single child, so repeated calls replace the view
        // rather than stack views.
        removeAllViews();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuView(View view) {
        menuView = view;
    }

    public void setDetailView(View view) {
        detailView = view;
    }

    public void setSlidingLeftShowListener(SlidingLeftShowListener listener) {
        slidingLeftShowListener = listener;
    }

    public void setIgnoreTouchRect(Rect rect) {
        ignoreTouchRect = rect;
    }
}
