/*
 * Stand-in for the Baidu push service's PushManager. The Baidu push SDK is not served by any Maven
 * registry, so this class was written here from its only caller (LoginHandsetFragment). It does
 * nothing harmful: it reaches no server and registers nothing, it only logs that it was called.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push service entry point. No push registration takes place.
 */
public final class PushManager {

    private static final String TAG = "PushManager";

    private PushManager() {
    }

    /**
     * Would start the push service for this app; here it only logs the call.
     *
     * @param context the caller's context (not used)
     * @param type    the int the caller passes (0)
     * @param apiKey  the push API key (not logged)
     */
    public static void startWork(Context context, int type, String apiKey) {
        Log.i(TAG, "push service not available in this build; startWork(type=" + type + ") ignored");
    }
}
