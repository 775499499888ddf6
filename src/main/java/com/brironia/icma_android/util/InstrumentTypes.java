/*
 * Maps raw instrument type strings onto four enum groups: each constant keeps its accepted
 * aliases, and findByName scans them case-insensitively in declaration order, returning the group
 * that lists the given string or null when none does.
 */
package com.brironia.icma_android.util;

public enum InstrumentTypes {

    CSM("DELTAKULT", "FREEZER", "ULT"),
    INCUBATOR("INCUBATOR"),
    MODBOX("MODBOX"),
    PROFLEX("PROFLEX", "PROFLEX_PCR", "PROFLEX2_PCR");

    private String instrumentType;
    public static final String KF = "Kingfisher_Plus";
    public static final String DELTAKULT = "DELTAKULT";
    public static final String FREEZER = "Freezer";
    public static final String ULT = "ULT";
    public static final String CSM_INCUBATOR = "INCUBATOR";


    private String[] types;

    InstrumentTypes(String... strings) {
        types = strings;
    }

    /**
     * Example: "ult" matches the "ULT" alias of CSM; an unmatched string, or null, falls through
     * to the final null return.
     */
    public static InstrumentTypes findByName(String number) {
        for (InstrumentTypes instrumentTypes : values()) {
            for (String name : instrumentTypes.types) {
                if (name.equalsIgnoreCase(number)) {
                    return instrumentTypes;
                }
            }
        }
        return null;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }
}
