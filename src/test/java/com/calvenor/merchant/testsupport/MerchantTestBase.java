/*
 * Robolectric base for tests that drive the app's real screens and models against the in-JVM stub
 * merchant server. Each test begins in startStubServer, which also empties FileProvider's static
 * root cache. Each test ends in drainRequests, which waits until the server and the app's HTTP
 * executor are both idle, so no late callback reaches the next test. waitFor underlies the rest:
 * it idles the main looper, so callbacks posted from call threads run, and it polls a condition
 * against a deadline.
 */
package com.calvenor.merchant.testsupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.RspLoginInfo;
import com.calvenor.merchant.function.login.LoginCallback;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.login.model.LoginModelImpl;
import com.calvenor.merchant.stub.MerchantStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        // Set for every test before any call is made, so the app's requests go to the stub server.
        AppConfig.baseUrl = server.baseUrl();
        context = RuntimeEnvironment.getApplication();
        // Drops any session a previous test stored, so each test starts logged out until it logs
        // in.
        LoginManager.getInstance().clearUserInfo(context);
        clearFileProviderRoots();
    }

    /**
     * Lets the calls a test left in flight answer within that test, so that their callbacks do
     * not reach the next test's screens.
     */
    @After
    public void drainRequests() throws ReflectiveOperationException, InterruptedException {
        waitForCalls();
    }

    /** Waits until every call the app made has been answered and its callback has run. */
    protected void waitForCalls() throws ReflectiveOperationException, InterruptedException {
        // Reads MerchantHttpApi's private static EXECUTOR by reflection; a rename, or a type other
        // than ThreadPoolExecutor, fails every test here.
        Field executor = MerchantHttpApi.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor calls = (ThreadPoolExecutor) executor.get(null);
        // the app's own call threads too: an answer read after the server is done still posts its callback
        waitFor(() -> server.inFlight() == 0 && calls.getCompletedTaskCount() == calls.getTaskCount());
        // Both task counts are approximate in the JDK, so after they match, a short pause and one
        // more idle run any callback posted at that moment.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FileProvider keeps the storage roots of the first test in a static cache, while each test
     * gets new storage folders: drop the cache so that shared files resolve in this test.
     */
    private static void clearFileProviderRoots() {
        try {
            // sCache maps an authority to path roots built for the test that first used it;
            // emptying it makes the next lookup rebuild from this test's folders.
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
        // The deadline is checked only after a failed poll, so the condition always gets one try.
        long end = System.currentTimeMillis() + WAIT_MS;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception, so the catch below
                    // lets it through unchanged.
                    fail("condition not met within " + WAIT_MS + " ms");
                }
                // Each round takes about 10 ms plus an idle, so a WAIT_MS of 10000 allows roughly
                // a thousand polls.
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
        assertTrue("login of " + telephone + " failed", logIn(telephone, password));
        return server.accountByPhone(telephone);
    }

    /** Logs in through the app's login model; true when the server accepted the password. */
    protected boolean logIn(String phone, String password) {
        // Written by the callback: 0 pending, 1 success, 2 failure, error or cancel; onStatus
        // leaves it at 0.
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
        // A login that never answers fails the test after WAIT_MS rather than returning false.
        waitFor(() -> result[0] != 0);
        return result[0] == 1;
    }

    /** The screen that from started last, created and resumed from the intent it was given. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's record, so a second call for
        // one start finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen's views are ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (ToastUtils' own view, or a plain one), or null. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle(); // ToastUtils posts the toast to the main looper
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // ToastUtils' layout holds its text in cus_toast_text; a plain toast lacks that id or has
        // no view, so the shadow's recorded text is used.
        TextView tv = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.cus_toast_text);
        return tv == null ? ShadowToast.getTextOfLatestToast() : tv.getText().toString();
    }

    /** What a camera, the gallery or a crop app leaves: a small JPEG written to the file. */
    protected static File writePicture(File file) {
        // The mkdirs result is ignored; if the folder is missing, opening the stream throws and
        // the test fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** A small JPEG of the given file name in the cache folder; returns its path. */
    protected String photo(String name) {
        // Two calls with the same name overwrite one file in the cache folder.
        return writePicture(new File(context.getCacheDir(), name)).getPath();
    }
}
