package com.calvenor.merchant.app.base;

import android.os.Bundle;
import android.view.View;

import com.dk.frame.base.FrameHelper;
import com.dk.frame.base.FrameViewProvider;
import com.dk.frame.base.swipeback.MWSwipeBackActivity;
import com.dk.frame.theme.ToolBarTheme;
import com.dk.frame.utils.ViewUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.dk.frame.widget.ProgressLayout;

/**
 * 类描述：Activity基类
 *
 */

public abstract  class MWFrameBaseActivity extends MWSwipeBackActivity implements FrameViewProvider
{

    /**
     * The default 0 means no extra layout is applied after the content view. Subclasses return a
     * layout resource id to have ViewUtils apply it.
     */
    protected int getLayoutResId()
    {
        return 0;
    }

    private FrameHelper frameHelper;

    /**
     * Order: theme, content built by FrameHelper, onViewInflated before setContentView, initViews,
     * then the optional layout id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ToolBarTheme.getInstance().apply(this);

        // The helper is created only once per instance.
        if ( frameHelper == null )
        {
            frameHelper = new FrameHelper(this);
        }

        // The parent is null because an Activity's content has no container.
        View contentView = frameHelper.createContentView(getContentLayout(), this, null);
        onViewInflated(contentView);
        setContentView(contentView);
        initViews(contentView);

        int contentViewResID = getLayoutResId();
        if ( contentViewResID != 0 )
        {
            ViewUtils.apply(this,contentViewResID);
        }
    }

    /**
     * Returns null until onCreate has created the helper. getProgressLayout behaves the same way.
     */
    public GeneralToolBar getToolBar()
    {
        return frameHelper == null ? null : frameHelper.getToolBar();
    }

    public ProgressLayout getProgressLayout()
    {
        return frameHelper == null ? null : frameHelper.getProgressLayout();
    }

    @Override
    public boolean isToolBarEnabled()
    {
        return true;
    }

    @Override
    public boolean isBackEnabled()
    {
        return true;
    }

    @Override
    public String getTitleText()
    {
        return "";
    }

    @Override
    public boolean isMenuEnabled()
    {
        return false;
    }

    @Override
    public boolean isProgressEnabled()
    {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled()
    {
        return false;
    }

    /**
     * 内容视图创建之后、设置到Activity之前调用
     *
     * @param contentView contentView
     */
    private void onViewInflated(View contentView)
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // After super.onDestroy, a progress dialog is closed if the helper exists.
        if (getProgressLayout() != null)
        {
            getProgressLayout().dismissDialog();
        }
    }

}
