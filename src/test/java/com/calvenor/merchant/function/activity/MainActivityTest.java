/*
 * Drives the merchant home screen under Robolectric against the stub server set up by
 * HomeTestBase. Each test seeds the logged-in merchant's state, builds MainActivity and waits for
 * the asynchronous loads. It then checks the rendered views and the activities started from them.
 * open() is the shared entry point, so assertions never race the network callbacks. Tests cover a
 * filled trade list, an empty day, an expired session and the double back press.
 */
package com.calvenor.merchant.function.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.login.activity.LifeTelLoginActivity;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.TradeRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends HomeTestBase {

    /**
     * Builds and fully sets up MainActivity, then waits on two signals because the same-day bill
     * list and the income summary arrive separately; waiting only for the request path could leave
     * the income view empty when a test reads it.
     */
    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> server.requests().contains(com.calvenor.merchant.app.http.MerchantHttpApi.PATH_SAME_DAY_BILL_LIST)
                && !((TextView) main.findViewById(R.id.main_income)).getText().toString().isEmpty());
        return main;
    }

    /** M1: the summary and today's trades come from the server, and a trade opens its bill. */
    @Test
    public void homeShowsSummaryAndTodaysTradesAndOpensOne() {
        MerchantStubServer.Account me = merchant();
        // The wallet is the per-account state the stub's trade routes read, so the orders and
        // withdrawal added here are what the home screen later receives.
        TradeRoutes.Wallet wallet = me.state(TradeRoutes.Wallet.class);
        // Amounts are integer hundredths; the screen is expected to show them scaled by 0.01, as
        // the income assertions below compute from cashEarnings and cannotWithdrawCash.
        wallet.addOrder("双人套餐", "双人套餐", "小李", "13900000001", "微信支付", 10000, 0.9, 0.006, 3);
        wallet.addWithdrawal(1000, "工商银行");
        TradeRoutes.Bill unsettled = wallet.addOrder("单人餐", "单人餐", "小王", "13900000002", "支付宝", 5000, 0.9, 0.006, 2);

        MainActivity main = open();
        ListView list = (ListView) main.findViewById(R.id.main_burse_jf_record_listview);
        // Two orders plus one withdrawal give three rows; waiting on the count keeps the item
        // clicks below from hitting an adapter still being filled.
        waitFor(() -> list.getAdapter().getCount() == 3);

        assertEquals("小城面馆", ((TextView) main.findViewById(R.id.mine_titlebar_name)).getText().toString());
        // The expected text goes through the same string resource with the wallet total times
        // 0.01, so the check follows the resource's format rather than a fixed figure.
        assertEquals(main.getString(R.string.life_burse_income, wallet.cashEarnings * 0.01),
                ((TextView) main.findViewById(R.id.main_income)).getText().toString());
        assertEquals(main.getString(R.string.withdraw_no_can_withdraw_income, wallet.cannotWithdrawCash * 0.01),
                ((TextView) main.findViewById(R.id.no_can_withdraw_income_tv)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Newest first: a withdrawal opens its own detail screen, an order its bill.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Position 1 is the withdrawal, added second of three; only the started intent's class is
        // checked, without launching that screen.
        assertEquals(TradeWithdrawDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Position 0 is the last order added, the unsettled one, so the bill screen must receive
        // that order's id as a string extra.
        TradeRecordDetailActivity detail = next(main, TradeRecordDetailActivity.class);
        assertEquals(String.valueOf(unsettled.id), detail.getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY"));
    }

    @Test
    public void aDayWithoutTradesShowsTheEmptyTextAndTheNonWithdrawableRuleExplains() {
        // With nothing added the wallet is empty, so the list load yields no trades and the error
        // area is reused to show the empty text.
        merchant();
        MainActivity main = open();
        waitFor(() -> main.findViewById(R.id.main_burse_zd_err).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.main_burse_trad_record_empty),
                ((TextView) main.findViewById(R.id.main_burse_zd_err_txt)).getText().toString());
        // The retry button stays hidden because an empty day is not a failure.
        assertEquals(View.GONE, main.findViewById(R.id.btnError).getVisibility());

        // Tapping the non-withdrawable amount shows an explanatory dialog; getLatestDialog reads
        // whichever dialog was shown last.
        main.findViewById(R.id.no_can_withdraw_income_tv).performClick();
        assertEquals("不可提现金额说明", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.life_dialog_title)).getText().toString());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        MerchantStubServer.Account me = merchant();
        // Changing the account's token after login leaves the app holding a token the stub no
        // longer matches, so the screen must finish and start the login screen.
        me.token = "expired";
        // open() is not used here because its wait for the income text would never be met once the
        // session is rejected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(main::isFinishing);
        assertEquals(LifeTelLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeaves() {
        merchant();
        MainActivity main = open();
        // The first back press only arms the exit, so the activity stays open; the second, sent
        // without advancing the clock, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
