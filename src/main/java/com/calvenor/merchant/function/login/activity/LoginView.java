package com.calvenor.merchant.function.login.activity;

/**
 * The screen LoginPresenter reports to: the login callbacks, with an RspLoginInfo as result.
 */
public interface LoginView extends LoginCallback {
}
