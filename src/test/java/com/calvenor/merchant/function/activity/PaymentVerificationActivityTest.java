/*
 * Exercises the corporate-account deposit check. pendingAccount() seeds a card awaiting
 * verification with a known deposit, and verify() types an amount and submits it. The tests cover
 * input filtering, the local range check, a server rejection and the successful bind that opens
 * the withdraw screen. Card status 1 is read back from the stub before binding and 2 after.
 */
package com.calvenor.merchant.function.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.activity.withdraw.WithdrawActivity;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.TradeRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentVerificationActivityTest extends HomeTestBase {

    /** A corporate account submitted for binding, to which the server sent a deposit of 0.37 yuan. */
    private TradeRoutes.Cards pendingAccount() {
        MerchantStubServer.Account me = merchant();
        TradeRoutes.Cards cards = me.state(TradeRoutes.Cards.class);
        cards.setCard(1, "ICBC", "6222020200001234", "小城面馆有限公司", 1);
        // The deposit is kept in hundredths, so 37 is the 0.37 the tests type.
        cards.deposit = 37;
        return cards;
    }

    private void verify(PaymentVerificationActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.amount_ed)).setText(amount);
        screen.findViewById(R.id.btn_withdraw).performClick();
    }

    /** M7: an amount outside 0.01-0.99 is refused, the deposit received binds the account. */
    @Test
    public void depositOutsideRangeIsRefusedAndTheRightOneBinds() {
        TradeRoutes.Cards cards = pendingAccount();
        PaymentVerificationActivity screen = Robolectric.buildActivity(PaymentVerificationActivity.class).setup().get();
        EditText amount = screen.findViewById(R.id.amount_ed);
        amount.setText("12345678.999"); // pasted: above the cap and with three decimals
        // The field's input filter trims the pasted text to the cap, dropping the extra integer
        // digits and all decimals.
        assertEquals("5000000", amount.getText().toString());

        verify(screen, "1.5");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请输入贵公司对公账户收到的0.01~0.99之间的正确随机打款金额",
                ((TextView) dialog.findViewById(R.id.life_dialog_content)).getText().toString());
        // After the range refusal the field is cleared, so the user types afresh.
        assertEquals("", ((EditText) screen.findViewById(R.id.amount_ed)).getText().toString());
        // 1.5 is refused on the device, so no bind request is ever sent.
        assertFalse(server.requests().contains(MerchantHttpApi.PATH_BIND_BANK_CARD));

        verify(screen, "0.37");
        waitFor(screen::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals(2, cards.card.get("status"));
        assertEquals(WithdrawActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongDepositShowsTheServerMessageAndCanBeRetried() {
        TradeRoutes.Cards cards = pendingAccount();
        PaymentVerificationActivity screen = Robolectric.buildActivity(PaymentVerificationActivity.class).setup().get();
        verify(screen, "0.38");
        // 0.38 is in range, so it does reach the server, whose refusal appears as a toast; the
        // card stays at status 1 and the same screen can submit again.
        waitFor(() -> "打款金额不正确".equals(toast()));
        assertEquals(1, cards.card.get("status"));

        verify(screen, "0.37");
        waitFor(screen::isFinishing);
        assertEquals(2, cards.card.get("status"));
    }
}
