/*
 * Connects a LoginView to a LoginModelImpl. Each method starts a model request and passes it a
 * callback that relays every outcome to the view unchanged, with the model's onStatus shown as
 * onProgress. The view is read when each callback fires and is never null-checked, so setView must
 * run before any request reports back. All five request paths build identical anonymous callbacks,
 * so any change to the relaying has to be repeated in each.
 */
package com.calvenor.merchant.function.login.presenter;

import android.app.Activity;
import android.content.Context;

import com.calvenor.merchant.function.bean.RspLoginInfo;
import com.calvenor.merchant.function.login.LoginCallback;
import com.calvenor.merchant.function.login.activity.LoginView;
import com.calvenor.merchant.function.login.model.LoginModel;
import com.calvenor.merchant.function.login.model.LoginModelImpl;

public class LoginPresenter {
    /**
     * Read when a callback fires, not captured when the request starts, so calling setView again
     * redirects the results of requests already in flight.
     */
    private LoginView view;
    /**
     * Each presenter creates its own model when constructed, and this class never replaces it.
     */
    private LoginModel loginApi = new LoginModelImpl();

    public void setView(LoginView view) {
        this.view = view;
    }

    /**
     * Only types 2, 3 and 5 start a request, through loginWithWx, loginWithQq and loginWithAliyun.
     * Any other value matches no case, so no model call happens and the view hears nothing.
     */
    public void loginByType(Activity activity, int loginType) {
        switch (loginType) {
            case 2:
                loginApi.loginWithWx(activity, new LoginCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(RspLoginInfo data) {
                        // Success data goes to the view unchanged, and the presenter keeps no copy
                        // of it.
                        view.onSuccess(data);
                    }

                    @Override
                    public void onFail(int httpCode, int retCode, RspLoginInfo data, String msg) {
                        // All four failure values pass through as given, so the view sees the
                        // model's HTTP and return codes directly.
                        view.onFail(httpCode, retCode, data, msg);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // Errors carry only a code and a message, with no response data, and reach
                        // the view as they are.
                        view.onError(errCode, msg);
                    }

                    @Override
                    public void onStatus(int status) {
                        // The model's status int reaches the view as onProgress, unchanged.
                        view.onProgress(status);
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation is relayed without arguments, since the presenter holds no
                        // request state to reset.
                        view.onCancel();
                    }
                });
                break;
            case 3:
                loginApi.loginWithQq(activity, new LoginCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(RspLoginInfo data) {
                        view.onSuccess(data);
                    }

                    @Override
                    public void onFail(int httpCode, int retCode, RspLoginInfo data, String msg) {
                        view.onFail(httpCode, retCode, data, msg);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        view.onError(errCode, msg);
                    }

                    @Override
                    public void onStatus(int status) {
                        view.onProgress(status);
                    }

                    @Override
                    public void onCancel() {
                        view.onCancel();
                    }
                });
                break;
            case 5:
                loginApi.loginWithAliyun(activity, new LoginCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(RspLoginInfo data) {
                        view.onSuccess(data);
                    }

                    @Override
                    public void onFail(int httpCode, int retCode, RspLoginInfo data, String msg) {
                        view.onFail(httpCode, retCode, data, msg);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        view.onError(errCode, msg);
                    }

                    @Override
                    public void onStatus(int status) {
                        view.onProgress(status);
                    }

                    @Override
                    public void onCancel() {
                        view.onCancel();
                    }
                });
                break;
        }

    }

    /**
     * Every argument goes to loginWithTelephone unchanged and in the same order.
     */
    public void loginWithCredentials(Context context, String telephone, String password, int loginType, String nickName, String headImgUrl) {
        // Unlike in loginByType, loginType here doesn't pick a model method. It is just one more
        // argument to loginWithTelephone, alongside nickName and headImgUrl.
        loginApi.loginWithTelephone(context, telephone, password, loginType, nickName, headImgUrl, new LoginCallback<RspLoginInfo>() {
            @Override
            public void onSuccess(RspLoginInfo data) {
                view.onSuccess(data);
            }

            @Override
            public void onFail(int httpCode, int retCode, RspLoginInfo data, String msg) {
                view.onFail(httpCode, retCode, data, msg);
            }

            @Override
            public void onError(int errCode, String msg) {
                view.onError(errCode, msg);
            }

            @Override
            public void onStatus(int status) {
                view.onProgress(status);
            }

            @Override
            public void onCancel() {
                view.onCancel();
            }
        });
    }

    /**
     * Passes the phone, password and code on to the model's registerAndLogin.
     */
    public void registerAndLogin(Context context, String telephone, String password, String authCode) {
        // Results arrive through the same view methods as the logins, so the view can't tell a
        // registration success from a login success by the call alone.
        loginApi.registerAndLogin(context, telephone, password, authCode, new LoginCallback<RspLoginInfo>() {
            @Override
            public void onSuccess(RspLoginInfo data) {
                view.onSuccess(data);
            }

            @Override
            public void onFail(int httpCode, int retCode, RspLoginInfo data, String msg) {
                view.onFail(httpCode, retCode, data, msg);
            }

            @Override
            public void onError(int errCode, String msg) {
                view.onError(errCode, msg);
            }

            @Override
            public void onStatus(int status) {
                view.onProgress(status);
            }

            @Override
            public void onCancel() {
                view.onCancel();
            }
        });
    }

}
