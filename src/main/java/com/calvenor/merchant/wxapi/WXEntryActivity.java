/*
 * Receives WeChat open SDK callbacks and finishes once a response has been delivered. onCreate
 * takes the IWXAPI from ThirAuthManager and has it parse the launch intent, which calls back onReq
 * or onResp on this activity; onNewIntent does the same for a reused instance. onResp checks
 * whether a share-in is pending: if so it shows a toast, clears the pending flag and posts a
 * LifeEbShareinBean event, otherwise it forwards the result to ThirdAuthManager. Requests coming
 * from WeChat are only logged.
 */
package com.calvenor.merchant.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.merchant.R;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthConstants;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthManager;
import com.calvenor.merchant.magicwifi.module.thirauth.login.ThirdAuthManager;
import com.calvenor.merchant.magicwifi.module.thirauth.sharein.bean.LifeEbShareinBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Holds this activity, used in onResp for toasts and string lookups.
     */
    private Context context;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.thir_auth_wx_reslut_activity);
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXEntryActivity -> onCreate");
        context = WXEntryActivity.this;
        api = ThirAuthManager.getInstance().getEntryApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXEntryActivity -> onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXEntryActivity -> onPause");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXEntryActivity -> onNewIntent");
        // setIntent keeps getIntent in step with the newest launch before that intent is parsed.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXEntryActivity -> onReq : type=" + req.getType());
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.logInfo(ThirAuthConstants.TAG, "WXEntryActivity -> onResp : errCode=" + resp.errCode + " errStr=" + resp.errStr);
        // Every branch tests isShareInPending, so that one flag decides whether the response is
        // reported as a share-in result or as an auth result.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                // 用户拒绝授权
                if (ThirAuthManager.getInstance().isShareInPending()) {
                    ToastUtils.show(context, context.getString(R.string.sharein_err_tip));
                    // Clearing the flag here means a later response is no longer reported as a
                    // share-in.
                    ThirAuthManager.getInstance().clearShareInPending();
                    EventBusHelper.getInstance().post(new LifeEbShareinBean(LifeEbShareinBean.EVENT_RESULT_ERR));

                } else {
                    ThirdAuthManager.getInstance().onWxAuthResponse(ThirAuthConstants.RESULT_ERR, resp);
                }
                // Each branch finishes the activity once the result has been passed on.
                finish();
                break;
            }

            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                // 用户取消授权
                if (ThirAuthManager.getInstance().isShareInPending()) {
                    ToastUtils.show(context, context.getString(R.string.sharein_cancel_tip));
                    ThirAuthManager.getInstance().clearShareInPending();
                    EventBusHelper.getInstance().post(new LifeEbShareinBean(LifeEbShareinBean.EVENT_RESULT_CANCEL));

                } else {
                    // Cancel forwards null in place of the response, unlike the error and success
                    // paths.
                    ThirdAuthManager.getInstance().onWxAuthResponse(ThirAuthConstants.RESULT_CANCEL, null);
                }
                finish();
                break;
            }

            case BaseResp.ErrCode.ERR_OK: {
                // 正常返回
                if (ThirAuthManager.getInstance().isShareInPending()) {
                    ToastUtils.show(context, context.getString(R.string.sharein_suc_tip));
                    ThirAuthManager.getInstance().clearShareInPending();
                    EventBusHelper.getInstance().post(new LifeEbShareinBean(LifeEbShareinBean.EVENT_RESULT_SUC));

                } else {
                    ThirdAuthManager.getInstance().onWxAuthResponse(ThirAuthConstants.RESULT_SUC, resp);
                }
                finish();
                break;
            }

            // Any other code is handled exactly like a denied authorisation: an error toast or a
            // RESULT_ERR with the response.
            default: {
                // 错误返回
                if (ThirAuthManager.getInstance().isShareInPending()) {
                    ToastUtils.show(context, context.getString(R.string.sharein_err_tip));
                    ThirAuthManager.getInstance().clearShareInPending();
                    EventBusHelper.getInstance().post(new LifeEbShareinBean(LifeEbShareinBean.EVENT_RESULT_ERR));

                } else {
                    ThirdAuthManager.getInstance().onWxAuthResponse(ThirAuthConstants.RESULT_ERR, resp);
                }
                finish();
                break;
            }
        }
    }
}
