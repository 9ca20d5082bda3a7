package com.calvenor.merchant.magicwifi.module.thirauth.login.callback;

/**
 * 回调
 */
public interface LoginListener<T> {
    void onSuccess(T key);

    void onErrorCode(int errorCode);

    void onError(int errorCode, String errorMsg);

    void onCancel();
}
