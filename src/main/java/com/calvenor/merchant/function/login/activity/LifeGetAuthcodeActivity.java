/*
 * Runs a phone-verification screen for the number passed in the intent: it requests a verification
 * code, then registers and logs in, resets the password, binds the phone to the current account,
 * or binds a third-party account, depending on the entry type extra. initViews wires the inputs
 * and their watchers, and it posts a first code request. Register goes through LoginPresenter,
 * whose result comes back through the LoginView callbacks onSuccess and onFail. The other flows
 * call MerchantHttpApi with inline callbacks. Each successful login routes to one of three screens
 * and posts event-bus beans so that the earlier screens close.
 */
package com.calvenor.merchant.function.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.calvenor.merchant.app.toast.ErrorToast;
import com.calvenor.merchant.enter.BindingXFSAccountActivity;
import com.calvenor.merchant.enter.EnterMainActivity;
import com.calvenor.merchant.function.activity.MainActivity;
import com.calvenor.merchant.function.bean.RspLoginInfo;
import com.calvenor.merchant.function.bean.StringWrapper;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.login.bean.AgreementBean;
import com.calvenor.merchant.function.login.bean.AutoLoginBean;
import com.calvenor.merchant.function.login.bean.PendingStateBean;
import com.calvenor.merchant.function.login.bean.RspResetPasswd;
import com.calvenor.merchant.function.login.bean.SwitchStateBean;
import com.calvenor.merchant.function.login.countdown.CountDownHelper;
import com.calvenor.merchant.function.login.presenter.LoginPresenter;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.function.webview.WebViewLauncher;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspAliyAccessTokenInfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspWxUserinfo;
import com.umeng.analytics.MobclickAgent;

public class LifeGetAuthcodeActivity extends BaseActivity implements View.OnClickListener, LoginView {

    /**
     * Shows the agreement sentence, with two clickable spans built at the end of initViews.
     */
    private TextView tipView;
    /**
     * Set to this activity in initViews and used by the callbacks and spans for toasts, strings
     * and intents.
     */
    private Context context;
    private Button getAuthcodeBtn;
    private EditText authcodeEdit;
    private EditText pwEdit;
    /**
     * Drives the countdown on the get-code button. It is reset on every failed code request and in
     * onDestroy.
     */
    private CountDownHelper countdownHelper;
    private ImageView pwHideIcon;
    private Button submitBtn;
    /**
     * Read from the IF_REGISTER extra. When true, the password row is hidden and not required, and
     * the third-party flow binds with the code only.
     */
    private boolean isRegister = false;
    /**
     * Starts true to match the masked password field, and is flipped on each tap of the eye icon.
     */
    private boolean pwHidden = true;
    /**
     * Read from the BING_TYPE extra, with a default of 0. In the third-party flow it picks case 1,
     * 2 or 3 in onClick, and any other value makes submit do nothing. It is also sent to each bind
     * request.
     */
    private int bindType;
    /**
     * Phone number from the TEL_KEY extra. Every code, register, reset and bind request uses it.
     */
    private String telephone;
    /**
     * Selects the flow. It is compared with fixed strings in initViews, getTitleText, onClick and
     * onSuccess, and an unmatched value leaves the default labels and no submit action.
     */
    private String entryType;
    /**
     * Created in initViews. It runs registration and reports back through the LoginView methods of
     * this activity.
     */
    private LoginPresenter presenter;

    @Override
    public int getContentLayout() {
        // initViews reads isRegister and entryType, so these extras must already be loaded when it
        // runs.
        entryType = getIntent().getStringExtra("ENTRY_TYPE");
        telephone = getIntent().getStringExtra("TEL_KEY");
        bindType = getIntent().getIntExtra("BING_TYPE", 0);
        isRegister = getIntent().getBooleanExtra("IF_REGISTER", false);
        return R.layout.life_setpasswd_activity_ly;
    }

    @Override
    public void initViews(View view) {
        context = this;
        // The presenter gets this activity as its view, so registerAndLogin results arrive in
        // onSuccess or onFail below.
        presenter = new LoginPresenter();
        presenter.setView(this);
        // Registered here and unregistered in onDestroy. While registered, onEventMainThread
        // receives AgreementBean posts.
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeGetAuthcodeActivity.this.finish();
            }
        });

        getAuthcodeBtn = (Button) findViewById(R.id.setpasswd_tel_getauthcode_btn);
        // A tap asks for a new code through requestAuthCode, the same request made automatically
        // on open.
        getAuthcodeBtn.setOnClickListener(this);

        RelativeLayout settingPw = (RelativeLayout) findViewById(R.id.setpasswd_pw_ly);
        // In register mode the password row is hidden, and updateSubmitButton then stops requiring
        // a password.
        if (isRegister) {
            settingPw.setVisibility(View.GONE);
        }
        pwHideIcon = (ImageView) findViewById(R.id.setpasswd_pw_hide_icon);
        pwHideIcon.setOnClickListener(this);

        submitBtn = (Button) findViewById(R.id.setpasswd_btn);
        submitBtn.setOnClickListener(this);
        // Submit starts disabled and is only enabled by updateSubmitButton once the length rules
        // are met.
        submitBtn.setEnabled(false);

        pwEdit = (EditText) findViewById(R.id.setpasswd_pw_edit);
        // The 16-character cap pairs with the 6-character minimum in updateSubmitButton.
        pwEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // Each edit re-checks the length rules in updateSubmitButton, so the submit button tracks
        // both fields as the user types.
        pwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // 输入发生变化时回调
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        authcodeEdit = (EditText) findViewById(R.id.setpasswd_authcode_edit);
        // The 6-character cap pairs with the 4-character minimum in updateSubmitButton.
        authcodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Same re-check as the password watcher, so typing in either field can enable or disable
        // submit.
        authcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // 输入发生变化时回调
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // The register wording is also used when binding a third-party account.
        if ("ENTRY_TYPE_REGISTER".equals(entryType) ||
                "TYPE_THIRD_NEWBIND".equals(entryType)) {
            submitBtn.setText(getString(R.string.set_pw_submit_reg_txt));
            pwEdit.setHint(context.getResources().getString(R.string.set_pw_pw_hit_txt));
        } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
            submitBtn.setText(getString(R.string.set_pw_submit_txt));
            pwEdit.setHint(context.getResources().getString(R.string.set_pw_pw_new_hit_txt));
        } else if ("TYPE_NEWBIND".equals(entryType)) {
            submitBtn.setText(getString(R.string.set_pw_submit_bind_txt));
            pwEdit.setHint(context.getResources().getString(R.string.set_pw_pw_hit_txt));
        }

        // Must exist before the posted request below runs, because its callbacks start or reset
        // this helper.
        countdownHelper = new CountDownHelper();
        // Posting to the button's queue defers the first code request until after the current
        // initialization pass. A code is sent once when the screen opens, with no tap needed.
        submitBtn.post(new Runnable() {
            @Override
            public void run() {
                requestAuthCode();
            }

        });
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        //点击部分注册代表同意
        String str1 = getString(R.string.tel_login_tip_txt1);
        String str2 = getString(R.string.tel_login_tip_txt2);
        String str3 = getString(R.string.tel_login_tip_txt3);
        String str4 = getString(R.string.tel_login_tip_txt4);
        // The two spans cover str2 and str4 by offset. For example, lengths 5, 6, 1 and 6 give
        // spans 5 to 11 and 12 to 18, where 18 is tipStr.length().
        String tipStr = str1 + str2 + str3 + str4;
        SpannableStringBuilder highlightSpan = new SpannableStringBuilder(tipStr);
        // The first span opens the service contract page in the in-app web view.
        highlightSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clears the tap highlight that LinkMovementMethod would otherwise leave on the
                // link text.
                clearHighlight(widget);
                WebViewLauncher.open(context, true, null, "https://www.merchant-portal.example/merchant-service-contract.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws each link in the t6 theme colour and without the default underline.
                ds.setColor(getResources().getColor(R.color.life_them_t6_col));
                ds.setUnderlineText(false);
            }
        }, str1.length(), str1.length() + str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span runs from the end of str3 to the end of the text and opens the privacy
        // agreement page.
        highlightSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clearHighlight(widget);
                WebViewLauncher.open(context, true, null, "https://www.merchant-portal.example/toPrivacyAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.life_them_t6_col));
                ds.setUnderlineText(false);
            }
        }, str1.length() + str2.length() + str3.length(), tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setText(highlightSpan);

    }

    /**
     * Makes the highlight colour transparent when the view is a TextView. Any other view is left
     * unchanged.
     */
    private void clearHighlight(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause under the same page name, so each
        // visible period is counted once.
        MobclickAgent.onPageStart("注册");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册");
        MobclickAgent.onPause(this);
    }

    /**
     * Enables submit when the code has at least 4 characters and, outside register mode, the
     * password has at least 6. For example, code 1234 with password abc12 stays disabled until a
     * sixth password character is typed. With the input filters, the accepted ranges are 4 to 6
     * for the code and 6 to 16 for the password.
     */
    private void updateSubmitButton() {
        if (authcodeEdit.getText().length() >= 4 && (isRegister || pwEdit.getText().length() >= 6)) {
            submitBtn.setEnabled(true);
            submitBtn.setTextColor(getResources().getColor(R.color.life_them_t1_col));
        } else {
            // The disabled state also switches the text to the t3 colour, so colour and enabled
            // state always change together.
            submitBtn.setTextColor(getResources().getColor(R.color.life_them_t3_col));
            submitBtn.setEnabled(false);
        }
    }


    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public String getTitleText() {
        // The title follows entryType. TYPE_THIRD_NEWBIND and any unmatched type return null.
        if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
            return getString(R.string.tel_reg_title);
        } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
            return getString(R.string.set_pw_title_txt);
        } else if ("TYPE_NEWBIND".equals(entryType)) {
            return getString(R.string.title_bindtel_title);
        }
        return null;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // A single listener handles submit, the password eye icon and the get-code button,
        // dispatched by view id.
        switch (v.getId()) {
            case R.id.setpasswd_btn:
                // For registration, an all-digit password is rejected with a toast before any
                // dialog or request. The presenter result then arrives in onSuccess or onFail.
                if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
                    if (TextUtils.isDigitsOnly(pwEdit.getText().toString())) {
                        ToastUtils.show(this, "密码不能为纯数字");
                        return;
                    }
                    LoadingDialog.show(LifeGetAuthcodeActivity.this, getString(R.string.life_http_req_submit));
                    presenter.registerAndLogin(this, telephone, pwEdit.getText().toString(), authcodeEdit.getText().toString());
                } else if ("TYPE_NEWBIND".equals(entryType)) {
                    // This bind request sends the phone number, password and code. Its result is
                    // handled in bindTelephone.
                    bindTelephone();
                } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
                    if (TextUtils.isDigitsOnly(pwEdit.getText().toString())) {
                        ToastUtils.show(this, "密码不能为纯数字");
                        return;
                    }
                    LoadingDialog.show(LifeGetAuthcodeActivity.this, getString(R.string.life_http_req_submit));
                    // resetPassword takes the phone, then the code, then the password.
                    // bindTelephoneFirstly takes the password before the code.
                    MerchantHttpApi.getInstance().resetPassword(this, telephone, authcodeEdit.getText().toString(),
                            pwEdit.getText().toString(), new HttpCallback<RspResetPasswd>() {
                                @Override
                                public void onSuccess(int code, RspResetPasswd resetPasswd) {
                                    // After a reset, the phone login screen opens with
                                    // FLAG_ACTIVITY_NEW_TASK. This screen is not finished here.
                                    LoadingDialog.dismiss();
                                    ToastUtils.show(context, "密码重置成功");
                                    Intent intent = new Intent();
                                    intent.setClass(context, LifeTelLoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onFailure(int httpCode, int code, RspResetPasswd resetPasswd, String errorMsg) {
                                    LoadingDialog.dismiss();
                                    // A transport code other than 200 is shown as an HTTP error. A
                                    // 200 with a failure shows the generic server-error text.
                                    if (HttpErrorHandler.successCode != httpCode) {
                                        ErrorToast.showError(LifeGetAuthcodeActivity.this, httpCode, errorMsg);
                                    } else {
                                        ErrorToast.showServerError(LifeGetAuthcodeActivity.this, code, errorMsg);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
                } else if ("TYPE_THIRD_NEWBIND".equals(entryType)) {
                    // Profile data comes from what LoginManager stored for the chosen provider: 1
                    // reads the Wx info, 2 the Qq info and 3 the Aliy info. isRegister then picks
                    // the code-only or the code-and-password request.
                    switch (bindType) {
                        case 1:
                            RspWxUserinfo wxinfo = LoginManager.getInstance().getWxUserinfo(this);
                            String wxNickName = wxinfo.getNickname();
                            String wxHeadImgUrl = wxinfo.getHeadimgurl();
                            String wxOpenid = wxinfo.getOpenid();
                            if (isRegister) {
                                bindThirdPartyAccount(wxNickName, wxHeadImgUrl, wxOpenid, authcodeEdit.getText().toString());
                            } else {
                                bindThirdPartyAccountWithPwd(wxNickName, wxHeadImgUrl, wxOpenid, authcodeEdit.getText().toString(), pwEdit.getText().toString());
                            }
                            break;
                        case 2:
                            RspQQUserInfo qqinfo = LoginManager.getInstance().getQqUserinfo(this);
                            String qqNickName = qqinfo.getNickname();
                            String qqHeadImgUrl = qqinfo.getFigureurl();
                            // The QQ openid is held in a nested object, not directly on the user
                            // info.
                            String qqOpenid = qqinfo.getRspQQOpenid().getOpenid();
                            if (isRegister) {
                                bindThirdPartyAccount(qqNickName, qqHeadImgUrl, qqOpenid, authcodeEdit.getText().toString());
                            } else {
                                bindThirdPartyAccountWithPwd(qqNickName, qqHeadImgUrl, qqOpenid, authcodeEdit.getText().toString(), pwEdit.getText().toString());
                            }
                            break;
                        case 3:
                            RspAliyAccessTokenInfo.Info alyinfo = LoginManager.getInstance().getAliyUserinfo(this);
                            String alyOpenid = alyinfo.getOpenId();
                            if (isRegister) {
                                // Aliy binding sends the openid and access token instead of a
                                // nickname and head image. The password is null in register mode.
                                bindAliyAccount(alyOpenid, alyinfo.getAccessToken(), authcodeEdit.getText().toString(), null);
                            } else {
                                bindAliyAccount(alyOpenid, alyinfo.getAccessToken(), authcodeEdit.getText().toString(), pwEdit.getText().toString());
                            }
                            break;
                    }
                }
                break;
            case R.id.setpasswd_pw_hide_icon:
                // Each tap flips the flag and applies the matching input type and icon.
                pwHidden = !pwHidden;
                if (pwHidden) {
                    pwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    pwEdit.setSelection(pwEdit.getText().length());
                    v.setBackgroundResource(R.mipmap.register_icon_show_nor);
                } else {
                    pwEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwEdit.setSelection(pwEdit.getText().length());
                    v.setBackgroundResource(R.mipmap.register_icon_show_pre);
                }
                break;
            case R.id.setpasswd_tel_getauthcode_btn:
                // Manual resend. It makes the same request as the automatic one on open.
                requestAuthCode();
                break;
        }
    }

    /**
     * Shows a loading dialog while the code is sent. A reply with code 0 starts the countdown and
     * confirms with a toast. A non-zero code or a failure resets the countdown and shows an error.
     */
    private void requestAuthCode() {
        LoadingDialog.show(this, getString(R.string.geting_authcode_req));
        MerchantHttpApi.getInstance().sendAuthCode(this, telephone, new HttpCallback<Object>() {

            @Override
            public void onSuccess(int code, Object obj) {
                LoadingDialog.dismiss();
                if (code != 0) {
                    countdownHelper.reset();
                    ErrorToast.showServerError(LifeGetAuthcodeActivity.this, code, null);
                } else {
                    // 60000 ms gives a 60-second countdown on the get-code button, using the
                    // second-count and get-code labels and the two given colours.
                    countdownHelper.start(getAuthcodeBtn, 60000L, getString(R.string.tel_reg_getauth_sec),
                            getString(R.string.tel_reg_getauth_code), "#8F8C7E", "#5CA0DC");
                    ToastUtils.show(LifeGetAuthcodeActivity.this, getString(R.string.get_auth_code_suc));
                }
            }

            @Override
            public void onFailure(int httpCode, int code, Object result, String errorMsg) {
                LoadingDialog.dismiss();
                // Resetting after a failure makes the button usable again so the user can retry
                // straight away.
                countdownHelper.reset();
                if (HttpErrorHandler.successCode != httpCode) {
                    ErrorToast.showError(LifeGetAuthcodeActivity.this, httpCode, errorMsg);
                } else {
                    ErrorToast.showServerError(LifeGetAuthcodeActivity.this, code, errorMsg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void bindTelephone() {
        // In this flow the dialog is closed in onFinish, so it closes on both success and failure.
        LoadingDialog.show(context, getString(R.string.new_bindtel_submiting_tip));
        MerchantHttpApi.getInstance().bindTelephoneFirstly(context, telephone, pwEdit.getText().toString(), authcodeEdit.getText().toString(), new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object requestResult) {
                // In this flow the loading dialog is dismissed only in onFinish, not in onSuccess
                // or onFailure.
                if (code != 0) {
                    // A non-zero business code is reported with successCode as the HTTP code, the
                    // same form as a failure with a 200 transport.
                    HttpErrorHandler.showErrorToast(context, HttpErrorHandler.successCode, code, null);
                } else {
                    ToastUtils.show(context, context.getString(R.string.new_bindtel_number_suc));
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo(context);
                    // The cached user, and the code saved for this number, are updated only when a
                    // user is already stored.
                    if (userInfo != null) {
                        // 绑定手机号成功,手动修改手机号存入本地缓存中
                        userInfo.setTelephone(telephone);
                        LoginManager.getInstance().setUserInfo(context, userInfo);

                        LoginManager.getInstance().saveAuthCode(context, telephone, authcodeEdit.getText().toString());
                    }
                    // 通知手机号变更
                    EventBusHelper.getInstance().post(new StringWrapper(telephone));
                    EventBusHelper.getInstance().post(new SwitchStateBean(true));
                    // 销毁页面
                    finish();
                }
            }

            @Override
            public void onFailure(int httpCode, int code, Object requestResult, String errorMsg) {
                HttpErrorHandler.showErrorToast(context, httpCode, code, errorMsg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }


    /**
     * Binds the third-party account by code only. A non-null result is passed to handleLoginInfo,
     * which logs in and leaves this screen. A null result shows the bind toast and leaves the
     * screen open.
     */
    private void bindThirdPartyAccount(String nickName, String headImgUrl, String openid, String authCode) {
        MerchantHttpApi.bindOpenAccount(this, bindType, openid, nickName, headImgUrl,
                telephone, authCode, new HttpCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(int code, RspLoginInfo rspLoginInfo) {
                        LoadingDialog.dismiss();
                        ToastUtils.show(context, context.getString(R.string.mine_bind_suc_tip));
                        if (rspLoginInfo != null) {
                            handleLoginInfo(rspLoginInfo);
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, int code, RspLoginInfo rspLoginInfo, String errorMsg) {
                        LoadingDialog.dismiss();
                        HttpErrorHandler.showErrorToast(context, httpCode, code, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Same as bindThirdPartyAccount but also sends the password, and shows no success toast before
     * handleLoginInfo.
     */
    private void bindThirdPartyAccountWithPwd(String nickName, String headImgUrl, String openid, String authcode, String password) {
        MerchantHttpApi.bindOpenAccountWithPassword(this, bindType, openid, nickName, headImgUrl,
                telephone, authcode, password, new HttpCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(int code, RspLoginInfo rspLoginInfo) {
                        LoadingDialog.dismiss();
                        if (rspLoginInfo != null) {
                            handleLoginInfo(rspLoginInfo);
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, int code, RspLoginInfo rspLoginInfo, String errorMsg) {
                        LoadingDialog.dismiss();
                        HttpErrorHandler.showErrorToast(context, httpCode, code, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Binds by Aliy openid and access token. The password argument is null in register mode and
     * the typed password otherwise.
     */
    private void bindAliyAccount(String openId, String accessToken, String authcode, String password) {
        MerchantHttpApi.bindAliyAccount(this, bindType, openId,
                accessToken, telephone, authcode, password, new HttpCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(int code, RspLoginInfo rspLoginInfo) {
                        LoadingDialog.dismiss();
                        if (rspLoginInfo != null) {
                            handleLoginInfo(rspLoginInfo);
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, int code, RspLoginInfo rspLoginInfo, String errorMsg) {
                        LoadingDialog.dismiss();
                        HttpErrorHandler.showErrorToast(context, httpCode, code, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Turns the returned account into a login. Each bind flag is set to 1 when its field is
     * non-empty and 0 otherwise. For example, a password "x" and an empty Wx openid give
     * hasLoginPwd 1 and isBindWx 0. The user is then stored, routed and this screen is closed.
     */
    private void handleLoginInfo(RspLoginInfo rspLoginInfo) {
        if (rspLoginInfo.getInfo() != null) {
            //设置是否有登录密码
            rspLoginInfo.getInfo().setHasLoginPwd(!TextUtils.isEmpty(rspLoginInfo.getInfo().getPassword()) ? 1 : 0);
            //是否绑定QQ
            rspLoginInfo.getInfo().setIsBindQq(!TextUtils.isEmpty(rspLoginInfo.getInfo().getQqOpenId()) ? 1 : 0);
            //设置是否绑定微信
            rspLoginInfo.getInfo().setIsBindWx(!TextUtils.isEmpty(rspLoginInfo.getInfo().getWxOpenId()) ? 1 : 0);
            //设置是否绑定支付宝
            rspLoginInfo.getInfo().setIsBindAlipay(!TextUtils.isEmpty(rspLoginInfo.getInfo().getAlipayOpenid()) ? 1 : 0);
        } else {
            // No account came back to log in with: this screen stays open.
            return;
        }
        // Login state and user info are stored before routing, so the next screen can read them.
        LoginManager.getInstance().setLoggedIn(true);
        // Stored with the application context from ContextHolder, not this activity, which
        // finishes below.
        LoginManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(),
                rspLoginInfo.getInfo());
        // Routing rule: user type 0 or a qyf status other than 4 goes to EnterMainActivity.
        // Otherwise, storefront apply type 1 without an MTI binding goes to
        // BindingXFSAccountActivity, and everything else goes to MainActivity. onSuccess
        // repeats this rule twice, so keep all three in step.
        if (rspLoginInfo.getInfo().getUserType() == 0 || rspLoginInfo.getInfo().getQyfStatus() != 4) {
            // 跳转到入驻首页
            Intent intent = new Intent(context, EnterMainActivity.class);
            startActivity(intent);
        } else {
            //确认是否需要绑定XFS账号
            if (rspLoginInfo.getInfo().getStorefrontApplyType() == 1 && !rspLoginInfo.getInfo().isMtiBindStatus()) {
                Intent intent = new Intent(context, BindingXFSAccountActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            }
        }
        // Posted after the next screen is started and just before this one finishes; the last two
        // close the login and number screens, as after a registration.
        EventBusHelper.getInstance().post(new PendingStateBean(true));
        EventBusHelper.getInstance().post(new AutoLoginBean(true));
        EventBusHelper.getInstance().post(new SwitchStateBean(true));
        // 销毁页面
        finish();

    }

    /**
     * Stops event delivery and the countdown, so neither can touch this screen after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        countdownHelper.reset();
    }

    /**
     * Another screen can close this one by posting AgreementBean with flag true. A false flag is
     * ignored.
     */
    public void onEventMainThread(AgreementBean bean) {
        if (bean.getFlag()) {
            finish();
        }
    }

    @Override
    public void onSuccess(Object requestResult) {
        LoadingDialog.dismiss();
        // The register and set-password branches route the same way as handleLoginInfo but post no
        // PendingStateBean. Any other entry type only closes the dialog.
        if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(this);

            if (userInfo.getUserType() == 0 || userInfo.getQyfStatus() != 4) {
                // 跳转到入驻首页
                Intent intent = new Intent(context, EnterMainActivity.class);
                startActivity(intent);
            } else {
                if (userInfo.getStorefrontApplyType() == 1 && !userInfo.isMtiBindStatus()) {
                    Intent intent = new Intent(context, BindingXFSAccountActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
            }

            // Posted after the next screen starts and just before finish, in the same order as
            // handleLoginInfo.
            EventBusHelper.getInstance().post(new AutoLoginBean(true));
            EventBusHelper.getInstance().post(new SwitchStateBean(true));

            // 销毁页面
            finish();

        } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(this);

            if (userInfo.getUserType() == 0 || userInfo.getQyfStatus() != 4) {
                // 跳转到入驻首页
                Intent intent = new Intent(context, EnterMainActivity.class);
                startActivity(intent);
            } else {
                if (userInfo.getStorefrontApplyType() == 1 && !userInfo.isMtiBindStatus()) {
                    Intent intent = new Intent(context, BindingXFSAccountActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
            }

            EventBusHelper.getInstance().post(new AutoLoginBean(true));
            EventBusHelper.getInstance().post(new SwitchStateBean(true));

            // 销毁页面
            finish();

        }
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(int errorCode, String error) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFail(int httpCode, int code, Object requestResult, String message) {
        LoadingDialog.dismiss();
        if (httpCode != 0) {
            ErrorToast.showError(this, httpCode, message);
        } else {
            ErrorToast.showServerError(this, code, message);
        }
    }
}
