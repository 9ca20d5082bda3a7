/*
 * Exercises BootActivity's routing with the stub server. A published version makes the launcher
 * show an update dialog. Cancelling it routes on, unless the update is forced, in which case the
 * launcher only finishes. Without an update, the saved session alone decides between the login and
 * home screens. Permissions are granted before each test so the launcher does not ask. The denial
 * test takes them back and plays AndPermission's request screens by hand.
 */
package com.calvenor.merchant.function.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calvenor.merchant.function.activity.MainActivity;
import com.calvenor.merchant.function.login.activity.LifeTelLoginActivity;
import com.calvenor.merchant.function.splash.BootActivity;
import com.calvenor.merchant.stub.AccountRoutes;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.testsupport.MerchantTestBase;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: the launcher routes a new install to login and a saved session to home, whatever the permission answer. */
public class BootActivityTest extends MerchantTestBase {

    private static final String[][] ASKED = {Permission.STORAGE, Permission.CAMERA, Permission.LOCATION,
            Permission.PHONE};

    @Before
    public void grantPermissions() {
        for (String[] group : ASKED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(group);
        }
    }

    /** Opens the launcher and cancels the update dialog it shows. */
    private BootActivity cancelUpdate(String title) {
        // Clears the record of earlier dialogs so the wait below cannot pick up one left by an
        // earlier launch in the same test.
        ShadowAlertDialog.reset();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());
        // The negative button is the cancel answer that the forced and unforced cases treat
        // differently.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click on the main looper, so the finish and any start have
        // happened before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return boot;
    }

    @Test
    public void cancelledUpdateRoutesUnlessForced() {
        // With forced set to false the dialog carries the plain update title, and cancelling it
        // still routes to login.
        AccountRoutes.publishVersion(server, "9.9", false, "修复了已知问题");
        BootActivity boot = cancelUpdate("更新提示");
        assertTrue(boot.isFinishing());
        assertEquals(LifeTelLoginActivity.class.getName(),
                shadowOf(boot).getNextStartedActivity().getComponent().getClassName());

        AccountRoutes.publishVersion(server, "9.9", true, "修复了已知问题");
        boot = cancelUpdate("强制更新提示");
        assertTrue(boot.isFinishing());
        // A forced update that is cancelled finishes the launcher without starting any screen.
        assertNull(shadowOf(boot).getNextStartedActivity());
    }

    /**
     * Waits for the launcher to finish and returns the class of the screen it started; a class
     * name that cannot be loaded fails the test as an AssertionError.
     */
    private Class<?> routeOfBoot() {
        final BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        waitFor(boot::isFinishing);
        Intent next = shadowOf(boot).getNextStartedActivity();
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newInstallGoesToLoginAndSavedSessionToHome() {
        // Nothing is saved yet, so this first launch routes to login.
        assertEquals(LifeTelLoginActivity.class, routeOfBoot());

        MerchantStubServer.Account me = createAndLogIn("13800000001", "abc12345");
        // These fields change after login but before the launch, so only the profile the server
        // answers at start can carry them to the home routing.
        me.userType = 1;
        me.qyfStatus = 4;
        assertEquals(MainActivity.class, routeOfBoot());
        // the profile the server answered at start is the one kept
        assertEquals(4, LoginManager.getInstance().getUserInfo(context).getQyfStatus());
    }

    @Test
    public void permissionsDeniedThisTimeOnlyStillRoute() {
        for (String[] group : ASKED) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(group);
        }
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // AndPermission first asks whether to explain (nothing was denied before), then asks the system
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(boot).getNextStartedActivity()).create();
        PermissionActivity request = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(boot).getNextStartedActivity()).create().get();
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        // the user answers the system's request with "deny", without "don't ask again"
        for (String permission : asked) {
            // A rationale that can still be shown marks each denial as one without "don't ask
            // again".
            shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Reusing the recorded request code lets PermissionActivity match this result to its own
        // request.
        request.onRequestPermissionsResult(shadowOf(request).getLastRequestedPermission().requestCode, asked, denied);
        waitFor(boot::isFinishing);
        // Even with every permission denied, the launcher still routes a new install to login.
        assertEquals(LifeTelLoginActivity.class.getName(),
                shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
    }
}
