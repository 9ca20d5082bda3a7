/*
 * Helpers for the onboarding tests that drive the app's screens as a user would and seed the stub
 * server with a half-finished application. The helpers wait out the loading dialog, find the
 * screen-level submit button, fill picker dialogs and the date picker screen, then confirm them.
 * applicant() logs in a fresh account and writes the data the three step screens would have saved
 * into that account's Application state. Tests can then open later screens without walking through
 * the earlier steps.
 */
package com.calvenor.merchant.enter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.calvenor.merchant.R;
import com.calvenor.merchant.enter.picker.DKYmdPickerActivity;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.stub.EnterRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.testsupport.MerchantTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Helpers shared by the onboarding tests. */
abstract class EnterTestBase extends MerchantTestBase {

    /** Idles until the loading dialog is gone, as a user waits before tapping. */
    protected void loaded() {
        // Tapping while the dialog is up would race a request still in flight, so callers idle
        // here before each user action.
        waitFor(() -> !LoadingDialog.isShowing());
    }

    /** The screen's own submit button (each tab's layout has its own hidden "btn" too). */
    protected static View submitButton(Activity legalize) {
        // A plain findViewById for R.id.btn returns the first match in tree order, which can be a
        // hidden button inside a tab. This method only looks at the direct siblings of the view
        // pager for the ll_btn container, and returns the btn inside it.
        ViewGroup root = (ViewGroup) legalize.findViewById(R.id.legalize_viewpager).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.ll_btn) {
                return root.getChildAt(i).findViewById(R.id.btn);
            }
        }
        // Reached only when no direct sibling of the pager has the ll_btn id, so a layout change
        // fails loudly here.
        throw new AssertionError("no ll_btn");
    }

    /** Sets the wheels of the picker dialog shown last and confirms it. */
    protected void pick(int... values) {
        // Only the dialog Robolectric recorded as the most recent one is read, so this must run
        // after the picker opens and before any other dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int wheel = 0;
        for (View v : views) {
            // Wheels take values in tree order: pick(2020, 3) sets the first picker to 2020 and
            // the second to 3. Wheels beyond the given values keep their values, and extra values
            // are ignored.
            if (v instanceof NumberPicker && wheel < values.length) {
                ((NumberPicker) v).setValue(values[wheel++]);
            }
        }
        // The buttons are clicked only after every wheel is set, so confirm reads the new values.
        // Every button whose label matches is clicked, not just the first.
        for (View v : views) {
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
    }

    /** Sets the date picker that from started last to the date and confirms it. */
    protected void pickDate(Activity from, int year, int month, int day) {
        // Year, month and day are set in that order, then confirm is pressed; the screen must be
        // finishing afterwards or the assertion fails.
        DKYmdPickerActivity picker = next(from, DKYmdPickerActivity.class);
        ((NumberPicker) picker.findViewById(R.id.dk_ymd_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.dk_ymd_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.dk_ymd_day)).setValue(day);
        picker.findViewById(R.id.dk_ymd_confirm).performClick();
        assertTrue(picker.isFinishing());
    }

    /**
     * Walks the tree depth-first with each parent before its children, so the list follows layout
     * order; pick() relies on this to match wheels to values.
     */
    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    protected EnterRoutes.Application application(MerchantStubServer.Account account) {
        // The application record is per-account state kept on the stub server, so changes to it
        // are what the app reads back.
        return account.state(EnterRoutes.Application.class);
    }

    /** Logs in an applicant whose three steps are on the server (as the step screens leave them). */
    protected MerchantStubServer.Account applicant(int applyStatus, int storefrontType) {
        // The account is created and logged in before its state is seeded. Every image field
        // points at the same seed file served by the stub server.
        MerchantStubServer.Account a = createAndLogIn("13800000001", "abc12345");
        EnterRoutes.Application app = application(a);
        String img = server.baseUrl() + "/files/seed.jpg";
        app.data.put("telephone", a.telephone);
        app.data.put("storefrontName", "小王面馆");
        app.data.put("businessType", 1);
        app.data.put("businessSubType", 101);
        app.data.put("businessLicenceName", "小王面馆");
        app.data.put("businessLicencePrimaryType", 1);
        app.data.put("businessLicenceType", 1);
        app.data.put("businessLicenceRegister", "91330100MA2XXXXX1A");
        app.data.put("businessLicenceAddress", "杭州市西湖区一号");
        app.data.put("businessLicenceExpireAt", "永久有效");
        app.data.put("merchantPhone", "057188880000");
        app.data.put("businessLicenceImgUri", img);
        app.data.put("bankAccountOpeningPermit", img);
        app.data.put("corporationName", "王小二");
        app.data.put("corporationCardType", 1);
        app.data.put("corporationIdCard", "11010119900307123X");
        app.data.put("corporationCardExpireAt", "2035-06-30");
        app.data.put("corporationCardFaceImgUri", img);
        app.data.put("corporationCardEmblemImgUri", img);
        app.data.put("corporationIdCardImgUri", img);
        app.data.put("storefrontType", storefrontType);
        // Steps one and two always count as done. Step three counts as done only when
        // storefrontType is non-zero, so applicant(s, 0) leaves the app on step three.
        app.firstStepCompleted = app.secondStepCompleted = true;
        app.thirdStepCompleted = storefrontType != 0;
        app.applyStatus = applyStatus;
        return a;
    }
}
