package com.calvenor.merchant.app;

/**
 * 接口配置
 */
public class ApiConfig {
    /**
     * 文件保存路径, the same directory as app.config.AppConfig.storageDir.
     */
    public static String storageDir = com.calvenor.merchant.app.config.AppConfig.storageDir;

    /**
     * Key that starts the sign of a logged-in request (RequestParamsBuilder.buildSignedParams);
     * a placeholder that the server shares.
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Connect and read timeout of a request, in milliseconds.
     */
    public static final int TIMEOUT_MS = 15000;

    public static class AppConfig {
        public static String storageDir = com.calvenor.merchant.app.config.AppConfig.storageDir;
    }
}
