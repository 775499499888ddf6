/*
 * Holds one QC alert as two Jackson-bound strings, and toString quotes both fields so the object
 * prints in a readable form.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One QC alert of a well; unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InRunQcAlerts implements Serializable {

    /**
     * Severity as text, for example "GREEN".
     */
    private String alertStatus;
    /**
     * Free text of the alert; it stays null when the key is absent.
     */
    private String alertMessage;

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, for example alertStatus='null'.
        return "InRunQcAlerts{" +
                "alertStatus='" + alertStatus + '\'' +
                ", alertMessage='" + alertMessage + '\'' +
                '}';
    }
}
