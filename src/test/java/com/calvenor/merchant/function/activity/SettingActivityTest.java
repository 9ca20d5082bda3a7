/*
 * Covers the settings screen: the account details shown, the password change, logout and WeChat
 * binding. passwordScreen() opens the change screen from settings and submits it, and logIn() from
 * the base class checks which password the stub now accepts. The WeChat tests call
 * WXEntryActivity.onResp directly with a SendAuth.Resp, so the bind flow runs without the WeChat
 * app. They then read the result from LoginManager and the stub account.
 */
package com.calvenor.merchant.function.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.enter.EnterLegalizeActivity;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.login.activity.LifeTelLoginActivity;
import com.calvenor.merchant.stub.AccountRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends HomeTestBase {

    /**
     * Fills both fields and submits in one step; callers then wait for a toast or for finishing,
     * since the request completes asynchronously.
     */
    private LifeMdyLoginPwActivity passwordScreen(SettingActivity settings, String oldPw, String newPw) {
        settings.findViewById(R.id.mine_personal_login_set).performClick();
        LifeMdyLoginPwActivity screen = next(settings, LifeMdyLoginPwActivity.class);
        ((EditText) screen.findViewById(R.id.mdy_loginpw_old_edit)).setText(oldPw);
        ((EditText) screen.findViewById(R.id.mdy_loginpw_new_edit)).setText(newPw);
        screen.findViewById(R.id.mdy_loginpw_submit_btn).performClick();
        return screen;
    }

    /** M2: change the login password, log in with the new one, and log out. */
    @Test
    public void changePasswordThenTheNewOneLogsInAndLogOut() {
        merchant();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The phone number is shown masked, keeping the first three and last four digits.
        assertEquals("138****8000", ((TextView) settings.findViewById(R.id.mine_personal_telephone)).getText().toString());
        assertEquals("已认证", ((TextView) settings.findViewById(R.id.mine_shiming)).getText().toString());
        settings.findViewById(R.id.ll_shiming).performClick();
        assertEquals(EnterLegalizeActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_service_center_ly).performClick();
        // The service center row opens a web screen; only its url extra is checked.
        assertEquals("https://www.shop-service.example/customer-center.html",
                shadowOf(settings).getNextStartedActivity().getStringExtra("url"));

        LifeMdyLoginPwActivity screen = passwordScreen(settings, PASSWORD, "xyz98765");
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.mdy_login_suc_tip), toast());
        // The old password must stop working and the new one start, so the change is confirmed on
        // the stub and not just on the screen.
        assertFalse(logIn(PHONE, PASSWORD));
        assertTrue(logIn(PHONE, "xyz98765"));

        settings.findViewById(R.id.mine_setting_exit_ly).performClick();
        // The dialog's right button confirms logout; afterwards LoginManager must report no user
        // and the login screen must be started.
        ShadowDialog.getLatestDialog().findViewById(R.id.life_dialog_right_btn).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(LoginManager.getInstance().isUserLoggedIn(settings));
        assertEquals(LifeTelLoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordOrAnAllDigitNewOneIsRefused() {
        merchant();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LifeMdyLoginPwActivity screen = passwordScreen(settings, "wrong123", "xyz98765");
        // The server refuses the wrong old password and the screen stays open for another try.
        waitFor(() -> "你输入的原密码有误".equals(toast()));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.mdy_loginpw_old_edit)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.mdy_loginpw_new_edit)).setText("12345678");
        screen.findViewById(R.id.mdy_loginpw_submit_btn).performClick();
        // The all-digit new password is refused with a toast; the following logIn shows the
        // original password still works after both refusals.
        waitFor(() -> "新密码不能为纯数字".equals(toast()));
        assertTrue(logIn(PHONE, PASSWORD));
    }

    private SettingActivity startWechatBind() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Checks that the row reads not bound before clicking, so each bind test starts from an
        // unbound account.
        assertEquals(settings.getString(R.string.mine_not_bind),
                ((TextView) settings.findViewById(R.id.mine_bind_third_wx_txt)).getText().toString());
        settings.findViewById(R.id.mine_bind_third_wx_ly).performClick();
        return settings;
    }

    /** Plays the WeChat app: its answer reaches the app through WXEntryActivity.onResp. */
    private void wechatAnswers(BaseResp resp) {
        // Only create() runs, since onResp is called directly and needs no later lifecycle step.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
    }

    /** M4: bind WeChat from settings. */
    @Test
    public void bindWechatFromSettings() {
        MerchantStubServer.Account me = merchant();
        SettingActivity settings = startWechatBind();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // issueWxCode registers this openid and profile on the stub and returns the code the app
        // will exchange, so the openid can be checked on the account afterwards.
        resp.code = AccountRoutes.issueWxCode(server, "wx-openid-7", "阿明", "http://img.example/a.png");
        wechatAnswers(resp);

        // The bind flag in the stored user info changes only once the exchange and bind requests
        // finish, so it is the signal to wait on.
        waitFor(() -> LoginManager.getInstance().getUserInfo(settings).getIsBindWx() == 1);
        assertEquals("wx-openid-7", me.wxOpenId);
        assertEquals(settings.getString(R.string.mine_has_bind),
                ((TextView) settings.findViewById(R.id.mine_bind_third_wx_txt)).getText().toString());
        // Once bound, the row loses its click listener and cannot start a second bind.
        assertFalse(settings.findViewById(R.id.mine_bind_third_wx_ly).hasOnClickListeners());
    }

    @Test
    public void aCancelledWechatSignInBindsNothing() {
        MerchantStubServer.Account me = merchant();
        SettingActivity settings = startWechatBind();
        SendAuth.Resp resp = new SendAuth.Resp();
        // A cancelled answer carries no code; the app must show the cancel tip, leave the account
        // without an openid and keep the row clickable.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechatAnswers(resp);
        waitFor(() -> settings.getString(R.string.mine_auth_cancel_tip).equals(toast()));
        assertNull(me.wxOpenId);
        assertTrue(settings.findViewById(R.id.mine_bind_third_wx_ly).hasOnClickListeners());
    }
}
