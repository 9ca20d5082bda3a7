/*
 * Tests the scan screen by handing handleDecode results directly, in place of the camera. A code
 * made of an order number, an underscore and the account's uid must redeem that order and open its
 * bill. A code in any other form must be refused without calling the server. Whether an order can
 * be redeemed depends on the status it was seeded with: the order seeded with 1 becomes 2, and the
 * order seeded with 3 fails.
 */
package com.calvenor.merchant.function.activity;

import android.graphics.Bitmap;

import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.TradeRoutes;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LifeScanActivityTest extends HomeTestBase {

    /** Plays the camera: the decode loop hands the screen a code read from a frame. */
    private static void scan(LifeScanActivity screen, String text) {
        // The Result has no raw bytes or points, and the 8 by 8 bitmap and scale of 1 are only
        // placeholders for a frame.
        screen.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 1f);
    }

    /** M6: a scanned order code is redeemed and its bill opens; an unreadable one is refused. */
    @Test
    public void aScannedOrderCodeIsRedeemedAndItsBillOpens() {
        MerchantStubServer.Account me = merchant();
        TradeRoutes.Bill order = me.state(TradeRoutes.Wallet.class)
                .addOrder("双人套餐", "双人套餐", "小李", "13900000001", "微信支付", 10000, 0.9, 0.006, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.calvenor.merchant.R.id.main_burse_BankCard_ly).performClick();
        LifeScanActivity screen = next(main, LifeScanActivity.class);

        scan(screen, "not-an-order-code");
        waitFor(() -> "无法识别".equals(toast()));
        // An unreadable code never reaches the redeem endpoint, and the scanner stays open for
        // another try.
        assertFalse(server.requests().contains(MerchantHttpApi.PATH_SCAN_ORDER_QR_CODE));
        assertFalse(screen.isFinishing());

        scan(screen, order.orderNo + "_" + me.uid);
        waitFor(screen::isFinishing);
        assertEquals("消费成功", toast());
        // The redeemed order's status moves from 1 to 2 on the server.
        assertEquals(2, order.billStatus);
        TradeRecordDetailActivity detail = next(screen, TradeRecordDetailActivity.class);
        // The bill screen receives the order id as a string extra.
        assertEquals(String.valueOf(order.id), detail.getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY"));
    }

    @Test
    public void aCodeAlreadyUsedFailsAndTheScannerStaysOpen() {
        MerchantStubServer.Account me = merchant();
        TradeRoutes.Bill order = me.state(TradeRoutes.Wallet.class)
                .addOrder("单人餐", "单人餐", "小王", "13900000002", "支付宝", 5000, 0.9, 0.006, 3);
        // The screen is built directly instead of from the home screen; a failed redemption must
        // leave it open.
        LifeScanActivity screen = Robolectric.buildActivity(LifeScanActivity.class).setup().get();
        scan(screen, order.orderNo + "_" + me.uid);
        waitFor(() -> "消费失败".equals(toast()));
        assertFalse(screen.isFinishing());
    }
}
