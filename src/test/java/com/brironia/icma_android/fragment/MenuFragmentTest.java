package com.brironia.icma_android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The side menu's sign-out and language rows, signed in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @Test
    public void logoutRevokesTheTokensClearsTheSignInAndReturnsToLoginAfterTheSignOutPage() throws Exception {
        AppRunner app = new AppRunner();
        Activity main = app.signIn();
        String refreshToken = AppRunner.preferences().getString("loginRefreshToken", null);
        app.menu("Logout");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(
                "Redirecting to BriroNia for logout. Please go back to InstrumentConnect App to login again."));
        app.settle(500, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.settle(200, 2000);

        assertNull(AppRunner.preferences().getString("loginRefreshToken", null));
        assertNull(AppRunner.preferences().getString("principalId", null));
        assertEquals(AppRunner.BACKEND + "dhap-amp/sso/logout", app.outside.get(0).getDataString());
        assertTrue(AppRunner.introspect(refreshToken).contains("false"));
        shadowOf(main).receiveResult(app.outside.get(0), Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class, app.settle(500, 5000).getClass());
    }

    @Test
    public void spanishSetsTheLocaleStoresItAndRestartsTheStartScreen() throws Exception {
        AppRunner app = new AppRunner();
        Activity main = app.signIn();
        app.menu("Change Language");
        app.menu("Spanish");

        assertEquals("es", AppRunner.preferences().getString("Lang", null));
        assertEquals("es", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
    }
}
