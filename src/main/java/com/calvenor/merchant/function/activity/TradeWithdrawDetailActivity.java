/*
 * Shows the detail page for one withdrawal bill. It uses the same load flow as the trade detail
 * page: the bill id comes from the intent, the request goes through MerchantHttpApi.getBillDetail,
 * and the progress layout switches between loading, content and a retryable error page. showDetail
 * fills the header, maps the status code to a label and colour, reveals a failure reason for two
 * of the codes, and prints the signed amount scaled by 0.01.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.RspOrderDetailInfo;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.weight.CircleImageView;

public class TradeWithdrawDetailActivity extends BaseActivity {

    /**
     * Set to this activity in initViews and used by the callbacks and showDetail for strings,
     * colours and the error layout.
     */
    private Context context;
    /**
     * Read from the intent extra once and reused unchanged by every retry; it is null if the
     * caller did not supply it.
     */
    private String billId;
    private CircleImageView avatarView;
    private TextView nameText, descText, typeText, statusText, moneyText, orderNoText, failureReasonText, createdText;
    /**
     * Held as a plain View because only its visibility is changed; showDetail makes it visible for
     * status codes 10 and 11 only.
     */
    private View failureReasonLayout;

    @Override
    public int getContentLayout() {
        return R.layout.acivity_withdraw_detail_ly;
    }

    @Override
    public void initViews(View v) {
        context = this;
        billId = getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY");
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_title_txt_color));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Binding must come first, since showDetail writes into these fields when the response
        // arrives.
        bindViews();
        loadBillDetail();
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "账单详情";
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    private void bindViews() {
        avatarView = findViewById(R.id.trade_record_detail_icon);
        nameText = findViewById(R.id.trade_record_detail_name);
        descText = findViewById(R.id.trade_record_detail_des);
        typeText = findViewById(R.id.trade_record_detail_type);
        statusText = findViewById(R.id.trade_record_detail_status);
        moneyText = findViewById(R.id.trade_record_detail_money);
        orderNoText = findViewById(R.id.trade_detail_payinfo_orderno);

        failureReasonLayout = findViewById(R.id.trade_detail_failure_reason_ly);
        failureReasonText = findViewById(R.id.trade_detail_failure_reason);
        createdText = findViewById(R.id.trade_detail_payinfo_creatdate);
    }

    /**
     * Every call, including each retry from the error page, shows loading again and sends a new
     * request for the same billId.
     */
    private void loadBillDetail() {
        getProgressLayout().showLoading(getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getBillDetail(this, billId, new HttpCallback<RspOrderDetailInfo>() {
            @Override
            public void onSuccess(int code, RspOrderDetailInfo rspOrderDetailInfo) {
                // A success with no body is shown as an error page of type 3, with the success
                // code and the server's code in the two code slots.
                if(rspOrderDetailInfo == null){
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(), context.getString(R.string.life_http_req_retry_btn), 3, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadBillDetail();
                        }
                    }, HttpErrorHandler.successCode, code, null);
                    return;
                }
                // getInfo() is not checked for null before showDetail reads from it.
                showDetail(rspOrderDetailInfo.getInfo());
                getProgressLayout().showContent();
            }

            @Override
            public void onFailure(int httpStatus, int code, RspOrderDetailInfo rspOrderDetailInfo, String msg) {
                // Page type is 2 when httpStatus equals the success code, otherwise 1.
                int pageType = (HttpErrorHandler.successCode == httpStatus) ? 2 : 1;
                HttpErrorHandler.showErrorLayout(context, getProgressLayout(), context.getString(R.string.life_http_req_retry_btn), pageType, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadBillDetail();
                    }
                }, httpStatus, code, msg);
            }

            // Left empty: loading ends in onSuccess through showContent, or in either error path
            // through HttpErrorHandler.showErrorLayout.
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Writes the response into the bound views. The failure reason row is only ever made visible
     * here, so for other codes it keeps the layout's default visibility.
     */
    private void showDetail(RspOrderDetailInfo.InfoBean infoBean) {
        if(!TextUtils.isEmpty(infoBean.getActionIcon())) ImageLoaderHelper.getInstance().displayImage(infoBean.getActionIcon(), avatarView);
        if(!TextUtils.isEmpty(infoBean.getActionTitle())) nameText.setText(infoBean.getActionTitle());
        else nameText.setText("");
        // The withdrawal method is used as the description line, and it is written again into the
        // order-number field below.
        descText.setText(infoBean.getWithdrawMethod());
        typeText.setText(infoBean.getPaymentMethod());
        // Codes 0 to 11 set a label and colour; any other code leaves the status text untouched
        // and the failure reason row as the layout defines it.
        switch (infoBean.getBillStatus()){
            case 1://订单待到店
                statusText.setText("待到店验证");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                break;
            case 2://订单待结算
                statusText.setText("待结算");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t6_col));
                break;
            case 3://订单已结算
                statusText.setText("已结算");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                break;
            case 4://订单已退款
                statusText.setText("已退款");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                break;
            case 5://订单退款中
                statusText.setText("退款中");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t6_col));
                break;
            case 6://退款成功
                statusText.setText("退款成功");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                break;
            case 7://退款失败
                statusText.setText("退款失败");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                break;
            case 8://提现中
                statusText.setText("提现中");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t6_col));
                break;
            case 9://提现成功
                statusText.setText("提现成功");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                break;
            case 10://提现失败
                statusText.setText("提现失败");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                // The reason row is shown for failed withdrawals and, in the next case, for
                // returned ones, with the text taken from the bean as is.
                failureReasonLayout.setVisibility(View.VISIBLE);
                failureReasonText.setText(infoBean.getWithDrawFailedReason());
                break;
            case 11://已退还
                statusText.setText("已退还");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                failureReasonLayout.setVisibility(View.VISIBLE);
                failureReasonText.setText(infoBean.getWithDrawFailedReason());
                break;
            case 0://未知错误
                statusText.setText("未知错误");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                break;
        }
        // The amount is multiplied by 0.01, e.g. -2000 becomes -20.0. That value is formatted
        // without a prefix, while zero or more gets a leading "+".
        double money = 0.01 * infoBean.getAmount();
        if(money < 0){
            moneyText.setText(context.getString(R.string.life_burse_balance_sl, money));
        }else{
            moneyText.setText("+" + context.getString(R.string.life_burse_balance_sl, money));
        }
        orderNoText.setText(infoBean.getWithdrawMethod());
        // The creation time is formatted to minutes from getTime() milliseconds; a null date
        // leaves the field empty.
        createdText.setText(infoBean.getCreatedAt() != null ? DateUtils.formatTime(infoBean.getCreatedAt().getTime(), "yyyy-MM-dd HH:mm") : "");
    }
}
