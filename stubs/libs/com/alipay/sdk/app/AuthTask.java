/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which no registry here serves.
 * Sign-in is an outside service: authV2 answers as Alipay does for a user who agrees: status 9000,
 * result_code 200, an auth code and the user id. The user is the same for this app on every
 * sign-in; the user id is the one Alipay's code exchange gives for that code (as the stub
 * merchant server, which plays the same service, computes it).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private final String packageName;

    public AuthTask(Activity activity) {
        packageName = activity.getPackageName();
    }

    /**
     * Answers at once with no Alipay screen and ignores showLoading; the SDK's authV2 blocks while
     * the user decides in Alipay, so it must run off the main thread.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String appId = "";
        for (String pair : authInfo.split("&")) {
            if (pair.startsWith("app_id=")) {
                appId = pair.substring("app_id=".length());
            }
        }
        String authCode = md5Hex("alipay-user:" + appId + ":" + packageName);
        String userId = "2088" + md5Hex("alipay:" + authCode).replaceAll("[a-f]", "").substring(0, 8);
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", "9000");
        answer.put("memo", "");
        answer.put("result", "success=true&result_code=200&app_id=" + appId + "&auth_code=" + authCode
                + "&scope=kuaijie&alipay_open_id=" + userId + "&user_id=" + userId);
        return answer;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
