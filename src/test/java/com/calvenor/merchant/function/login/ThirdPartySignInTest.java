package com.calvenor.merchant.function.login;

import android.app.Activity;

import com.calvenor.merchant.R;
import com.calvenor.merchant.enter.EnterMainActivity;
import com.calvenor.merchant.function.login.activity.LifeTelLoginActivity;
import com.calvenor.merchant.magicwifi.module.thirauth.login.ThirdAuthManager;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspWxUserinfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.callback.LoginListener;
import com.calvenor.merchant.stub.AccountRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.testsupport.MerchantTestBase;
import com.calvenor.merchant.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S4: WeChat's answer through WXEntryActivity; L2: WeChat, QQ and Alipay sign-in from the login screen. */
public class ThirdPartySignInTest extends MerchantTestBase {

    /** Plays the WeChat app: hands its answer to WXEntryActivity as WeChat does. */
    private static void wechatAnswers(int errCode, String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    private static class Recorder implements LoginListener<RspWxUserinfo> {
        RspWxUserinfo profile;
        String outcome;

        @Override
        public void onSuccess(RspWxUserinfo key) {
            profile = key;
            outcome = "success";
        }

        @Override
        public void onErrorCode(int errorCode) {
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
        ThirdAuthManager.getInstance().authorizeWx(context, ok);
        wechatAnswers(BaseResp.ErrCode.ERR_OK, AccountRoutes.issueWxCode(server, "wx-open-1", "微信用户", "http://img/1.png"));
        waitFor(() -> ok.outcome != null);
        assertEquals("success", ok.outcome);
        assertEquals("wx-open-1", ok.profile.getOpenid());
        assertEquals("微信用户", ok.profile.getNickname());

        Recorder cancelled = new Recorder();
        ThirdAuthManager.getInstance().authorizeWx(context, cancelled);
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("cancel", cancelled.outcome);

        Recorder stale = new Recorder();
        ThirdAuthManager.getInstance().authorizeWx(context, stale);
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "code-never-issued");
        waitFor(() -> stale.outcome != null);
        assertEquals("error -89998", stale.outcome);
    }

    private LifeTelLoginActivity signInWith(int iconId) {
        LifeTelLoginActivity login = Robolectric.buildActivity(LifeTelLoginActivity.class).setup().get();
        login.findViewById(iconId).performClick();
        return login;
    }

    private static void assertRoutedToOnboarding(Activity screen) {
        assertEquals(EnterMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatQqAndAlipaySignInLogIn() {
        LifeTelLoginActivity wx = signInWith(R.id.tel_login_thir_wx_icon);
        wechatAnswers(BaseResp.ErrCode.ERR_OK, AccountRoutes.issueWxCode(server, "wx-open-2", "小王", null));
        waitFor(wx::isFinishing);
        assertRoutedToOnboarding(wx);
        assertEquals("小王", server.accounts().get(0).nickName);

        LifeTelLoginActivity qq = signInWith(R.id.tel_login_thir_qq_icon);
        waitFor(qq::isFinishing);
        assertRoutedToOnboarding(qq);
        assertNotNull(server.accounts().get(1).qqOpenId);

        LifeTelLoginActivity ali = signInWith(R.id.tel_login_thir_aliy_icon);
        waitFor(ali::isFinishing);
        assertRoutedToOnboarding(ali);
        MerchantStubServer.Account alipayUser = server.accounts().get(2);
        assertNotNull(alipayUser.alipayOpenid);
        assertEquals(alipayUser.token, LoginManager.getInstance().getUserInfo(context).getToken());
    }
}
