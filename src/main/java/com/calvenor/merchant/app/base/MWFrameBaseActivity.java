package com.calvenor.merchant.app.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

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
     * The default 0 keeps the status bar as the theme has it. Subclasses return a colour to have
     * ViewUtils apply it to the status bar.
     */
    protected int getStatusBarColor()
    {
        return 0;
    }

    private FrameHelper frameHelper;

    /**
     * Order: theme, content built by FrameHelper, onViewInflated before setContentView, initViews,
     * then the optional status-bar colour.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ToolBarTheme.getInstance().apply(this);
        applyWindowHooks();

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

        int statusBarColor = getStatusBarColor();
        if ( statusBarColor != 0 )
        {
            ViewUtils.apply(this,statusBarColor);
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
     * false gives a full-screen window without the status bar.
     */
    public boolean isStatusBarEnabled()
    {
        return true;
    }

    /**
     * true asks for dark status-bar icons on a light status bar.
     */
    public boolean isStatusBarLight()
    {
        return false;
    }

    /**
     * true gives the status bar the toolbar colour; false keeps the theme's status-bar colour.
     */
    public boolean isStatusBarTinted()
    {
        return true;
    }

    /**
     * true makes the status bar translucent, with the content running under it.
     */
    public boolean isTranslucent()
    {
        return false;
    }

    /**
     * true hides the system bars until the user swipes them in.
     */
    public boolean isImmersive()
    {
        return false;
    }

    /**
     * The window background colour; 0 keeps the theme's.
     */
    protected int getBackgroundColor()
    {
        return 0;
    }

    private void applyWindowHooks()
    {
        Window window = getWindow();
        View decor = window.getDecorView();
        if (!isStatusBarEnabled())
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (!isStatusBarTinted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.statusBarColor, value, true);
            window.setStatusBarColor(value.data);
        }
        if (isStatusBarLight() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (isTranslucent())
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isImmersive())
        {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if (getBackgroundColor() != 0)
        {
            window.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        }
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
