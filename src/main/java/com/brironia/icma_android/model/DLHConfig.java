/*
 * Binds a configuration object whose network and tfc keys map onto the two public typed fields,
 * alongside an instrument type string and a name, with unknown keys ignored.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/************************
 * Class used to store the DLH configuration json object
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class DLHConfig implements Serializable {

    @JsonProperty("network")
    public DLHConfigNetwork dlhConfigNetwork;

    @JsonProperty("tfc")
    public TFCUser tfcUser;

    private String instrumentType;
    private String name;

    public DLHConfigNetwork getDlhConfigNetwork() {
        return dlhConfigNetwork;
    }

    public void setDlhConfigNetwork(DLHConfigNetwork dlhConfigNetwork) {
        this.dlhConfigNetwork = dlhConfigNetwork;
    }

    public TFCUser getTfcUser() {
        return tfcUser;
    }

    public void setTfcUser(TFCUser tfcUser) {
        this.tfcUser = tfcUser;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    /**
     * Jackson sees this setter as the property instrument, so an input key named instrument lands
     * in instrumentType, while output writes it back as instrumentType through the getter.
     */
    public void setInstrument(String instrument) {
        this.instrumentType = instrument;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
