/*
 * Lets a user bind an account by entering a certificate number and a verification code, then
 * refreshes the profile and opens the main screen. Text changes in either field re-run
 * updateSubmitButton, which enables submit only when both normalized values are non-empty.
 * Submitting shows a loading dialog and calls bindXfsCode; success shows a toast and chains into
 * refreshUserInfo, which stores the refreshed user as logged in and then opens MainActivity. The
 * isAlive flag, set in initViews and cleared in onDestroy, stops late callbacks from dismissing
 * the dialog or starting activities after the screen is gone.
 */
package com.calvenor.merchant.enter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.config.ContextHolder;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.bean.StoreStatusBean;
import com.calvenor.merchant.function.activity.MainActivity;
import com.calvenor.merchant.function.bean.RspUserInfo;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.webview.LoadingDialog;

public class BindingXFSAccountActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText certificateNumberEdit;
    private EditText verificationCodeEdit;
    private Button submitButton;
    private Context mContext;
    private View haveinLayout;
    private View verificationCodeLayout;
    /**
     * True between initViews and onDestroy; callbacks check it before dismissing the dialog or
     * navigating.
     */
    private boolean isAlive;
    private StoreStatusBean storeStatus; //门店信息

    @Override
    public int getContentLayout() {
        return R.layout.activity_binding_xfs_account;
    }

    @Override
    public String getTitleText() {
        return "绑定消费商账号";
    }

    @Override
    public void initViews(View view) {
        mContext = this;
        // Set before the listeners are attached, so it is already true when any request can be
        // started.
        this.isAlive = true;
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(this.getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        toolBar.setLeftBtn(R.mipmap.nav_icon_close_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        haveinLayout = findViewById(R.id.ll_havein); //主层
        verificationCodeLayout = findViewById(R.id.ll_havein_verification_code);
        certificateNumberEdit = (EditText) findViewById(R.id.et_certificate_number); //证件号
        verificationCodeEdit = (EditText) findViewById(R.id.et_havein_verification_code); //验证码
        submitButton = (Button) findViewById(R.id.btn);

        //监听输入
        certificateNumberEdit.addTextChangedListener(this);
        //监听输入
        verificationCodeEdit.addTextChangedListener(this);
        //提交
        submitButton.setOnClickListener(this);

        // Runs after the listeners are attached, so the initial updateSubmitButton call leaves the
        // button disabled while both fields are empty.
        loadIntentExtras();
    }

    //读取门店信息并刷新提交按钮状态
    private void loadIntentExtras() {
        //获取门店信息
        storeStatus = (StoreStatusBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_V");
        updateSubmitButton();
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // The dialog stays up through a successful bind; it is dismissed on bind failure
                // or in refreshUserInfo's onFinish.
                LoadingDialog.show(mContext, getString(R.string.life_http_req_submit));
                String verificationCode = verificationCodeEdit.getText().toString().trim();
                // All spaces are removed, e.g. "1234 5678" is sent as "12345678". This must match
                // the check in updateSubmitButton.
                String certificateNumber = certificateNumberEdit.getText().toString().trim().replace(" ", ""); //去除所有空格
                MerchantHttpApi.getInstance().bindXfsCode(mContext, certificateNumber, verificationCode, new HttpCallback<Object>() {

                    @Override
                    public void onSuccess(int code, Object data) {
                        // The toast and profile refresh run only while the screen is alive; a
                        // destroyed screen skips the refresh, so login state is left as it was.
                        if (isAlive) {
                            ToastUtils.show(mContext, "绑定成功");
                            refreshUserInfo();
                        }
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object data, String message) {
                        if (isAlive) {
                            LoadingDialog.dismiss();
                            // Shows the server message directly, without the code table used by
                            // HttpErrorHandler.
                            ToastUtils.show(mContext, message);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
                break;
        }
    }

    //绑定成功后刷新用户信息并进入主页
    private void refreshUserInfo() {
        MerchantHttpApi.getInstance().getMyProfile(this, new HttpCallback<RspUserInfo>() {
            @Override
            public void onSuccess(int code, RspUserInfo response) {
                // A null response returns here before login state is changed.
                if (response == null) {
                    return;
                }
                // Each flag becomes 1 when the matching field is non-empty and 0 otherwise, e.g.
                // an empty transPassword gives hasTransPwd 0.
                if (response.getInfo() != null) {
                    response.getInfo().setHasLoginPwd(TextUtils.isEmpty(response.getInfo().getPassword()) ? 0 : 1);
                    response.getInfo().setHasTransPwd(TextUtils.isEmpty(response.getInfo().getTransPassword()) ? 0 : 1);
                    response.getInfo().setIsBindQq(TextUtils.isEmpty(response.getInfo().getQqOpenId()) ? 0 : 1);
                    response.getInfo().setIsBindWx(TextUtils.isEmpty(response.getInfo().getWxOpenId()) ? 0 : 1);
                    response.getInfo().setIsBindAlipay(TextUtils.isEmpty(response.getInfo().getAlipayOpenid()) ? 0 : 1);
                }
                // Login state is stored through the application context from ContextHolder, so it
                // is saved even if this screen is already destroyed; only the navigation below
                // depends on isAlive.
                LoginManager.getInstance().setLoggedIn(true);
                LoginManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(), response.getInfo());

                // Calling finish after startActivity removes this screen, so going back does not
                // return to the bind form.
                if (isAlive) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspUserInfo response, String message) {
                // Profile failures go through HttpErrorHandler, so known codes show table texts,
                // unlike a bind failure, which shows the raw message.
                HttpErrorHandler.showErrorToast(mContext, httpStatus, code, message);
            }

            @Override
            public void onFinish() {
                if (isAlive) {
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    //两项输入都不为空时才可提交
    private void updateSubmitButton() {
        String certificateNumber = certificateNumberEdit.getText().toString().trim().replace(" ", ""); //去除所有空格
        String verificationCode = verificationCodeEdit.getText().toString().trim();
        // Input of only spaces, e.g. "   " in the certificate field, normalizes to empty and keeps
        // submit disabled.
        if (TextUtils.isEmpty(certificateNumber) || TextUtils.isEmpty(verificationCode)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called for edits in either field, since both fields share this watcher.
        updateSubmitButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so pending callbacks stop touching the dialog or opening
        // MainActivity.
        this.isAlive = false;
    }
}
