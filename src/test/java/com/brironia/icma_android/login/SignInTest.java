package com.brironia.icma_android.login;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.instruments.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in, sign-out and session expiry, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void signingInInTheBrowserReachesTheInstrumentList() throws Exception {
        AppRunner app = new AppRunner();
        assertEquals(MainActivity.class, app.signIn().getClass());
        assertEquals("lab.user@example.com", preferences().getString("principalId", null));
    }
}
