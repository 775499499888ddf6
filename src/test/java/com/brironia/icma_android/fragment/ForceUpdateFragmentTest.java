/*
 * Serves a config whose supported version has been changed so that it no longer includes the
 * running one, signs in to reach the force-update screen, and checks that the screen's button
 * sends the user to the store. The @After hook serves the file-based config again.
 */
package com.brironia.icma_android.fragment;

import static org.junit.Assert.assertEquals;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

/** The force-update screen when the config's supported versions leave this one out. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateFragmentTest {

    @After
    public void serveTheConfigFileAgain() throws Exception {
        AppRunner.control("stub/config", "");
    }

    @Test
    public void anUnsupportedVersionShowsTheUpdateScreenWhoseButtonOpensTheStore() throws Exception {
        // The config file's ${BASE} placeholder is replaced with the backend address before the
        // file is changed.
        String config = Files.readString(Path.of("stubs/backend/config.json")).replace("${BASE}", AppRunner.BACKEND);
        // Replacing the quoted "5.0.8" with "5.1.0" changes the supported version listed in the
        // served config.
        AppRunner.control("stub/config", config.replace("\"5.0.8\"", "\"5.1.0\""));
        AppRunner app = new AppRunner();
        app.signIn();
        app.click(R.id.update_app_button);
        app.settle(100, 100);

        // Exactly one outside intent must be sent: the market link.
        assertEquals(1, app.outside.size());
        assertEquals("market://details?id=com.brironia.icma_android", app.outside.get(0).getDataString());
    }
}
