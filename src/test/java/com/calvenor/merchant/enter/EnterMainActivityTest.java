/*
 * Robolectric tests of EnterMainActivity, the onboarding home, and the screens it leads to. Each
 * test first shapes the stub's application record for a logged-in account, then drives the home
 * screen. After a status change, the home screen re-reads on pause and resume and then shows step
 * buttons, hands over to the review screen, or opens MainActivity. The helpers applicant,
 * application, loaded, next, text and submitButton are used here but declared in EnterTestBase.
 */
package com.calvenor.merchant.enter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.activity.MainActivity;
import com.calvenor.merchant.stub.EnterRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding home and what it leads to: routing (E1), first review (E5), certification (E6). */
public class EnterMainActivityTest extends EnterTestBase {

    @Test
    public void homeRoutesByApplicationStatus() {
        MerchantStubServer.Account me = createAndLogIn("13800000001", "abc12345");
        // Marking step 1 complete on the stub's application record is enough for the home screen
        // to treat it as done.
        application(me).firstStepCompleted = true;
        ActivityController<EnterMainActivity> home = Robolectric.buildActivity(EnterMainActivity.class).setup();
        EnterMainActivity main = home.get();
        loaded();
        // With step 1 done, its continue button is replaced by a completion icon, and the step 2
        // button appears.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_information_carry_on).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_qualification_carry_on).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_qualification_complete).getVisibility());

        application(me).applyStatus = 1;            // submitted: the review screen takes over
        // Pausing and resuming makes the home screen load the status again; with status 1 it
        // finishes and opens the review screen.
        home.pause().resume();
        waitFor(main::isFinishing);
        EnterReviewActivity review = next(main, EnterReviewActivity.class);
        assertEquals("初审资料-待审核", text(review, R.id.tv_review_title));
        // The modify button is hidden while the review is pending; it appears only after a
        // rejection.
        assertEquals(View.GONE, review.findViewById(R.id.btn_modify).getVisibility());
    }

    @Test
    public void rejectedFirstReviewShowsReasonAndIsResubmitted() {
        MerchantStubServer.Account me = applicant(1, 2);
        EnterRoutes.firstReview(server, me, false, "营业执照照片不清晰");
        EnterMainActivity main = Robolectric.buildActivity(EnterMainActivity.class).setup().get();
        // On a rejected first review, the home screen finishes by itself and routes to the review
        // screen without any tap.
        waitFor(main::isFinishing);
        loaded();       // the routing screen's last answer closes the shared loading dialog, not the next screen's
        EnterReviewActivity review = next(main, EnterReviewActivity.class);
        assertEquals("营业执照照片不清晰", text(review, R.id.tv_review_dec));

        review.findViewById(R.id.btn_modify).performClick();
        EnterMainActivity modify = next(review, EnterMainActivity.class);
        loaded();
        // Opened from the rejection, the home screen shows its step 3 button as a resubmission of
        // the first review.
        assertEquals("提交初审", text(modify, R.id.btn_enter_model_carry_on));
        // fix step 1 from its row, then submit the first review again
        modify.findViewById(R.id.ll_qualification_ly).performClick();
        EnterMerchantQualificationActivity form = next(modify, EnterMerchantQualificationActivity.class);
        // The form reopens with the industry already saved on the stub, so only the changed field
        // needs editing.
        assertEquals("美食-中餐", text(form, R.id.tv_industry_type));
        ((EditText) form.findViewById(R.id.et_title)).setText("小王面馆二店");
        form.findViewById(R.id.btn).performClick();
        waitFor(form::isFinishing);
        assertEquals("小王面馆二店", application(me).data.get("storefrontName"));

        modify.findViewById(R.id.btn_enter_model_carry_on).performClick();
        // Resubmitting puts the stub's status back to 1, the same submitted state routed in the
        // first test.
        waitFor(() -> application(me).applyStatus == 1);
    }

    @Test
    public void certificationSubmitsBothTabsThenShowsProgress() {
        MerchantStubServer.Account me = applicant(1, 2);
        EnterRoutes.firstReview(server, me, true, null);
        ActivityController<EnterMainActivity> home = Robolectric.buildActivity(EnterMainActivity.class).setup();
        EnterMainActivity main = home.get();
        Button certify = (Button) main.findViewById(R.id.btn_certification_carry_on);
        loaded();
        assertEquals(View.VISIBLE, certify.getVisibility());
        assertEquals("立即认证", certify.getText().toString());
        certify.performClick();
        EnterLegalizeActivity legalize = next(main, EnterLegalizeActivity.class);
        // The applicant's saved data fills both tabs, so the submit button enables without any
        // input.
        waitFor(() -> submitButton(legalize).isEnabled());
        submitButton(legalize).performClick();
        waitFor(legalize::isFinishing);
        assertEquals(6, application(me).applyStatus);
        // The stub records status 6 after certification, and the applicant's ID validity is stored
        // under qyf.
        assertEquals("2035-06-30", application(me).qyf.get("idValidity"));

        // After the resume, the same button opens the progress view instead of the form.
        home.pause().resume();
        loaded();
        assertEquals("查看进度", certify.getText().toString());
        certify.performClick();
        EnterLegalizeActivity progress = next(main, EnterLegalizeActivity.class);
        assertEquals("审核中", text(progress, R.id.tv_legalize_type));
        // In the progress view, the submit button's container is hidden, so nothing can be
        // resubmitted.
        assertEquals(View.GONE, ((View) submitButton(progress).getParent()).getVisibility());
        waitFor(() -> server.requests().contains("/merchant/apply/authDetail"));

        // Once the stub marks certification passed, the next resume finishes the home screen and
        // opens MainActivity.
        EnterRoutes.certify(server, me, true, null);    // certified: home hands over to the app and closes
        home.pause().resume();
        waitFor(main::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeLeftBeforeItsAnswersArriveOpensNothing() throws Exception {
        // Status 2 is set so the answers would route somewhere if the screen were still alive to
        // act on them.
        application(createAndLogIn("13800000001", "abc12345")).applyStatus = 2;
        // The activity is created, started and resumed, then destroyed at once, before any reply
        // has been handled on the main looper.
        ActivityController<EnterMainActivity> home = Robolectric.buildActivity(EnterMainActivity.class).create().start().resume();
        home.pause().stop().destroy();
        // The pending replies are let through after destroy; none of them may start an activity
        // from the dead screen.
        drainRequests();
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
