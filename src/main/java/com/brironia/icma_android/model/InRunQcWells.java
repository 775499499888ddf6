/*
 * Represents a named entry with a status string, an issue count held as text and a list of
 * InRunQcAlerts, and serves as the element type of the QC well list kept by InjectionList. Jackson
 * fills it through the empty constructor and setters, skipping unknown keys.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InRunQcWells implements Serializable {

    private String name;
    private String status;
    /**
     * The count is a String, so comparing or summing it needs parsing first.
     */
    private String issueCount;
    private List<InRunQcAlerts> inRunQcAlerts;

    public InRunQcWells() {
    }

    public InRunQcWells(String name, String status, String issueCount, List<InRunQcAlerts> inRunQcAlerts) {
        this.name = name;
        this.status = status;
        this.issueCount = issueCount;
        this.inRunQcAlerts = inRunQcAlerts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIssueCount() {
        return issueCount;
    }

    public void setIssueCount(String issueCount) {
        this.issueCount = issueCount;
    }

    public List<InRunQcAlerts> getInRunQcAlerts() {
        return inRunQcAlerts;
    }

    public void setInRunQcAlerts(List<InRunQcAlerts> inRunQcAlerts) {
        this.inRunQcAlerts = inRunQcAlerts;
    }

    /**
     * Embeds the alert list through its own toString, printing null when the list is unset.
     */
    @Override
    public String toString() {
        return "InRunQcWells{" +
                "name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", issueCount='" + issueCount + '\'' +
                ", inRunQcAlerts=" + inRunQcAlerts +
                '}';
    }
}
