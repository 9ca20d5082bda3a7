/*
 * Assembles the view tree every screen uses: a vertical LinearLayout holding an optional
 * GeneralToolBar above the screen's content. The content is wrapped in a ProgressLayout when the
 * FrameViewProvider asks for loading or error views. A helper is built for either an Activity or a
 * Fragment; for a Fragment, the host Activity is looked up at build time. getToolBar and
 * getProgressLayout return null until createContentView has built those views, and also when the
 * provider turned them off.
 */
package com.dk.frame.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dk.frame.widget.GeneralToolBar;
import com.dk.frame.widget.ProgressLayout;

/**
 * Builds a screen's frame: a vertical root with the toolbar (title, back button) on top and the
 * screen's own layout below, wrapped in a ProgressLayout for the loading and error layer.
 */
public class FrameHelper {

    /**
     * Exactly one of activity and fragment is non-null, depending on the constructor used.
     */
    private final Activity activity;
    private final Fragment fragment;
    private GeneralToolBar toolBar;
    private ProgressLayout progressLayout;

    public FrameHelper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public FrameHelper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * For a Fragment this is null until it is attached, which leaves the toolbar without a theme
     * and the back button without an action.
     */
    private Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    /**
     * The layout is inflated with parent as its parent but not attached; the returned root is what
     * the Activity sets as its content or the Fragment returns from onCreateView.
     */
    public View createContentView(int layoutResId, FrameViewProvider provider, ViewGroup parent) {
        final Activity act = getActivity();
        // A Fragment's container supplies the context. With no parent, the Activity is used, so
        // parent and activity must not both be null.
        Context context = parent != null ? parent.getContext() : act;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        if (provider.isToolBarEnabled()) {
            toolBar = new GeneralToolBar(context);
            if (act instanceof FragmentActivity) {
                toolBar.applyTheme((FragmentActivity) act);
            }
            if (provider.isShowTitle()) {
                toolBar.setTitle(provider.getTitleText());
            }
            if (provider.isBackEnabled()) {
                // The back button calls the host Activity's onBackPressed, so a Fragment's back
                // button goes through the Activity's own back handling.
                toolBar.setLeftBtn(-1, "返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (act != null) {
                            act.onBackPressed();
                        }
                    }
                });
            } else {
                toolBar.hideLeftBtn();
            }
            root.addView(toolBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Inflating against parent or root without attaching lets the layout's root LayoutParams
        // resolve. A layout id of 0 yields an empty placeholder View.
        View content = layoutResId != 0
                ? LayoutInflater.from(context).inflate(layoutResId, parent != null ? parent : root, false)
                : new View(context);
        // hasErrorView defaults to isProgressEnabled, so the layer is built when either is on.
        // showContent starts it in the content state.
        if (provider.isProgressEnabled() || provider.hasErrorView()) {
            progressLayout = new ProgressLayout(context);
            progressLayout.addView(content, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progressLayout.showContent();
            content = progressLayout;
        }
        // Height 0 with weight 1 lets the content fill whatever height the toolbar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    public GeneralToolBar getToolBar() {
        return toolBar;
    }

    public ProgressLayout getProgressLayout() {
        return progressLayout;
    }
}
