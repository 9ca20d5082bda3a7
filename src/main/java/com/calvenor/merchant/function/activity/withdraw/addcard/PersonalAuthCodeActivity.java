/*
 * Runs the second step of binding a personal bank card, where the user types the SMS code and
 * submits it. It reads the phone, bank type, bank name, card number and withdrawal amount from the
 * intent that PersonalCardVerifyActivity builds after that screen has already sent a code. For
 * that reason the 60-second countdown on the get-code button starts as soon as the views are
 * built. Tapping the button again resends through sendBindCardSmsCode and restarts the countdown.
 * Submitting calls bindBankCard with the typed code. On success it broadcasts QyfBindCardStatus,
 * opens WithdrawActivity with the same amount and finishes.
 */
package com.calvenor.merchant.function.activity.withdraw.addcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.app.toast.ErrorToast;
import com.calvenor.merchant.function.activity.withdraw.WithdrawActivity;
import com.calvenor.merchant.function.bean.QyfBindCardStatus;
import com.calvenor.merchant.function.login.countdown.CountDownHelper;
import com.calvenor.merchant.function.webview.LoadingDialog;

public class PersonalAuthCodeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText authCodeEdit;
    private Button getCodeButton;
    /**
     * Set to this activity in onCreate, so it is non-null by the time initViews or any click
     * handler uses it for requests and intents.
     */
    private Context context;
    private String phone;
    private String bankName;
    private TextView phoneTip;
    /**
     * 计时器
     */
    private CountDownHelper countDown;
    private Button submitButton;
    private int bankType;
    private boolean active;
    private String cardNo;
    /**
     * Only carried through: read from the intent and passed unchanged to WithdrawActivity after
     * binding succeeds; it is 0.0 when the extra is absent.
     */
    private double cashWithdrawalAmount;

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.auth_code_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        active = true;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initViews(View rootView) {
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must run before the phone tip is filled in below, because that text is formatted from
        // the phone field this call sets.
        loadIntentExtras();
        countDown = new CountDownHelper();
        phoneTip = (TextView) findViewById(R.id.tv_phone);
        authCodeEdit = (EditText) findViewById(R.id.setpasswd_authcode_edit);
        getCodeButton = (Button) findViewById(R.id.setpasswd_tel_getauthcode_btn);
        getCodeButton.setOnClickListener(this);

        phoneTip.setText(getString(R.string.bind_card_phone_tip, phone));

        // Caps the code at 6 characters. Together with the check of at least 4 in
        // updateSubmitButton, submit is enabled only for 4 to 6 characters.
        authCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Each edit of the code field re-evaluates the submit button, so deleting back below 4
        // characters disables it again.
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        submitButton = (Button) findViewById(R.id.btn);
        submitButton.setOnClickListener(this);

        // Started straight away because the previous screen already requested a code. It runs
        // 60000 ms, that is 60 s, and the helper gets the label resources and two hex colours for
        // the counting and idle states.
        countDown.start(getCodeButton,
                60000L, getString(R.string.tel_reg_getauth_sec),
                getString(R.string.tel_reg_getauth_code), "#8F8C7E", "#5CA0DC");
    }

    /**
     * The keys are case-sensitive and must match what PersonalCardVerifyActivity puts: "PHONE" is
     * upper case, while "banktype", "bankno" and "cardNo" are not. A missing bank type falls back
     * to 0.
     */
    private void loadIntentExtras() {
        phone = getIntent().getStringExtra("PHONE");
        bankType = getIntent().getIntExtra("banktype", 0);
        bankName = getIntent().getStringExtra("bankno");
        cardNo = getIntent().getStringExtra("cardNo");
        cashWithdrawalAmount = getIntent().getDoubleExtra("CASH_WITHDRAWAL_AMOUNT", 0.0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                submitAuthCode();
                break;
            case R.id.setpasswd_tel_getauthcode_btn:
                requestAuthCode();
                break;
        }
    }

    /**
     * Example: "123" has length 3, so the button is greyed with the t3 colour and disabled; "1234"
     * has length 4, so it is enabled with the t1 colour.
     */
    private void updateSubmitButton() {
        if (authCodeEdit.getText().length() >= 4) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.life_them_t1_col));
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.life_them_t3_col));
            submitButton.setEnabled(false);
        }
    }

    private void submitAuthCode() {
        // The dialog is closed in onFinish, which covers both the success and the failure path of
        // the bind request.
        LoadingDialog.show(this, getString(R.string.life_loading));
        String captchaValue = authCodeEdit.getText().toString();
        // Sends only the typed code with an amount argument of 0.0; the card number and phone from
        // the intent are not part of this request.
        MerchantHttpApi.getInstance().bindBankCard(context, 0.0, captchaValue, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object content) {
                ToastUtils.show(PersonalAuthCodeActivity.this, "绑定成功");
                // PersonalCardVerifyActivity listens for this event in onEventMainThread and
                // finishes, so leaving WithdrawActivity does not land back on the phone-entry
                // step.
                EventBusHelper.getInstance().post(new QyfBindCardStatus());
                Intent intent = new Intent(context, WithdrawActivity.class);
                intent.putExtra("CASH_WITHDRAWAL_AMOUNT", cashWithdrawalAmount);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int systemCode, int bizCode, Object content, String desc) {
                // The server's description is shown as is, and the field and button keep their
                // state, so the user can edit the code and submit again.
                ToastUtils.show(PersonalAuthCodeActivity.this, desc);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_bind_card_authcode_ly;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        // Resets the countdown helper started in initViews as the screen is torn down.
        countDown.reset();
    }

    private void requestAuthCode() {
        LoadingDialog.show(this, getString(R.string.geting_authcode_req));
        // The empty third argument matches the call the previous screen makes. Bank type, card
        // number and phone all come from the intent, not from user input here.
        MerchantHttpApi.getInstance().sendBindCardSmsCode(this, bankType, "", cardNo, phone, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object content) {
                // This callback's onFinish is empty, so the dialog is dismissed separately in
                // onSuccess and onFailure.
                LoadingDialog.dismiss();
                // A callback that reports success but carries a non-zero code is still treated as
                // an error: the countdown is reset so the button can be tapped again. Only code 0
                // restarts the 60 s countdown and shows the success toast.
                if (code != 0) {
                    countDown.reset();
                    ErrorToast.showServerError(PersonalAuthCodeActivity.this, code, null);
                    return;
                }
                countDown.start(getCodeButton,
                        60000L, getString(R.string.tel_reg_getauth_sec),
                        getString(R.string.tel_reg_getauth_code), "#8F8C7E", "#5CA0DC");
                ToastUtils.show(PersonalAuthCodeActivity.this, getString(R.string.get_auth_code_suc));
            }

            @Override
            public void onFailure(int systemCode, int bizCode, Object content, String desc) {
                LoadingDialog.dismiss();
                countDown.reset();
                // If systemCode differs from the success code, the failure is at the system level
                // and is reported with that code. Otherwise the request itself got through, and
                // bizCode carries the business error to show.
                if (HttpErrorHandler.successCode != systemCode) {
                    ErrorToast.showError(PersonalAuthCodeActivity.this, systemCode, desc);
                } else {
                    ErrorToast.showServerError(PersonalAuthCodeActivity.this, bizCode, desc);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
