/*
 * Login callbacks: typed success data, integer status, an error code with message, or
 * cancellation.
 */
package com.calvenor.merchant.magicwifi.module.thirauth.login.callback;

/**
 * 回调
 */
public interface LoginListener<T> {
    void onSuccess(T data);

    void onStatus(int status);

    void onError(int errorCode, String errorMsg);

    void onCancel();
}
