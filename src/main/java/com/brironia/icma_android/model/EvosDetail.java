/*
 * Describes one device by id, name and camera model, with nested cube data, a properties object
 * and a list of turret positions, all bound by Jackson through setters while extra keys are
 * dropped.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EvosDetail implements Serializable {

    /**
     * The nested objects and the positions list stay null when their keys are absent from the
     * input.
     */
    private EvosCubes cubes;
    private String deviceId;
    private String deviceName;
    private String cameraModel;
    private EvosInstrumentProperties properties;
    private List<EvosTurrentPositions> positions;

    public EvosCubes getCubes() {
        return cubes;
    }

    public void setCubes(EvosCubes cubes) {
        this.cubes = cubes;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    public EvosInstrumentProperties getProperties() {
        return properties;
    }

    public void setProperties(EvosInstrumentProperties properties) {
        this.properties = properties;
    }

    public List<EvosTurrentPositions> getPositions() {
        return positions;
    }

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setPositions(List<EvosTurrentPositions> positions) {
        this.positions = positions;
    }
}
