package com.calvenor.merchant.function.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.activity.shopmanagement.AddImgActivity;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.testsupport.MerchantTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LifeUploadActivityTest extends MerchantTestBase {

    /** T7: a photo taken and cropped in the upload sheet reaches the screen that asked for it. */
    @Test
    public void pickedPhotoReachesTheAskingScreen() throws IOException {
        AddImgActivity add = Robolectric.buildActivity(AddImgActivity.class).setup().get();
        add.findViewById(R.id.packge_pic_rela).performClick();
        Intent sheet = shadowOf(add).getNextStartedActivity();
        assertEquals(LifeUploadActivity.class.getName(), sheet.getComponent().getClassName());
        LifeUploadBean bean = (LifeUploadBean) sheet.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");

        LifeUploadActivity up = Robolectric.buildActivity(LifeUploadActivity.class, sheet).setup().get();
        up.findViewById(R.id.mine_uphead_to_camera_ly).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writePicture(new File(android.os.Environment.getExternalStorageDirectory(), "/temp/" + bean.getName() + ".jpg"));
        shadowOf(up).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(up).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()));
        shadowOf(up).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        waitFor(up::isFinishing);
        ImageView pic = add.findViewById(R.id.pic_iv);
        assertEquals(output.getPath(), pic.getTag());
        assertNotNull(pic.getDrawable());
        // with the picture, a category and a description the picture can be submitted
        ((android.widget.TextView) add.findViewById(R.id.img_type_ed)).setText("环境");
        ((android.widget.TextView) add.findViewById(R.id.dec_ed)).setText("大堂");
        assertTrue(add.findViewById(R.id.submit_btn).isEnabled());
    }
}
