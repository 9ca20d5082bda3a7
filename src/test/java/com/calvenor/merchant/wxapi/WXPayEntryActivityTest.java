package com.calvenor.merchant.wxapi;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** S4: WeChat hands its pay answer to WXPayEntryActivity, which passes it on and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void payAnswersCloseTheScreenOtherAnswersLeaveItOpen() {
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp ok = new PayResp();
        ok.errCode = 0;
        paid.onResp(ok);
        assertTrue(paid.isFinishing());

        WXPayEntryActivity other = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp unknown = new PayResp();
        unknown.errCode = -5;
        other.onResp(unknown);
        assertFalse(other.isFinishing());
    }
}
