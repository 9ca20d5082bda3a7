/*
 * Receives WeChat open SDK callbacks for payment and passes pay results to ThirPayManager.
 * onCreate takes the IWXAPI from ThirAuthManager and has it parse the launch intent, and
 * onNewIntent does the same for a reused instance; the SDK then calls onReq or onResp. Only pay
 * responses with a success, cancel or general-failure code are forwarded, and only those finish
 * the activity. The other lifecycle methods only log.
 */
package com.calvenor.merchant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dk.frame.utils.LogUtils;
import com.calvenor.merchant.R;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthConstants;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthManager;
import com.calvenor.merchant.magicwifi.module.thirauth.pay.ThirPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate, which runs before onNewIntent can reach this instance.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.thir_pay_wx_reslut_activity);
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXPayEntryActivity -> onCreate");
        // The pay API is the same registered instance as the entry API used for auth and share.
        api = ThirAuthManager.getInstance().getPayApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXPayEntryActivity -> onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXPayEntryActivity -> onNewIntent");
        // Updates getIntent before the new intent is parsed.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXPayEntryActivity -> onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXPayEntryActivity -> onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXPayEntryActivity -> onDestroy");
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are only logged, with their type, transaction and openId.
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXPayEntryActivity -> onReq : type=" + req.getType() + " transaction=" + req.transaction + " openId=" + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXPayEntryActivity -> onResp : errCode=" + resp.errCode + " errStr=" + resp.errStr + " transaction=" + resp.transaction + " openId=" + resp.openId);
        // Only pay responses are handled; a response of any other type is logged and the activity
        // stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // The SDK codes map to the same result codes the auth path uses: -89999 success,
                // -89996 cancel, -89998 failure.
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    ThirPayManager.getInstance().onWxPayResponse(ThirAuthConstants.RESULT_SUC, resp);
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 支付取消
                    ThirPayManager.getInstance().onWxPayResponse(ThirAuthConstants.RESULT_CANCEL, null);
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_COMM:
                    // 支付失败
                    ThirPayManager.getInstance().onWxPayResponse(ThirAuthConstants.RESULT_ERR, resp);
                    finish();
                    break;

                // Other codes, such as ERR_AUTH_DENIED, are ignored and leave the activity open.
                default:
                    break;
            }
        }
    }
}
