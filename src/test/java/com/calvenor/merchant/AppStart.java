/*
 * Starts the app from its launcher intent inside Robolectric and walks up to five screens.
 * AppConfig.baseUrl points at the stub merchant server, and the launcher's permission groups are
 * granted first. Each activity is built and set up, then the main looper is idled until the
 * activity starts another one or ten seconds pass. The visible text of its view tree is then
 * printed. The intent it started becomes the next hop, while an implicit intent with no component
 * is only printed and ends the walk.
 */
package com.calvenor.merchant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.yanzhenjie.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app in Robolectric, its host, from the manifest's launcher
 * under LifeApplication, against the stub merchant server on a loopback port, follows the screens
 * it routes to and prints what each one shows. Not part of the test suite (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MerchantStubServer server = MerchantStubServer.get();
        // AppConfig.baseUrl is a static field, so it is set before the first activity is built and
        // every request made during setup already uses the stub's address.
        AppConfig.baseUrl = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        // The user grants what the launcher asks for.
        for (String[] group : new String[][]{Permission.STORAGE, Permission.CAMERA, Permission.LOCATION,
                Permission.PHONE}) {
            shadowOf(app).grantPermissions(group);
        }
        // The launcher activity is resolved from the manifest; if there is none the intent is null
        // and the loop below never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("stub server: " + server.baseUrl());
        // The hop cap of 5 bounds the walk if screens keep opening one another; a null intent ends
        // it earlier.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            // asSubclass throws ClassCastException if the named component is not an Activity,
            // which stops the run rather than skipping the screen.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume, so it is in the
            // foreground before its text is read.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The intent is cleared so the polling loop waits for an activity started by this
            // screen, not the one that opened it.
            intent = null;
            // The deadline is 10000 ms, so a screen that never navigates is printed after about
            // ten seconds and the walk stops there.
            long end = System.currentTimeMillis() + 10000;
            while (intent == null && System.currentTimeMillis() < end) {
                // Idling runs work posted to the main thread, such as callbacks delivered from
                // background requests; the 20 ms sleep gives those threads time to post.
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            System.out.println("== screen " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
            // An implicit intent names no class to build, so it is printed and the walk ends.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("-> opens " + intent);
                intent = null;
            }
        }
    }

    /**
     * Depth-first walk that prints the non-empty text of every visible TextView, Buttons and
     * EditTexts included, indented by two spaces. The visibility check comes before recursion, so
     * an invisible or gone group hides its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
