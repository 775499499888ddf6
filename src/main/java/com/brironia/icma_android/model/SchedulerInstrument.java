/*
 * Describes one instrument for a scheduler list, bound by Jackson from JSON with unknown
 * properties ignored. It also supplies a comparator that orders instruments by their
 * instrumentType string.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Comparator;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SchedulerInstrument {
    private String id;
    private String icmaInstrumentTitle;
    private String instrumentType;
    private String icmaInstrumentDetail;
    private String icmaInstrumentImage;

    /**
     * Builds a new comparator on each call that compares instrumentType with String.compareTo, so
     * the order is case-sensitive and lexicographic: "Flex" sorts before "flex" because uppercase
     * letters have lower code points. Both instruments must have a non-null type, or compare
     * throws NullPointerException. Equal types compare as 0.
     */
    public static Comparator<SchedulerInstrument> getInstrumentByType() {
        return new Comparator<SchedulerInstrument>() {
            @Override
            public int compare(SchedulerInstrument schedulerInstrument, SchedulerInstrument t1) {
                return schedulerInstrument.getInstrumentType().compareTo(t1.getInstrumentType());
            }
        };
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcmaInstrumentTitle() {
        return icmaInstrumentTitle;
    }

    public void setIcmaInstrumentTitle(String icmaInstrumentTitle) {
        this.icmaInstrumentTitle = icmaInstrumentTitle;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getIcmaInstrumentDetail() {
        return icmaInstrumentDetail;
    }

    public void setIcmaInstrumentDetail(String icmaInstrumentDetail) {
        this.icmaInstrumentDetail = icmaInstrumentDetail;
    }

    public String getIcmaInstrumentImage() {
        return icmaInstrumentImage;
    }

    public void setIcmaInstrumentImage(String icmaInstrumentImage) {
        this.icmaInstrumentImage = icmaInstrumentImage;
    }
}
