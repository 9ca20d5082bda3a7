/*
 * Runs the two-step phone flows for registering, resetting a password and binding.
 * LifeInTelActivity takes the number and starts LifeGetAuthcodeActivity with it, and the stub
 * server then records an SMS code for that phone. codeStep builds both screens and waits for the
 * code to exist, and submit fills in code and password and presses the button. Each test then
 * checks where the code step routes, what the stub account holds and what LoginManager saved.
 */
package com.calvenor.merchant.function.login.activity;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.calvenor.merchant.R;
import com.calvenor.merchant.enter.EnterMainActivity;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.login.ThirdPartySignInTest;
import com.calvenor.merchant.stub.AccountRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.testsupport.MerchantTestBase;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L3 register, L4 reset a password, L5 bind a phone or a third-party sign-in: the number step, then the SMS-code step. */
public class AccountCodeStepsTest extends MerchantTestBase {

    /**
     * Kept so tests can check that the number step also closes when the code step succeeds; each
     * codeStep call replaces it.
     */
    private LifeInTelActivity numberStep;

    /** Types the number on LifeInTelActivity and opens the code step it leads to. */
    private LifeGetAuthcodeActivity codeStep(String entryType, String phone) {
        // The entry type chooses the flow; the intent overload lets a test reuse an intent another
        // screen started.
        return codeStep(new Intent(context, LifeInTelActivity.class).putExtra("ENTRY_TYPE", entryType), phone);
    }

    private LifeGetAuthcodeActivity codeStep(Intent intent, String phone) {
        numberStep = Robolectric.buildActivity(LifeInTelActivity.class, intent).setup().get();
        ((EditText) numberStep.findViewById(R.id.tel_reg_tel_edit)).setText(phone);
        numberStep.findViewById(R.id.tel_reg_btn).performClick();
        // The number step starts the code step only after its own request answers, so the test
        // polls before consuming the intent.
        waitFor(() -> shadowOf(numberStep).peekNextStartedActivity() != null);
        Intent next = shadowOf(numberStep).getNextStartedActivity();
        // The phone travels to the code step in the TEL_KEY extra.
        assertEquals(phone, next.getStringExtra("TEL_KEY"));
        LifeGetAuthcodeActivity step = Robolectric.buildActivity(LifeGetAuthcodeActivity.class, next).setup().get();
        // Waits until the stub has recorded a code, so callers can read it with lastSmsCode and
        // submit it.
        waitFor(() -> server.lastSmsCode(phone) != null);
        return step;
    }

    private void submit(LifeGetAuthcodeActivity step, String code, String password) {
        ((EditText) step.findViewById(R.id.setpasswd_authcode_edit)).setText(code);
        ((EditText) step.findViewById(R.id.setpasswd_pw_edit)).setText(password);
        step.findViewById(R.id.setpasswd_btn).performClick();
    }

    @Test
    public void registerWithTheCodeTheServerSent() {
        // a registered number: the number step says so and stays, its wait ended
        server.createAccount("13800000020", "abc12345");
        numberStep = Robolectric.buildActivity(LifeInTelActivity.class,
                new Intent(context, LifeInTelActivity.class).putExtra("ENTRY_TYPE", "ENTRY_TYPE_REGISTER")).setup().get();
        EditText tel = (EditText) numberStep.findViewById(R.id.tel_reg_tel_edit);
        tel.setText("13800");
        tel.append(" ");      // a space typed after part of the number is dropped
        // The field inserts its own gap after three digits, so five typed digits read back as 138
        // and 00 with the typed space gone.
        assertEquals("138 00", tel.getText().toString());
        tel.setText("13800000020");
        numberStep.findViewById(R.id.tel_reg_btn).performClick();
        waitFor(() -> "该手机号已注册".equals(toast()));
        // The refused number leaves no loading dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        LifeGetAuthcodeActivity step = codeStep("ENTRY_TYPE_REGISTER", "13800000021");
        submit(step, server.lastSmsCode("13800000021"), "abc12345");
        waitFor(step::isFinishing);
        assertEquals(EnterMainActivity.class.getName(),
                shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        // Registration closes the number step as well as the code step.
        assertTrue(numberStep.isFinishing());
        MerchantStubServer.Account me = server.accountByPhone("13800000021");
        // The stub account keeps the password exactly as typed.
        assertEquals("abc12345", me.password);
        assertEquals(me.token, LoginManager.getInstance().getUserInfo(context).getToken());
    }

    @Test
    public void resetPasswordThenTheNewOneLogsIn() {
        server.createAccount("13800000031", "old12345");
        LifeGetAuthcodeActivity step = codeStep("ENTRY_TYPE_SETPASSWD", "13800000031");
        submit(step, server.lastSmsCode("13800000031"), "new12345");
        waitFor(() -> "密码重置成功".equals(toast()));
        Intent loginIntent = shadowOf(step).getNextStartedActivity();
        assertEquals(LifeTelLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LifeTelLoginActivity login = Robolectric.buildActivity(LifeTelLoginActivity.class, loginIntent).setup().get();
        LifeTelLoginActivityTest.logIn(login, "13800000031", "new12345");
        waitFor(login::isFinishing);
        assertNotNull(LoginManager.getInstance().getUserInfo(context).getToken());
    }

    @Test
    public void bindAPhoneTheFirstTime() {
        // signed in by WeChat, no phone yet
        MerchantStubServer.Account me = server.logIn(server.createAccount(null, null));
        me.wxOpenId = "wx-open-5";
        // The JSON round trip turns the stub's user map into the app's UserInfo, saved as the
        // current user before the bind flow starts.
        LoginManager.getInstance().setUserInfo(context, JSON.parseObject(JSON.toJSONString(me.toUserInfo()), UserInfo.class));

        LifeGetAuthcodeActivity step = codeStep("TYPE_NEWBIND", "13800000041");
        submit(step, server.lastSmsCode("13800000041"), "abc12345");
        waitFor(step::isFinishing);
        assertEquals("13800000041", me.telephone);
        // The new phone lands on both the stub account and the user LoginManager saved.
        assertEquals("13800000041", LoginManager.getInstance().getUserInfo(context).getTelephone());
        assertTrue(numberStep.isFinishing());
    }

    @Test
    public void bindAWechatSignInToARegisteredPhone() {
        MerchantStubServer.Account me = server.createAccount("13800000042", "abc12345");
        LifeTelLoginActivity login = Robolectric.buildActivity(LifeTelLoginActivity.class).setup().get();
        login.findViewById(R.id.tel_login_thir_wx_icon).performClick();
        ThirdPartySignInTest.wechatAnswers(BaseResp.ErrCode.ERR_OK, AccountRoutes.issueWxCode(server, "wx-open-6", "小李", null));
        // The openid belongs to no account, so the login screen starts the bind number step;
        // codeStep reuses that intent with its entry type.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        LifeGetAuthcodeActivity step = codeStep(shadowOf(login).getNextStartedActivity(), "13800000042");
        // Binding to an already registered number is submitted with an empty password; the code
        // alone is checked.
        submit(step, server.lastSmsCode("13800000042"), "");
        waitFor(step::isFinishing);
        // The WeChat openid is attached to the existing account, and the user is logged in as that
        // account.
        assertEquals("wx-open-6", me.wxOpenId);
        assertEquals(me.token, LoginManager.getInstance().getUserInfo(context).getToken());
        assertEquals(EnterMainActivity.class.getName(),
                shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        // The number step and the login screen both close along with the code step.
        assertTrue(numberStep.isFinishing() && login.isFinishing());
    }
}
