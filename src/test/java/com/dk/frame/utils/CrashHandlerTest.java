/*
 * Tests CrashHandler's crash logging. One test installs a capturing default handler, clears the
 * singleton by reflection and calls init so that its handler wraps that capture, then crashes and
 * checks both the hand-on and the log file. The other test seeds twelve dated files and writes one
 * more log directly.
 */
package com.dk.frame.utils;

import android.content.Context;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Taken when JUnit builds the test instance, before any test replaces it, and put back by
     * restore because init changes a JVM-wide setting.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
    private final File dir = new File(Environment.getExternalStorageDirectory(), "lifeCrash");

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /** S3: a crash is written to lifeCrash/<time>_<process>_<thread> and handed to the old handler. */
    @Test
    public void crashIsWrittenAndHandedOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulls the private static instance so init below does not find one left from another
        // test.
        instance.set(null, null);
        CrashHandler.init(context, true);

        RuntimeException boom = new RuntimeException("boom", new IllegalStateException("cause"));
        // Calls the installed handler directly on this thread, so no thread really dies.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);

        assertSame(boom, handedOn[0]);
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().endsWith("_" + Thread.currentThread().getName()));
        String text = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(text.contains("VersionName:"));
        assertTrue(text.contains("java.lang.RuntimeException: boom"));
        assertTrue(text.contains("IllegalStateException: cause"));
    }

    /** Outside debug mode only the ten newest crash files are kept; the oldest go. */
    @Test
    public void oldestCrashFilesArePruned() throws Exception {
        dir.mkdirs();
        // i from 10 to 21 gives 20200110 to 20200121: twelve names whose string order is their age
        // order.
        for (int i = 10; i < 22; i++) {
            assertTrue(new File(dir, "202001" + i + "-000000_p_t").createNewFile());
        }
        new CrashHandler.CrashLogWriter().handle(RuntimeEnvironment.getApplication(), false, "p", 1,
                Thread.currentThread(), new RuntimeException("x"));
        String[] names = dir.list();
        Arrays.sort(names);
        // 12 seeded files plus the new log make 13; the two oldest seeded files go, leaving 11.
        assertEquals(11, names.length);
        assertFalse(new File(dir, "20200110-000000_p_t").exists());
        assertFalse(new File(dir, "20200111-000000_p_t").exists());
        assertTrue(new File(dir, "20200121-000000_p_t").exists());
    }
}
