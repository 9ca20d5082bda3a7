/*
 * One Robolectric test of the step-2 legal-person form. A date chosen in DKYmdPickerActivity is
 * written into the form, and the picker reopens at that date. A photo taken through
 * LifeUploadActivity is copied into AppConfig.storageDir and shown in its image slot. The camera
 * is driven through Robolectric's record of started activities and its result delivery.
 */
package com.calvenor.merchant.enter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.enter.picker.DKYmdPickerActivity;
import com.calvenor.merchant.function.activity.LifeUploadActivity;
import com.calvenor.merchant.stub.MerchantStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E8: a date from DKYmdPickerActivity and a photo from the upload screen reach the step-2 form. */
public class EnterPickDateAndPhotoTest extends EnterTestBase {

    @Test
    public void pickedDateAndPhotoReachTheForm() throws Exception {
        MerchantStubServer.Account me = createAndLogIn("13800000001", "abc12345");
        // With step 1 marked complete on the stub, the home screen offers the step-2 button.
        application(me).firstStepCompleted = true;
        EnterMainActivity main = Robolectric.buildActivity(EnterMainActivity.class).setup().get();
        loaded();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_information_carry_on).getVisibility());
        main.findViewById(R.id.btn_information_carry_on).performClick();
        EnterLegalPersonInformationActivity form = next(main, EnterLegalPersonInformationActivity.class);

        form.findViewById(R.id.ll_deadline).performClick();
        form.findViewById(R.id.ll_credentials_date).performClick();
        pickDate(form, 2031, 3, 9);
        assertEquals("2031-03-09", ((TextView) form.findViewById(R.id.tv_credentials_date)).getText().toString());

        // the picker opens again at the date shown
        form.findViewById(R.id.ll_credentials_date).performClick();
        DKYmdPickerActivity again = next(form, DKYmdPickerActivity.class);
        // The reopened picker starts at the shown date, month 3 and day 9, rather than today.
        assertEquals(3, ((NumberPicker) again.findViewById(R.id.dk_ymd_month)).getValue());
        assertEquals(9, ((NumberPicker) again.findViewById(R.id.dk_ymd_day)).getValue());

        form.findViewById(R.id.iv_front_photo).performClick();
        LifeUploadActivity upload = next(form, LifeUploadActivity.class);
        upload.findViewById(R.id.mine_uphead_to_camera_ly).performClick();
        // The camera is launched for a result; the recorded intent is needed to deliver that
        // result back.
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        // the camera app saves its photo
        writePicture(new File(Environment.getExternalStorageDirectory(), "/temp/front_photo.jpg"));
        // The result carries null data, so the photo reaches the upload screen only through the
        // file written just above.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(upload::isFinishing);
        // The upload screen copies the photo into storageDir under the card-face name; a non-zero
        // length shows the copy was written.
        File copy = new File(AppConfig.storageDir, "Corporation_card_face_path.jpg");
        assertTrue(copy.length() > 0);
        assertEquals(android.widget.ImageView.ScaleType.CENTER_CROP,
                ((android.widget.ImageView) form.findViewById(R.id.iv_front_photo)).getScaleType());
    }
}
