package com.brironia.icma_android;

import android.app.Activity;
import android.content.Intent;

import com.brironia.icma_android.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host (scripts/start-app.sh): launches the launcher activity against the
 * backend stand-in and prints the screen it reaches. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity reached = app.settle(3000, 60000);
        System.out.println("== screen reached: " + reached.getClass().getName());
        for (String text : app.visibleTexts()) {
            System.out.println("   " + text);
        }
    }
}
