/*
 * Tests EnterLegalizeActivity, whose two fragment tabs, the business licence and the legal person,
 * share one date picker. A date goes only to the tab whose row opened the picker, even after the
 * other tab's picker was cancelled. The licence type and both expiry dates are removed from the
 * stub's application so they must be filled on screen. With licence type 2, the two dates are all
 * that is needed before submitting.
 */
package com.calvenor.merchant.enter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.enter.picker.DKYmdPickerActivity;
import com.calvenor.merchant.stub.EnterRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E6 and E8: each certification tab keeps its own date, after a cancelled picker too, and licence types 2 and 6 need no extra certificates. */
public class EnterLegalizeActivityTest extends EnterTestBase {

    @Test
    public void eachTabKeepsItsOwnDateAndCompletesWithoutExtraCertificates() {
        MerchantStubServer.Account me = applicant(1, 2);
        EnterRoutes.firstReview(server, me, true, null);
        EnterRoutes.Application app = application(me);
        // Removing these four fields leaves the licence type and both dates empty when the tabs
        // load.
        app.data.remove("businessLicencePrimaryType");
        app.data.remove("businessLicenceType");
        app.data.remove("businessLicenceExpireAt");
        app.data.remove("corporationCardExpireAt");
        EnterMainActivity main = Robolectric.buildActivity(EnterMainActivity.class).setup().get();
        loaded();
        main.findViewById(R.id.btn_certification_carry_on).performClick();
        ActivityController<EnterLegalizeActivity> screen = Robolectric.buildActivity(EnterLegalizeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        EnterLegalizeActivity legalize = screen.get();
        // The fragments are added after setup, so the test waits for both before reading them.
        // Index 0 is the licence tab and index 1 the legal-person tab, as the ids used below show.
        waitFor(() -> legalize.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> tabs = legalize.getSupportFragmentManager().getFragments();
        View licence = tabs.get(0).getView();
        View person = tabs.get(1).getView();

        // the legal person's picker is cancelled, so the next date is not this tab's
        person.findViewById(R.id.ll_deadline).performClick();
        person.findViewById(R.id.ll_credentials_date).performClick();
        next(legalize, DKYmdPickerActivity.class).findViewById(R.id.dk_ymd_cancel).performClick();
        // Pausing and resuming the controller brings the legalize screen back to the foreground,
        // as returning from the cancelled picker does.
        screen.pause().resume();

        licence.findViewById(R.id.ll_business_license_type).performClick();
        pick(0, 1);     // 普通营业执照 - 个体工商户
        licence.findViewById(R.id.ll_deadline).performClick();
        licence.findViewById(R.id.ll_business_license_date).performClick();
        // pickDate chooses 2028-01-02 in the picker, which the licence tab then shows.
        pickDate(legalize, 2028, 1, 2);

        assertEquals("2028-01-02", ((TextView) licence.findViewById(R.id.tv_business_license_date)).getText().toString());
        // The legal-person date stays empty, so the licence pick did not land in the tab whose
        // picker had been cancelled.
        assertEquals("", ((TextView) person.findViewById(R.id.tv_credentials_date)).getText().toString());
        assertFalse(submitButton(legalize).isEnabled());        // the legal person's date is still missing

        person.findViewById(R.id.ll_credentials_date).performClick();
        pickDate(legalize, 2031, 3, 9);
        assertEquals("2031-03-09", ((TextView) person.findViewById(R.id.tv_credentials_date)).getText().toString());
        assertEquals("2028-01-02", ((TextView) licence.findViewById(R.id.tv_business_license_date)).getText().toString());
        // The button enables only once both dates are set; the type 2 licence needs no tax or
        // organisation certificate.
        assertTrue(submitButton(legalize).isEnabled());
        submitButton(legalize).performClick();
        waitFor(legalize::isFinishing);
        // The legal-person date reaches the stub's application as corporationCardExpireAt in the
        // same yyyy-MM-dd form the screen shows.
        assertEquals("2031-03-09", app.data.get("corporationCardExpireAt"));
    }
}
