/*
 * Shows the merchant settings screen: the masked phone number, the real-name status and the bind
 * status of WeChat, QQ and Alipay, plus entries for changing the login password, opening the
 * customer-service page and logging out. initViews reads the user info cached in LoginManager to
 * fill the rows. The activity itself is the click listener for the phone row and for any
 * third-party row that is still unbound. Binding a third-party account runs in two stages. First
 * ThirdAuthManager authorization yields an openid or user id, then a MerchantHttpApi bind request
 * sends it; on success the row flips to bound and the profile is fetched again and stored. One
 * LoadingDialog stays up across both stages and is dismissed on whichever path ends them.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.config.ContextHolder;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.EnterLegalizeActivity;
import com.calvenor.merchant.function.bean.LifeEbLogout;
import com.calvenor.merchant.function.bean.RspUserInfo;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.login.activity.LifeInTelActivity;
import com.calvenor.merchant.function.login.activity.LifeTelLoginActivity;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.function.webview.WebViewLauncher;
import com.calvenor.merchant.magicwifi.module.thirauth.login.ThirdAuthManager;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspWxUserinfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.callback.LoginListener;
import com.calvenor.merchant.utils.DialogUtils;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the phone number masked to its first three and last four characters, or nothing when
     * the stored number is shorter than 11 characters.
     */
    private TextView telephoneText;

    /**
     * Each third-party account has a clickable row, a label whose left drawable switches between
     * the selected and normal icon, and a status text; the update...BindView methods keep all
     * three in step.
     */
    private RelativeLayout wxLayout;
    private TextView wxIcon;
    private TextView wxStatusText;
    private RelativeLayout qqLayout;
    private TextView qqIcon;
    private TextView qqStatusText;
    private RelativeLayout aliyLayout;
    private TextView aliyIcon;
    private TextView aliyStatusText;

    /**
     * Set once in initViews from the cached qyfStatus to the authenticated or unauthenticated
     * text; a bind on this screen does not change it.
     */
    private TextView realNameText;

    /**
     * Assigned to this at the start of initViews. The anonymous listeners and HTTP callbacks below
     * read it, so they depend on initViews having run first.
     */
    private Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Wires every row of the layout and fills it from the user info cached in LoginManager.
     * Nothing is fetched from the network here, so the page shows whatever was stored at the last
     * login or profile refresh.
     */
    @Override
    public void initViews(View view) {
        activityContext = this;

        // 获取用户个人信息
        String telStr = LoginManager.getInstance().getUserInfo(activityContext).getTelephone();

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_title_txt_color));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        // The left toolbar button only closes this screen.
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 登录密码修改
        view.findViewById(R.id.mine_personal_login_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, LifeMdyLoginPwActivity.class);
                startActivity(intent);
            }
        });
        // 客服中心
        view.findViewById(R.id.ll_service_center_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLauncher.open(activityContext, true, null, "https://www.shop-service.example/customer-center.html");
            }
        });

        // 实名认证
        realNameText = (TextView) findViewById(R.id.mine_shiming);

        // 帐号安全 - 手机号
        telephoneText = (TextView) view.findViewById(R.id.mine_personal_telephone);
        // Guards the substring calls below: a null, empty or shorter-than-11 number would make
        // substring(7, 11) throw, so such numbers show as blank. For "13812345678" the text
        // becomes "138****5678"; any characters past the eleventh are dropped.
        if (TextUtils.isEmpty(telStr) || telStr.length() < 11) {
            telephoneText.setText("");
        } else {
            String head = telStr.substring(0, 3);
            String end = telStr.substring(7, 11);
            telephoneText.setText(head + "****" + end);
        }
        // The phone row always reaches onClick, whether or not a number is bound, because that
        // handler covers both the first binding and changing the number.
        findViewById(R.id.ll_security_tel_bind_ly).setOnClickListener(this);

        // 微信
        wxLayout = (RelativeLayout) view.findViewById(R.id.mine_bind_third_wx_ly);
        // These listeners are provisional: the update...BindView calls at the end of this method
        // set or clear them again from the bind flags.
        wxLayout.setOnClickListener(this);
        wxIcon = (TextView) view.findViewById(R.id.mine_bind_third_wx);
        wxStatusText = (TextView) view.findViewById(R.id.mine_bind_third_wx_txt);

        // QQ
        qqLayout = (RelativeLayout) view.findViewById(R.id.mine_bind_third_qq_ly);
        qqLayout.setOnClickListener(this);
        qqIcon = (TextView) view.findViewById(R.id.mine_bind_third_qq);
        qqStatusText = (TextView) view.findViewById(R.id.mine_bind_third_qq_txt);

        // 支付宝
        aliyLayout = (RelativeLayout) view.findViewById(R.id.mine_bind_third_aliy_ly);
        aliyLayout.setOnClickListener(this);
        aliyIcon = (TextView) view.findViewById(R.id.mine_bind_third_aliy);
        aliyStatusText = (TextView) view.findViewById(R.id.mine_bind_third_aliy_txt);

        // 退出确认
        view.findViewById(R.id.mine_setting_exit_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button's listener does nothing, so cancelling just closes the
                // dialog.
                DialogUtils.showConfirmDialog(activityContext, getString(R.string.mine_setting_exit_tip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 退出处理
                        LoadingDialog.show(activityContext, getString(R.string.mine_setting_exit_ing));
                        // The cached user info is cleared through LoginManager and a LifeEbLogout
                        // event is posted for other subscribers. The phone login screen is then
                        // opened and this activity finishes. The loading dialog is shown and
                        // dismissed within the same synchronous block.
                        LoginManager.getInstance().clearUserInfo(activityContext);
                        EventBusHelper.getInstance().post(new LifeEbLogout(true));
                        LoadingDialog.dismiss();
                        Intent intent = new Intent(activityContext, LifeTelLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
            }
        });

        UserInfo userInfo = LoginManager.getInstance().getUserInfo(this);
        // Only status 4 counts as authenticated, and only then does the real-name row get a click
        // listener that opens EnterLegalizeActivity. For any other status the row shows the
        // unauthenticated text and ignores taps.
        if((userInfo.getQyfStatus() == 4)){//已通过
            realNameText.setText("已认证");
            view.findViewById(R.id.ll_shiming).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activityContext, EnterLegalizeActivity.class);
                    startActivity(intent);
                }
            });
        }else{
            realNameText.setText("未认证");
        }

        // 根据绑定状态更新页面显示
        if (1 == userInfo.getIsBindQq()) {
            updateQqBindView(true, false);
        } else {
            updateQqBindView(false, true);
        }
        if (1 == userInfo.getIsBindAlipay()) {
            updateAlipayBindView(true, false);
        } else {
            updateAlipayBindView(false, true);
        }
        if (1 == userInfo.getIsBindWx()) {
            updateWxBindView(true, false);
        } else {
            updateWxBindView(false, true);
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.main_settting_title);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_setting_ly;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    /**
     * Dispatches on view id for the phone row and the three third-party rows. The user info is
     * read again from LoginManager on each tap, so a phone number bound after this screen opened
     * is seen here. Each third-party bind is refused with a toast until a phone number is bound.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.mine_bind_third_wx_ly == id) {
            // 未绑定手机号前，需先绑定才可选择其它方式绑定
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(this);
            if (TextUtils.isEmpty(userInfo.getTelephone())) {
                ToastUtils.show(this, getString(R.string.mine_nobind_tel_tip));
            } else {
                // 微信绑定处理
                startWechatBind();
            }

        } else if (R.id.ll_security_tel_bind_ly == id) {
            // 绑定(第一次绑定，未绑定状态)或修改换绑手机号处理
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(this);
            // The intent is replaced when no phone is bound. A number already present opens the
            // change-number screen with extra value 1, and an absent one opens LifeInTelActivity
            // with the new-bind entry type.
            Intent intent = new Intent(this, LifeChangeBindTelActivity.class);
            if (!TextUtils.isEmpty(userInfo.getTelephone())) {//已绑定
                // 修改换绑手机号处理
                intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
            } else {//未绑定
                // 绑定手机号处理,第一次绑定
                intent = new Intent(this, LifeInTelActivity.class);
                intent.putExtra("ENTRY_TYPE", "TYPE_NEWBIND");
            }
            startActivity(intent);

        } else if (R.id.mine_bind_third_qq_ly == id) {
            // 未绑定手机号前，需先绑定才可选择其它方式绑定
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(this);
            if (TextUtils.isEmpty(userInfo.getTelephone())) {
                ToastUtils.show(this, getString(R.string.mine_nobind_tel_tip));
            } else {
                // QQ绑定处理
                startQqBind();
            }
        } else if (R.id.mine_bind_third_aliy_ly == id) {
            // 未绑定手机号前，需先绑定才可选择其它方式绑定
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(this);
            if (TextUtils.isEmpty(userInfo.getTelephone())) {
                ToastUtils.show(this, getString(R.string.mine_nobind_tel_tip));
            } else {
                // 支付宝绑定处理
                startAlipayBind();
            }
        }
    }

    /**
     * 开始微信绑定
     */
    private void startWechatBind() {
        // Every failure path of this listener dismisses the loading dialog itself. The success
        // path leaves it open for bindWechatUser, whose HTTP callback dismisses it. A null user
        // info on success is handled as an auth error, and status updates are ignored.
        LoginListener<RspWxUserinfo> wxListener = new LoginListener<RspWxUserinfo>() {
            @Override
            public void onSuccess(RspWxUserinfo wxUserInfo) {
                if (wxUserInfo == null) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(activityContext, activityContext.getString(R.string.mine_auth_err_tip));
                } else {
                    bindWechatUser(wxUserInfo);
                }
            }

            @Override
            public void onError(int errCode, String infoMsg) {
                LoadingDialog.dismiss();
                ToastUtils.show(activityContext, activityContext.getString(R.string.mine_auth_err_tip));
            }

            @Override
            public void onCancel() {
                LoadingDialog.dismiss();
                ToastUtils.show(activityContext, activityContext.getString(R.string.mine_auth_cancel_tip));
            }

            @Override
            public void onStatus(int status) {

            }
        };

        // The dialog is shown before authorizeWx so it covers the whole authorization and the bind
        // request that may follow.
        LoadingDialog.show(this, getString(R.string.mine_wx_authing_tip));
        // 微信授权登陆，以获取openid
        ThirdAuthManager.getInstance().authorizeWx(this, wxListener);
    }

    /**
     * 绑定微信用户信息
     *
     * @param wxUserInfo 微信用户信息
     */
    private void bindWechatUser(RspWxUserinfo wxUserInfo) {
        // The openid, nickname and avatar URL from the WeChat profile are sent together to the
        // server to link the account.
        String nickname = wxUserInfo.getNickname();
        String headImgUrl = wxUserInfo.getHeadimgurl();
        String openId = wxUserInfo.getOpenid();
        MerchantHttpApi.bindWx(this, openId, nickname, headImgUrl,
                new HttpCallback<RspUserInfo>() {
                    @Override
                    public void onSuccess(int code, RspUserInfo obj) {
                        // Success flips the WeChat row to bound and unclickable at once, without
                        // waiting for the profile refresh. Failure leaves the row unbound and
                        // clickable, so the user can try again.
                        LoadingDialog.dismiss();
                        ToastUtils.show(activityContext, activityContext.getString(R.string.mine_bind_suc_tip));
                        // 更新微信绑定后的页面UI显示
                        updateWxBindView(true, false);
                        // 绑定成功后，刷新个人信息
                        refreshUserInfo();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, RspUserInfo obj, String msg) {
                        LoadingDialog.dismiss();
                        HttpErrorHandler.showErrorToast(activityContext, httpStatus, code, msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 开始qq绑定
     */
    private void startQqBind() {
        // Same flow as the WeChat listener: errors and cancel close the dialog and show a toast,
        // and a null profile counts as an auth error. A non-null profile continues to bindQqUser
        // with the dialog still shown.
        LoginListener<RspQQUserInfo> qqListener = new LoginListener<RspQQUserInfo>() {
            @Override
            public void onSuccess(RspQQUserInfo rspQQUserInfo) {
                if (rspQQUserInfo == null) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(activityContext, activityContext.getString(R.string.mine_auth_err_tip));
                } else {
                    bindQqUser(rspQQUserInfo);
                }
            }

            @Override
            public void onError(int errCode, String infoMsg) {
                LoadingDialog.dismiss();
                ToastUtils.show(activityContext, activityContext.getString(R.string.mine_auth_err_tip));
            }

            @Override
            public void onCancel() {
                LoadingDialog.dismiss();
                ToastUtils.show(activityContext, activityContext.getString(R.string.mine_auth_cancel_tip));
            }

            @Override
            public void onStatus(int status) {

            }
        };

        LoadingDialog.show(this, getString(R.string.mine_qq_authing_tip));
        // QQ授权登陆，以获取openid
        ThirdAuthManager.getInstance().authorizeQq(this, qqListener);
    }

    /**
     * 绑定qq用户信息
     *
     * @param rspQQUserInfo qq用户信息
     */
    private void bindQqUser(RspQQUserInfo rspQQUserInfo) {
        String nickname = rspQQUserInfo.getNickname();
        String headImgUrl = rspQQUserInfo.getFigureurl_1();
        // The openid comes from the nested QQ openid object, and the avatar from the figureurl_1
        // field of the profile.
        String openId = rspQQUserInfo.getRspQQOpenid().getOpenid();
        // On success the QQ row turns bound and the profile is refreshed. On failure the server
        // error is shown through HttpErrorHandler and the dialog closes.
        MerchantHttpApi.getInstance().bindQq(this, openId, nickname, headImgUrl,
                new HttpCallback<RspUserInfo>() {
                    @Override
                    public void onSuccess(int code, RspUserInfo obj) {
                        LoadingDialog.dismiss();
                        ToastUtils.show(activityContext, activityContext.getString(R.string.mine_bind_suc_tip));
                        // 更新Qq绑定后的页面UI显示
                        updateQqBindView(true, false);
                        // 绑定成功后，刷新个人信息
                        refreshUserInfo();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, RspUserInfo obj, String msg) {
                        LoadingDialog.dismiss();
                        HttpErrorHandler.showErrorToast(activityContext, httpStatus, code, msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 开始支付宝绑定
     */
    private void startAlipayBind() {
        // Alipay authorization yields only a user id string rather than a profile, and that id is
        // the single value passed to bindAlipay.
        LoginListener<String> aliListener = new LoginListener<String>() {
            @Override
            public void onSuccess(String userId) {
                // Both null and "" count as a failed Alipay auth.
                if (TextUtils.isEmpty(userId)) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(activityContext, activityContext.getString(R.string.mine_auth_err_tip));
                } else {
                    bindAlipayAccount(userId);
                }
            }

            @Override
            public void onError(int errCode, String infoMsg) {
                LoadingDialog.dismiss();
                ToastUtils.show(activityContext, activityContext.getString(R.string.mine_auth_err_tip));
            }

            @Override
            public void onCancel() {
                LoadingDialog.dismiss();
                ToastUtils.show(activityContext, activityContext.getString(R.string.mine_auth_cancel_tip));
            }

            @Override
            public void onStatus(int status) {

            }
        };

        // Shown before authAlipay so it covers both the authorization and the bind request.
        LoadingDialog.show(this, getString(R.string.mine_aliy_authing_tip));
        // 支付宝授权登陆
        ThirdAuthManager.getInstance().authAlipay(this, aliListener);
    }

    /**
     * 绑定支付宝用户信息
     *
     * @param alipayAccount 支付宝用户信息
     */
    private void bindAlipayAccount(String alipayAccount) {
        // The response body is not read, so the callback is typed as Object; only the success or
        // failure outcome matters here.
        MerchantHttpApi.getInstance().bindAlipay(this, alipayAccount,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object obj) {
                        LoadingDialog.dismiss();
                        ToastUtils.show(activityContext, activityContext.getString(R.string.mine_bind_suc_tip));
                        // 更新支付宝绑定后的页面UI显示
                        updateAlipayBindView(true, false);
                        // 绑定成功后，刷新个人信息
                        refreshUserInfo();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object obj, String msg) {
                        LoadingDialog.dismiss();
                        HttpErrorHandler.showErrorToast(activityContext, httpStatus, code, msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 绑定账号后，刷新并保存用户个人信息
     */
    private void refreshUserInfo() {
        // Runs after a successful bind without its own loading dialog, because the bind callback
        // has already dismissed it. The screen is not redrawn from the result; the caller has
        // already updated the row.
        MerchantHttpApi.getInstance().getMyProfile(this,
                new HttpCallback<RspUserInfo>() {
                    @Override
                    public void onSuccess(int code, RspUserInfo obj) {
                        if (obj == null) {
                            return;
                        }
                        // Turns the server profile into the 0/1 flags that initViews reads. Each
                        // flag is 1 when the matching password or openid field is non-empty, and 0
                        // when it is null or empty. For example, an empty qqOpenId with a set
                        // wxOpenId stores isBindQq 0 and isBindWx 1.
                        if (obj.getInfo() != null) {
                            obj.getInfo().setHasLoginPwd(TextUtils.isEmpty(obj.getInfo().getPassword()) ? 0 : 1);
                            obj.getInfo().setHasTransPwd(TextUtils.isEmpty(obj.getInfo().getTransPassword()) ? 0 : 1);
                            obj.getInfo().setIsBindQq(TextUtils.isEmpty(obj.getInfo().getQqOpenId()) ? 0 : 1);
                            obj.getInfo().setIsBindWx(TextUtils.isEmpty(obj.getInfo().getWxOpenId()) ? 0 : 1);
                            obj.getInfo().setIsBindAlipay(TextUtils.isEmpty(obj.getInfo().getAlipayOpenid()) ? 0 : 1);
                        }
                        // 保存个人信息
                        LoginManager.getInstance().setLoggedIn(true);
                        // Saving happens even when getInfo() returns null; only a null response
                        // object skips it. The application context from ContextHolder is passed,
                        // so the save is not tied to this activity.
                        LoginManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(), obj.getInfo());
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, RspUserInfo obj, String msg) {
                        // A failed refresh only shows a toast. The bound row on screen stays as
                        // the bind callback set it.
                        HttpErrorHandler.showErrorToast(activityContext, httpStatus, code, msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 更新微信绑定后的页面UI显示
     *
     * @param isBound 是否已绑定
     * @param isNeedClick 是否需要点击
     */
    private void updateWxBindView(boolean isBound, boolean isNeedClick) {
        // isBound picks the icon, the status text and the listener, and isNeedClick false then
        // clears the listener regardless. Every call in this class passes isNeedClick as the
        // opposite of isBound, so a bound row is never clickable and an unbound row always is.
        if (isBound) {
            // 已绑定
            wxLayout.setOnClickListener(null);
            wxIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_wechat_sle, 0, 0, 0);
            wxStatusText.setText(getString(R.string.mine_has_bind));
        } else {
            // 未绑定 可设置点击监听
            wxLayout.setOnClickListener(this);
            wxIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_wechat_nor, 0, 0, 0);
            wxStatusText.setText(getString(R.string.mine_not_bind));
        }

        // Runs after the branch above, so it overrides the listener set for an unbound row.
        if (!isNeedClick) {
            // 禁止点击
            wxLayout.setOnClickListener(null);
        }
    }

    /**
     * 更新qq绑定后的页面UI显示
     *
     * @param isBound 是否已绑定
     * @param isNeedClick 是否需要点击
     */
    private void updateQqBindView(boolean isBound, boolean isNeedClick) {
        // Mirrors updateWxBindView for the QQ row: a bound row gets the selected icon, the bound
        // text and no listener. An unbound row gets the normal icon, the unbound text and this
        // activity as its listener.
        if (isBound) {
            // 已绑定
            qqLayout.setOnClickListener(null);
            qqStatusText.setText(getString(R.string.mine_has_bind));
            qqIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_qq_sle, 0, 0, 0);
        } else {
            // 未绑定
            qqLayout.setOnClickListener(this);
            qqIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_qq_nor, 0, 0, 0);
            qqStatusText.setText(getString(R.string.mine_not_bind));
        }

        if (!isNeedClick) {
            // 禁止点击
            qqLayout.setOnClickListener(null);
        }
    }

    /**
     * 更新支付宝绑定后的页面UI显示
     *
     * @param isBound 是否已绑定
     * @param isNeedClick 是否需要点击
     */
    private void updateAlipayBindView(boolean isBound, boolean isNeedClick) {
        // Mirrors the other two update methods for the Alipay row, with the same icon, text and
        // listener rules.
        if (isBound) {
            // 已绑定
            aliyLayout.setOnClickListener(null);
            aliyStatusText.setText(getString(R.string.mine_has_bind));
            aliyIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_alipay_sle, 0, 0, 0);
        } else {
            // 未绑定
            aliyLayout.setOnClickListener(this);
            aliyIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_alipay_nor, 0, 0, 0);
            aliyStatusText.setText(getString(R.string.mine_not_bind));
        }

        // Overrides the listener set in the unbound branch when the caller does not want the row
        // clickable.
        if (!isNeedClick) {
            // 禁止点击
            aliyLayout.setOnClickListener(null);
        }
    }

}
