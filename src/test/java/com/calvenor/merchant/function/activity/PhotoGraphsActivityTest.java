/*
 * Walks the shop photo album end to end. Photos are first uploaded straight through the HTTP API,
 * then the album screen is checked tab by tab. A photo is added through the add screen, one is
 * renamed from the full-screen viewer, then saved by long press and finally deleted. album holds
 * the stub account's image list, so server-side changes are read directly from it. Pausing and
 * resuming the album controller makes the screen reload after each child screen finishes.
 */
package com.calvenor.merchant.function.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.activity.shopmanagement.AddImgActivity;
import com.calvenor.merchant.function.activity.shopmanagement.LifePhotoViewActivity;
import com.calvenor.merchant.function.activity.shopmanagement.PagerFramgent;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.TradeRoutes;
import com.calvenor.merchant.testsupport.MerchantTestBase;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoGraphsActivityTest extends MerchantTestBase {

    /**
     * The stub's stored image list for the logged-in account, assigned at the start of the test
     * before any upload.
     */
    private List<Map<String, Object>> album;

    /**
     * Writes a picture file into the app cache dir, named after the photo, through the base
     * class's writePicture.
     */
    private File picture(String name) throws IOException {
        return writePicture(new File(context.getCacheDir(), name + ".jpg"));
    }

    /**
     * Uploads through the API client rather than the UI, so the album already has data when the
     * screen opens; the one-element array lets the anonymous callback flag completion for waitFor.
     * Failures are ignored, so a failed upload shows only as waitFor never being satisfied.
     */
    private void addByApi(int category, String name) throws IOException {
        final boolean[] done = new boolean[1];
        MerchantHttpApi.getInstance().addStorefrontImgOptional(context, category, name, picture(name),
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object data, String msg) {
                    }
                });
        waitFor(() -> done[0]);
    }

    /**
     * Item count of a tab fragment's grid; it needs the fragment's view to exist, which is why the
     * test first waits for otherPager's view.
     */
    private static int count(PagerFramgent tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.recy)).getAdapter().getItemCount();
    }

    /** T8: the album lists photos by category; one is added, one edited, one deleted. */
    @Test
    public void albumByCategoryAddEditDelete() throws IOException {
        MerchantStubServer.Account me = createAndLogIn("13800000008", "pass1234");
        album = me.state(TradeRoutes.Album.class).images;
        // Categories 2 and 3 land in the goods and environment tabs, as the counts below show,
        // while the all tab holds both.
        addByApi(2, "招牌菜");
        addByApi(3, "大堂");

        ActivityController<PhotoGraphsActivity> c = Robolectric.buildActivity(PhotoGraphsActivity.class).setup();
        PhotoGraphsActivity a = c.get();
        TabLayout tabs = a.findViewById(R.id.tab);
        // Four tabs, one for all photos and one per category; they are built after a load, so the
        // count is awaited.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("餐饮", tabs.getTabAt(1).getText().toString());
        waitFor(() -> a.otherPager.getView() != null);
        assertEquals(2, count(a.allPager));
        assertEquals(1, count(a.goodsPager));
        assertEquals(1, count(a.environmentPager));
        assertEquals(0, count(a.otherPager));

        // add one from the toolbar's add button
        a.getToolBar().getRightBtn().performClick();
        Intent addIntent = shadowOf(a).getNextStartedActivity();
        AddImgActivity add = Robolectric.buildActivity(AddImgActivity.class, addIntent).setup().get();
        add.findViewById(R.id.img_type_ed).performClick();
        // Item 2 of the category dialog files the new photo under the other tab, whose count goes
        // from 0 to 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((TextView) add.findViewById(R.id.dec_ed)).setText("门头");
        // The picked picture reaches the add screen as an event carrying the file path, so posting
        // it sets the picture without opening a picker.
        EventBusHelper.getInstance().post(new LifeEbUploadIdentityBean(picture("door").getPath()));
        add.findViewById(R.id.submit_btn).performClick();
        waitFor(add::isFinishing);
        // Pause and resume makes the album reload, so the new photo shows in both the other and
        // the all tabs.
        c.pause().resume();
        waitFor(() -> count(a.otherPager) == 1);
        assertEquals(3, count(a.allPager));

        // edit the environment photo from the full-screen view
        RecyclerView envGrid = a.environmentPager.getView().findViewById(R.id.recy);
        // The grid has not been laid out under Robolectric, so it is measured and laid out first,
        // or findViewHolderForAdapterPosition would find no holder.
        envGrid.measure(0, 0);
        envGrid.layout(0, 0, 1000, 1000);
        envGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic_iv).performClick();
        Intent viewIntent = shadowOf(a).getNextStartedActivity();
        ActivityController<LifePhotoViewActivity> vc = Robolectric.buildActivity(LifePhotoViewActivity.class, viewIntent).setup();
        LifePhotoViewActivity view = vc.get();
        view.findViewById(R.id.more_iv).performClick();
        // The viewer's menu entry opens the edit screen prefilled with the photo's current name.
        ShadowDialog.getLatestDialog().findViewById(R.id.shelve_rela).performClick();
        AddImgActivity edit = Robolectric.buildActivity(AddImgActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        assertEquals("大堂", ((TextView) edit.findViewById(R.id.dec_ed)).getText().toString());
        ((TextView) edit.findViewById(R.id.dec_ed)).setText("包间");
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(edit::isFinishing);
        // The environment photo was the second upload, so index 1 in the stub's list is the
        // renamed one.
        assertEquals("包间", album.get(1).get("name"));
        vc.pause().resume();
        // After an edit the viewer finishes on resume, which is why a fresh viewer is built from
        // the same intent below.
        assertTrue(view.isFinishing());

        // a long press offers to save the photo to the phone
        LifePhotoViewActivity del = Robolectric.buildActivity(LifePhotoViewActivity.class, viewIntent).setup().get();
        ImageView photo = del.findViewById(R.id.life_photo_view_pic);
        waitFor(() -> photo.getDrawable() != null);
        // A down event with no up, followed by a second of main-looper time, counts as a long
        // press and reveals the save panel.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, del.findViewById(R.id.life_photo_view_save_ly).getVisibility());
        del.findViewById(R.id.life_photo_view_save_btn).performClick();
        String saved = del.getString(R.string.life_save_suc_tip);
        waitFor(() -> saved.equals(toast()));

        // delete it
        del.findViewById(R.id.more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_rela).performClick();
        // In this confirmation the negative button carries out the delete, as the album dropping
        // from three photos to two shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(del::isFinishing);
        assertEquals(2, album.size());
        c.pause().resume();
        // After reloading, the environment tab is empty again.
        waitFor(() -> count(a.environmentPager) == 0);
    }
}
