package com.brironia.icma_android.model;

/**
 * One entry of the raw plot color filter: the color's name, its color code and whether it is
 * checked.
 */
public class RawPlotMultiSelectFilterItem {

    private String color;
    /**
     * Text for Color.parseColor, for example "#0000ff".
     */
    private String colorCode;
    private boolean selected;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
