/*
 * Tests the collection QR screen reached from the home screen, and the poster screen it opens.
 * Both screens' QR images are decoded with ZXing and must yield the storefront's pay URL on the
 * stub server. Saving the poster must write a file named after the uid into the app's storage
 * folder, and a copy into the camera folder.
 */
package com.calvenor.merchant.function.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.stub.HomeRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GenCodeActivityTest extends HomeTestBase {

    private static String decode(ImageView view) throws Exception {
        // Only a BitmapDrawable works here; any other drawable fails with a ClassCastException.
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels);
        // The pixels are turned into luminance, binarized and read as a QR code; if no code is
        // found, ZXing throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** M5: the QR screen shows a code for the storefront's URL, and saving writes the poster. */
    @Test
    public void qrScreenShowsTheStorefrontUrlAndSavesThePoster() throws Exception {
        MerchantStubServer.Account me = merchant();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "小城面馆".contentEquals(((TextView) main.findViewById(R.id.mine_titlebar_name)).getText()));
        main.findViewById(R.id.main_collection_code_ly).performClick();
        GenCodeActivity code = next(main, GenCodeActivity.class);

        assertEquals("小城面馆", ((TextView) code.findViewById(R.id.mine_gencode_storefront_name)).getText().toString());
        assertEquals(HomeRoutes.payUrl(server, me), decode((ImageView) code.findViewById(R.id.mine_gencode_img)));

        code.findViewById(R.id.rlToolBarRight).performClick();
        SaveGenCodeActivity save = next(code, SaveGenCodeActivity.class);
        assertEquals(HomeRoutes.payUrl(server, me), decode((ImageView) save.findViewById(R.id.mine_gencode_img)));
        // The gallery folder a phone has.
        File gallery = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // The camera folder is created first so the app's copy has a place to go.
        gallery.mkdirs();
        File poster = new File(AppConfig.storageDir, me.uid + ".jpg");
        File copy = new File(gallery, me.uid + ".jpg");
        // Stale files from an earlier run are removed, so the length checks below can only pass on
        // files this save wrote.
        poster.delete();
        copy.delete();

        save.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "保存成功!".equals(toast()));
        // The copy must keep a single .jpg suffix, not have a second one added to the poster's
        // name.
        assertFalse(new File(gallery, me.uid + ".jpg.jpg").exists());
        // File.length() is 0 for a missing file, so this checks both that the file exists and that
        // it has content.
        assertEquals(true, poster.length() > 0);
        assertEquals(true, copy.length() > 0);
    }
}
