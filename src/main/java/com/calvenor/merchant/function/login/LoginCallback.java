/*
 * Defines the listener that receives a login attempt's outcome: success data, a server failure
 * with its codes, an error, a cancel, or a progress status.
 */
package com.calvenor.merchant.function.login;

public interface LoginCallback<T> {
	void onSuccess(T data);
	void onFail(int httpCode, int retCode, T data, String msg);
	void onError(int errCode, String msg);
	void onCancel();
	void onStatus(int status);
}
