/*
 * Drives the withdrawal screen against the stub server. Each test logs in a stub account and seeds
 * its card and wallet state. It then starts WithdrawActivity with the amount extra and waits for
 * the card status to load before acting. Assertions read both the screen's views and the stub
 * account's state, so server-side effects such as the lowered balance and the new bill are checked
 * directly.
 */
package com.calvenor.merchant.function.activity.withdraw;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.EditText;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.TradeRoutes;
import com.calvenor.merchant.testsupport.MerchantTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawActivityTest extends MerchantTestBase {

    /**
     * The account the last open() call logged in; tests read its card and wallet state after
     * acting, so open() must run before any use of it.
     */
    private MerchantStubServer.Account me;

    /** A real-name verified merchant with a bound debit card and 100 yuan, 20 of them withdrawable. */
    private WithdrawActivity open(boolean cardBound, boolean realName) {
        me = createAndLogIn("13800000003", "pass1234");
        // The value is 4 when realName is set and 0 otherwise; the reminder test relies on 0
        // making the card row show a dialog instead of starting a screen.
        me.qyfStatus = realName ? 4 : 0;
        if (cardBound) {
            me.state(TradeRoutes.Cards.class).setCard(0, "ICBC", "6222020000001234", "张三", 2);
        }
        TradeRoutes.Wallet w = me.state(TradeRoutes.Wallet.class);
        // Amounts are in hundredths of a yuan. The 10000 here matches the 10000.0 extra, and 8000
        // of it cannot be withdrawn, leaving 2000, that is 20 yuan.
        w.cashEarnings = 10000;
        w.cannotWithdrawCash = 8000;
        Intent i = new Intent(context, WithdrawActivity.class).putExtra("CASH_WITHDRAWAL_AMOUNT", 10000.0);
        // setup() runs create, start and resume, so the card-status request is already under way
        // when it returns.
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class, i).setup().get();
        // the card row's action shows once the card status has arrived
        waitFor(() -> text(a, R.id.tv_add_card).length() > 0);
        return a;
    }

    /** T2: a withdrawal lowers the balance; an amount above it is refused. */
    @Test
    public void withdrawalLowersTheBalance() {
        WithdrawActivity a = open(true, true);
        assertEquals("个人-工商银行(**1234)", text(a, R.id.tv_bank_card_account));
        EditText amount = a.findViewById(R.id.et_withdraw_amount);
        Button submit = a.findViewById(R.id.btn_withdraw);
        amount.setText("100.01");
        // 100.01 is above the 100 the extra gave the screen, so the button stays disabled and no
        // request is made.
        assertFalse(submit.isEnabled());

        // within the balance the screen knows, but above the withdrawable part: the server refuses
        amount.setText("30");
        // 30 is within the 100 the screen knows, so the button enables; only the server compares
        // it with the 20 withdrawable, refuses it and leaves cashEarnings at 10000.
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(10000, me.state(TradeRoutes.Wallet.class).cashEarnings);
        assertFalse(a.isFinishing());

        amount.setText("20");
        submit.performClick();
        // A successful withdrawal closes the screen, so waiting on isFinishing ensures the server
        // has updated the wallet before it is read.
        waitFor(a::isFinishing);
        TradeRoutes.Wallet w = me.state(TradeRoutes.Wallet.class);
        assertEquals(8000, w.cashEarnings);
        // 20 yuan comes off as 2000, taking the balance from 10000 to 8000, and the bill at index
        // 0 records the change as -2000.
        assertEquals(-2000, w.bills.get(0).valueIncrement);
    }

    /** T3: Alipay is bound for withdrawal, and the saved user learns it. */
    @Test
    public void bindAlipayForWithdrawal() {
        WithdrawActivity a = open(true, true);
        a.findViewById(R.id.ll_bind_aliy).performClick();
        // The label switches to the bound text only after the stub has answered, which is also
        // when the account's Alipay openid has been set.
        waitFor(() -> text(a, R.id.tv_zfb).equals(a.getString(R.string.withdraw_zfb_bind_txt)));
        assertNotNull(me.alipayOpenid);
        // The saved user learns the binding separately from the label, so it needs its own wait.
        waitFor(() -> LoginManager.getInstance().getUserInfo(context).getIsBindAlipay() == 1);
    }

    /** T6: the bound card shows on its own screen. */
    @Test
    public void boundCardShows() {
        WithdrawActivity a = open(true, true);
        assertEquals("查看", text(a, R.id.tv_add_card));
        a.findViewById(R.id.ll_bank_card_account).performClick();
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(LookCardActivity.class.getName(), look.getComponent().getClassName());
        LookCardActivity l = Robolectric.buildActivity(LookCardActivity.class, look).setup().get();
        // The toolbar's background must be a plain ColorDrawable for this cast, and its color must
        // equal the theme color.
        assertEquals(l.getResources().getColor(R.color.life_theme_color),     // the white back icon shows on it
                ((ColorDrawable) l.getToolBar().getTooBar().getBackground()).getColor());
        assertEquals("**** **** **** 1234", text(l, R.id.tv_card_no));
        assertEquals("张三", text(l, R.id.tv_cust_name));
        // The number and holder show as soon as the screen is set up, but the bank name arrives
        // later, hence the wait.
        waitFor(() -> text(l, R.id.tv_bank_name).equals("工商银行 储蓄卡"));
    }

    /** Without the pay company's real-name check no card can be added. */
    @Test
    public void cardRowWithoutRealNameShowsReminder() {
        WithdrawActivity a = open(false, false);
        a.findViewById(R.id.ll_bank_card_account).performClick();
        // With qyfStatus at 0 the row click ends in a visible dialog and starts no activity, which
        // the next line confirms.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
