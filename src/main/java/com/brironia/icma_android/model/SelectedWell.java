/*
 * Groups one well item each for the error, caution and good outcomes, bound by Jackson from JSON
 * with unknown properties ignored. Each slot is independent and stays null when absent.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectedWell {
    /**
     * All three slots share the same item type, so the slot an item sits in is the only thing that
     * marks its outcome.
     */
    private SeqStudioFlexInjectionGroupItem error;
    private SeqStudioFlexInjectionGroupItem caution;
    private SeqStudioFlexInjectionGroupItem good;
    public SeqStudioFlexInjectionGroupItem getError() {
        return error;
    }

    public void setError(SeqStudioFlexInjectionGroupItem error) {
        this.error = error;
    }

    public SeqStudioFlexInjectionGroupItem getCaution() {
        return caution;
    }

    public void setCaution(SeqStudioFlexInjectionGroupItem caution) {
        this.caution = caution;
    }

    public SeqStudioFlexInjectionGroupItem getGood() {
        return good;
    }

    public void setGood(SeqStudioFlexInjectionGroupItem good) {
        this.good = good;
    }
}
