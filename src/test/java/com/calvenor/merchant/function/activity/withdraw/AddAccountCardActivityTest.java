/*
 * Tests binding a withdrawal bank account. The first test starts from WithdrawActivity, opens
 * AddAccountCardActivity, picks a bank in BankPickerActivity, submits, then confirms with the
 * deposit in PaymentVerificationActivity. The withdrawal amount is carried along as an extra and
 * comes back to WithdrawActivity. Screens are built one by one with Robolectric, so each started
 * intent is taken from the previous screen and results are delivered by hand. The account's Cards
 * state on the stub server supplies the licence name and deposit and records the card's status as
 * it moves from bound to verified.
 */
package com.calvenor.merchant.function.activity.withdraw;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.activity.PaymentVerificationActivity;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.TradeRoutes;
import com.calvenor.merchant.testsupport.MerchantTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AddAccountCardActivityTest extends MerchantTestBase {

    /** T4: a corporate account is bound with a bank from the picker and the deposit it received. */
    @Test
    public void bindCorporateAccountWithPickedBank() {
        MerchantStubServer.Account me = createAndLogIn("13800000004", "pass1234");
        // Set before any screen opens, since the screens read it from the server when they load.
        me.qyfStatus = 4;
        TradeRoutes.Cards cards = me.state(TradeRoutes.Cards.class);
        cards.usableBankType = 1;
        cards.businessLicenceName = "示例商贸有限公司";
        Intent i = new Intent(context, WithdrawActivity.class).putExtra("CASH_WITHDRAWAL_AMOUNT", 5000.0);
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class, i).setup().get();
        // Polled until the withdraw screen has loaded its card text, before the account row is
        // tapped.
        waitFor(() -> ((TextView) w.findViewById(R.id.tv_add_card)).length() > 0);
        w.findViewById(R.id.ll_bank_card_account).performClick();
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        Intent add = shadowOf(w).getNextStartedActivity();
        assertEquals(AddAccountCardActivity.class.getName(), add.getComponent().getClassName());

        AddAccountCardActivity a = Robolectric.buildActivity(AddAccountCardActivity.class, add).setup().get();
        // A corporate account takes its holder name from the licence name set above.
        assertEquals("示例商贸有限公司", ((TextView) a.findViewById(R.id.tv_account_name)).getText().toString());
        ((TextView) a.findViewById(R.id.add_bank_num_et)).setText("110061234567");
        a.findViewById(R.id.add_bank_name_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The bank picker is started for result with request code 2002.
        assertEquals(2002, pick.requestCode);
        shadowOf(a).getNextStartedActivity(); // the picker is listed among the started screens too

        BankPickerActivity p = Robolectric.buildActivity(BankPickerActivity.class, pick.intent).setup().get();
        GroupMemberBean other = new GroupMemberBean(), another = new GroupMemberBean();
        other.setSortLetters("#");
        another.setSortLetters("#");
        // Two banks sorted under "#" must compare as equal.
        assertEquals(0, new GroupMemberComparator().compare(other, another)); // two "#" banks tie
        assertEquals(p.getResources().getColor(R.color.life_theme_color),     // the white back icon shows on it
                ((ColorDrawable) p.getToolBar().getTooBar().getBackground()).getColor());
        ListView banks = p.findViewById(R.id.bank_list);
        int cmb = -1;
        // There is no break, so the last bank with that name wins. If none matches, cmb stays -1.
        for (int k = 0; k < banks.getAdapter().getCount(); k++) {
            if ("招商银行".equals(((GroupMemberBean) banks.getAdapter().getItem(k)).getName())) {
                cmb = k;
            }
        }
        banks.performItemClick(null, cmb, cmb);
        // Picking a bank finishes the picker with result code 2003.
        assertEquals(2003, shadowOf(p).getResultCode());
        // Separately built activities do not pass results to each other, so the picker's result is
        // delivered to the add screen by hand.
        shadowOf(a).receiveResult(pick.intent, 2003, shadowOf(p).getResultIntent());
        assertEquals("招商银行", ((TextView) a.findViewById(R.id.add_bank_name_tv)).getText().toString());

        a.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent verify = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(5000.0, verify.getDoubleExtra("CASH_WITHDRAWAL_AMOUNT", 0), 0);
        Map<String, Object> card = cards.card;
        // The picked bank's id is saved with the card, and status 1 is the state before
        // verification.
        assertEquals("CMB", card.get("bankNo"));
        assertEquals(1, card.get("status"));

        // the merchant enters the deposit the account received
        PaymentVerificationActivity v = Robolectric.buildActivity(PaymentVerificationActivity.class, verify).setup().get();
        ((TextView) v.findViewById(R.id.amount_ed)).setText(String.format("%.2f", cards.deposit / 100.0));
        // The deposit is stored in hundredths and typed with two decimals, for example 123 becomes
        // 1.23.
        v.findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
        // A correct deposit moves the card to status 2 and returns to WithdrawActivity with the
        // same amount.
        assertEquals(2, card.get("status"));
        Intent back = shadowOf(v).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(5000.0, back.getDoubleExtra("CASH_WITHDRAWAL_AMOUNT", 0), 0);
    }

    /** Opened without a card status, a bound account still goes on to the deposit check. */
    @Test
    public void bindWithoutCardStatusGoesOnToVerification() {
        createAndLogIn("13800000005", "pass1234").qyfStatus = 4;
        // Built without an intent, so it has no card status and no amount extras.
        AddAccountCardActivity a = Robolectric.buildActivity(AddAccountCardActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.add_bank_num_et)).setText("110061234567");
        a.findViewById(R.id.add_bank_name_tv).performClick();
        GroupMemberBean cmb = new GroupMemberBean();
        cmb.setId("CMB");
        cmb.setName("招商银行");
        // The picker's answer is a GroupMemberBean under "data", made here without building the
        // picker.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 2003,
                new Intent().putExtra("data", cmb));
        shadowOf(a).getNextStartedActivity(); // the picker

        a.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        PaymentVerificationActivity v = Robolectric.buildActivity(PaymentVerificationActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The typed card number is passed on to the verification screen.
        assertEquals("110061234567", text(v, R.id.card_no_tv));
    }
}
