/*
 * One Robolectric test of BindingXFSAccountActivity. An applicant is moved on the stub through
 * first review and certification, and a consumer-merchant account is registered. A wrong
 * verification code leaves the account unbound. The registered code binds it, finishes the screen
 * and opens MainActivity with the login kept.
 */
package com.calvenor.merchant.enter;

import android.widget.EditText;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.activity.MainActivity;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.stub.EnterRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E7: binding the consumer-merchant account leads home. */
public class BindingXFSAccountActivityTest extends EnterTestBase {

    @Test
    public void bindingTheConsumerMerchantAccountLeadsHome() {
        MerchantStubServer.Account me = applicant(1, 1);
        EnterRoutes.firstReview(server, me, true, null);
        // Status 6 is set between first review and certification; EnterMainActivityTest asserts
        // the same value once certification is submitted.
        application(me).applyStatus = 6;
        EnterRoutes.certify(server, me, true, null);
        EnterRoutes.addConsumerMerchant(server, "HV20190001", "246810");
        BindingXFSAccountActivity screen = Robolectric.buildActivity(BindingXFSAccountActivity.class).setup().get();

        ((EditText) screen.findViewById(R.id.et_certificate_number)).setText("HV2019 0001");
        // The bind button stays disabled until a verification code has been entered as well.
        assertFalse(screen.findViewById(R.id.btn).isEnabled());
        ((EditText) screen.findViewById(R.id.et_havein_verification_code)).setText("135790");
        screen.findViewById(R.id.btn).performClick();
        // A failed bind leaves the screen open, so the test waits for the request to reach the
        // stub instead of waiting for the screen to finish.
        waitFor(() -> server.requests().contains("/merchant/apply/bindXfsCode"));
        assertFalse(me.mtiBindStatus);                      // a wrong code binds nothing

        ((EditText) screen.findViewById(R.id.et_havein_verification_code)).setText("246810");
        screen.findViewById(R.id.btn).performClick();
        waitFor(screen::isFinishing);
        assertTrue(me.mtiBindStatus);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
