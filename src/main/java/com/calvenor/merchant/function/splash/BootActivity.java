/*
 * Runs the splash screen. Once the permission request with code 101 resolves, it fetches the
 * user's profile and starts a 5000 ms timer side by side. The timer task and the profile callbacks
 * share the fields infoLoaded, timeUp and hasPhone. Whichever of the two finishes second calls
 * checkVersion: the profile side through tryProceed, the timer side through runOnUiThread.
 * checkVersion then shows a forced or an optional update dialog, or routes straight on. Routing
 * picks one of four activities from hasPhone and the user info LoginManager holds, then finishes
 * this one.
 */
package com.calvenor.merchant.function.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.config.ContextHolder;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.BindingXFSAccountActivity;
import com.calvenor.merchant.enter.EnterMainActivity;
import com.calvenor.merchant.function.activity.MainActivity;
import com.calvenor.merchant.function.bean.RspUserInfo;
import com.calvenor.merchant.function.bean.RspVersionCheckBean;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.login.LoginCallback;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.login.activity.LifeTelLoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BootActivity extends BaseActivity {
    /**
     * Set once the profile request reports back in any way. The timer task reads it to decide
     * whether it should start the version check itself.
     */
    private boolean infoLoaded = false;
    /**
     * Routing sends the user on with their stored info when true, or to LifeTelLoginActivity when
     * false. The profile callbacks set it.
     */
    private boolean hasPhone = true;
    /**
     * Set by the timer task after 5000 ms. tryProceed lets the profile callbacks start the version
     * check only once this is true.
     */
    private boolean timeUp = false;

    /**
     * Kept only when onSuccess finds a non-empty download URL in the response.
     */
    RspVersionCheckBean versionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation starts with the gate closed: no profile result yet and time not up.
        infoLoaded = false;
        timeUp = false;
        hasPhone = true;
        // Loading waits until the permission result arrives through the methods annotated with
        // code 101.
        askPermissions();
    }

    private void startLoading() {
        loadUserInfo();
        startTimer();
    }

    private void askPermissions() {
        // Request code 101 ties the result to getMultiYes and getMultiNo. callback(this) lets
        // AndPermission find those annotated methods on this activity.
        AndPermission.with(this)
                .requestCode(101)// 请求码。
                .permission(Permission.STORAGE, Permission.CAMERA, Permission.LOCATION, Permission.PHONE)
                .callback(this)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Shows the library's rationale dialog when the system reports that the
                        // user should be told why the permissions are needed.
                        AndPermission.rationaleDialog(BootActivity.this, rationale).show();
                    }
                })
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @PermissionYes(101)
    private void getMultiYes(List<String> grantedPermissions) {
        // All requested permissions were granted, so the profile load and the timer start
        // together.
        startLoading();
    }

    @PermissionNo(101)
    private void getMultiNo(List<String> deniedPermissions) {
        // Even with some denials, holding the phone and storage permissions is enough to continue.
        // Camera and location are not checked here.
        if (AndPermission.hasPermission(this, "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            startLoading();
            return;
        }
        // 是否有不再提示并拒绝的权限。
        if (AndPermission.hasAlwaysDeniedPermission(BootActivity.this, deniedPermissions)) {
            // 展示一个Dialog询问用户是否去设置中授权。
            AndPermission.defaultSettingDialog(BootActivity.this, 300)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.ok)
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the trip to settings still continues loading. The settings
                            // dialog was created with code 300, so a return from settings comes
                            // back through onActivityResult.
                            startLoading();
                        }
                    })
                    .show();
        } else {
            // Denied this time only: continue as the settings dialog's negative button does.
            startLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning with code 300 restarts from askPermissions rather than continuing directly.
        if (requestCode == 300) {
            askPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timer task, so it won't start checkVersion after the activity is gone.
        cancelTimer();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.boot_activity;
    }

    /**
     * The splash screen turns off BaseActivity's toolbar, swipe-back and status bar handling.
     */
    @Override
    public boolean isToolBarEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * The layout needs no view wiring.
     */
    @Override
    public void initViews(View rootView) {

    }

    private void startTimer() {
        // Cancel any timer from an earlier pass, since startLoading runs again after
        // returning with code 300.
        cancelTimer();

        //启动倒计时定时器
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Set before infoLoaded is checked, so a profile callback that arrives afterwards
                // sees timeUp and proceeds on its own.
                timeUp = true;
                // If the profile hasn't reported yet, nothing more happens here. Its callback
                // starts checkVersion later through tryProceed.
                if (infoLoaded) {
                    // A TimerTask runs on the Timer's own thread, so the version check and its
                    // dialogs are posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkVersion();
                        }
                    });
                }
            }
        };
        timer = new Timer();
        // A one-shot delay, so routing happens no sooner than 5000 ms after startTimer.
        timer.schedule(timerTask, 5000);
    }

    /**
     * Both references are nulled, so calling this again, as tryProceed and onDestroy may, does
     * nothing further.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void checkVersion() {
        // Started only after the timer has fired and the profile result is in, so hasPhone has
        // already been set for this pass.
        MerchantHttpApi.getInstance().checkVersion(this, new HttpCallback<RspVersionCheckBean>() {
            @Override
            public void onSuccess(int code, RspVersionCheckBean data) {
                // A response counts as an update only if it has a bean with a non-empty download
                // URL. Anything else routes onward at once.
                if (data != null && data.getBean() != null && !TextUtils.isEmpty(data.getBean().getDownload_url())) {
                    versionInfo = data;
                    // An is_force of 1 gives the forced dialog. Any other value gives the optional
                    // one, whose cancel routes onward.
                    if (versionInfo.getBean().getIs_force() == 1) {
                        //强制更新
                        AllenVersionChecker
                                .getInstance()
                                .downloadOnly(
                                        UIData.create().setContent(data.getBean().getDownload_prompt()).setTitle("强制更新提示").setDownloadUrl(data.getBean().getDownload_url())
                                )
                                .setForceUpdateListener(new ForceUpdateListener() {
                            @Override
                            public void onShouldForceUpdate() {
                                // On a forced update the activity finishes here without starting
                                // any other screen.
                                BootActivity.this.finish();
                            }
                        }).executeMission(BootActivity.this);
                    } else {
                        AllenVersionChecker
                                .getInstance()
                                .downloadOnly(
                                        UIData.create().setContent(data.getBean().getDownload_prompt()).setTitle("更新提示").setDownloadUrl(data.getBean().getDownload_url())
                                )
                                .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // This routing must match onFailure below. No phone goes to
                                // LifeTelLoginActivity. If userType is not 0 and qyfStatus is 4,
                                // storefrontApplyType 1 without a bind goes to
                                // BindingXFSAccountActivity, otherwise to MainActivity. Everything
                                // else goes to EnterMainActivity.
                                Intent intent;
                                if (hasPhone) {
                                    UserInfo userInfo = LoginManager.getInstance().getUserInfo(BootActivity.this);
                                    if (userInfo.getUserType() != 0 && userInfo.getQyfStatus() == 4) {
                                        if (userInfo.getStorefrontApplyType() == 1 && !userInfo.isMtiBindStatus()) {
                                            intent = new Intent(BootActivity.this, BindingXFSAccountActivity.class);
                                        } else {
                                            intent = new Intent(BootActivity.this, MainActivity.class);
                                        }
                                    } else {
                                        intent = new Intent(BootActivity.this, EnterMainActivity.class);
                                    }
                                } else {
                                    intent = new Intent(BootActivity.this, LifeTelLoginActivity.class);
                                }
                                startActivity(intent);
                                BootActivity.this.finish();
                            }
                        }).executeMission(BootActivity.this);
                    }
                } else {
                    // No update: route onward at once.
                    onFailure(HttpErrorHandler.successCode, code, data, null);
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspVersionCheckBean data, String msg) {
                // Also reached from onSuccess when there is nothing to update, so a failed check
                // and a no-update response route the same way and neither blocks entry.
                Intent intent;
                if (hasPhone) {
                    // LoginManager holds what fetchUserInfo stored on success. After any other
                    // outcome it holds whatever it had before.
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo(BootActivity.this);
                    // For example, userType 1 with qyfStatus 4, storefrontApplyType 1 and no bind
                    // goes to BindingXFSAccountActivity. The same user with a bind, or with
                    // storefrontApplyType 2, goes to MainActivity. qyfStatus 3 goes to
                    // EnterMainActivity.
                    if (userInfo.getUserType() != 0 && userInfo.getQyfStatus() == 4) {
                        if (userInfo.getStorefrontApplyType() == 1 && !userInfo.isMtiBindStatus()) {
                            intent = new Intent(BootActivity.this, BindingXFSAccountActivity.class);
                        } else {
                            intent = new Intent(BootActivity.this, MainActivity.class);
                        }
                    } else {
                        intent = new Intent(BootActivity.this, EnterMainActivity.class);
                    }
                } else {
                    intent = new Intent(BootActivity.this, LifeTelLoginActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash screen from the back stack.
                BootActivity.this.finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void loadUserInfo() {
        // Cleared so the timer task can't start the version check before this pass's profile
        // result is in.
        infoLoaded = false;
        // Every handled outcome sets infoLoaded and hasPhone before calling tryProceed, so routing
        // sees the values for this pass.
        LoginCallback<RspUserInfo> callback = new LoginCallback<RspUserInfo>() {
            @Override
            public void onSuccess(RspUserInfo data) {
                // Only a non-empty phone number on the returned info keeps hasPhone true. A
                // profile without one routes to LifeTelLoginActivity.
                if (data != null && data.getInfo() != null && !TextUtils.isEmpty(data.getInfo().getTelephone())) {
                    hasPhone = true;
                } else {
                    hasPhone = false;
                }
                infoLoaded = true;
                if (tryProceed()) {
                    checkVersion();
                }
            }

            @Override
            public void onFail(int httpCode, int retCode, RspUserInfo data, String msg) {
                infoLoaded = true;
                // retCode 100021 is treated like a missing phone. Other failures keep hasPhone true
                // and route by the user info LoginManager already holds.
                if (100021 == retCode) {
                    hasPhone = false;
                    if (tryProceed()) {
                        checkVersion();
                    }
                    return;
                }
                hasPhone = true;
                if (tryProceed()) {
                    checkVersion();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                // Errors, including the no-token case below, count as having no phone, which
                // routes to LifeTelLoginActivity.
                infoLoaded = true;
                hasPhone = false;
                if (tryProceed()) {
                    checkVersion();
                }
            }

            @Override
            public void onCancel() {
                //didn't support
            }

            @Override
            public void onStatus(int status) {
                //didn't support
            }
        };

        //先将isLogin重置为false
        LoginManager.getInstance().setLoggedIn(false);

        // With no stored token, onError runs at once, before startLoading reaches startTimer. On a
        // first pass timeUp is still false, so tryProceed returns false and the timer task starts
        // checkVersion after 5000 ms.
        if (TextUtils.isEmpty(LoginManager.getInstance().getUserInfo(this).getToken())) {
            callback.onError(0, null);
            return;
        }

        fetchUserInfo(this, callback);
    }

    /**
     * Returns true only once the timer has fired, cancelling it so its references are released.
     * Otherwise it returns false and leaves the version check to the timer task.
     */
    private boolean tryProceed() {
        if (timeUp) {
            cancelTimer();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set by startTimer and cleared by cancelTimer. Both are null when no timer is pending.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Turns the profile request's HttpCallback into a LoginCallback. The callback may be null, in
     * which case only LoginManager is updated.
     */
    public void fetchUserInfo(Context context, final LoginCallback<RspUserInfo> callback) {
        HttpCallback<RspUserInfo> httpCallback = new HttpCallback<RspUserInfo>() {
            @Override
            public void onSuccess(int code, RspUserInfo data) {
                // Only code 0 with a body counts as logged in. This undoes the
                // setLoggedIn(false) done in loadUserInfo.
                if (code == 0 && data != null) {
                    //将isLogin值重置为true
                    LoginManager.getInstance().setLoggedIn(true);
                    // Stored with the context from ContextHolder rather than the context passed
                    // in.
                    LoginManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(), data.getInfo());
                    if (callback != null) callback.onSuccess(data);
                } else {
                    // Here 200 becomes httpCode and the server's code becomes retCode, so
                    // loadUserInfo's 100021 check compares against that value.
                    if (callback != null) callback.onFail(HttpErrorHandler.successCode, code, null, null);
                }

            }

            @Override
            public void onFailure(int httpStatus, int code, RspUserInfo data, String msg) {
                // Transport failures pass the HTTP status and code straight through, so a code of
                // 100021 here also reaches loadUserInfo's check.
                if (callback != null) callback.onFail(httpStatus, code, data, msg);
            }

            @Override
            public void onFinish() {
                //didn't support
            }
        };

        // The result comes back through httpCallback, which maps it onto the given callback.
        MerchantHttpApi.getInstance().getMyProfile(context, httpCallback);
    }
}
