/*
 * Shows the detail page for one bill. initViews reads the bill id from the launching intent,
 * styles the toolbar with a back button that finishes the activity, binds the views and then
 * requests the bill through MerchantHttpApi. While the request runs, the progress layout shows a
 * loading message. A non-null response goes to showDetail and the content is revealed. An empty
 * success or a failure instead shows an error page whose retry button calls loadBillDetail again.
 * showDetail maps the status code to a label and colour, scales amounts by 0.01 into money text,
 * and hides rows based on the action title, the payment method and a zero service fee.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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

public class TradeRecordDetailActivity extends BaseActivity {

    /**
     * Set to this activity in initViews; the HTTP callbacks and showDetail use it for strings,
     * colours and the error layout.
     */
    private Context context;
    /**
     * Read once from the intent extra and passed as is to every request, including retries; it is
     * null if the caller sent no such extra.
     */
    private String billId;
    private CircleImageView avatarView;
    private TextView nameText, descText, typeText, statusText, moneyText;
    private TextView withdrawText, orderNoText, createdText, orderAmountText, settlementAmountText, serviceFeeText, actualReceiptText;
    /**
     * Rows that showDetail shows or hides as a whole, so their label and value change visibility
     * together.
     */
    private LinearLayout withdrawLayout, serviceFeeLayout, orderAmountLayout, settlementAmountLayout, actualReceiptLayout;
    private View dividerView;

    @Override
    public int getContentLayout() {
        return R.layout.acivity_trade_record_detail_ly;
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
        // Views must be bound before the request starts, because showDetail writes into these
        // fields as soon as a response arrives.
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

        withdrawText = findViewById(R.id.trade_detail_payinfo_withdraw);
        orderNoText = findViewById(R.id.trade_detail_payinfo_orderno);
        createdText = findViewById(R.id.trade_detail_payinfo_creatdate);
        orderAmountText = findViewById(R.id.trade_detail_order_amount);
        settlementAmountText = findViewById(R.id.trade_detail_settlement_amount);
        serviceFeeText = findViewById(R.id.trade_detail_service_fee);
        actualReceiptText = findViewById(R.id.trade_detail_actual_receipt);
        withdrawLayout = findViewById(R.id.trade_detail_payinfo_withdraw_ly);
        dividerView = findViewById(R.id.v_line);
        serviceFeeLayout = findViewById(R.id.trade_detail_service_fee_ly);
        orderAmountLayout = findViewById(R.id.trade_detail_order_amount_ly);
        settlementAmountLayout = findViewById(R.id.trade_detail_settlement_amount_ly);
        actualReceiptLayout = findViewById(R.id.trade_detail_actual_receipt_ly);
    }

    /**
     * Each call, including each retry, shows the loading state again and sends a new request for
     * the same billId.
     */
    private void loadBillDetail() {
        getProgressLayout().showLoading(getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getBillDetail(this, billId, new HttpCallback<RspOrderDetailInfo>() {
            @Override
            public void onSuccess(int code, RspOrderDetailInfo rspOrderDetailInfo) {
                // A success with no body is shown as an error page of type 3, with the success
                // code and the server's code passed in the two code slots.
                if(rspOrderDetailInfo == null){
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(), context.getString(R.string.life_http_req_retry_btn), 3, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadBillDetail();
                        }
                    }, HttpErrorHandler.successCode, code, null);
                    return;
                }
                // getInfo() is used without a null check, so a response body without an info
                // object reaches showDetail as null.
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

            // Left empty: the loading state is ended inside onSuccess and onFailure, through
            // showContent or HttpErrorHandler.showErrorLayout.
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Fills the header and payment rows from one info bean. Rows are only hidden here, never made
     * visible again, so what the layout shows by default decides the rows that are not hidden.
     */
    private void showDetail(RspOrderDetailInfo.InfoBean infoBean) {
        // With no icon, the avatar keeps whatever image the layout gives it.
        if(!TextUtils.isEmpty(infoBean.getActionIcon())) ImageLoaderHelper.getInstance().displayImage(infoBean.getActionIcon(), avatarView);
        if(!TextUtils.isEmpty(infoBean.getActionTitle())) nameText.setText(infoBean.getActionTitle());
        else nameText.setText("");
        // With no nickname, the telephone must be non-null. Its last four characters follow the
        // label, e.g. "13800001234" gives "1234"; a shorter number is used whole. The full number
        // is appended after "/" in both cases.
        String desStr = TextUtils.isEmpty(infoBean.getUserNickName()) ?
                context.getString(R.string.life_tel_name_txt) + infoBean.getUserTelephone().substring(Math.max(0, infoBean.getUserTelephone().length() - 4), infoBean.getUserTelephone().length())
                : infoBean.getUserNickName();
        // The telephone is appended even when a nickname is used, so both forms end in "/" plus
        // the full number.
        descText.setText(desStr + "/" + infoBean.getUserTelephone());
        typeText.setText(infoBean.getPaymentMethod());
        // Codes 0 to 11 each set a label and one of three colours; any other code leaves the
        // status text and colour as they were.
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
                break;
            case 11://已退还
                statusText.setText("已退还");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                break;
            case 0://未知错误
                statusText.setText("未知错误");
                statusText.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                break;
        }
        orderNoText.setText(infoBean.getOrderNo());
        // createdAt is turned into epoch milliseconds with getTime() and formatted to minute
        // precision; a null date gives an empty field.
        createdText.setText(infoBean.getCreatedAt() != null ? DateUtils.formatTime(infoBean.getCreatedAt().getTime(), "yyyy-MM-dd HH:mm") : "");
        // The goods row is hidden only for this exact action title; every other title, including
        // an empty one, shows it with getGoods().
        if("优惠买单".equals(infoBean.getActionTitle())){
            withdrawLayout.setVisibility(View.GONE);
        }else{
            withdrawLayout.setVisibility(View.VISIBLE);
            withdrawText.setText(infoBean.getGoods());
        }
        // For this payment method, the divider and all four amount rows are hidden, and the header
        // money text is not set here.
        if("提现".equals(infoBean.getPaymentMethod())){
            dividerView.setVisibility(View.GONE);
            orderAmountLayout.setVisibility(View.GONE);
            settlementAmountLayout.setVisibility(View.GONE);
            serviceFeeLayout.setVisibility(View.GONE);
            actualReceiptLayout.setVisibility(View.GONE);
        }else{
            // Amounts are multiplied by 0.01 before formatting, e.g. 1250 becomes 12.5. A negative
            // result is formatted without the "￥" prefix, so its own minus sign leads.
            double orderAmount = 0.01 * infoBean.getAmount();
            if(orderAmount < 0){
                orderAmountText.setText(context.getString(R.string.life_burse_balance_sl, orderAmount));
            }else{
                orderAmountText.setText("￥" + context.getString(R.string.life_burse_balance_sl, orderAmount));
            }
            double settlementAmount = 0.01 * infoBean.getSattlementCost();
            // The discount rate is multiplied by 100 and the cast to int cuts off any fraction,
            // e.g. 0.5 gives "50%".
            settlementAmountText.setText("￥" + context.getString(R.string.life_burse_balance_sl, settlementAmount) + " (结算折扣 " + (int) (infoBean.getSattlementDiscount() * 100) + "%" + ")");
            double serviceFee = 0.01 *  infoBean.getServiceFeeCost();
            // A fee of exactly zero hides the whole service fee row. Otherwise the fee is shown
            // after "-￥" with its rate as a truncated whole percentage.
            if(serviceFee == 0){
                serviceFeeLayout.setVisibility(View.GONE);
            }else{
                serviceFeeText.setText("-￥" + context.getString(R.string.life_burse_balance_sl, serviceFee) + " (服务费 " + (int) (infoBean.getServiceFeeRate() * 100) + "%" + ")");
            }
            // The same scaled value fills both the header money text and the actual receipt row.
            // It gets a "+" only when it is zero or more, e.g. 300 gives "+" followed by the
            // formatted 3.0.
            double withdrawFeeCost = 0.01 *  infoBean.getWithdrawFeeCost();
            if(withdrawFeeCost < 0){
                moneyText.setText(context.getString(R.string.life_burse_balance_sl, withdrawFeeCost));
                actualReceiptText.setText(context.getString(R.string.life_burse_balance_sl, withdrawFeeCost));
            }else{
                moneyText.setText("+" + context.getString(R.string.life_burse_balance_sl, withdrawFeeCost));
                actualReceiptText.setText("+" + context.getString(R.string.life_burse_balance_sl, withdrawFeeCost));
            }
        }
    }
}
