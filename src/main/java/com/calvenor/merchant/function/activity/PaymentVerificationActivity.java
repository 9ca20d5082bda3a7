/*
 * Shows the company account's name, card number and bank from the bind-status bean passed in the
 * launch intent, and lets the merchant type the small deposit that account received. A text
 * watcher reshapes the amount as it is typed, and the button is enabled only while the field holds
 * text; submitAmount then checks the 0.01 to 0.99 range before calling the bind-card API. The bean
 * and the cash withdrawal amount from the intent are passed on unchanged to whichever
 * change-account page or withdraw page is opened next. EventBus registration in initViews, paired
 * with unregistering in onDestroy, lets the QyfBindCardStatus event posted after a successful bind
 * come back to this activity and close it.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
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
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.activity.withdraw.AddAccountCardActivity;
import com.calvenor.merchant.function.activity.withdraw.AddCardActivity;
import com.calvenor.merchant.function.activity.withdraw.WithdrawActivity;
import com.calvenor.merchant.function.bean.QyfBindCardStatus;
import com.calvenor.merchant.function.bean.QyfBindCardStatusBase;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.weight.CommonDialog;

/**
 * 支付校验页面
 *
 * Verifies the company bank account by asking for the random deposit amount it received. On
 * success it opens the withdraw page and posts a bind event.
 */
public class PaymentVerificationActivity extends BaseActivity implements View.OnClickListener {


    TextView cardNoTxt;
    EditText amountEdit;
    Button withdrawButton;
    /**
     * Taken from the launch intent and may be null; in that case the info texts keep their layout
     * defaults and the change-account link opens nothing.
     */
    QyfBindCardStatusBase bindCardStatus;
    TextView companyTv;
    TextView cardNoTv;
    TextView bankTv;

    TextView bankSubTv;
    TextView modifyAccountTv;

    private boolean isAlive;
    private Context context;
    /**
     * Not used on this page beyond being forwarded in each Intent it starts; 0 when the extra is
     * missing.
     */
    private double cashWithdrawalAmount;




    @Override
    public void initViews(View mainContentView) {
        context = this;
        GeneralToolBar toolBar = getToolBar();
        // Must come before any bind can succeed, so that the event posted in submitAmount reaches
        // onEventMainThread on this instance.
        EventBusHelper.getInstance().register(this);
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        toolBar.setLeftBtn(R.mipmap.nav_icon_close_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cashWithdrawalAmount = getIntent().getDoubleExtra("CASH_WITHDRAWAL_AMOUNT",0);
        bindCardStatus = (QyfBindCardStatusBase) getIntent().getSerializableExtra("rspStorefrontAuthInfo");

        isAlive = true;
        cardNoTxt = (TextView) mainContentView.findViewById(R.id.card_no_txt);
        companyTv = (TextView) mainContentView.findViewById(R.id.company_tv);
        cardNoTv = (TextView) mainContentView.findViewById(R.id.card_no_tv);
        bankTv = (TextView) mainContentView.findViewById(R.id.bank_tv);
        bankSubTv = (TextView) mainContentView.findViewById(R.id.bank_sub_tv);
        modifyAccountTv = (TextView) mainContentView.findViewById(R.id.tv_modify_account);
        amountEdit = (EditText) mainContentView.findViewById(R.id.amount_ed);
        // Looked up through the activity's whole window rather than mainContentView, unlike the
        // views above.
        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        // Only the outer bean and its info are checked here; the bank card object from
        // getQyfMerchantBankCard is read directly.
        if(bindCardStatus!=null&&bindCardStatus.getInfo()!=null){
            companyTv.setText(bindCardStatus.getInfo().getBusinessLicenceName());
            cardNoTv.setText(bindCardStatus.getInfo().getQyfMerchantBankCard().getCardNo());
            bankTv.setText(bindCardStatus.getInfo().getQyfMerchantBankCard().getCardName());
        }
        withdrawButton.setOnClickListener(this);
        // Starts disabled; afterTextChanged turns it on once the field holds any text.
        withdrawButton.setEnabled(false);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every setText in this method fires the watcher again, so each rewrite below is
                // processed once more on the new text.
                if (s != null && !TextUtils.isEmpty(s)) {
                    // A lone "." is rewritten as "0." with the cursor after the dot, so the number
                    // never starts with a bare point.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        amountEdit.setText(s);
                        amountEdit.setSelection(2);
                    }
                    // Each setText here calls this watcher again, so the rules below run again on
                    // the rewritten text. Input above 5000000 is capped to that value, and the rules
                    // below are left to that inner run, since s still holds the uncapped text.
                    if (Double.parseDouble(s.toString()) > 5000000) {
                        amountEdit.setText("5000000");
                        amountEdit.setSelection(amountEdit.getText().toString().length());
                        return;
                    }
                    // More than two decimals are cut to two: for "12.345" the dot is at 2, 6-1-2 =
                    // 3 > 2, so the text keeps indices 0 to 4 and becomes "12.34".
                    if(s.toString().contains(".")){
                        if(s.length()-1-s.toString().indexOf(".") > 2){
                            s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
                            amountEdit.setText(s);
                            amountEdit.setSelection(amountEdit.getText().length());
                        }
                    }
                    // A leading zero may only be followed by a dot: "05" becomes "0", while "0.5"
                    // passes through unchanged.
                    if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                        if(!s.toString().substring(1, 2).equals(".")){
                            amountEdit.setText(s.subSequence(0, 1));
                            amountEdit.setSelection(1);
                            return;
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the rewrites above, so the button state matches
                // the final text.
                updateWithdrawButton();
            }
        });

        // The link text is a notice sentence with the change-account label appended; the span
        // offsets below are computed from the lengths of the same two literals, so editing one
        // literal requires editing its twin in setSpan.
        String changeBankAccount = new StringBuilder("如果5小时后公司对公账户还未收到双乾的随机打款，请检查卡号是否正确。")
                .append("更换银行账户").toString();
        SpannableStringBuilder style = new SpannableStringBuilder(changeBankAccount);

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A usable bank type other than 1 opens AddCardActivity, exactly 1 opens
                // AddAccountCardActivity, and a null bean or info opens nothing.
                if (bindCardStatus != null && bindCardStatus.getInfo() != null && bindCardStatus.getInfo().getUsableBankType() != 1) {
                    Intent intent = new Intent(context, AddCardActivity.class);
                    intent.putExtra("rspStorefrontAuthInfo",  bindCardStatus);
                    intent.putExtra("CASH_WITHDRAWAL_AMOUNT", cashWithdrawalAmount);
                    startActivity(intent);
                } else {
                    if (bindCardStatus != null && bindCardStatus.getInfo() != null) {
                        Intent in = new Intent(context, AddAccountCardActivity.class);
                        in.putExtra("rspStorefrontAuthInfo",  bindCardStatus);
                        in.putExtra("CASH_WITHDRAWAL_AMOUNT", cashWithdrawalAmount);
                        startActivity(in);
                    }
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.life_them_t6_col));
                // Colors the link and drops the default underline that ClickableSpan draws.
                ds.setUnderlineText(false); //去掉下划线
            }
        }, "如果5小时后公司对公账户还未收到双乾的随机打款，请检查卡号是否正确。".length(),
                "如果5小时后公司对公账户还未收到双乾的随机打款，请检查卡号是否正确。".length()
                        + "更换银行账户".length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//部分部分设置监听
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not react.
        modifyAccountTv.setMovementMethod(LinkMovementMethod.getInstance());//这句话解决了点击事件生效时无法点击的问题
        modifyAccountTv.setText(style);//style加载到textview上面
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.payment_verification);
    }

    /**
     * Only emptiness is checked here; the 0.01 to 0.99 range is enforced in submitAmount.
     */
    private void updateWithdrawButton() {
        if (amountEdit.getText().length() > 0) {
            withdrawButton.setEnabled(true);
        } else {
            withdrawButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw:
                submitAmount();
                break;
        }
    }

    private void submitAmount() {
        // The listener is removed so repeated taps cannot send the request twice; it is put back
        // on a range failure below or in onFinish once the request ends.
        withdrawButton.setOnClickListener(null);
        // The button is enabled only for non-empty text, and the watcher keeps that text a plain
        // decimal with at most two fractional digits.
        double money = Double.parseDouble(amountEdit.getText().toString());
        // Both ends are inclusive: 0.01 and 0.99 are sent, while 0 or 1 clears the field and shows
        // the explanation dialog.
        if (!(money >= 0.01 && money <= 0.99)) {
            amountEdit.setText("");
            new CommonDialog.Builder(context)
                    .setTitle("验证金额说明")
                    .setMessage("请输入贵公司对公账户收到的0.01~0.99之间的正确随机打款金额")
                    .setRightButton("我知道了", null)
                    .createSingleButton()
                    .show();
            withdrawButton.setOnClickListener(this);
            return;
        }
        LoadingDialog.show(this,  getString(R.string.life_loading));
        MerchantHttpApi.getInstance().bindBankCard(this, money, "", new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                ToastUtils.show(PaymentVerificationActivity.this, "绑定成功");
                Intent in = new Intent(context, WithdrawActivity.class);
                in.putExtra("CASH_WITHDRAWAL_AMOUNT", cashWithdrawalAmount);
                startActivity(in);
                // The event also reaches this activity's onEventMainThread, which finishes it, so
                // going back from WithdrawActivity skips this page.
                EventBusHelper.getInstance().post(new QyfBindCardStatus());
            }

            @Override
            public void onFailure(int httpStatus, int code, Object data, String msg) {
                ToastUtils.show(context, msg);
            }

            @Override
            public void onFinish() {
                // Restores the listener removed at the start of submitAmount and closes the
                // loading dialog opened before the request.
                withdrawButton.setOnClickListener(PaymentVerificationActivity.this);
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Receives every QyfBindCardStatus posted while this activity is registered, including its own
     * post after a successful bind, and closes the page.
     */
    public void onEventMainThread(QyfBindCardStatus qyfBindCardStatus) {
        finish();
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_payment_verification;
    }


}
