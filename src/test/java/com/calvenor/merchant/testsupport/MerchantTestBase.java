package com.calvenor.merchant.testsupport;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.function.bean.RspLoginInfo;
import com.calvenor.merchant.function.login.LoginCallback;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.login.model.LoginModelImpl;
import com.calvenor.merchant.stub.MerchantStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests that talk to the stub merchant server: the JVM-wide server is
 * reset before each test and AppConfig.baseUrl points at it; the app starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MerchantTestBase {
    /** How long waitFor idles the main looper before it fails the test. */
    protected static final long WAIT_MS = 10000;

    protected MerchantStubServer server;
    protected Context context;

    @Before
    public void startStubServer() {
        server = MerchantStubServer.get();
        server.reset();
        AppConfig.baseUrl = server.baseUrl();
        context = RuntimeEnvironment.getApplication();
        LoginManager.getInstance().clearUserInfo(context);
        clearFileProviderRoots();
    }

    /**
     * Lets the calls a test left in flight answer within that test, so that their callbacks do
     * not reach the next test's screens.
     */
    @After
    public void drainRequests() throws InterruptedException {
        waitFor(() -> server.inFlight() == 0);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FileProvider keeps the storage roots of the first test in a static cache, while each test
     * gets new storage folders: drop the cache so that shared files resolve in this test.
     */
    private static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles the main looper until the condition holds, so that callbacks posted from background
     * threads run; fails after WAIT_MS.
     */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met within " + WAIT_MS + " ms");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers an account on the server and logs it in through the app's own login model, as
     * the phone-and-password screen does. Returns the server's account (with its session).
     */
    protected MerchantStubServer.Account createAndLogIn(String telephone, String password) {
        server.createAccount(telephone, password);
        final boolean[] done = new boolean[2];
        new LoginModelImpl().loginWithTelephone(context, telephone, password, 0, null, null,
                new LoginCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(RspLoginInfo data) {
                        done[0] = done[1] = true;
                    }

                    @Override
                    public void onFail(int httpCode, int retCode, RspLoginInfo data, String msg) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        done[0] = true;
                    }

                    @Override
                    public void onCancel() {
                        done[0] = true;
                    }

                    @Override
                    public void onStatus(int status) {
                    }
                });
        waitFor(() -> done[0]);
        assertTrue("login of " + telephone + " failed", done[1]);
        return server.accountByPhone(telephone);
    }
}
