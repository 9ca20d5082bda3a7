/*
 * Receives one payment outcome: success, an error with code and message, or cancellation.
 */
package com.calvenor.merchant.magicwifi.module.thirauth.pay.callback;

/**
 * 回调
 */
public interface PayListener<T> {
    void onSuccess();

    void onError(int errorCode, String errorMsg);

    void onCancel();
}
