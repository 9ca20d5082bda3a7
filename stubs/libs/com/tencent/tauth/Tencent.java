/*
 * Stand-in for the QQ SDK's sign-in entry (com.tencent.tauth.Tencent), which no registry here
 * serves. Sign-in is an outside service: login answers, on the main thread, as QQ does for a user
 * who agrees: ret 0 with the openid (the same for this app on every sign-in), a fresh access
 * token and its lifetime.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Tencent {

    private static final String EXPIRES_IN = "7776000";

    private final QQToken token;
    private final String packageName;

    private Tencent(String appId, Context context) {
        token = new QQToken(appId);
        packageName = context.getPackageName();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * No QQ app or web page is opened and the user is never asked, whereas the SDK's login shows
     * QQ's authorization and answers with the account's real openid and token, or calls onCancel
     * or onError.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            String openId = md5Hex("qq:" + token.getAppId() + ":" + packageName).toUpperCase();
            String accessToken = md5Hex(UUID.randomUUID().toString()).toUpperCase();
            token.setOpenId(openId);
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", accessToken);
            answer.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
