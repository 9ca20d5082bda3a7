/*
 * Checks how WXPayEntryActivity routes a WeChat PayResp to the listener set on ThirPayManager. A
 * screen given errCode 0 must start finishing and, once the main looper runs, report exactly one
 * success. A second screen given errCode -5 must stay open.
 */
package com.calvenor.merchant.wxapi;

import android.os.Looper;

import com.calvenor.merchant.magicwifi.module.thirauth.pay.ThirPayManager;
import com.calvenor.merchant.magicwifi.module.thirauth.pay.callback.PayListener;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S4: WeChat hands its pay answer to WXPayEntryActivity, which passes it on to the pay listener and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void payAnswersCloseTheScreenOtherAnswersLeaveItOpen() {
        // Outcomes are kept in arrival order, so the single-element assert also proves there was
        // no duplicate or extra callback.
        final List<String> results = new ArrayList<>();
        ThirPayManager.getInstance().setListener(new PayListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                results.add("error " + errorCode);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        });
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp ok = new PayResp();
        ok.errCode = 0;
        paid.onResp(ok);
        assertTrue(paid.isFinishing());
        // Idling first lets a callback that the screen posts, rather than calls inline, be
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success"), results);

        // A new screen, since the first one is already finishing.
        WXPayEntryActivity other = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp unknown = new PayResp();
        unknown.errCode = -5;
        other.onResp(unknown);
        assertFalse(other.isFinishing());
    }
}
