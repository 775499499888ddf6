/*
 * Stand-in for the AWS Mobile Analytics manager. That analytics connector is not served by
 * any Maven registry, so this class was written here from its only user
 * (MonarchRowDetailsPresenterImpl), which just declares a field of this type and never sets or
 * calls it. It reaches no service.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

/**
 * Stand-in type for the analytics manager; it has no members because nothing is called on it and
 * no instance is ever made.
 */
public final class MobileAnalyticsManager {

    private MobileAnalyticsManager() {
    }
}
