/*
 * Holds the relative request paths for account modification and password recovery.
 */
package com.calvenor.merchant.app.http;

/**
 * http请求path类
 */
public class ApiPaths {
    public static String modifyAccountPath = "/ws/client/account/modify"; //修改账号
    public static String foundPasswordPath = "/user/foundPassword"; //找回密码
}
