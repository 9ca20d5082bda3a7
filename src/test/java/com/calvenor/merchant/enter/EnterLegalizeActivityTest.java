package com.calvenor.merchant.enter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.enter.picker.DKYmdPickerActivity;
import com.calvenor.merchant.stub.EnterRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The two certification tabs: each keeps its own date, and licence types 2 and 6 need no extra certificates. */
public class EnterLegalizeActivityTest extends EnterTestBase {

    @Test
    public void eachTabKeepsItsOwnDateAndCompletesWithoutExtraCertificates() {
        MerchantStubServer.Account me = applicant(1, 2);
        EnterRoutes.firstReview(server, me, true, null);
        EnterRoutes.Application app = application(me);
        app.data.remove("businessLicencePrimaryType");
        app.data.remove("businessLicenceType");
        app.data.remove("businessLicenceExpireAt");
        app.data.remove("corporationCardExpireAt");
        EnterMainActivity main = Robolectric.buildActivity(EnterMainActivity.class).setup().get();
        loaded();
        main.findViewById(R.id.btn_certification_carry_on).performClick();
        EnterLegalizeActivity legalize = next(main, EnterLegalizeActivity.class);
        waitFor(() -> legalize.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> tabs = legalize.getSupportFragmentManager().getFragments();
        View licence = tabs.get(0).getView();
        View person = tabs.get(1).getView();

        licence.findViewById(R.id.ll_business_license_type).performClick();
        pick(0, 1);     // 普通营业执照 - 个体工商户
        licence.findViewById(R.id.ll_deadline).performClick();
        licence.findViewById(R.id.ll_business_license_date).performClick();
        DKYmdPickerActivity picker = next(legalize, DKYmdPickerActivity.class);
        ((NumberPicker) picker.findViewById(R.id.dk_ymd_year)).setValue(2030);
        picker.findViewById(R.id.dk_ymd_confirm).performClick();

        assertTrue(((TextView) licence.findViewById(R.id.tv_business_license_date)).getText().toString().startsWith("2030-"));
        assertEquals("", ((TextView) person.findViewById(R.id.tv_credentials_date)).getText().toString());
        assertFalse(submitButton(legalize).isEnabled());        // the legal person's date is still missing

        person.findViewById(R.id.ll_long_term_effective).performClick();
        assertTrue(submitButton(legalize).isEnabled());
    }
}
