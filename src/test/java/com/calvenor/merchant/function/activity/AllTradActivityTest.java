/*
 * Tests for the bill list screen against the stub server's wallet: paging with pull-up, opening a
 * bill or a withdrawal, retrying after a failed first page, and showing a payer with a short
 * telephone. Each test seeds the logged-in account's Wallet, builds the activity with Robolectric
 * and waits for the adapter count before clicking rows. Clicked rows are checked through the
 * intent the list started, which is then used to build the detail activity. Position 0 of the
 * adapter is always the list header, so bill rows start at 1.
 */
package com.calvenor.merchant.function.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.TradeRoutes;
import com.calvenor.merchant.testsupport.MerchantTestBase;
import com.dk.frame.widget.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllTradActivityTest extends MerchantTestBase {

    /** Scrolls the list to its end and drags it up there, as a user asks for the next page. */
    private void pullUp(PullToRefreshListView v) {
        // Jumping to the last row first matters because the pull-up gesture only loads more when
        // the list is already at its end.
        v.getRefreshableView().setSelection(v.getRefreshableView().getCount() - 1);
        // canScrollVertically(1) turns false once nothing is left below, meaning the last row is
        // fully laid out.
        waitFor(() -> !v.getRefreshableView().canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        // A down at y=800 followed 50 ms later by an up at y=100 drags 700 pixels upward without
        // any move events.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** T1: the bills come page by page, and a bill and a withdrawal open their details. */
    @Test
    public void billsPageAndOpenTheirDetails() {
        MerchantStubServer.Account me = createAndLogIn("13800000001", "pass1234");
        TradeRoutes.Wallet w = me.state(TradeRoutes.Wallet.class);
        // Twelve bills in all: one order, ten small orders, then the withdrawal, which as the last
        // one added is the newest. Amounts are in cents, so 10000 is 100.00.
        w.addOrder("优惠套餐", "双人餐", "小王", "13911112222", "微信支付", 10000, 0.9, 0.1, 3);
        for (int i = 0; i < 10; i++) {
            w.addOrder("优惠买单", null, null, "13911115678", "支付宝", 1000 + i, 1, 0, 2);
        }
        w.addWithdrawal(5000, "工商银行(**1234)");

        AllTradActivity a = Robolectric.buildActivity(AllTradActivity.class).setup().get();
        PullToRefreshListView ptr = a.findViewById(R.id.trade_record_list);
        ListView list = ptr.getRefreshableView();
        // Ten bill rows plus the header give 11, which shows the first page stops at ten bills.
        waitFor(() -> list.getAdapter().getCount() == 11); // header + the first page of 10

        // the newest bill, first row, is the withdrawal
        list.performItemClick(null, 1, 0);
        // Withdrawal rows must open the withdrawal detail screen, not the order detail screen.
        Intent withdrawal = shadowOf(a).getNextStartedActivity();
        assertEquals(TradeWithdrawDetailActivity.class.getName(), withdrawal.getComponent().getClassName());
        TradeWithdrawDetailActivity wd = Robolectric.buildActivity(TradeWithdrawDetailActivity.class, withdrawal).setup().get();
        // 5000 cents is shown as -50.00; the wait also lets the detail request finish before the
        // other fields are read.
        waitFor(() -> text(wd, R.id.trade_record_detail_money).equals("-50.00"));
        assertEquals("提现中", text(wd, R.id.trade_record_detail_status));
        assertEquals("工商银行(**1234)", text(wd, R.id.trade_detail_payinfo_orderno));

        pullUp(ptr);
        // Thirteen is the header plus all twelve bills, so the second page brought the remaining
        // two.
        waitFor(() -> list.getAdapter().getCount() == 13);
        // the last row is the oldest bill: the order, settled at 90% less a 10% fee
        list.performItemClick(null, 12, 0);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(TradeRecordDetailActivity.class.getName(), order.getComponent().getClassName());
        TradeRecordDetailActivity d = Robolectric.buildActivity(TradeRecordDetailActivity.class, order).setup().get();
        waitFor(() -> text(d, R.id.trade_detail_payinfo_withdraw).equals("双人餐"));
        assertEquals("小王/13911112222", text(d, R.id.trade_record_detail_des));
        // Worked from the seeded order: 100.00 at a 0.9 discount is 90.00, a 0.1 fee of that is
        // 9.00, and 90.00 minus 9.00 leaves the 81.00 received.
        assertEquals("￥90.00 (结算折扣 90%)", text(d, R.id.trade_detail_settlement_amount));
        assertEquals("-￥9.00 (服务费 10%)", text(d, R.id.trade_detail_service_fee));
        assertEquals("+81.00", text(d, R.id.trade_detail_actual_receipt));
    }

    /** A first page that fails shows the error page, whose retry loads the bills again. */
    @Test
    public void failedFirstPageOffersRetry() {
        AllTradActivity a = Robolectric.buildActivity(AllTradActivity.class).setup().get();
        ProgressLayout progress = a.getProgressLayout();
        // not logged in: the server answers 1003
        waitFor(() -> progress.getState() == ProgressLayout.State.ERROR);
        assertEquals("抱歉,请先登录", ((TextView) progress.findViewById(R.id.tvError)).getText().toString());

        // Logging in and seeding a bill only after the failure means the retry can succeed only by
        // sending a new request.
        createAndLogIn("13800000002", "pass1234").state(TradeRoutes.Wallet.class)
                .addOrder("优惠买单", null, "小李", "13911115678", "支付宝", 1000, 1, 0, 2);
        progress.findViewById(R.id.btnError).performClick();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.trade_record_list)).getRefreshableView();
        // Two rows are the header and the one bill, and the layout must be back in CONTENT.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(ProgressLayout.State.CONTENT, progress.getState());
    }

    /** A payer with no nickname and a telephone shorter than four digits is shown whole. */
    @Test
    public void billOfAPayerWithAShortTelephoneListsAndOpens() {
        createAndLogIn("13800000003", "pass1234").state(TradeRoutes.Wallet.class)
                .addOrder("优惠买单", null, null, "110", "支付宝", 1000, 1, 0, 2);
        AllTradActivity a = Robolectric.buildActivity(AllTradActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.trade_record_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // With no nickname, the row shows the app's label string followed by the number, a slash
        // and the number again; the detail screen must show the same text.
        String payer = a.getString(R.string.life_tel_name_txt) + "110/110";
        assertEquals(payer, ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.trad_record_list_item_store_name)).getText().toString());

        list.performItemClick(null, 1, 0);
        TradeRecordDetailActivity d = Robolectric.buildActivity(TradeRecordDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> text(d, R.id.trade_record_detail_des).equals(payer));
    }
}
