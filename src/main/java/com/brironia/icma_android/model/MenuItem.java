package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the configured side menu: the label shown and the identifier that selects the action.
 * Not to be confused with android.view.MenuItem.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuItem {

    private String displayName;
    private String identifier;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
