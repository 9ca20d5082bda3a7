package com.calvenor.merchant.app.config;

import android.os.Environment;

/**
 * 类描述：配置信息
 */
public class AppConfig {
    // 域名
    public static String baseUrl = "http://backend.example";
    /**
     * 文件保存路径
     */
    public final static String storageDir = Environment
            .getExternalStorageDirectory().getPath() + "/ShopApp";

    /**
     * 日志保存路径
     */
    public static final String logFile = storageDir + "/log.txt";
}
