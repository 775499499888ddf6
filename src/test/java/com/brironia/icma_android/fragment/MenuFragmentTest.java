/*
 * Four tests drive the instrument list's side menu after signing in through AppRunner. They check
 * the rows the config yields and the screens those rows start, logout's token revocation and
 * redirect, logout completing through a rotation, and a switch to Spanish that restarts at the
 * splash screen and survives a fresh process start. Intents that leave the app are read from
 * app.outside, and the stored sign-in state from AppRunner.preferences.
 */
package com.brironia.icma_android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.AboutActivity;
import com.brironia.icma_android.activity.FeedbackActivity;
import com.brironia.icma_android.activity.PreviewActivity;
import com.brironia.icma_android.dlh.view.activity.DlhMainActivity;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.SlidingMenuItem;
import com.brironia.icma_android.scheduleinstrument.activity.ScheduleInstrumentActivity;
import com.brironia.icma_android.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The side menu of the instrument list, signed in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @Test
    public void theHomeIconTogglesTheMenuWhoseRowsComeFromTheConfigAndOpenTheirScreens() throws Exception {
        AppRunner app = new AppRunner();
        MainActivity main = (MainActivity) app.signIn();
        // The menu starts hidden, and the action bar's home item toggles it.
        assertFalse(main.getSlidingMenu().isMenuShowing());
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(main.getSlidingMenu().isMenuShowing());

        ExpandableListView rows = main.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        // Names come from the adapter's groups rather than drawn views, so rows off screen are
        // included too.
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((SlidingMenuItem) rows.getExpandableListAdapter().getGroup(i)).getMenuItemName());
        }
        assertEquals(List.of("Home", "Demo Mode", "Scheduler", "Data Hub", "About", "Feedback", "Preview",
                "Change Language", "Logout", "US"), names);

        app.menu("Home");
        // Choosing Home closes the menu.
        assertFalse(main.getSlidingMenu().isMenuShowing());
        Class<?>[] screens = {ScheduleInstrumentActivity.class, DlhMainActivity.class, AboutActivity.class,
                FeedbackActivity.class, PreviewActivity.class};
        // Rows 2 to 6 map to screens[row - 2]: Scheduler is at index 0 and Preview at index 4.
        for (int row = 2; row <= 6; row++) {
            app.menu(names.get(row));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[row - 2].getName(), started.getComponent().getClassName());
            // Only About, Feedback and Preview (rows 4 to 6) are built from their intents, to
            // check that each stays open.
            if (row >= 4) {
                Activity screen = Robolectric.buildActivity(screens[row - 2].asSubclass(Activity.class), started).setup().get();
                assertFalse(screen.isFinishing());
            }
        }
    }

    @Test
    public void logoutRevokesTheTokensClearsTheSignInAndReturnsToLoginAfterTheSignOutPage() throws Exception {
        AppRunner app = new AppRunner();
        Activity main = app.signIn();
        // Kept so the backend can be asked afterwards whether this token was revoked.
        String refreshToken = AppRunner.preferences().getString("loginRefreshToken", null);
        app.menu("Logout");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(
                "Redirecting to BriroNia for logout. Please go back to InstrumentConnect App to login again."));
        app.settle(500, 10000);
        // Advances the main looper 3 s so that work delayed behind the sign-out message runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.settle(200, 2000);

        assertNull(AppRunner.preferences().getString("loginRefreshToken", null));
        assertNull(AppRunner.preferences().getString("principalId", null));
        // The first outside intent must be the backend's SSO logout page.
        assertEquals(AppRunner.BACKEND + "dhap-amp/sso/logout", app.outside.get(0).getDataString());
        // The backend's introspection of the old refresh token must contain false, showing the
        // token is no longer active.
        assertTrue(AppRunner.introspect(refreshToken).contains("false"));
        // Feeding RESULT_OK back to the main screen must lead to LoginActivity.
        shadowOf(main).receiveResult(app.outside.get(0), Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class, app.settle(500, 5000).getClass());
    }

    @Test
    public void turningThePhoneWhileTheLogoutMessageShowsStillSignsOut() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        app.menu("Logout");
        app.settle(500, 10000);
        // Rotation recreates the activity while the message shows, and the sign-out must still
        // complete.
        app.rotate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.settle(200, 2000);

        assertNull(AppRunner.preferences().getString("loginRefreshToken", null));
    }

    @Test
    public void spanishRestartsTheAppInSpanishAndTheNextStartStaysInSpanish() throws Exception {
        AppRunner app = new AppRunner();
        Activity main = app.signIn();
        app.menu("Change Language");
        app.menu("Spanish");

        assertEquals("es", AppRunner.preferences().getString("Lang", null));
        // peek, unlike getNextStartedActivity, leaves the splash intent in the shadow's queue.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class, app.settle(1000, 30000).getClass());
        app.menu("About");
        // "Términos de uso" on About shows that the Spanish resources are in use.
        assertTrue(app.visibleTexts().toString(), app.settle(500, 5000) instanceof AboutActivity && app.visibleTexts().contains("Términos de uso"));

        // The next start: the process begins in the phone's language; the app applies the stored choice.
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        resources.getConfiguration().setLocale(Locale.ENGLISH);
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        // Calling onCreate again lets the application apply the stored "es" before the splash
        // screen starts.
        RuntimeEnvironment.getApplication().onCreate();
        app.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        app.settle(1000, 30000);
        app.menu("About");
        app.settle(500, 5000);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Términos de uso"));
    }
}
