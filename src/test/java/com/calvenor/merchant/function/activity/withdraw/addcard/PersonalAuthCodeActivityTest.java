/*
 * Walks the whole debit-card binding chain that starts on the withdrawal screen. WithdrawActivity
 * starts AddCardActivity, which starts PersonalCardVerifyActivity, which starts
 * PersonalAuthCodeActivity, and each is built by hand from the intent the previous one started.
 * The stub server sends the SMS code and holds the card record, whose status and number the test
 * checks before and after the code is entered.
 */
package com.calvenor.merchant.function.activity.withdraw.addcard;

import android.content.Intent;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.activity.withdraw.AddCardActivity;
import com.calvenor.merchant.function.activity.withdraw.WithdrawActivity;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.TradeRoutes;
import com.calvenor.merchant.testsupport.MerchantTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalAuthCodeActivityTest extends MerchantTestBase {

    /** The intent the screen starts once its request answers. */
    private Intent started(android.app.Activity a, Class<?> expected) {
        // peek leaves the intent queued so the wait can poll it; getNext then consumes it, so each
        // call takes exactly one started screen from that activity.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** T5: the legal person's debit card is bound with the SMS code the server sent. */
    @Test
    public void bindDebitCardWithSmsCode() {
        MerchantStubServer.Account me = createAndLogIn("13800000005", "pass1234");
        // Real-name status is set but no card is, so the card row leads to AddCardActivity rather
        // than to the card viewer.
        me.qyfStatus = 4;
        TradeRoutes.Cards cards = me.state(TradeRoutes.Cards.class);
        cards.corporationName = "张三";
        Intent i = new Intent(context, WithdrawActivity.class).putExtra("CASH_WITHDRAWAL_AMOUNT", 3000.0);
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class, i).setup().get();
        waitFor(() -> ((TextView) w.findViewById(R.id.tv_add_card)).length() > 0);
        w.findViewById(R.id.ll_bank_card_account).performClick();

        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, started(w, AddCardActivity.class)).setup().get();
        type(add, R.id.add_bank_num_et, "6222020000005678");
        add.findViewById(R.id.btn).performClick();

        PersonalCardVerifyActivity verify = Robolectric.buildActivity(PersonalCardVerifyActivity.class,
                started(add, PersonalCardVerifyActivity.class)).setup().get();
        assertEquals("工商银行", ((TextView) verify.findViewById(R.id.bank_type)).getText().toString());
        type(verify, R.id.bank_phone_number, "13912345678");
        verify.findViewById(R.id.btn_verification).performClick();

        PersonalAuthCodeActivity code = Robolectric.buildActivity(PersonalAuthCodeActivity.class,
                started(verify, PersonalAuthCodeActivity.class)).setup().get();
        // The code is read from what the stub recorded for that phone, so the test never fixes its
        // value.
        String sms = server.lastSmsCode("13912345678");
        type(code, R.id.setpasswd_authcode_edit, sms.substring(0, 3));
        // Three digits are too few for the submit button to enable.
        assertFalse(code.findViewById(R.id.btn).isEnabled());

        // a wrong code is refused and the card stays unverified
        type(code, R.id.setpasswd_authcode_edit, sms.equals("111111") ? "222222" : "111111");
        code.findViewById(R.id.btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", toast());
        // After the refused code the card record still holds status 1.
        assertEquals(1, cards.card.get("status"));

        type(code, R.id.setpasswd_authcode_edit, sms);
        code.findViewById(R.id.btn).performClick();
        Intent back = started(code, WithdrawActivity.class);
        // The amount extra survives the whole chain: 3000.0 went in to WithdrawActivity and 3000.0
        // comes back to it.
        assertEquals(3000.0, back.getDoubleExtra("CASH_WITHDRAWAL_AMOUNT", 0), 0);
        // A correct code moves the card record from status 1 to 2 and stores the number typed on
        // AddCardActivity.
        assertEquals(2, cards.card.get("status"));
        assertEquals("6222020000005678", cards.card.get("cardNo"));
        // the whole binding stack closes
        assertTrue(add.isFinishing() && verify.isFinishing() && code.isFinishing());
    }
}
