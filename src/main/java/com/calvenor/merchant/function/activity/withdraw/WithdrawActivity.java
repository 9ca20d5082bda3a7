/*
 * Lets a merchant withdraw balance to a bound bank card and bind WeChat or Alipay accounts.
 * initViews reads the available amount in cents from the intent, wires the views, and attaches a
 * watcher that normalises the typed amount and calls updateSubmitButton after each change.
 * onResume fetches the bank card status, which showCardStatus turns into the card label and the
 * minimum amount. Submitting sends the amount in cents, and the card row routes to viewing, adding
 * or verifying a card. The active flag, cleared in onDestroy, lets several network callbacks skip
 * UI work once the screen is gone.
 */
package com.calvenor.merchant.function.activity.withdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.config.ContextHolder;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.activity.PaymentVerificationActivity;
import com.calvenor.merchant.function.bean.QyfBindCardStatus;
import com.calvenor.merchant.function.bean.QyfBindCardStatusBase;
import com.calvenor.merchant.function.bean.RspUserInfo;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspWxUserinfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.callback.LoginListener;
import com.calvenor.merchant.magicwifi.module.thirauth.login.ThirdAuthManager;
import com.calvenor.merchant.utils.DialogUtils;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView bankCardText;
    private EditText amountInput;
    private Button submitButton;
    private TextView addCardText;
    private WebView webView;
    /**
     * Balance available for withdrawal, in cents as read from the intent extra; it is multiplied
     * by 0.01 wherever it is shown or compared with the typed amount.
     */
    private double cashAmount;
    /**
     * True from initViews until onDestroy; the card status and withdraw callbacks check it before
     * touching views.
     */
    private boolean active;
    /**
     * Lowest accepted amount, taken from the card status in showCardStatus and compared directly
     * with the typed amount; it stays 0 until the first status arrives.
     */
    private double minBalance;
    /**
     * Latest bank card status from the server. While it is null the submit button stays disabled
     * and a click on the card row shows the real-name reminder dialog.
     */
    private QyfBindCardStatus cardStatus;
    private TextView wxStatusText;
    private TextView aliyStatusText;
    private TextView bindWxText;
    private TextView bindAliyText;

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.withdraw_title_txt);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_withdraw_ly;
    }

    @Override
    public void initViews(View view) {
        // The anonymous callbacks below use this field as their Context.
        this.context = this;
        active = true;
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to 0 when the extra is missing, and then updateSubmitButton never enables
        // submission because it requires cashAmount > 0.
        cashAmount = getIntent().getDoubleExtra("CASH_WITHDRAWAL_AMOUNT", 0);
        findViewById(R.id.ll_bank_card_account).setOnClickListener(this);
        findViewById(R.id.ll_bind_wx).setOnClickListener(this);
        findViewById(R.id.ll_bind_aliy).setOnClickListener(this);
        amountInput = (EditText) findViewById(R.id.et_withdraw_amount);
        bankCardText = (TextView) findViewById(R.id.tv_bank_card_account);
        findViewById(R.id.tv_withdraw_all).setOnClickListener(this);
        addCardText = (TextView) findViewById(R.id.tv_add_card);
        wxStatusText = (TextView) findViewById(R.id.tv_wx);
        aliyStatusText = (TextView) findViewById(R.id.tv_zfb);
        bindWxText = (TextView) findViewById(R.id.tv_bind_wx);
        bindAliyText = (TextView) findViewById(R.id.tv_bind_zfb);
        webView = (WebView) findViewById(R.id.webView);
        submitButton = (Button) findViewById(R.id.btn_withdraw);
        submitButton.setOnClickListener(this);
        // Starts disabled. Only updateSubmitButton enables it, once the amount and card status pass
        // every check.
        submitButton.setEnabled(false);
        webView.loadUrl("https://www.merchant-site.example/description-withdraw.html");
        // The watcher edits the field from inside onTextChanged; each setText fires the watcher
        // again with the new text, so the rules below run once more on the corrected value.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An emptied field skips every rule, and afterTextChanged then disables the
                // button.
                if (null != s && !TextUtils.isEmpty(s)) {
                    // A lone "." is rewritten as "0." with the cursor after it, so the parse below
                    // sees a number.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        amountInput.setText(s);
                        amountInput.setSelection(2);
                    }
                    double amount = Double.parseDouble(s.toString());
                    // Anything above the cap is replaced by the cap itself, e.g. 6000000 becomes
                    // 5000000.
                    if (amount > 5000000) {
                        amountInput.setText("5000000");
                        amountInput.setSelection(amountInput.getText().toString().length());
                    }
                    // keep at most two decimal places
                    if (s.toString().contains(".")) {
                        // For "1.234": length 5, dot at index 1, 5 - 1 - 1 = 3 digits after it, so
                        // the text is cut to subSequence(0, 4), which is "1.23".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            amountInput.setText(s);
                            amountInput.setSelection(s.length());
                        }
                    }
                    // no further digits after a leading zero
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        // "05" has "5" at index 1 and is cut back to "0", while "0.5" passes
                        // because its second character is the dot.
                        if (!s.toString().substring(1, 2).equals(".")) {
                            amountInput.setText(s.subSequence(0, 1));
                            amountInput.setSelection(1);
                            return;
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic rewrites above, so the button
                // state follows the final text.
                updateSubmitButton();
            }
        });
        // The bind labels come from the cached login user's flags, where 1 means bound; with no
        // cached user the labels keep their layout text.
        UserInfo info = LoginManager.getInstance().getUserInfo(this);
        if (info != null) {
            if(info.getIsBindWx()==1){
                bindWxText.setText(getResources().getString(R.string.has_bind));
                wxStatusText.setText(getResources().getString(R.string.withdraw_wx_bind_txt));
            }else{
                bindWxText.setText(getResources().getString(R.string.bind));
                wxStatusText.setText(getResources().getString(R.string.withdraw_wx_not_bind_txt));
            }

            if(info.getIsBindAlipay()==1){
                bindAliyText.setText(getResources().getString(R.string.has_bind));
                aliyStatusText.setText(getResources().getString(R.string.withdraw_zfb_bind_txt));
            }else{
                bindAliyText.setText(getResources().getString(R.string.bind));
                aliyStatusText.setText(getResources().getString(R.string.withdraw_zfb_not_bind_txt));
            }
        }
        // The hint shows the balance in yuan, e.g. cashAmount 12345 passes 123.45 to the format
        // string.
        amountInput.setHint(getString(R.string.withdraw_can_withdraw_income,cashAmount*0.01));
    }

    /**
     * Enables submission only when the text is non-empty, the amount is at most cashAmount * 0.01
     * and at most 5,000,000, cashAmount is positive, the amount is at least minBalance, and the
     * card status shows completed real-name auth plus a bank card with status 2; every other
     * branch disables it. E.g. cashAmount 10000 with minBalance 10 accepts amounts from 10 to 100.
     */
    private void updateSubmitButton() {
        if (amountInput.getText().length() > 0) {
            // cashAmount is in cents, the entered amount in yuan
            if (Double.parseDouble(amountInput.getText().toString()) <= cashAmount * 0.01) {
                if (Double.parseDouble(amountInput.getText().toString()) <= 5000000) {
                    if (cashAmount > 0 && minBalance <= Double.parseDouble(amountInput.getText().toString())) {
                        if (cardStatus == null || !cardStatus.getRealNameAuthAlready() || cardStatus.getQyfMerchantBankCard() == null || cardStatus.getQyfMerchantBankCard().getStatus() != 2) {
                            submitButton.setEnabled(false);
                        } else {
                            submitButton.setEnabled(true);
                        }
                    } else {
                        submitButton.setEnabled(false);
                    }
                } else {
                    submitButton.setEnabled(false);
                }
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so returning from the card or binding screens shows the
        // current card state.
        loadBindCardStatus();
    }

    private void loadBindCardStatus() {
        // The loading dialog is shown before the request, and the onFinish callback dismisses it.
        LoadingDialog.show(context, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getBindCardStatus(context, new HttpCallback<QyfBindCardStatusBase>() {
            @Override
            public void onSuccess(int code, QyfBindCardStatusBase rsp) {
                if (active) {
                    // A null response leaves the previous cardStatus and labels untouched.
                    if (rsp == null) {
                        return;
                    }
                    cardStatus = rsp.getInfo();
                    showCardStatus();
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, QyfBindCardStatusBase rsp, String msg) {
                if (active) {
                    // A 404 fails silently; other failures show an error toast.
                    if (httpStatus != 404) {
                        HttpErrorHandler.showErrorToast(context, httpStatus, code, msg);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (active) {
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    private void showCardStatus() {
        if (cardStatus == null) return;
        // minBalance is refreshed before the label choice, so it applies even when no usable card
        // exists.
        minBalance = cardStatus.getWithdrawMinBalance();
        // A card counts as usable only with a non-empty bank number and status 2, the same test
        // the card row click uses; otherwise the row shows its add label and a placeholder name.
        if (cardStatus.getQyfMerchantBankCard() == null || TextUtils.isEmpty(cardStatus.getQyfMerchantBankCard().getBankNo()) || cardStatus.getQyfMerchantBankCard().getStatus() != 2) {
            addCardText.setText("添加");
            bankCardText.setText("银行卡账号");
        } else {
            addCardText.setText("查看");
            String cardNo = cardStatus.getQyfMerchantBankCard().getCardNo();
            // Only the last four digits are kept, e.g. "12345678" shows as "**5678"; numbers of
            // four digits or fewer show in full.
            if (cardNo.length() > 4) {
                cardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
            }
            // Card type 1 picks one prefix and any other value picks the other, followed by the
            // card name and the masked number.
            bankCardText.setText((cardStatus.getQyfMerchantBankCard().getCardType() == 1 ? "对公" : "个人") + "-" + cardStatus.getQyfMerchantBankCard().getCardName() + "(**" + cardNo + ")");
        }
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdraw_all:
                // Fills in the whole balance in yuan; this text passes through the watcher too, so
                // its two-decimal trim and the button check apply to it.
                amountInput.setText(cashAmount * 0.01 + "");
                amountInput.setSelection(amountInput.getText().length());
                break;
            case R.id.btn_withdraw:
                LoadingDialog.show(this, getString(R.string.life_http_req_submit));
                // Detaching the listener blocks repeated taps while the request is in flight;
                // onFinish attaches it again whether the call succeeded or failed.
                submitButton.setOnClickListener(null);
                // The yuan amount goes back to cents with rounding because yuan times 100 in
                // double can fall just short: 0.29 * 100 is 28.999999999999996, which a plain cast
                // would turn into 28 while Math.round gives 29.
                MerchantHttpApi.getInstance().withdraw(context, (int) Math.round(Double.parseDouble(amountInput.getText().toString()) * 100), new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object rsp) {
                        if (!active) return;
                        ToastUtils.show(context, "提交成功");
                        // Success closes the screen; a failure keeps it open with the typed amount
                        // so the user can retry.
                        finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object rsp, String msg) {
                        HttpErrorHandler.showErrorToast(context, httpStatus, code, msg);

                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                        submitButton.setOnClickListener(WithdrawActivity.this);
                    }
                });
                break;
            case R.id.ll_bank_card_account:
                // A bound card with status 2 and a bank number opens LookCardActivity with the
                // cached status; otherwise the path depends on real-name auth.
                if (null != cardStatus
                        && null != cardStatus.getQyfMerchantBankCard()
                        && cardStatus.getQyfMerchantBankCard().getStatus() == 2
                        && !TextUtils.isEmpty(cardStatus.getQyfMerchantBankCard().getBankNo())) {
                    Intent intent = new Intent(this, LookCardActivity.class);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", cardStatus);
                    startActivity(intent);
                } else {
                    if (null != cardStatus && cardStatus.getRealNameAuthAlready()) {
                        LoadingDialog.show(this, getString(R.string.life_loading));
                        // A fresh status is fetched here, and this callback reads it without
                        // storing it in cardStatus.
                        MerchantHttpApi.getInstance().getBindCardStatus(context, new HttpCallback<QyfBindCardStatusBase>() {
                            @Override
                            public void onSuccess(int code, QyfBindCardStatusBase rsp) {
                                if (null == rsp || null == rsp.getInfo()) {
                                    ToastUtils.show(context,"获取账户信息失败");
                                    return;
                                }
                                // A card already at status 1 with an SMS code sent goes to
                                // AddCardActivity when its type is 0 and to
                                // PaymentVerificationActivity for any other type.
                                if (null != rsp && rsp.getInfo().getSendSmsCodeAlready() && null != rsp.getInfo().getQyfMerchantBankCard() && rsp.getInfo().getQyfMerchantBankCard().getStatus() == 1) {
                                    if (rsp.getInfo().getQyfMerchantBankCard().getCardType() == 0) {
                                        Intent intent = new Intent(WithdrawActivity.this, AddCardActivity.class);
                                        intent.putExtra("rspStorefrontAuthInfo", rsp);
                                        intent.putExtra("CASH_WITHDRAWAL_AMOUNT", cashAmount);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(WithdrawActivity.this, PaymentVerificationActivity.class);
                                        intent.putExtra("rspStorefrontAuthInfo", rsp);
                                        intent.putExtra("CASH_WITHDRAWAL_AMOUNT", cashAmount);
                                        startActivity(intent);
                                    }
                                    // Each branch finishes this screen after starting the next
                                    // one, so back navigation from the next screen does not return
                                    // here.
                                    finish();
                                } else {
                                    // Otherwise usableBankType 1 leads to AddAccountCardActivity
                                    // and any other value to AddCardActivity; both receive the
                                    // full response and the balance in cents.
                                    if (rsp == null || rsp.getInfo().getUsableBankType() != 1) {
                                        Intent intent = new Intent(WithdrawActivity.this, AddCardActivity.class);
                                        intent.putExtra("rspStorefrontAuthInfo", rsp);
                                        intent.putExtra("CASH_WITHDRAWAL_AMOUNT", cashAmount);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(WithdrawActivity.this, AddAccountCardActivity.class);
                                        intent.putExtra("rspStorefrontAuthInfo", rsp);
                                        intent.putExtra("CASH_WITHDRAWAL_AMOUNT", cashAmount);
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int httpStatus, int code, QyfBindCardStatusBase rsp, String msg) {
                                // hintType becomes 2 when httpStatus equals
                                // HttpErrorHandler.successCode and stays 1 otherwise; it is passed
                                // on to the error layout drawn over the progress layout.
                                int hintType = 1;
                                if (HttpErrorHandler.successCode == httpStatus) {
                                    hintType = 2;
                                }
                                HttpErrorHandler.showErrorLayout(context, WithdrawActivity.this.getProgressLayout(), context.getString(R.string.life_http_req_retry_btn), hintType, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retry reloads the card status through loadBindCardStatus
                                        // rather than repeating this click.
                                        loadBindCardStatus();
                                    }
                                }, httpStatus, code, msg);
                            }

                            @Override
                            public void onFinish() {
                                LoadingDialog.dismiss();
                            }
                        });
                    } else {
                        // Without real-name auth, or before any status has loaded, only a reminder
                        // dialog appears, and its button does nothing beyond the dialog's default
                        // behaviour.
                        DialogUtils.showSingleButtonDialog(context, "未实名认证提醒", "　　未通过支付公司实名认证，请去商家PC管理后台认证通过后再绑定银行卡。", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

                    }
                }
                break;
            case R.id.ll_bind_wx:
                startWxAuth();
                break;
            case R.id.ll_bind_aliy:
                startAliyAuth();
                break;
        }
    }

    /**
     * Starts WeChat authorization behind a loading dialog. The listener dismisses the dialog and
     * shows a toast on error, on cancel or on a null result, while a non-null result goes to
     * bindWxAccount, whose server callbacks dismiss the dialog later.
     */
    private void startWxAuth() {
        LoginListener<RspWxUserinfo> wxListener = new LoginListener<RspWxUserinfo>() {

            @Override
            public void onSuccess(RspWxUserinfo data) {
                if (null == data) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(context,getString(R.string.mine_auth_err_tip));
                    return;
                }
                bindWxAccount(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                LoadingDialog.dismiss();
                ToastUtils.show(context,getString(R.string.mine_auth_err_tip));
            }

            @Override
            public void onCancel() {
                LoadingDialog.dismiss();
                ToastUtils.show(context,getString(R.string.mine_auth_cancel_tip));

            }

            @Override
            public void onStatus(int status) {

            }
        };
        // The dialog is shown before authorizeWx, so it covers the whole round trip of
        // authorization and binding.
        LoadingDialog.show(this, getString(R.string.mine_wx_authing_tip));
        ThirdAuthManager.getInstance().authorizeWx(this, wxListener);
    }

    /**
     * Sends the openid, nickname and avatar URL from the WeChat profile to the server. On success
     * it marks WeChat as bound, detaches the row's click listener and refreshes the cached user
     * info.
     */
    private void bindWxAccount(RspWxUserinfo data) {
        String nickName = data.getNickname();
        String headImageUrl = data.getHeadimgurl();
        String openId = data.getOpenid();
        MerchantHttpApi.bindWx(this, openId, nickName, headImageUrl, new HttpCallback<RspUserInfo>() {

            @Override
            public void onSuccess(int code, RspUserInfo rsp) {
                LoadingDialog.dismiss();
                ToastUtils.show(context,getString(R.string.mine_bind_suc_tip));
                setWxBindState(true, false);
                refreshUserInfo();
            }

            @Override
            public void onFailure(int httpStatus, int code, RspUserInfo rsp, String msg) {
                LoadingDialog.dismiss();
                HttpErrorHandler.showErrorToast(context, httpStatus, code, msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * isBind chooses the bound or unbound texts and attaches the row listener only when unbound;
     * isCanBind false then detaches it anyway, so the row stays clickable only for (false, true).
     * The one call here passes (true, false).
     */
    private void setWxBindState(boolean isBind, boolean isCanBind) {
        if (isBind) {
            findViewById(R.id.ll_bind_wx).setOnClickListener(null);
            wxStatusText.setText(getString(R.string.withdraw_wx_bind_txt));
            bindWxText.setText(getString(R.string.has_bind));
        } else {
            findViewById(R.id.ll_bind_wx).setOnClickListener(this);
            wxStatusText.setText(getString(R.string.withdraw_wx_not_bind_txt));
            bindWxText.setText(getString(R.string.withdraw_add));
        }
        if (!isCanBind) {
            findViewById(R.id.ll_bind_wx).setOnClickListener(null);
        }
    }

    /**
     * Same rules as setWxBindState, applied to the Alipay row and its texts.
     */
    private void setAliyBindState(boolean isBind, boolean isCanBind) {
        if (isBind) {
            findViewById(R.id.ll_bind_aliy).setOnClickListener(null);
            aliyStatusText.setText(getString(R.string.withdraw_zfb_bind_txt));
            bindAliyText.setText(getString(R.string.has_bind));
        } else {
            findViewById(R.id.ll_bind_aliy).setOnClickListener(this);
            aliyStatusText.setText(getString(R.string.withdraw_zfb_not_bind_txt));
            bindAliyText.setText(getString(R.string.withdraw_add));
        }
        if (!isCanBind) {
            findViewById(R.id.ll_bind_aliy).setOnClickListener(null);
        }
    }


    /**
     * Alipay counterpart of startWxAuth. An empty result string counts as an auth error.
     */
    private void startAliyAuth() {
        LoginListener<String> aliListener = new LoginListener<String>() {

            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(context,getString(R.string.mine_auth_err_tip));
                    return;
                }
                bindAliyAccount(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                LoadingDialog.dismiss();
                ToastUtils.show(context,getString(R.string.mine_auth_err_tip));

            }

            @Override
            public void onCancel() {
                LoadingDialog.dismiss();
                ToastUtils.show(context,getString(R.string.mine_auth_cancel_tip));

            }

            @Override
            public void onStatus(int status) {

            }
        };
        // The dialog opened here stays up until the listener's error or cancel branch, or
        // bindAliyAccount's server callbacks, dismiss it.
        LoadingDialog.show(this, getString(R.string.mine_aliy_authing_tip));
        ThirdAuthManager.getInstance().authAlipay(this, aliListener);
    }
    /**
     * Sends the non-empty auth result string to the server. Success mirrors the WeChat path, with
     * setAliyBindState(true, false) followed by refreshUserInfo.
     */
    private void bindAliyAccount(String data) {
        MerchantHttpApi.bindAlipay(this, data, new HttpCallback<Object>() {

            @Override
            public void onSuccess(int code, Object rsp) {
                LoadingDialog.dismiss();
                ToastUtils.show(context,getString(R.string.mine_bind_suc_tip));
                setAliyBindState(true, false);
                refreshUserInfo();
            }

            @Override
            public void onFailure(int httpStatus, int code, Object rsp, String msg) {
                LoadingDialog.dismiss();
                HttpErrorHandler.showErrorToast(context, httpStatus, code, msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * Refetches the profile and derives 0/1 flags from which fields are filled, e.g. a non-empty
     * WeChat openid gives isBindWx 1. initViews reads these flags through LoginManager the next
     * time this screen opens.
     */
    private void refreshUserInfo() {
        MerchantHttpApi.getInstance().getMyProfile(this, new HttpCallback<RspUserInfo>() {

            @Override
            public void onSuccess(int code, RspUserInfo rsp) {
                if (null == rsp) return;
                if (rsp.getInfo() != null) {
                    rsp.getInfo().setHasLoginPwd(TextUtils.isEmpty(rsp.getInfo().getPassword()) ? 0 : 1);
                    rsp.getInfo().setHasTransPwd(TextUtils.isEmpty(rsp.getInfo().getTransPassword()) ? 0 : 1);
                    rsp.getInfo().setIsBindQq(TextUtils.isEmpty(rsp.getInfo().getQqOpenId()) ? 0 : 1);
                    rsp.getInfo().setIsBindWx(TextUtils.isEmpty(rsp.getInfo().getWxOpenId()) ? 0 : 1);
                    rsp.getInfo().setIsBindAlipay(TextUtils.isEmpty(rsp.getInfo().getAlipayOpenid()) ? 0 : 1);
                }
                // The profile is stored against the application-wide context from ContextHolder
                // rather than this activity, so it can be saved even if the screen has already
                // closed.
                LoginManager.getInstance().setLoggedIn(true);
                LoginManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(), rsp.getInfo());
            }

            @Override
            public void onFailure(int httpStatus, int code, RspUserInfo rsp, String msg) {
                HttpErrorHandler.showErrorToast(context, httpStatus, code, msg);
            }


            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing active lets card status callbacks and the withdraw success callback that arrive
        // after destruction skip their UI work.
        active = false;
    }
}
