/*
 * Drives the add-instrument screen through its linking paths: QR scans answered as activity
 * results, typed codes, the PIN screen that follows when the user has none, an unknown code, and
 * the data hub entry. Each test first calls open, which sets the user's PIN through the
 * stub/linking control, signs in and clicks the add-instrument action. send and setPin then act on
 * the screen that open returned. After every test, unlink resets that control to an empty PIN so
 * that one test's PIN does not carry into the next.
 */
package com.brironia.icma_android.instrumentregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.dlh.view.activity.DlhMainActivity;
import com.brironia.icma_android.instrumentregistration.view.CustomScannerActivity;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Linking an instrument from the list's add-instrument screen, signed in against the stand-in (stubs/backend/linking/). */
@RunWith(RobolectricTestRunner.class)
public class LinkCodeActivityTest {

    private final AppRunner app = new AppRunner();
    /**
     * Holds the instrument list screen reached at sign-in; the scan test pulls this list after
     * linking to count the new tile.
     */
    private Activity main;

    /** Gives the user this PIN ("" for none), signs in and opens the add-instrument screen. */
    private Activity open(String pin) throws Exception {
        // The PIN is set before signing in, because whether the PIN screen appears after a code
        // depends on it.
        AppRunner.control("stub/linking", pin);
        main = app.signIn();
        app.settle(1000, 20000);
        main.findViewById(R.id.add_instrument).performClick();
        // The activity returned by settle after the click is the add-instrument screen that the
        // tests act on.
        return app.settle(500, 10000);
    }

    /** Types the code into the code entry screen and sends it. */
    private void send(String code) throws Exception {
        // The code field exists only after the keyboard button is pressed, so it is looked up on
        // the activity that settle returns after that click.
        app.click(R.id.keyboardButton);
        ((EditText) app.settle(200, 1000).findViewById(R.id.link_code_et)).setText(code);
        app.click(R.id.send_link_code_button);
        // Allows 3 seconds for the reply, so that callers can assert either that the screen closed
        // or that a message appeared.
        AppRunner.idle(3000);
    }

    /** Sets the PIN 1234 on the PIN screen, confirmed, and sends it. */
    private void setPin(Activity link) throws Exception {
        // The first four fields hold the PIN and the last four its confirmation. i % 4 + 1 gives
        // 1, 2, 3, 4 for i from 0 to 3 and again for i from 4 to 7, so both rows read 1234 and
        // match.
        int[] fields = {R.id.userpin_et1, R.id.userpin_et2, R.id.userpin_et3, R.id.userpin_et4,
                R.id.confirm_userpin_et1, R.id.confirm_userpin_et2, R.id.confirm_userpin_et3, R.id.confirm_userpin_et4};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) link.findViewById(fields[i])).setText(String.valueOf(i % 4 + 1));
        }
        app.click(R.id.send_user_pin_button);
        AppRunner.idle(4000);
    }

    /**
     * Runs after each test, pass or fail, and clears the PIN that open set.
     */
    @After
    public void unlink() throws Exception {
        AppRunner.control("stub/linking", "");
    }

    @Test
    public void anEmptyScanAsksForTheCodeAndAScannedCodeLinksTheInstrumentThatTheListShowsAfterAPull() throws Exception {
        Activity link = open("1234");
        app.click(R.id.qrcodeButton);
        // The scanner is started for a result, so the test takes the pending request from the
        // shadow and answers it itself.
        ShadowActivity.IntentForResult scan = shadowOf(link).getNextStartedActivityForResult();
        assertEquals(CustomScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // A result of a single space is not sent; the screen asks for the code instead and stays
        // open.
        shadowOf(link).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, " "));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Please enter the linkcode."));
        app.click(R.id.qrcodeButton);
        scan = shadowOf(link).getNextStartedActivityForResult();
        shadowOf(link).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "QR-5821-AB"));
        AppRunner.idle(3000);
        // A successful link finishes the add-instrument screen.
        assertTrue(link.isFinishing());
        AppRunner.pull(main);
        RecyclerView list = main.findViewById(R.id.itemsRecyclerView);
        // This is one more than the 30 tiles that InstrumentListTest expects before any link is
        // made.
        assertEquals(31, list.getAdapter().getItemCount());
    }

    @Test
    public void aTypedCodeLinksTheInstrument() throws Exception {
        Activity link = open("1234");
        send("LC-3307-KD");
        assertTrue(link.isFinishing());
    }

    @Test
    public void withoutAPinLinkingAsksForOneThenLinks() throws Exception {
        // With an empty PIN, the typed code leads to the PIN screen, and the screen closes only
        // after setPin.
        Activity link = open("");
        send("PN-9140-TR");
        setPin(link);
        assertTrue(link.isFinishing());
    }

    @Test
    public void aScannedCodeWithoutAPinAsksForOneThenLinksAndTheScreenCloses() throws Exception {
        Activity link = open("");
        app.click(R.id.qrcodeButton);
        ShadowActivity.IntentForResult scan = shadowOf(link).getNextStartedActivityForResult();
        shadowOf(link).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "PN-9140-TR"));
        AppRunner.idle(3000);
        setPin(link);
        assertTrue(link.isFinishing());
        // Reads the shadow's private controller field to drive the finishing activity through
        // pause, stop and destroy.
        ActivityController<?> closing = ReflectionHelpers.getField(shadowOf(link), "controller");
        closing.pause().stop().destroy();
    }

    @Test
    public void anUnknownCodeShowsTheServersMessage() throws Exception {
        Activity link = open("1234");
        send("NO-SUCH-CODE");
        // The message shown is the server's reply, and the screen stays open for another try.
        assertTrue(app.visibleTexts().contains("No instrument has this link code."));
        assertFalse(link.isFinishing());
    }

    @Test
    public void theDataHubEntryOpensTheHubSetup() throws Exception {
        open("");
        app.click(R.id.dlhLinkButton);
        // The data hub button opens DlhMainActivity instead of the code entry.
        assertEquals(DlhMainActivity.class, app.settle(1000, 10000).getClass());
    }
}
