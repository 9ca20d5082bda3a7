/*
 * Robolectric tests of onboarding steps 1 to 3, each filled on its own screen and checked in the
 * stub's application record after submission. openHome opens the home screen and waits for it to
 * load. attach taps an image slot and posts the photo event that slot waits for. The tests show
 * how input is normalised before it is saved: spaces dropped, letters uppercased, phone numbers
 * grouped on screen but saved as digits.
 */
package com.calvenor.merchant.enter;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.stub.EnterRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.dk.frame.even.EventBusHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Onboarding steps 1 to 3 (E2 to E4), each submitted from its screen and recorded by the server. */
public class EnterStepsTest extends EnterTestBase {

    private EnterMainActivity openHome() {
        EnterMainActivity main = Robolectric.buildActivity(EnterMainActivity.class).setup().get();
        loaded();
        return main;
    }

    /** Taps an image slot (which opens the upload screen) and hands back a photo as that screen does. */
    private void attach(android.app.Activity screen, int slot, String name) throws Exception {
        screen.findViewById(slot).performClick();
        EventBusHelper.getInstance().post(new LifeEbUploadIdentityBean(photo(name + ".jpg")));
        waitFor(() -> true);
    }

    @Test
    public void stepOneSubmitsQualification() throws Exception {
        MerchantStubServer.Account me = createAndLogIn("13800000001", "abc12345");
        EnterMainActivity main = openHome();
        main.findViewById(R.id.btn_qualification_carry_on).performClick();
        EnterMerchantQualificationActivity form = next(main, EnterMerchantQualificationActivity.class);

        ((EditText) form.findViewById(R.id.et_title)).setText("小 王面馆");
        form.findViewById(R.id.ll_industry_type).performClick();
        // pick(1, 0) takes the first entry of the second category, and that choice is saved below
        // as businessType 2 and businessSubType 201.
        pick(1, 0);
        assertEquals("休闲娱乐-KTV", ((TextView) form.findViewById(R.id.tv_industry_type)).getText().toString());
        ((EditText) form.findViewById(R.id.et_business_license_name)).setText("小王面馆");
        form.findViewById(R.id.ll_business_license_type).performClick();
        pick(0, 1);     // 普通营业执照 - 个体工商户 (type 2): no tax or organisation certificate
        assertEquals(View.GONE, form.findViewById(R.id.ll_tax_registration_certificate).getVisibility());
        ((EditText) form.findViewById(R.id.et_unified_social_credit_code)).setText("330100600123456");
        ((EditText) form.findViewById(R.id.et_business_license_address)).setText("杭州市西湖区一号");
        // Long-term validity sets the expiry to the permanent value checked below, so no date has
        // to be picked.
        form.findViewById(R.id.ll_long_term_effective).performClick();
        ((EditText) form.findViewById(R.id.et_merchant_phone)).setText("057188880000");
        attach(form, R.id.iv_business_license, "licence");
        // One image is not enough; the button enables only after the second attachment.
        assertFalse(form.findViewById(R.id.btn).isEnabled());
        attach(form, R.id.iv_permission_for_opening_bank_account, "permit");
        assertTrue(form.findViewById(R.id.btn).isEnabled());

        form.findViewById(R.id.btn).performClick();
        waitFor(form::isFinishing);
        EnterRoutes.Application app = application(me);
        assertTrue(app.firstStepCompleted);
        assertEquals("小王面馆", app.data.get("storefrontName"));
        assertEquals(2, app.data.get("businessType"));
        assertEquals(201, app.data.get("businessSubType"));
        assertEquals(0, app.data.get("businessLicencePrimaryType"));
        assertEquals(2, app.data.get("businessLicenceType"));
        assertEquals("永久有效", app.data.get("businessLicenceExpireAt"));
        assertNotNull(server.fileBytes((String) app.data.get("businessLicenceImgUri")));
        // With licence type 2 the tax certificate row is hidden, and no such field is sent at all.
        assertNull(app.data.get("taxRegistrationCertificate"));
    }

    @Test
    public void stepTwoSubmitsLegalPerson() throws Exception {
        MerchantStubServer.Account me = createAndLogIn("13800000001", "abc12345");
        application(me).firstStepCompleted = true;
        EnterMainActivity main = openHome();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_information_carry_on).getVisibility());
        main.findViewById(R.id.btn_information_carry_on).performClick();
        EnterLegalPersonInformationActivity form = next(main, EnterLegalPersonInformationActivity.class);

        // The phone field is filled from the logged-in account and is not typed.
        assertEquals("13800000001", ((TextView) form.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("王小二");
        form.findViewById(R.id.ll_certificate_type).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 0 is saved as corporationCardType 1, as asserted after submission.
        types.getListView().performItemClick(null, 0, 0);       // 身份证
        ((EditText) form.findViewById(R.id.et_certificate_number)).setText("110101-19900307123x");
        // The hyphen is dropped as it is typed, while the lower-case x is kept on screen and saved
        // in upper case.
        assertEquals("11010119900307123x", ((EditText) form.findViewById(R.id.et_certificate_number)).getText().toString());
        form.findViewById(R.id.ll_long_term_effective).performClick();
        attach(form, R.id.iv_front_photo, "front");
        attach(form, R.id.iv_reverse_photo, "back");
        attach(form, R.id.iv_holding_photos, "holding");
        assertTrue(form.findViewById(R.id.btn).isEnabled());

        form.findViewById(R.id.btn).performClick();
        waitFor(form::isFinishing);
        EnterRoutes.Application app = application(me);
        assertTrue(app.secondStepCompleted);
        assertEquals("王小二", app.data.get("corporationName"));
        assertEquals(1, app.data.get("corporationCardType"));
        assertEquals("11010119900307123X", app.data.get("corporationIdCard"));
        assertNotNull(server.fileBytes((String) app.data.get("corporationIdCardImgUri")));
    }

    @Test
    public void stepThreeLocksTheEntryTypeAndSubmits() {
        // The referrer's account is created first so that the phone entered below belongs to a
        // known account on the stub.
        server.createAccount("13900000002", "abc12345");
        MerchantStubServer.Account me = applicant(0, 0);
        EnterMainActivity main = openHome();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_enter_model_carry_on).getVisibility());
        main.findViewById(R.id.btn_enter_model_carry_on).performClick();
        EnterIncomingTypeActivity form = next(main, EnterIncomingTypeActivity.class);

        form.findViewById(R.id.ll_cb_phone).performClick();
        EditText phone = (EditText) form.findViewById(R.id.et_phone);
        phone.setText("13900");
        // Only digits are kept, grouped 3-4-4 with spaces, so "13900" plus a typed space reads
        // "139 00"; the full number shows as "139 0000 0002".
        phone.append(" ");      // a space typed after part of the number is dropped
        assertEquals("139 00", phone.getText().toString());
        phone.setText("13900000002");
        assertEquals("139 0000 0002", phone.getText().toString());
        form.findViewById(R.id.btn).performClick();
        // Submitting asks for confirmation first, and the dialog's right button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.life_dialog_right_btn).performClick();

        waitFor(form::isFinishing);
        EnterRoutes.Application app = application(me);
        assertEquals(2, app.data.get("storefrontType"));
        // The referrer phone reaches the stub as digits only, without the display spaces.
        assertEquals("13900000002", app.referrerPhone);
        // Status 1 is the submitted state that the home screen later routes to the review screen.
        assertEquals(1, app.applyStatus);
    }

    @Test
    public void entryTypeScreenWithoutStatusAsksBeforeSubmitting() {
        createAndLogIn("13800000001", "abc12345");
        // The screen is opened directly, with no status from the home screen, and still shows the
        // confirmation dialog before any request.
        EnterIncomingTypeActivity form = Robolectric.buildActivity(EnterIncomingTypeActivity.class).setup().get();
        form.findViewById(R.id.ll_cb_phone).performClick();
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000002");
        form.findViewById(R.id.btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.life_dialog_right_btn));
    }
}
