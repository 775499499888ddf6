/*
 * Checks the add-instrument item in the instrument list's action bar: clicking it opens
 * LinkCodeActivity, and a config flag can remove it. The second test serves an altered config
 * through stub/config and clears it in a finally block, so later sign-ins get the default config.
 */
package com.brironia.icma_android.instruments.activity;

import static org.junit.Assert.assertEquals;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.instrumentregistration.view.LinkCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

/** The instrument list's action bar, signed in against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final AppRunner app = new AppRunner();

    @Test
    public void theAddInstrumentItemOpensTheLinkCodeScreen() throws Exception {
        app.signIn().findViewById(R.id.add_instrument).performClick();
        assertEquals(LinkCodeActivity.class, app.settle(500, 10000).getClass());
    }

    @Test
    public void theConfigCanHideTheAddInstrumentItem() throws Exception {
        // Reads the shipped config and fills in ${BASE} with the backend address, so the served
        // copy matches what the app normally gets.
        String config = Files.readString(Path.of("stubs/backend/config.json")).replace("${BASE}", AppRunner.BACKEND);
        // Flips only the shouldHideAddInstrumentButton value; the replace needs the exact spacing
        // "\": false" to match, or the config is served unchanged.
        AppRunner.control("stub/config", config.replace("\"shouldHideAddInstrumentButton\": false", "\"shouldHideAddInstrumentButton\": true"));
        try {
            // With the flag on, the item is not in the view hierarchy at all, so findViewById
            // returns null.
            assertEquals(null, app.signIn().findViewById(R.id.add_instrument));
        } finally {
            AppRunner.control("stub/config", "");
        }
    }
}
