/*
 * Contract a screen implements so FrameHelper can decide which frame pieces to build. The two
 * default methods show the title always and give the error view whenever progress is enabled,
 * unless a screen overrides them.
 */
package com.dk.frame.base;

import android.view.View;

/**
 * What a screen (Activity or Fragment) tells FrameHelper about its frame: its content layout, the
 * toolbar with title and back button, and the loading/error layer.
 */
public interface FrameViewProvider {

    /** The content layout resource id. */
    int getContentLayout();

    /** Called with the built content view, once it is in place. */
    void initViews(View contentView);

    boolean isToolBarEnabled();

    boolean isBackEnabled();

    String getTitleText();

    boolean isMenuEnabled();

    boolean isProgressEnabled();

    /** Whether the toolbar shows the title text. */
    default boolean isShowTitle() {
        return true;
    }

    /** Whether the content gets the error page (part of the loading layer). */
    default boolean hasErrorView() {
        // Overriding only isProgressEnabled therefore switches both layers on or off in
        // FrameHelper.
        return isProgressEnabled();
    }
}
