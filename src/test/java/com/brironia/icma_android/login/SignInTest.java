/*
 * Covers sign-in from the launcher: the full browser sign-in, a redirect whose state does not
 * match, a code that was never issued, refreshing stored tokens from the sign-in button, and what
 * happens when the stub/expire control ends access or refresh tokens. The state checks work
 * through the loginState preference, which must match the state parameter in the icma redirect.
 * The token tests compare loginAccessToken before and after to see whether a refresh happened.
 */
package com.brironia.icma_android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.login.activity.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, silent re-sign-in and session expiry, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signingInInTheBrowserReachesTheInstrumentList() throws Exception {
        AppRunner app = new AppRunner();
        assertEquals(MainActivity.class, app.signIn().getClass());
        // Sign-in stores the principal, the region code and a base URL under the backend address.
        assertEquals("lab.user@example.com", AppRunner.preferences().getString("principalId", null));
        assertEquals("US", AppRunner.preferences().getString("REGION_CODE", null));
        assertTrue(AppRunner.preferences().getString("naaBaseUrl", "").startsWith(AppRunner.BACKEND));
    }

    @Test
    public void aRedirectWithAnotherStateShowsTheErrorAndReturnsToLogin() throws Exception {
        // commit writes synchronously, so the stored state is in place before the activity reads
        // it.
        AppRunner.preferences().edit().putString("loginState", "mine").commit();
        AppRunner app = new AppRunner();
        // The state parameter "other" differs from the stored "mine", so the code is not exchanged
        // and an error is shown.
        app.start(NewLoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("icma://com.brironia.icma?code=c&state=other")));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Sorry, something went wrong. Please try again after some time."));
        assertEquals(LoginActivity.class, app.settle(500, 10000).getClass());
        // The mismatch clears the stored state.
        assertEquals(null, AppRunner.preferences().getString("loginState", null));
    }

    @Test
    public void aCodeTheSignInServiceNeverIssuedLeadsBackToLogin() throws Exception {
        AppRunner app = new AppRunner();
        // Opening the sign-in page stores a fresh loginState, which the redirect below reuses so
        // that only the code is wrong.
        app.openSignInPage();
        String state = AppRunner.preferences().getString("loginState", null);
        app.start(NewLoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("icma://com.brironia.icma?code=made-up&state=" + state)));

        assertEquals(LoginActivity.class, app.settle(3000, 30000).getClass());
        // A rejected code leaves no access token stored.
        assertNull(AppRunner.preferences().getString("loginAccessToken", null));
    }

    @Test
    public void withTokensStoredTheSignInButtonRefreshesTheAccessToken() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        String before = AppRunner.preferences().getString("loginAccessToken", null);
        app.start(LoginActivity.class, new Intent());
        app.click(R.id.go_to_login_button);
        // The sign-in button asks for confirmation first; alert_positive_tv accepts it.
        app.click(R.id.alert_positive_tv);

        assertEquals(MainActivity.class, app.settle(1000, 30000).getClass());
        assertNotEquals(before, AppRunner.preferences().getString("loginAccessToken", null));
        // An empty outside list shows that the refresh happened without sending the user to the
        // browser.
        assertTrue(app.outside.isEmpty());
    }

    @Test
    public void anInactiveAccessTokenSendsTheSignInButtonToTheBrowserAgain() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        // Ends only the access token; app.browse then completes a browser sign-in, which shows the
        // button went back to the browser.
        AppRunner.control("stub/expire", AppRunner.preferences().getString("loginAccessToken", null));
        app.start(LoginActivity.class, new Intent());
        app.click(R.id.go_to_login_button);
        app.click(R.id.alert_positive_tv);

        assertEquals(MainActivity.class, app.browse().getClass());
    }

    @Test
    public void aBackendCallWithAnEndedSessionShowsSessionExpiredAndReturnsToLogin() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        AppRunner.control("stub/expire", AppRunner.preferences().getString("loginAccessToken", null));
        // With both tokens ended, the refresh cannot succeed, so the app returns to login with the
        // session-expired message.
        AppRunner.control("stub/expire", AppRunner.preferences().getString("loginRefreshToken", null));
        app.start(MainActivity.class, new Intent());

        assertEquals(LoginActivity.class, app.settle(1000, 10000).getClass());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Your session expired. Please login again"));
    }

    @Test
    public void aNewAccessTokenIsStoredWhenA401MeetsAnActiveRefreshTokenAndTheListStays() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        String before = AppRunner.preferences().getString("loginAccessToken", null);
        // Ends only the access token; the refresh token stays valid, so a 401 leads to a refresh
        // instead of a logout.
        AppRunner.control("stub/expire", before);
        app.start(MainActivity.class, new Intent());

        assertEquals(MainActivity.class, app.settle(1000, 10000).getClass());
        // The default value passed is before, so a missing token also fails this check.
        assertNotEquals(before, AppRunner.preferences().getString("loginAccessToken", before));
    }
}
