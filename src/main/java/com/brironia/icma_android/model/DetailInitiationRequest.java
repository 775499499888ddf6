package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * What a detail screen needs to open: the instrument, the block, the dial state at the time of the
 * tap and, for some instrument types, data already in hand. It travels as the
 * "detailInitiationRequest" (or "pushInitiationRequest") Intent extra, so every field type has
 * to be Serializable. Unset primitives read 0, 0.0f and false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailInitiationRequest implements Serializable {

    private String instrumentId;
    private String instrumentType;
    private String icmaInstrumentTitle;
    private String icmaInstrumentDetail;
    private int blockId;
    /**
     * Start and end are display times such as "02:00 PM", or "--:--" when unknown.
     */
    private String startTime;
    private String endTime;
    private int elapsedTime;
    private int remainingTime;
    private String status;
    private float currentTemperature;
    private String injectionStatus;
    private boolean errorDetected;
    private String plateName;
    private String username;
    /**
     * chroData and ledGraphData carry demo data that the screen shows instead of fetching it;
     * both stay null outside demo mode.
     */
    private SwiftGraphData chroData;
    private LedGraphData ledGraphData;
    private MetricTemperatureDetails metricTemperatureDetails;
    /**
     * The instrument's metadata map, e.g. "experimentId" for Skyhigh. Its values must be
     * Serializable for the extra to be written.
     */
    private HashMap<String, Object> metadata;
    private Plate plate;
    /**
     * The well tapped on the plate, or null when the raw plot should open on the first well.
     */
    private SeqStudioFlexInjectionGroupItem selectedWell;
    private List<SeqStudioFlexInjectionGroupItem> wellstatusInfo;
    private SeqStudioFlexInjectionListItem seqStudioFlexInjectionListItem;
    /**
     * No setter: nothing in the app sets it, so it reads 0 unless Jackson fills it
     * through the field, which it can do because the getter exists.
     */
    private int instrumentPosition;

    public String getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getIcmaInstrumentTitle() {
        return icmaInstrumentTitle;
    }

    public void setIcmaInstrumentTitle(String icmaInstrumentTitle) {
        this.icmaInstrumentTitle = icmaInstrumentTitle;
    }

    public void setIcmaInstrumentDetail(String icmaInstrumentDetail) {
        this.icmaInstrumentDetail = icmaInstrumentDetail;
    }

    public int getBlockId() {
        return blockId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(float currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public String getInjectionStatus() {
        return injectionStatus;
    }

    public void setInjectionStatus(String injectionStatus) {
        this.injectionStatus = injectionStatus;
    }

    public boolean isErrorDetected() {
        return errorDetected;
    }

    public void setErrorDetected(boolean errorDetected) {
        this.errorDetected = errorDetected;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public SwiftGraphData getChroData() {
        return chroData;
    }

    public void setChroData(SwiftGraphData chroData) {
        this.chroData = chroData;
    }

    public LedGraphData getLedGraphData() {
        return ledGraphData;
    }

    public void setLedGraphData(LedGraphData ledGraphData) {
        this.ledGraphData = ledGraphData;
    }

    public MetricTemperatureDetails getMetricTemperatureDetails() {
        return metricTemperatureDetails;
    }

    public void setMetricTemperatureDetails(MetricTemperatureDetails metricTemperatureDetails) {
        this.metricTemperatureDetails = metricTemperatureDetails;
    }

    public HashMap<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap<String, Object> metadata) {
        this.metadata = metadata;
    }

    public Plate getPlate() {
        return plate;
    }

    public void setPlate(Plate plate) {
        this.plate = plate;
    }

    public SeqStudioFlexInjectionGroupItem getSelectedWell() {
        return selectedWell;
    }

    public void setSelectedWell(SeqStudioFlexInjectionGroupItem selectedWell) {
        this.selectedWell = selectedWell;
    }

    public List<SeqStudioFlexInjectionGroupItem> getWellstatusInfo() {
        return wellstatusInfo;
    }

    public void setWellstatusInfo(List<SeqStudioFlexInjectionGroupItem> wellstatusInfo) {
        this.wellstatusInfo = wellstatusInfo;
    }

    public SeqStudioFlexInjectionListItem getSeqStudioFlexInjectionListItem() {
        return seqStudioFlexInjectionListItem;
    }

    public void setSeqStudioFlexInjectionListItem(
            SeqStudioFlexInjectionListItem seqStudioFlexInjectionListItem) {
        this.seqStudioFlexInjectionListItem = seqStudioFlexInjectionListItem;
    }

    public int getInstrumentPosition() {
        return instrumentPosition;
    }
}
