/*
 * Sends one named analytics event with its string attributes through the analytics client held in
 * ICMAApplication.pinpointManager. Nothing is recorded while that field is null. The class has no
 * instances; postEvent is its only entry point.
 */
package com.brironia.icma_android.analytics;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsClient;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.brironia.icma_android.application.ICMAApplication;

import java.util.Map;

/**
 * Records a screen or action event with the analytics client, when analytics is set up.
 */
public class PostCustomEvent {

    private PostCustomEvent() {
    }

    public static void postEvent(String eventName, Map<String, String> attributes) {
        if (ICMAApplication.pinpointManager == null) {
            return;
        }
        AnalyticsClient analyticsClient = ICMAApplication.pinpointManager.getAnalyticsClient();
        AnalyticsEvent event = analyticsClient.createEvent(eventName);
        // The map must not be null once the manager is set, since entrySet is called on it; an
        // empty map records the event with no attributes.
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            event.addAttribute(attribute.getKey(), attribute.getValue());
        }
        analyticsClient.recordEvent(event);
    }
}
