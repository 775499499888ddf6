/*
 * Pairs a well name with a selected flag for a multi-select filter. It also offers comparators
 * that sort items, or plain strings, by that name.
 */
package com.brironia.icma_android.model;

import java.util.Comparator;

public class MultiSelectFilterItem {
    private String wellName;
    private boolean selected;

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "MultiSelectFilterItem{" +
                "selected=" + selected +
                ", wellName='" + wellName + '\'' +
                '}';
    }

    public static Comparator<MultiSelectFilterItem> sortFilterItemByRow() {
        // Uses plain string order, so "A10" sorts before "A2". A null well name throws
        // NullPointerException.
        return (o1, o2) -> o1.getWellName().compareTo(o2.getWellName());
    }
    public static Comparator<MultiSelectFilterItem> sortFilterItemByColumn() {
        // Parses each name as an int, so "2" sorts before "10". A non-numeric name throws
        // NumberFormatException.
        return (o1, o2) -> Integer.valueOf(o1.getWellName()).compareTo(Integer.valueOf(o2.getWellName()));
    }
    public static Comparator<String> sortAppliedFilterItemByColumn() {
        return (o1, o2) -> Integer.valueOf(o1).compareTo(Integer.valueOf(o2));
    }
}
