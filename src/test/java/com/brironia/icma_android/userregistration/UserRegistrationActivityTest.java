/*
 * Tests creating an account from the login screen. openRegistration opens the sign-in page, comes
 * back and taps create account. fillScreen1 and fillScreen2AndCreate then enter both registration
 * screens in order, using type, click and pickInDialog on the current registration activity. User
 * names include System.nanoTime, so each run registers a name the backend has not seen. The @After
 * hook blanks the values that a shared instance keeps between tests.
 */
package com.brironia.icma_android.userregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.userregistration.activity.UserRegistrationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Creating an account from the login screen, against the backend stand-in (stubs/backend/Registration.java). */
@RunWith(RobolectricTestRunner.class)
public class UserRegistrationActivityTest {

    private final AppRunner app = new AppRunner();
    /**
     * Reassigned after a rotation, so later lookups hit the recreated activity.
     */
    private Activity registration;

    @After
    public void blankTheEnteredValues() {
        // They outlive the activity in a shared instance, which the activity's onDestroy blanks.
        Robolectric.buildActivity(UserRegistrationActivity.class).setup().destroy();
    }

    @Test
    public void anAccountIsCreatedFromTheLoginScreen() throws Exception {
        openRegistration();
        // Password with a digit, so screen 1's checks pass.
        fillScreen1("ann" + System.nanoTime() + "@lab.example", "Secret123");
        click(R.id.terms_TV2);
        // The terms link opens a browser intent for the backend's registration terms.
        assertEquals(AppRunner.BACKEND + "terms/registration", shadowOf(registration).getNextStartedActivity().getDataString());
        fillScreen2AndCreate(true);

        // within polls until the text appears or the time runs out.
        assertTrue(app.within(10000, () -> app.visibleTexts().contains("Account Created Successfully.")));
        assertTrue(app.within(10000, registration::isFinishing));
    }

    @Test
    public void aTakenUserNameSendsTheUserBackToItOnScreen1ThoughThePhoneTurnedOnScreen2() throws Exception {
        String userName = "bob" + System.nanoTime() + "@lab.example";
        // Registers the name directly over HTTP, so it is already taken when the app submits it.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppRunner.BACKEND + "mag/svc/api/v1/register/liteprofile").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"firstName\":\"Bob\",\"lastName\":\"Roe\",\"emailAddress\":\"" + userName + "\",\"password\":\"Secret123\","
                    + "\"questionCode\":1,\"answer\":\"Rex\",\"company\":\"Acme\",\"department\":\"QC\",\"city\":\"Oslo\","
                    + "\"countryCode\":\"NO\",\"tacAgreedFlag\":true,\"localeName\":\"en_US\"}").getBytes());
        }
        // A 204 reply confirms the registration took.
        assertEquals(204, connection.getResponseCode());

        openRegistration();
        fillScreen1(userName, "Secret123");
        // The rotation comes between the two screens, and the reassigned field keeps later finds
        // on the new activity.
        registration = app.rotate();
        fillScreen2AndCreate(false);

        assertTrue(app.within(10000, () -> app.visibleTexts().contains("An account with this email address already exists.")));
        // No company field means the user is back on screen 1.
        assertNull(registration.findViewById(R.id.company));
        // The taken name is still filled in for the user to change.
        assertEquals(userName, ((TextView) registration.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void continueIsBlockedUntilScreen1PassesItsChecks() throws Exception {
        openRegistration();
        // Ten letters and no digit fail the password check.
        fillScreen1("cy@lab.example", "abcdefghij");

        assertTrue(app.visibleTexts().contains("*Review the information on warning fields"));
        assertNull(registration.findViewById(R.id.company));
        // Adding a digit lets continue pass.
        type(R.id.password, "abcdefghi1");
        click(R.id.continue_registration_button1);
        assertNotNull(registration.findViewById(R.id.company));
    }

    /** The login screen of a user who picked the US region before, as the region choice stores it. */
    /** A new user picks a region, leaves the browser's sign-in page and comes back to create an account. */
    private void openRegistration() throws Exception {
        // The sign-in page opens in the browser; comeBack returns to the login screen, which then
        // shows create account.
        Activity login = app.openSignInPage();
        app.comeBack();
        assertEquals(View.VISIBLE, login.findViewById(R.id.create_account_tv).getVisibility());
        login.findViewById(R.id.create_account_tv).performClick();
        // settle returns the activity the tap started.
        registration = app.settle(500, 10000);
        assertEquals(UserRegistrationActivity.class, registration.getClass());
    }

    /**
     * The security question is chosen from a dialog, and the answer can only be typed after that.
     */
    private void fillScreen1(String userName, String password) {
        type(R.id.firstName, "Ann");
        type(R.id.lastName, "Lee");
        type(R.id.userName, userName);
        type(R.id.password, password);
        click(R.id.sec_q_tv);
        pickInDialog(1);
        type(R.id.securityAnswer, "Rex");
        click(R.id.continue_registration_button1);
    }

    /** Fills screen 2 and creates the account; a user may leave the app on the way and come back to what they entered. */
    private void fillScreen2AndCreate(boolean leaveOnTheWay) {
        type(R.id.company, "Acme");
        type(R.id.department, "QC lab");
        type(R.id.city, "Oslo");
        click(R.id.country_tv);
        // Country position 0, the first in the list.
        pickInDialog(0);
        if (leaveOnTheWay) {
            // Leaves the app and returns before accepting the terms; the entered values must
            // survive this.
            app.comeBack();
        }
        // The terms must be accepted before create account submits.
        click(R.id.reg_terms_iv);
        click(R.id.create_account_button);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(int id, String text) {
        ((TextView) registration.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper runs the work the click posted before the next step reads the screen.
     */
    private void click(int id) {
        registration.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the item at this position in the newest dialog's list, with a null view and the
     * position used as its id.
     */
    private static void pickInDialog(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.custom_spinner_lv);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
