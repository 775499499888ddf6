package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One consumable loaded on a SeqStudio Flex instrument; unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeqStudioFlexConsumable {

    private String title;
    private String subtitle;
    /**
     * Kept as text as received.
     */
    private String injectionsRemaining;
    /**
     * Both dates are epoch milliseconds as decimal strings.
     */
    private String expiryDate;
    private String daysOnInstrument;
    /**
     * Status as text, for example "good" or "warning".
     */
    private String status;
    /**
     * Workflow type as text, for example "IUO" or "IVD".
     */
    private String workflowType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getInjectionsRemaining() {
        return injectionsRemaining;
    }

    public void setInjectionsRemaining(String injectionsRemaining) {
        this.injectionsRemaining = injectionsRemaining;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getDaysOnInstrument() {
        return daysOnInstrument;
    }

    public void setDaysOnInstrument(String daysOnInstrument) {
        this.daysOnInstrument = daysOnInstrument;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowType(String workflowType) {
        this.workflowType = workflowType;
    }
}
