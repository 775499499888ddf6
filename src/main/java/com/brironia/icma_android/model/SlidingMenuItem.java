/*
 * One entry of the sliding menu. It pairs a display name and a list of child item names with the
 * ToggleButton and ImageView instances that belong to it. All state is set through the
 * four-argument constructor and can be replaced through the setters.
 */
package com.brironia.icma_android.model;

import android.widget.ImageView;
import android.widget.ToggleButton;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * <h1>SlidingMenuItem class</h1>
 * SlidingMenuItem class holds the sliding menu data's such as menu item name, demo derive switch
 * status, child menu item list, icon image etc., respectively.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlidingMenuItem {
    private String menuItemName;
    private ToggleButton demoSwitch;
    private List<String> menuChildList;
    private ImageView imageResource;

    /**
     * Each argument is stored as given. The child list is not copied, so later changes the caller
     * makes to that list show up here, and null arguments stay null.
     */
    public SlidingMenuItem(String menuItemName, ToggleButton demoSwitch, List<String> menuChildList, ImageView imageResource) {
        this.menuItemName = menuItemName;
        this.demoSwitch = demoSwitch;
        this.menuChildList = menuChildList;
        this.imageResource = imageResource;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }

    public ToggleButton getDemoSwitch() {
        return demoSwitch;
    }

    public void setDemoSwitch(ToggleButton demoSwitch) {
        this.demoSwitch = demoSwitch;
    }

    public List<String> getMenuChildList() {
        return menuChildList;
    }

    public void setMenuChildList(List<String> menuChildList) {
        this.menuChildList = menuChildList;
    }

    public ImageView getImageResource() {
        return imageResource;
    }

    public void setImageResource(ImageView imageResource) {
        this.imageResource = imageResource;
    }
}
