/*
 * Shared setup for the home and settings tests: merchant() makes the fixed test account a named
 * storefront merchant and logs it in.
 */
package com.calvenor.merchant.function.activity;

import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.ShopRoutes;
import com.calvenor.merchant.testsupport.MerchantTestBase;

import static org.junit.Assert.assertTrue;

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
        // Login must succeed, or each test would fail later with a less clear error.
        assertTrue(logIn(PHONE, PASSWORD));
        return me;
    }
}
