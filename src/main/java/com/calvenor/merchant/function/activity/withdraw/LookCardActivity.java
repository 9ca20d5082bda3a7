/*
 * Fills a read-only card screen in two stages. Values from the QyfBindCardStatus extra are shown
 * at once, and then an asynchronous lookup by card number may replace the bank line. bankNameText
 * is kept as a field because the HTTP callback rewrites it after initViews has returned. Failures
 * and empty lookup results leave the first-stage text in place.
 */
package com.calvenor.merchant.function.activity.withdraw;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.QyfBindCardStatus;
import com.calvenor.merchant.function.bean.QyfMerchantBankCard;
import com.calvenor.merchant.function.bean.RspSecondBankCardBean;
import com.dk.frame.dkhttp.HttpCallback;

/**
 * Shows the bound withdrawal card passed as "ACT_BEAN_EXTRAS_KEY" (QyfBindCardStatus): account
 * type, bank, masked number and holder. The bank and card kind are then looked up by number.
 */
public class LookCardActivity extends BaseActivity {

    private TextView bankNameText;

    @Override
    public int getContentLayout() {
        return R.layout.activity_look_card_ly;
    }

    @Override
    public String getTitleText() {
        return "我的银行卡";
    }

    @Override
    public void initViews(View view) {
        getToolBar().getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        getToolBar().setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra is required: without it, status is null and the next line throws.
        QyfBindCardStatus status = (QyfBindCardStatus) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        QyfMerchantBankCard card = status.getQyfMerchantBankCard();
        bankNameText = (TextView) view.findViewById(R.id.tv_bank_name);
        bankNameText.setText(card.getCardName());
        ((TextView) view.findViewById(R.id.tv_card_type)).setText(card.getCardType() == 1 ? "对公账户" : "个人储蓄卡");
        // A null number is treated as empty, so both the masking and the lookup below receive "".
        String cardNo = card.getCardNo() == null ? "" : card.getCardNo();
        ((TextView) view.findViewById(R.id.tv_card_no)).setText("**** **** **** " + cardNo.substring(Math.max(0, cardNo.length() - 4)));
        String holder = card.getCustName();
        if (TextUtils.isEmpty(holder)) {
            // With no holder name on the card, a corporate card falls back to the licence name and
            // a personal card to the corporation name.
            holder = card.getCardType() == 1 ? status.getBusinessLicenceName() : status.getCorporationName();
        }
        ((TextView) view.findViewById(R.id.tv_cust_name)).setText(holder);
        MerchantHttpApi.getInstance().getBankCardList(this, cardNo, new HttpCallback<RspSecondBankCardBean>() {
            @Override
            public void onSuccess(int code, RspSecondBankCardBean rsp) {
                // A number the lookup does not know keeps the bank name from the card status.
                if (isFinishing() || rsp == null || rsp.getList() == null || rsp.getList().isEmpty()) {
                    return;
                }
                // Only the first match is used; card type "1" reads as a savings card and anything
                // else as a credit card.
                String kind = "1".equals(rsp.getList().get(0).getCardType()) ? "储蓄卡" : "信用卡";
                bankNameText.setText(rsp.getList().get(0).getBankName() + " " + kind);
            }

            // A failed lookup is ignored, leaving the bank name from the card status.
            @Override
            public void onFailure(int httpStatus, int code, RspSecondBankCardBean rsp, String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
