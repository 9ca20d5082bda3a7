/*
 * Robolectric tests for the shared screen frame: the toolbar and ProgressLayout as seen on the
 * goods list screen, the CommonDialog reached through DialogUtils, the text HttpErrorHandler picks
 * for its toast, and DataCache persistence. The fields context and server and the helpers waitFor,
 * createAndLogIn and toast are used here but declared in MerchantTestBase. The first test depends
 * on its order of steps: load while logged out, log in, then retry.
 */
package com.calvenor.merchant.app.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.function.activity.PaymentVerificationActivity;
import com.calvenor.merchant.function.activity.shopmanagement.AddGoodForOtherActivity;
import com.calvenor.merchant.function.activity.shopmanagement.PackageListActivity;
import com.calvenor.merchant.testsupport.MerchantTestBase;
import com.calvenor.merchant.utils.DialogUtils;
import com.dk.frame.cache.ACache;
import com.dk.frame.cache.DataCache;
import com.dk.frame.widget.GeneralToolBar;
import com.dk.frame.widget.ProgressLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameTest extends MerchantTestBase {

    /** S2: a screen's toolbar, loading layer, error page and its retry, run on the goods list. */
    @Test
    public void screenFrameShowsToolbarLoadingErrorAndRetry() {
        // The activity is resumed before any login, so its first load runs without a session and
        // ends on the error page checked below.
        PackageListActivity a = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        GeneralToolBar bar = a.getToolBar();
        assertEquals("产品", ((TextView) bar.findViewById(cn.com.dk.frame.R.id.tvToolBarTitle)).getText().toString());
        assertEquals("添加", bar.getRightBtn().getText().toString());
        assertEquals(View.VISIBLE, bar.getRightBtn().getVisibility());

        // logged out: the server answers 1003 and the error page shows the local text and a retry
        ProgressLayout progress = a.getProgressLayout();
        // The failure arrives asynchronously from the stub, so the test polls until the layer
        // reaches ERROR instead of asserting at once.
        waitFor(() -> progress.getState() == ProgressLayout.State.ERROR);
        TextView error = progress.findViewById(cn.com.dk.frame.R.id.tvError);
        Button retry = progress.findViewById(cn.com.dk.frame.R.id.btnError);
        assertEquals("抱歉,请先登录", error.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        // isShown is false when the view or any ancestor is not visible, so this confirms the list
        // is hidden while the error page is up.
        assertFalse(a.findViewById(R.id.trade_record_list).isShown());

        // The login happens only after the failure, which makes the retry the first request that
        // carries a session.
        createAndLogIn("13800000009", "pass1234");
        retry.performClick();
        // PROGRESS is asserted right after the click, before any looper idle, so tapping retry
        // switches the layer synchronously.
        assertEquals(ProgressLayout.State.PROGRESS, progress.getState());
        assertEquals(View.VISIBLE, progress.findViewById(cn.com.dk.frame.R.id.flProgress).getVisibility());
        waitFor(() -> progress.getState() == ProgressLayout.State.CONTENT);
        assertEquals(View.GONE, error.getVisibility());
        // The fresh account has no goods, so the empty-list view is what shows once the content
        // state is reached.
        assertEquals(View.VISIBLE, a.findViewById(R.id.trade_record_err).getVisibility()); // no goods yet

        // The click goes to the right-hand container of the toolbar rather than to the button
        // text, and that container starts AddGoodForOtherActivity.
        bar.findViewById(cn.com.dk.frame.R.id.rlToolBarRight).performClick();
        assertEquals(AddGoodForOtherActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The left-hand container acts as back and finishes the screen.
        bar.findViewById(cn.com.dk.frame.R.id.rlToolBarLeft).performClick();
        assertTrue(a.isFinishing());
    }

    /** CommonDialog: fixed on screen until a button is tapped, the right button confirms. */
    @Test
    public void confirmDialogsStayUntilAButtonIsTapped() {
        PaymentVerificationActivity a = Robolectric.buildActivity(PaymentVerificationActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.amount_ed)).setText("2");
        // With amount 2 entered, the withdraw button opens a single-button explanation dialog.
        a.findViewById(R.id.btn_withdraw).performClick();
        Dialog single = ShadowDialog.getLatestDialog();
        assertTrue(single.isShowing());
        assertEquals("验证金额说明", ((TextView) single.findViewById(R.id.life_dialog_title)).getText().toString());
        // A back press leaves the dialog showing, so only its own button can dismiss it.
        single.onBackPressed();
        assertTrue(single.isShowing());
        single.findViewById(R.id.life_dialog_btn).performClick();
        assertFalse(single.isShowing());

        // The one-element array lets the lambdas record a result; the second listener writes -99
        // so a call to it would be visible.
        final int[] which = {0};
        Dialog confirm = DialogUtils.showConfirmDialog(a, "退出?",
                (d, w) -> which[0] = w, (d, w) -> which[0] = -99);
        confirm.show();
        assertEquals("取消", ((Button) confirm.findViewById(R.id.life_dialog_left_btn)).getText().toString());
        // Tapping the right button invokes the first listener with BUTTON_NEGATIVE as which; had
        // it called the second listener, which would read -99.
        confirm.findViewById(R.id.life_dialog_right_btn).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
        assertFalse(confirm.isShowing());
    }

    /** Error toasts: network first, then the local code table, then the server text, else busy. */
    @Test
    public void errorToastsPickTheirText() {
        // An HTTP status of 500 takes precedence over the business code, so the network text is
        // shown; the call still returns the business code it was given, 1003.
        assertEquals(1003, HttpErrorHandler.showErrorToast(context, 500, 1003, "x"));
        // The toast is shown through the main looper, so it is idled before toast() reads the
        // latest one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.life_http_req_err_network), toast());
        // With a success HTTP status, code 1021 is found in the local code table, and its local
        // text replaces the server's "x".
        HttpErrorHandler.showErrorToast(context, HttpErrorHandler.successCode, 1021, "x");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("抱歉,手机号或验证码错误", toast());
        // Code 5 has no local entry, so the server's own message is shown.
        HttpErrorHandler.showErrorToast(context, 200, 5, "余额不足");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("余额不足", toast());
        // An empty server message falls through to the server-busy string.
        HttpErrorHandler.showErrorToast(context, 200, 5, "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.life_http_req_err_server), toast());
    }

    /** The caches keep their values on disk: a new process (fresh instances) reads them back. */
    @Test
    public void cachesSurviveARestart() throws Exception {
        // The two DataCache instances keep separate values under the same key "k", as the reads
        // below show.
        DataCache.get(context).put("k", "v1");
        DataCache.get(context, true).put("k", "v2");
        // ACache keeps its instances in the static map "caches"; clearing it forces the next get
        // to build fresh instances that can only find the values on disk.
        Field f = ACache.class.getDeclaredField("caches");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        assertEquals("v1", DataCache.get(context).getAsString("k"));
        assertEquals("v2", DataCache.get(context, true).getAsString("k"));
        DataCache.get(context).remove("k");
        // After remove, the key reads back as null rather than the old "v1".
        assertNull(DataCache.get(context).getAsObject("k"));
    }
}
