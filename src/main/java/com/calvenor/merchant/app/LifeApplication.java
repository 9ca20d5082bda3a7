/*
 * Sets up process-wide services once, when the app process starts. It stores the application
 * context for static access, installs crash handling and logging, loads third-party login settings
 * and saved switch values, then starts the push and analytics SDKs. ContextHolder is filled first,
 * and SwitchSettings.init reads preferences through the context passed to it.
 */
package com.calvenor.merchant.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.dk.frame.config.FrameConfig;
import com.dk.frame.utils.CrashHandler;
import com.dk.frame.utils.LogUtils;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.app.config.ContextHolder;
import com.calvenor.merchant.app.config.SwitchSettings;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 项目application
 *
 */
public class LifeApplication extends Application {

    /**
     * Application context captured in onCreate; it lives as long as the process, so holding it
     * statically keeps no Activity alive.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // 初始化
        ContextHolder.getInstance().setContext(getApplicationContext());
        // 初始化全局异常捕获
        CrashHandler.init(this, true);

        // 初始化框架配置
        FrameConfig.init(false);
        // Logging writes to the log file under external storage taken from AppConfig, with
        // AppConfig.baseUrl passed along.
        LogUtils.init(this, AppConfig.logFile, AppConfig.baseUrl, false);

        //初始化第三方登录的配置
        ThirAuthManager.getInstance().init(this);

        // 开关设置初始化
        SwitchSettings.getInstance().init(appContext);

        // JPush, true-输出日志
        JPushInterface.setDebugMode(false);
        // Push debug logging is switched off before the SDK is initialised with the application.
        JPushInterface.init(this);

        // 友盟
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Session continue time of 30000 ms: returning within 30 seconds continues the same
        // analytics session.
        MobclickAgent.setSessionContinueMillis(30000L);
        // The analytics SDK also collects uncaught exceptions, alongside the CrashHandler
        // installed above.
        MobclickAgent.setCatchUncaughtExceptions(true);

        // The VM policy installed here comes from a fresh builder with nothing set at build time.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        readDisplayMetrics();
    }
    /**
     * 读取屏幕显示参数
     */
    public void readDisplayMetrics() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
