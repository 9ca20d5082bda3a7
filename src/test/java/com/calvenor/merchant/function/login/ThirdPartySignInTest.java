/*
 * Covers third-party sign-in, both directly through ThirdAuthManager and from the login screen's
 * WeChat, QQ and Alipay icons. The stub server issues WeChat codes and holds accounts keyed by
 * openid. WeChat is played by handing a SendAuth response to a fresh WXEntryActivity, which passes
 * it on to the pending authorization. QQ and Alipay openids are read back from what LoginManager
 * saved on a first attempt. Outcomes are seen through a recording listener, the started intent,
 * the finishing state and the saved token.
 */
package com.calvenor.merchant.function.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.enter.EnterMainActivity;
import com.calvenor.merchant.function.login.activity.LifeInTelActivity;
import com.calvenor.merchant.function.login.activity.LifeTelLoginActivity;
import com.calvenor.merchant.magicwifi.module.thirauth.login.ThirdAuthManager;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspWxUserinfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.callback.BaseUiListener;
import com.calvenor.merchant.magicwifi.module.thirauth.login.callback.LoginListener;
import com.calvenor.merchant.stub.AccountRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.testsupport.MerchantTestBase;
import com.calvenor.merchant.wxapi.WXEntryActivity;
import com.dk.frame.cache.DataCache;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S4: WeChat's answer through WXEntryActivity; L2: WeChat, QQ and Alipay sign-in from the login screen
 * (an openid not bound to a phone opens L5's bind screen).
 */
public class ThirdPartySignInTest extends MerchantTestBase {

    /** Plays the WeChat app: hands its answer to WXEntryActivity as WeChat does. */
    public static void wechatAnswers(int errCode, String code) {
        // A fresh entry screen is built for every answer, as WeChat starts a new one each time.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        // The entry screen finishes whatever the error code, after passing the answer on.
        assertTrue(entry.isFinishing());
    }

    /**
     * Keeps the last callback's result: outcome stays null until one fires, which is what tests
     * wait on. onStatus changes nothing.
     */
    private static class Recorder implements LoginListener<RspWxUserinfo> {
        RspWxUserinfo profile;
        String outcome;

        @Override
        public void onSuccess(RspWxUserinfo key) {
            profile = key;
            outcome = "success";
        }

        @Override
        public void onStatus(int status) {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            outcome = "error " + errorCode;
        }

        @Override
        public void onCancel() {
            outcome = "cancel";
        }
    }

    @Test
    public void wechatAnswerCompletesPendingSignIn() {
        Recorder ok = new Recorder();
        // Registers the listener as the pending WeChat authorization before any answer arrives;
        // the entry screen's answer completes it.
        ThirdAuthManager.getInstance().authorizeWx(context, ok);
        // issueWxCode returns a code the stub maps to this openid and nickname, so exchanging it
        // yields that profile.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, AccountRoutes.issueWxCode(server, "wx-open-1", "微信用户", "http://img/1.png"));
        waitFor(() -> ok.outcome != null);
        assertEquals("success", ok.outcome);
        assertEquals("wx-open-1", ok.profile.getOpenid());
        assertEquals("微信用户", ok.profile.getNickname());

        Recorder cancelled = new Recorder();
        ThirdAuthManager.getInstance().authorizeWx(context, cancelled);
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // A cancel reaches the listener without a server round trip, so no wait is needed here.
        assertEquals("cancel", cancelled.outcome);

        Recorder stale = new Recorder();
        ThirdAuthManager.getInstance().authorizeWx(context, stale);
        // The stub never issued this code, so the exchange fails and the listener records error
        // -89998.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "code-never-issued");
        waitFor(() -> stale.outcome != null);
        assertEquals("error -89998", stale.outcome);
    }

    /**
     * A fresh login screen per attempt gives each its own queue of started intents to inspect.
     */
    private LifeTelLoginActivity signInWith(int iconId) {
        LifeTelLoginActivity login = Robolectric.buildActivity(LifeTelLoginActivity.class).setup().get();
        login.findViewById(iconId).performClick();
        return login;
    }

    private static void assertRoutedToOnboarding(Activity screen) {
        assertEquals(EnterMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** An openid no account holds: the server refuses it and the bind screen opens for this type. */
    private void assertOpensBindScreen(LifeTelLoginActivity login, int bindType) {
        // peek lets the wait poll without consuming the intent that the next line takes.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(LifeInTelActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("TYPE_THIRD_NEWBIND", bind.getStringExtra("ENTRY_TYPE"));
        // The extra name is used as it stands; the callers expect 2 for QQ and 3 for Alipay.
        assertEquals(bindType, bind.getIntExtra("BING_TYPE", 0));
        assertFalse(login.isFinishing());
    }

    private void assertLoggedInAs(LifeTelLoginActivity login, MerchantStubServer.Account account) {
        // Success finishes the login screen, routes to onboarding and saves the matching account's
        // token.
        waitFor(login::isFinishing);
        assertRoutedToOnboarding(login);
        assertEquals(account.token, LoginManager.getInstance().getUserInfo(context).getToken());
    }

    @Test
    public void wechatQqAndAlipaySignInLogIn() {
        MerchantStubServer.Account wxUser = server.createAccount("13800000061", "abc12345");
        // The openid is stored before signing in, so the stub finds this account for the WeChat
        // answer that follows.
        wxUser.wxOpenId = "wx-open-2";
        LifeTelLoginActivity wx = signInWith(R.id.tel_login_thir_wx_icon);
        wechatAnswers(BaseResp.ErrCode.ERR_OK, AccountRoutes.issueWxCode(server, "wx-open-2", "小王", null));
        assertLoggedInAs(wx, wxUser);

        // QQ and Alipay: first with an unbound openid, then once an account holds the one the app saved
        assertOpensBindScreen(signInWith(R.id.tel_login_thir_qq_icon), 2);
        MerchantStubServer.Account qqUser = server.createAccount("13800000062", "abc12345");
        qqUser.qqOpenId = LoginManager.getInstance().getQqUserinfo(context).getRspQQOpenid().getOpenid();
        assertLoggedInAs(signInWith(R.id.tel_login_thir_qq_icon), qqUser);

        assertOpensBindScreen(signInWith(R.id.tel_login_thir_aliy_icon), 3);
        MerchantStubServer.Account alipayUser = server.createAccount("13800000063", "abc12345");
        alipayUser.alipayOpenid = LoginManager.getInstance().getAliyUserinfo(context).getOpenId();
        assertLoggedInAs(signInWith(R.id.tel_login_thir_aliy_icon), alipayUser);
        // without the true-flag cache's copy, the default cache's copy answers
        DataCache.get(context, true).remove("KEY_ALIY_USERINFO");
        assertEquals(alipayUser.alipayOpenid, LoginManager.getInstance().getAliyUserinfo(context).getOpenId());
    }

    /** A failed step ends the sign-in: Alipay's code exchange refused, a QQ answer that reads as nothing. */
    @Test
    public void failedSignInStepsReportOnlyTheFailure() {
        // Points the app at a path the stub does not serve, so Alipay's code exchange fails; the
        // loading dialog must close and the login screen must stay open.
        AppConfig.baseUrl = server.baseUrl() + "/missing";
        LifeTelLoginActivity login = signInWith(R.id.tel_login_thir_aliy_icon);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertFalse(login.isFinishing());

        List<String> calls = new ArrayList<>();
        // parseResponse returns null for any answer, so an empty JSON object reads as nothing;
        // onComplete must then call onFail once with -89997 and never success or cancel.
        new BaseUiListener<Object>() {
            @Override
            protected Object parseResponse(String response, boolean flag) {
                return null;
            }

            @Override
            public void onFail(int nFlag, String errorMessage) {
                calls.add("fail " + nFlag);
            }

            @Override
            public void onSuccess(Object response) {
                calls.add("success");
            }

            @Override
            public void onCancelMessage(String errorMessage) {
                calls.add("cancel");
            }
        }.onComplete(new JSONObject());
        // The failure may arrive after onComplete returns, so the list is polled before it is
        // compared.
        waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("fail -89997"), calls);
    }
}
