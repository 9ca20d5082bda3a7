/*
 * Tests the photo sheet that AddImgActivity opens for its picture. Both tests play the outside
 * apps by answering the sheet's startActivityForResult calls. A camera or gallery result must lead
 * to a crop request. The file written at the crop's EXTRA_OUTPUT is then what the sheet reads and
 * hands back to AddImgActivity. The second test makes the crop output unreadable and checks that
 * the sheet reports an error and stays open.
 */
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
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // The bean's name sets the file name the camera result is read from.
        LifeUploadBean bean = (LifeUploadBean) sheet.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");

        LifeUploadActivity up = Robolectric.buildActivity(LifeUploadActivity.class, sheet).setup().get();
        up.findViewById(R.id.mine_uphead_to_camera_ly).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries no data, so the sheet reads the picture from external storage
        // at temp/<bean name>.jpg; the file is written there first, as a camera app would.
        writePicture(new File(android.os.Environment.getExternalStorageDirectory(), "/temp/" + bean.getName() + ".jpg"));
        shadowOf(up).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // Only after the camera result does the sheet start the crop request.
        ShadowActivity.IntentForResult crop = shadowOf(up).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop app's output is played by writing a picture where EXTRA_OUTPUT points before
        // sending RESULT_OK.
        writePicture(new File(output.getPath()));
        shadowOf(up).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        waitFor(up::isFinishing);
        ImageView pic = add.findViewById(R.id.pic_iv);
        // The image view's tag holds the cropped file's path, which ties the picture to the file
        // that will be uploaded.
        assertEquals(output.getPath(), pic.getTag());
        assertNotNull(pic.getDrawable());
        // with the picture, a category and a description the picture can be submitted
        ((android.widget.TextView) add.findViewById(R.id.img_type_ed)).setText("环境");
        ((android.widget.TextView) add.findViewById(R.id.dec_ed)).setText("大堂");
        // Submit becomes enabled only once the picture, the category and the description are all
        // set.
        assertTrue(add.findViewById(R.id.submit_btn).isEnabled());
    }

    /**
     * T7 from the gallery: the picked picture goes to the crop app as the gallery gave it; a crop
     * result over the size limit that is no picture fails with a message and the sheet stays open.
     */
    @Test
    public void pickedPictureIsCroppedAndAnUnreadableResultFails() throws IOException {
        AddImgActivity add = Robolectric.buildActivity(AddImgActivity.class).setup().get();
        add.findViewById(R.id.packge_pic_rela).performClick();
        LifeUploadActivity up = Robolectric.buildActivity(LifeUploadActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        up.findViewById(R.id.mine_uphead_to_pic_ly).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(up).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(up).getNextStartedActivityForResult();
        // The picked content URI goes to the crop app unchanged, as its data.
        assertEquals(picked, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // With invalid image data no longer allowed, Robolectric's BitmapFactory fails to decode
        // these bytes, as a device would.
        ShadowBitmapFactory.setAllowInvalidImageData(false);    // as on a device
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // 2 * 1024 * 1024 + 1 is 2,097,153 bytes, one byte over the limit, and none of it is a
            // picture.
            out.write(new byte[2 * 1024 * 1024 + 1]);
        }
        shadowOf(up).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> up.getString(R.string.life_uphead_sel_pic_err).equals(toast()));
        // The error toast shows and the sheet stays open, so the user can choose another picture.
        assertFalse(up.isFinishing());
    }
}
