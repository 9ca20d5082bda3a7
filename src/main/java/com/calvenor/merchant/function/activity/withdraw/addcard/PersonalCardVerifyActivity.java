/*
 * Runs the first step of binding a personal bank card. It shows the bank name passed in and
 * collects the phone number reserved with the card. The verify button is enabled only when exactly
 * 11 characters are entered, and tapping it asks the server, through sendBindCardSmsCode, to send
 * an SMS code. On success it opens PersonalAuthCodeActivity with the phone, bank and card data and
 * the withdrawal amount, but stays in the back stack. It is registered on EventBusHelper from
 * initViews to onDestroy and finishes itself when QyfBindCardStatus arrives, which the code screen
 * posts after binding succeeds.
 */
package com.calvenor.merchant.function.activity.withdraw.addcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.QyfBindCardStatus;
import com.calvenor.merchant.function.webview.LoadingDialog;

public class PersonalCardVerifyActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText phoneEdit;
    private Button verifyButton;
    private Context context;
    private TextView bankTypeText;
    private int bankType;
    /**
     * bankName is read from the "BANKNO" extra and is what the bank label shows. cardNo is sent
     * with the SMS request and forwarded to the next screen.
     */
    private String bankName, cardNo;
    private double cashWithdrawalAmount;

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.withdraw_add_bank_title_txt);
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
        // Registration here pairs with the unregister in onDestroy; between the two,
        // onEventMainThread can receive the bind-success event.
        EventBusHelper.getInstance().register(this);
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
        loadIntentExtras();
        phoneEdit = (EditText) findViewById(R.id.bank_phone_number);
        bankTypeText = (TextView) findViewById(R.id.bank_type);
        verifyButton = (Button) findViewById(R.id.btn_verification);
        verifyButton.setOnClickListener(this);
        bankTypeText.setText(bankName);
        // The activity is its own TextWatcher, so every edit runs afterTextChanged and then
        // updateVerifyButton.
        phoneEdit.addTextChangedListener(this);
    }

    private void loadIntentExtras() {
        // These keys are upper case, unlike the ones this screen writes for
        // PersonalAuthCodeActivity. A missing bank type becomes -1.
        bankType = getIntent().getIntExtra("BANKTYPE", -1);
        bankName = getIntent().getStringExtra("BANKNO");
        cardNo = getIntent().getStringExtra("CARDNO");
        cashWithdrawalAmount = getIntent().getDoubleExtra("CASH_WITHDRAWAL_AMOUNT", 0.0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification:
                sendVerifyCode();
                break;
        }
    }

    /**
     * Only the length is checked, not the characters. Example: "1380013800" has 10 characters and
     * disables the button, while any 11-character text enables it.
     */
    private void updateVerifyButton() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            verifyButton.setEnabled(false);
            return;
        }
        verifyButton.setEnabled(true);
    }

    private void sendVerifyCode() {
        LoadingDialog.show(this, getString(R.string.life_loading));
        // Declared final so the success callback can forward the exact number this request used.
        final String phone = phoneEdit.getText().toString();
        MerchantHttpApi.getInstance().sendBindCardSmsCode(context, bankType, "", cardNo, phone, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object content) {
                // The extra keys must stay in sync with PersonalAuthCodeActivity.loadIntentExtras:
                // "PHONE", "banktype", "bankno", "cardNo" and "CASH_WITHDRAWAL_AMOUNT".
                Intent intent = new Intent(context, PersonalAuthCodeActivity.class);
                intent.putExtra("PHONE", phone);
                intent.putExtra("banktype", bankType);
                intent.putExtra("bankno", bankName);
                intent.putExtra("cardNo", cardNo);
                intent.putExtra("CASH_WITHDRAWAL_AMOUNT", cashWithdrawalAmount);
                // This screen is not finished here. It closes later through onEventMainThread,
                // once the code screen reports that the card is bound.
                context.startActivity(intent);
            }

            @Override
            public void onFailure(int systemCode, int bizCode, Object content, String desc) {
                // Retry type 2 is used when the system code equals the success code, meaning the
                // server returned a business error; any other system code gives type 1.
                int retryType = HttpErrorHandler.successCode == systemCode ? 2 : 1;

                HttpErrorHandler.showErrorLayout(
                        context,
                        getProgressLayout(),//显示错误视图的Layout
                        context.getString(R.string.life_http_req_retry_btn),//重新请求按钮文字
                        retryType,
                        new View.OnClickListener() {//重试按钮
                            @Override
                            public void onClick(View view) {
                                // The retry re-reads the phone field and shows the loading dialog
                                // again, so an edited number is picked up.
                                sendVerifyCode();
                            }
                        },
                        systemCode,
                        bizCode,
                        desc);
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the loading dialog shown at the start of
                // sendVerifyCode is always closed.
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateVerifyButton();
    }

    private boolean active;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBusHelper for QyfBindCardStatus. Finishing here removes
     * the phone-entry step once PersonalAuthCodeActivity has bound the card.
     */
    public void onEventMainThread(QyfBindCardStatus bindCardStatus) {
        finish();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_personal_card_verify_bank_card;
    }
}
