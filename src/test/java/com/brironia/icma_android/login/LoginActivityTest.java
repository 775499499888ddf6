/*
 * Starts the app from the launcher, reaches the login screen and checks the phone-state permission
 * prompt. askFromTheLauncher asserts the explanation dialog's title, presses its neutral button
 * and returns the recorded READ_PHONE_STATE request. Each test then feeds
 * onRequestPermissionsResult by hand: granting it stores a deviceId and shows the sign-in button,
 * while denying it finishes the login activity.
 */
package com.brironia.icma_android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login screen's phone-state permission prompt, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Starts the app, answers the explanation dialog and returns the system's permission request. */
    private static ShadowActivity.PermissionsRequest askFromTheLauncher(AppRunner app) throws Exception {
        app.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Allows up to 60 seconds for the splash screen to hand over to the login screen.
        Activity login = app.settle(1000, 60000);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(app.visibleTexts().contains(login.getString(R.string.device_info_permission_title)));
        // The neutral button dismisses the explanation, which leads to the system permission
        // request read below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the queued main-thread work so that the permission request is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        return request;
    }

    @Test
    public void grantingThePhonePermissionStoresTheDeviceIdAndShowsSignIn() throws Exception {
        AppRunner app = new AppRunner();
        ShadowActivity.PermissionsRequest request = askFromTheLauncher(app);
        // The grant is set on the application before the result callback, so a later permission
        // check also reports it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity login = app.settle(100, 100);
        // Robolectric shows no system dialog, so the result is delivered directly with the
        // request's own code and permissions.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // Reads the same preferences file that AppRunner.preferences reads in SignInTest.
        assertNotNull(login.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("deviceId", null));
        assertTrue(login.findViewById(R.id.go_to_login_button).isShown());
    }

    @Test
    public void denyingThePhonePermissionClosesTheApp() throws Exception {
        AppRunner app = new AppRunner();
        ShadowActivity.PermissionsRequest request = askFromTheLauncher(app);
        // Nothing is granted here, so the permission stays denied when the DENIED result arrives.
        Activity login = app.settle(100, 100);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        assertTrue(login.isFinishing());
    }
}
