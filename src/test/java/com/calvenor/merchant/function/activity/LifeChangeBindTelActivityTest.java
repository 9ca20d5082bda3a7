/*
 * Tests changing the bound phone through the three steps of LifeChangeBindTelActivity, reached
 * from settings, with SMS codes read from the stub server. toStep3 passes steps one and two,
 * optionally with a wrong old-phone code. submitNewPhone then asks for a code for the new number.
 * A wrong old code is caught only at the final submit, which sends the screen back to step two and
 * leaves the stored number unchanged.
 */
package com.calvenor.merchant.function.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.stub.MerchantStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LifeChangeBindTelActivityTest extends HomeTestBase {
    private static final String NEW_PHONE = "13900139000";

    /** Opens the screen from settings and passes step 2 with the code the server sent to the old phone. */
    private LifeChangeBindTelActivity toStep3(String oldCode) throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_security_tel_bind_ly).performClick();
        LifeChangeBindTelActivity screen = next(settings, LifeChangeBindTelActivity.class);
        // The old number 13800138000 must show only its first three and last four digits.
        assertEquals("138****8000", ((TextView) screen.findViewById(R.id.change_bindtel_step1_tel)).getText().toString());

        screen.findViewById(R.id.change_bindtel_submit_btn).performClick();
        screen.findViewById(R.id.msg_auth_code_btn).performClick();
        waitForCalls(); // the code-sent answer shows step 2 again: let it land before step 3
        ((EditText) screen.findViewById(R.id.msg_auth_code_edit)).setText(oldCode == null ? server.lastSmsCode(PHONE) : oldCode);
        screen.findViewById(R.id.change_bindtel_submit_btn).performClick();
        // Step three appears right after the click, without waiting for the server, even when the
        // old code is wrong.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_bindtel_step3_ly).getVisibility());
        return screen;
    }

    private void submitNewPhone(LifeChangeBindTelActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.change_bindtel_newtel_edit)).setText(phone);
        // The code is requested for whatever number was typed, so a registered number is refused
        // at this point.
        screen.findViewById(R.id.change_bindtel_auth_code_btn).performClick();
    }

    /** M3: change the bound phone in three steps with the codes the server sent. */
    @Test
    public void changeTheBoundPhoneWithTheCodesSent() throws Exception {
        MerchantStubServer.Account me = merchant();
        LifeChangeBindTelActivity screen = toStep3(null);
        submitNewPhone(screen, NEW_PHONE);
        waitFor(() -> text(screen, R.id.change_bindtel_auth_code_btn).endsWith("s")); // the app got the code-sent answer: its countdown runs
        ((EditText) screen.findViewById(R.id.change_bindtel_auth_code_edit)).setText(server.lastSmsCode(NEW_PHONE));
        screen.findViewById(R.id.change_bindtel_submit_btn).performClick();

        waitFor(screen::isFinishing);
        // The server's record and the app's cached user info must both carry the new number.
        assertEquals(NEW_PHONE, me.telephone);
        assertEquals(NEW_PHONE, LoginManager.getInstance().getUserInfo(screen).getTelephone());
        assertEquals(screen.getString(R.string.change_bindtel_number_suc), toast());
    }

    @Test
    public void aWrongOldCodeGoesBackToStep2AndARegisteredNumberIsRefused() throws Exception {
        merchant();
        server.createAccount("13700137000", "pw123456");
        // The wrong old code is enough to reach step three, so the failure must show up only at
        // the final submit below.
        LifeChangeBindTelActivity screen = toStep3("000000");
        submitNewPhone(screen, "13700137000");
        // The refusal comes as a toast, and the screen stays on step three so another number can
        // be tried.
        waitFor(() -> "该手机号已注册，请换一个未注册手机号".equals(toast()));

        submitNewPhone(screen, NEW_PHONE);
        waitFor(() -> text(screen, R.id.change_bindtel_auth_code_btn).endsWith("s")); // the app got the code-sent answer: its countdown runs
        ((EditText) screen.findViewById(R.id.change_bindtel_auth_code_edit)).setText(server.lastSmsCode(NEW_PHONE));
        screen.findViewById(R.id.change_bindtel_submit_btn).performClick();
        // Returning to step two and keeping PHONE as the stored number shows that the wrong old
        // code blocked the change.
        waitFor(() -> screen.findViewById(R.id.change_bindtel_step2_ly).getVisibility() == View.VISIBLE);
        assertFalse(screen.isFinishing());
        assertEquals(PHONE, LoginManager.getInstance().getUserInfo(screen).getTelephone());
    }
}
