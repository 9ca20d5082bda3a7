/*
 * Callback contract a login flow reports to: progress, a typed success, a failure with HTTP and
 * error codes, an error, or cancellation.
 */
package com.calvenor.merchant.function.login.activity;

/**
 * 登录回调
 */
public interface LoginCallback<T> {
  void onProgress(int progress);
  void onSuccess(T result);
  void onFail(int httpCode, int errorCode, T result, String message);
  void onError(int code, String message);
  void onCancel();
}
