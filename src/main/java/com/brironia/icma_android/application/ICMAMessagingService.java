package com.brironia.icma_android.application;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives this device's push token from the push service and stores it under icmaFCMToken, which the
 * instrument list subscribes with when it loads.
 */
public class ICMAMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).edit().putString("icmaFCMToken", token).apply();
    }
}
