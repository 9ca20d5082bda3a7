package com.calvenor.merchant.app;

/**
 * 接口配置
 */
public class ApiConfig {
    /**
     * Key that starts the sign of a logged-in request (RequestParamsBuilder.buildSignedParams);
     * a placeholder that the server shares.
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Connect and read timeout of a request, in milliseconds.
     */
    public static final int TIMEOUT_MS = 15000;
}
