/*
 * Base fragment that hands view building to FrameHelper. onCreateView builds the content from
 * getContentLayout with the container as parent, then calls initViews on the result before
 * returning it. The helper is kept so getProgressLayout can reach its progress layout, whose
 * dialog onDestroyView dismisses. The overrides give default answers for toolbar, back, title,
 * menu and progress.
 */
package com.calvenor.merchant.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dk.frame.base.FrameHelper;
import com.dk.frame.base.FrameViewProvider;
import com.dk.frame.widget.ProgressLayout;

/**
 * Fragment基类
 *
 */
public abstract class MWFrameBaseFragment extends Fragment implements FrameViewProvider {

    private FrameHelper frameHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new helper is made each time the view is created, so getProgressLayout refers to the
        // helper of the current view.
        frameHelper = new FrameHelper(this);
         View view = frameHelper.createContentView(getContentLayout(), this, container);
        initViews(view);
        return view;
    }

    public ProgressLayout getProgressLayout() {
        // Null before the first onCreateView.
        return frameHelper == null ? null : frameHelper.getProgressLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getProgressLayout() != null) {
            getProgressLayout().dismissDialog();
        }
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public boolean isMenuEnabled() {
        return false;
    }

    @Override
    public boolean isProgressEnabled() {
        return true;
    }


}
