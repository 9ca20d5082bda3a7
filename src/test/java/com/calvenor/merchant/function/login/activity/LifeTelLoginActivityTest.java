/*
 * Checks the login screen: phone and password against the stub server, covering a refused password
 * and the routing on success, and the agreement text whose clickable spans open a WebViewActivity.
 * logIn is shared with AccountCodeStepsTest, which reaches this screen after a password reset.
 */
package com.calvenor.merchant.function.login.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.activity.MainActivity;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.webview.WebViewActivity;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.testsupport.MerchantTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1: phone and password log in and route; L6: the agreement link opens its page. */
public class LifeTelLoginActivityTest extends MerchantTestBase {

    /**
     * The enabled check makes a change in the screen's input rules fail here rather than letting a
     * click on a disabled button pass unnoticed.
     */
    static void logIn(LifeTelLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.tel_login_tel_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.tel_login_pw_edit)).setText(password);
        assertTrue(login.findViewById(R.id.tel_login_btn).isEnabled());
        login.findViewById(R.id.tel_login_btn).performClick();
    }

    @Test
    public void phoneAndPasswordLogInAndRoute() {
        MerchantStubServer.Account me = server.createAccount("13800000011", "abc12345");
        me.userType = 1;
        me.qyfStatus = 4;
        // A storefront id is saved before the screen opens so the next assertion can show that
        // creating the screen removes it.
        LoginManager.getInstance().saveStorefrontId(context, "7");
        LifeTelLoginActivity login = Robolectric.buildActivity(LifeTelLoginActivity.class).setup().get();
        // the login screen forgets the last user's storefront
        assertNull(LoginManager.getInstance().getStorefrontId(context));

        // A wrong password shows the error toast and keeps the screen open.
        logIn(login, "13800000011", "abc99999");
        waitFor(() -> toast() != null);
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());

        logIn(login, "13800000011", "abc12345");
        waitFor(login::isFinishing);
        // With userType 1 and qyfStatus 4 set before login, success routes to MainActivity and
        // saves the token the stub holds for this account.
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.accountByPhone("13800000011").token,
                LoginManager.getInstance().getUserInfo(context).getToken());
    }

    @Test
    public void agreementLinkOpensItsPage() {
        LifeTelLoginActivity login = Robolectric.buildActivity(LifeTelLoginActivity.class).setup().get();
        TextView tip = (TextView) login.findViewById(R.id.tv_tip);
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        // The tip text must carry exactly two clickable spans; only the first is followed here.
        assertEquals(2, links.length);
        links[0].onClick(tip);

        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) web.findViewById(R.id.login_webview);
        // The page screen must load the contract page into its WebView.
        assertEquals("https://www.shop-portal.example/merchant-service-contract.html", shadowOf(view).getLastLoadedUrl());
    }
}
