/*
 * Color levels with numeric severities; declaration order differs from severity, so compare
 * getSeverityValue, not ordinal.
 */
package com.brironia.icma_android.model;

public enum CartridgeColorSeverity {
    GRAY(0), RED(3), ORANGE(2), GREEN(1);
    private final int severityValue;

    CartridgeColorSeverity(int x) {
        this.severityValue = x;
    }

    public int getSeverityValue() {
        return severityValue;
    }
}
