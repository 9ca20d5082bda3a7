/*
 * Fills a RequestParams object with the fields each request carries: client and device identity,
 * app version, token, an optional command number, a random sequence id, a time value and the
 * current user's uid. buildCommonParams adds an hourly time string and an MD5 check value over
 * sequence id and time. buildSignedParams instead adds a millisecond timestamp corrected by a
 * stored clock offset and, only for a logged-in user, an upper-case MD5 sign. Both return the
 * generated sequence id, or null when params is null.
 */
package com.calvenor.merchant.app.http;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dk.frame.http.RequestParams;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.MD5;
import com.dk.frame.utils.Md5Utils;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.login.LoginManager;

import java.security.SecureRandom;

public class RequestParamsBuilder {
    private static final SecureRandom SEQUENCE_RANDOM = new SecureRandom();
    /**
     * 初始化公共参数
     *
     * @return sequenceId
     */
    public static String buildCommonParams(Context context, RequestParams params, int cmd, String token) {
        // A null params gets nothing added and returns null instead of a sequence id, so callers
        // must handle a null result.
        if (params == null) {
            return null;
        }

        params.put("v", "1.0");
        params.put("oem", 2002);                 //oem  渠道
        params.put("app", "calvenor");                 //app项目(类型)
        params.put("pt", 1);                     //pt 平台
        params.put("type", 1);
        params.put("osPlatform", 100);   //osPlatform系统平台
        params.put("model", Build.MODEL);    //model 手机型号
        params.put("os", "android" + Build.VERSION.RELEASE);  //os   系统版本
        params.put("imei", getDeviceImei(context));      //imei 获取唯一码
        params.put("ver", getAppVersionName(context));//ver 版本
        params.put("token", TextUtils.isEmpty(token) ? "" : token);
        params.put("clientType", 1);             //clientType

        // A zero or negative cmd omits the command field entirely.
        if (cmd > 0) {
            params.put("command", cmd);
        }

        // nextInt(9999999) yields 0 to 9999998, sent as plain decimal text with no padding, e.g.
        // "42".
        String sequenceId = String.valueOf(SEQUENCE_RANDOM.nextInt(9999999));
        params.put("sequenceId", sequenceId);
        // Hour-level format, so for a given sequence id the check value below stays the same
        // within one hour.
        String time = DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHH");
        params.put("time", time);
        // Hashes a fixed prefix, then the sequence id, then the time string, concatenated in that
        // order.
        String sv = MD5.performMD5("YOUR_SV_SECRET" + sequenceId + time);
        params.put("sv", sv);
        // uid is read even when nobody is logged in, so getUserInfo must return a non-null object
        // here.
        params.put("uid", LoginManager.getInstance().getUserInfo(context).getUid());
        return sequenceId;
    }

    /**
     * 初始化公共参数，已登录时附加签名
     *
     * @return sequenceId
     */
    public static String buildSignedParams(Context context, RequestParams params, int cmd, String token, String key) {
        if (params == null) {
            return null;
        }

        params.put("v", "1.0");
        params.put("app", "DDDP");                 //app项目(类型)
        params.put("pt", 1);                     //pt 平台
        params.put("osPlatform", 100);   //osPlatform系统平台
        params.put("imei", getDeviceImei(context));      //imei 获取唯一码
        params.put("ver", getAppVersionName(context));//ver 版本
        params.put("clientType", 1);             //clientType
        params.put("token", TextUtils.isEmpty(token) ? "" : token);

        if (cmd > 0) {
            params.put("command", cmd);
        }

        String sequenceId = String.valueOf(SEQUENCE_RANDOM.nextInt(9999999));
        long timestamp = System.currentTimeMillis();
        LogUtils.logInfo("timestamp : ", timestamp + "");
        // The stored millisecond offset defaults to 0, leaving device time unchanged; an offset of
        // 3000 makes the sent time 3 seconds earlier than the local clock.
        SharedPreferences sharedPreferences = context.getSharedPreferences("timeDiffMills", Activity.MODE_PRIVATE);
        long timeDiffMillis = sharedPreferences.getLong("LongValue", 0);
        LogUtils.logInfo("timeDiffMills : ", timeDiffMillis + "");
        timestamp = timestamp - timeDiffMillis;
        // The sign is the upper-cased MD5 of key, uid, token, security key and the corrected
        // timestamp concatenated, using the same timestamp sent in "time".
        if (LoginManager.getInstance().isUserLoggedIn(context)) {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(context);
            params.put("sign", Md5Utils.md5(key + userInfo.getUid() + userInfo.getToken() + userInfo.getSecurityKey() + timestamp).toUpperCase());
        }
        // Here time is the millisecond number, not the hourly string used by buildCommonParams.
        params.put("time", timestamp);
        params.put("uid", LoginManager.getInstance().getUserInfo(context).getUid());
        return sequenceId;
    }


    /**
     * 获取APP版本名
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1.0.0.0";
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取手机IMEI，无权限时返回null
     */
    public static String getDeviceImei(Context context) {
        String imei = null;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // Without READ_PHONE_STATE granted this returns null before reading the device id; a
            // null manager also yields null.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            imei = manager.getDeviceId();
        }

        return imei;
    }
}
