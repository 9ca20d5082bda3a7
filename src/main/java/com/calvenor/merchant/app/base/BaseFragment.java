/*
 * Shared base for the app's fragments. It can reuse one inflated view across view re-creation, and
 * it gives defaults for tab bundles, key handling and window options. Each default does nothing or
 * returns false until a subclass overrides it.
 */
package com.calvenor.merchant.app.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: the tabs and form pages are built on it.
 */
public abstract class BaseFragment extends MWFrameBaseFragment {

    /**
     * The view from the first super.onCreateView call; it is reused only while keepsState() is
     * true, and otherwise replaced on every call.
     */
    private View keptView;

    public BaseFragment() {
    }

    /**
     * When keepsState() is true, the view made the first time is handed back whenever the
     * fragment's view is created again (a ViewPager page coming back), so what was typed stays.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (keepsState() && keptView != null) {
            // A View can have only one parent, so the kept view is detached from its old container
            // before being returned; adding it again while still attached would throw.
            if (keptView.getParent() instanceof ViewGroup) {
                ((ViewGroup) keptView.getParent()).removeView(keptView);
            }
            return keptView;
        }
        keptView = super.onCreateView(inflater, container, savedInstanceState);
        return keptView;
    }

    /** A bundle handed to the tab when it is switched to. */
    public void onReceiveBundle(Bundle bundle) {
    }

    /** @return true when the fragment used the key. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** true keeps the fragment's view across view re-creation. */
    public boolean keepsState() {
        return false;
    }

    /** A fragment closes with its host Activity, which decides about swipe-back. */
    public boolean isSwipeEnabled() {
        return false;
    }

    /** A fragment has no window of its own; the host Activity decides. */
    public boolean isTranslucent() {
        return false;
    }
}
