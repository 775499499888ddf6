/*
 * Holds a EULA's version number and content URL; Jackson fills it through its setters from the
 * details response body.
 */
package com.brironia.tfceulalib.presenter;

/*
 * Model class for Eula details
 */

public class EulaInfo {

    private int eulaVersion;
    private String eulaUrl;

    public int getEulaVersion() {
        return eulaVersion;
    }

    public void setEulaVersion(int eulaVersion) {
        this.eulaVersion = eulaVersion;
    }

    public String getEulaUrl() {
        return eulaUrl;
    }

    public void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
    }


}
