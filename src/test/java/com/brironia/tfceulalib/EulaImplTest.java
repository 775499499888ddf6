/*
 * Tests the EULA dialog shown from a signed-in MainActivity. showFor calls EulaImpl with the user,
 * a token and the backend's details and accept URLs, waits, and returns the newest dialog. Each
 * test uses a random user, so one test's acceptance does not carry into another. Accepting
 * dismisses the dialog and stops it from showing again; declining returns to LoginActivity.
 */
package com.brironia.tfceulalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.tfceulalib.view.EulaDetails;
import com.brironia.tfceulalib.view.EulaImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** The EULA library as the README's example calls it, from the signed-in MainActivity, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EulaImplTest {

    /**
     * Returns whatever dialog is newest, which is an older one if nothing new was shown.
     */
    private static Dialog showFor(AppRunner app, Activity host, String user) throws Exception {
        new EulaImpl().showEulaDialog(host, new EulaDetails(user, "token",
                AppRunner.BACKEND + "eula/details", AppRunner.BACKEND + "eula/accept"));
        app.settle(500, 10000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theEulaShowsUntilAcceptedAndAcceptingDismissesIt() throws Exception {
        AppRunner app = new AppRunner();
        Activity main = app.signIn();
        String user = UUID.randomUUID() + "@example.com";
        Dialog eula = showFor(app, main, user);
        assertTrue(((TextView) eula.findViewById(R.id.eula_content)).getText().toString().contains("End User License Agreement"));

        // Accepting goes to the accept URL.
        app.click(R.id.buttonPositive);
        assertFalse(eula.isShowing());
        app.settle(500, 5000);
        // Being the same dismissed object shows that no new dialog opened, since the user had
        // already accepted.
        assertSame(eula, showFor(app, main, user));
    }

    @Test
    public void decliningTheEulaSignsOut() throws Exception {
        AppRunner app = new AppRunner();
        Activity main = app.signIn();
        showFor(app, main, UUID.randomUUID() + "@example.com");
        app.click(R.id.buttonNegative);

        // Declining signs out and ends on LoginActivity.
        assertEquals(LoginActivity.class, app.settle(500, 5000).getClass());
    }
}
