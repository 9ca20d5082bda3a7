package com.calvenor.merchant.function.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.bean.RspLoginInfo;
import com.calvenor.merchant.function.login.LoginCallback;
import com.calvenor.merchant.function.login.model.LoginModelImpl;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.ShopRoutes;
import com.calvenor.merchant.testsupport.MerchantTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the home and settings tests. */
abstract class HomeTestBase extends MerchantTestBase {
    static final String PHONE = "13800138000";
    static final String PASSWORD = "abc12345";

    /** A logged-in merchant whose storefront is named. */
    MerchantStubServer.Account merchant() {
        MerchantStubServer.Account me = server.createAccount(PHONE, PASSWORD);
        me.userType = 1;
        me.qyfStatus = 4;
        ShopRoutes.shop(me).storefrontName = "小城面馆";
        assertTrue(logIn(PHONE, PASSWORD));
        return me;
    }

    /** The screen that from started last, created and resumed from the intent it was given. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the last toast (ToastUtils' own view, or a plain one), or null. */
    String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView tv = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.cus_toast_text);
        return tv == null ? ShadowToast.getTextOfLatestToast() : tv.getText().toString();
    }

    /** Logs in through the app's login model; true when the server accepted the password. */
    boolean logIn(String phone, String password) {
        final int[] result = {0};
        new LoginModelImpl().loginWithTelephone(context, phone, password, 0, null, null,
                new LoginCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(RspLoginInfo data) {
                        result[0] = 1;
                    }

                    @Override
                    public void onFail(int httpCode, int retCode, RspLoginInfo data, String msg) {
                        result[0] = 2;
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        result[0] = 2;
                    }

                    @Override
                    public void onCancel() {
                        result[0] = 2;
                    }

                    @Override
                    public void onStatus(int status) {
                    }
                });
        waitFor(() -> result[0] != 0);
        return result[0] == 1;
    }
}
