/*
 * Holds a user's profile names and principal id as Jackson binds them from JSON, skipping unknown
 * properties and leaving absent ones null.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileDetails implements Serializable {

    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    String familyName;
    String friendlyName;
    String gigyaUserId;
    String principalId;

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }
}
