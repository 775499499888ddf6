/*
 * Carries one block's status snapshot as a Jackson-mapped bean: run status and timing, queue and
 * operator names, temperatures, alarm and warning counts, instrument identity and versions, step
 * progress and three display colors. Jackson builds it through the no-arg constructor and the
 * setters, ignoring keys it does not know, while the 25-argument constructor sets every field in
 * one call. Primitive int fields fall back to 0 when a key is missing, whereas the Float, Integer
 * and String fields stay null, so readers must null-check them before unboxing.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockInfo {
     /**
      * id, timeElapsed and remainingTimeInSeconds are primitives, so a body without them yields 0,
      * which cannot be told apart from a real zero; for example {"id":5} gives id 5, timeElapsed 0
      * and remainingTimeInSeconds 0.
      */
     private int id;
     private String status;
     private int timeElapsed;
     private int remainingTimeInSeconds;
     private String currentOperator;
     private String currentSampleQueue;
     private String currentSequenceQueue;
     private String instrumentConfiguration;
     /**
      * Three separate nullable temperatures; no code here relates them, and any one may be null
      * while the others are set.
      */
     private Float currentTemperature;
     private Float temperature;
     private Float targetTemperature;
     private String ultDeviceStatus;
     /**
      * Nullable counts: getAlarmCount and getWarningCount return the Integer as stored, so
      * assigning the result to an int when the key was absent throws a NullPointerException on
      * unboxing.
      */
     private Integer alarmCount;
     private Integer warningCount;
     private String sensorName;
     private String instrumentModel;
     /**
      * Identity and version strings are passed through unchanged; nothing here parses or compares
      * the versions.
      */
     private String instrumentSerialNumber;
     private String nanoDropSoftwareVersion;
     private String nanoDropFirmwareVersion;
     /**
      * Step progress is nullable in the field, but the full constructor takes plain ints, so
      * instances built through it always have both steps set; only deserialized or setter-modified
      * ones can hold null.
      */
     private Integer totalSteps;
     private Integer currentStep;
     private String currentStepName;
     /**
      * Color values are stored exactly as received, with no parsing or validation in this class.
      */
     private String fillColor;
     private String emptyColor;
     private String countdownTextColor;

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public String getEmptyColor() {
        return emptyColor;
    }

    public void setEmptyColor(String emptyColor) {
        this.emptyColor = emptyColor;
    }

    public String getCountdownTextColor() {
        return countdownTextColor;
    }

    public void setCountdownTextColor(String countdownTextColor) {
        this.countdownTextColor = countdownTextColor;
    }
    /**
     * Jackson instantiates the bean with this constructor and then applies each key present in the
     * JSON through its setter.
     */
    public BlockInfo() {
     }

    /**
     * Arguments are positional and many neighbours share a type (runs of String and Float), so
     * swapping two still compiles but stores values in the wrong fields; the order matches the
     * field declarations. The int totalSteps and currentStep are boxed into the Integer fields.
     */
    public BlockInfo(int id, String status, int timeElapsed, int remainingTimeInSeconds, String currentOperator, String currentSampleQueue, String currentSequenceQueue, String instrumentConfiguration, Float currentTemperature, Float temperature, Float targetTemperature, String ultDeviceStatus, Integer alarmCount, Integer warningCount, String sensorName, String instrumentModel, String instrumentSerialNumber, String nanoDropSoftwareVersion, String nanoDropFirmwareVersion, int totalSteps, int currentStep, String currentStepName, String fillColor, String emptyColor, String countdownTextColor) {
        this.id = id;
        this.status = status;
        this.timeElapsed = timeElapsed;
        this.remainingTimeInSeconds = remainingTimeInSeconds;
        this.currentOperator = currentOperator;
        this.currentSampleQueue = currentSampleQueue;
        this.currentSequenceQueue = currentSequenceQueue;
        this.instrumentConfiguration = instrumentConfiguration;
        this.currentTemperature = currentTemperature;
        this.temperature = temperature;
        this.targetTemperature = targetTemperature;
        this.ultDeviceStatus = ultDeviceStatus;
        this.alarmCount = alarmCount;
        this.warningCount = warningCount;
        this.sensorName = sensorName;
        this.instrumentModel = instrumentModel;
        this.instrumentSerialNumber = instrumentSerialNumber;
        this.nanoDropSoftwareVersion = nanoDropSoftwareVersion;
        this.nanoDropFirmwareVersion = nanoDropFirmwareVersion;
        this.totalSteps = totalSteps;
        this.currentStep = currentStep;
        this.currentStepName = currentStepName;
        this.fillColor = fillColor;
        this.emptyColor = emptyColor;
        this.countdownTextColor = countdownTextColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stored as received; no set of allowed status values is enforced here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTimeElapsed() {
        return timeElapsed;
    }

    public void setTimeElapsed(int timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public int getRemainingTimeInSeconds() {
        return remainingTimeInSeconds;
    }

    public void setRemainingTimeInSeconds(int remainingTimeInSeconds) {
        this.remainingTimeInSeconds = remainingTimeInSeconds;
    }

    public String getCurrentOperator() {
        return currentOperator;
    }

    public void setCurrentOperator(String currentOperator) {
        this.currentOperator = currentOperator;
    }

    public String getCurrentSampleQueue() {
        return currentSampleQueue;
    }

    public void setCurrentSampleQueue(String currentSampleQueue) {
        this.currentSampleQueue = currentSampleQueue;
    }

    public String getCurrentSequenceQueue() {
        return currentSequenceQueue;
    }

    public void setCurrentSequenceQueue(String currentSequenceQueue) {
        this.currentSequenceQueue = currentSequenceQueue;
    }

    public String getInstrumentConfiguration() {
        return instrumentConfiguration;
    }

    public void setInstrumentConfiguration(String instrumentConfiguration) {
        this.instrumentConfiguration = instrumentConfiguration;
    }

    public Float getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(Float currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public Float getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(Float targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public String getUltDeviceStatus() {
        return ultDeviceStatus;
    }

    public void setUltDeviceStatus(String ultDeviceStatus) {
        this.ultDeviceStatus = ultDeviceStatus;
    }

    public Integer getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(Integer alarmCount) {
        this.alarmCount = alarmCount;
    }

    public Integer getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(Integer warningCount) {
        this.warningCount = warningCount;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getInstrumentModel() {
        return instrumentModel;
    }

    public void setInstrumentModel(String instrumentModel) {
        this.instrumentModel = instrumentModel;
    }

    public String getInstrumentSerialNumber() {
        return instrumentSerialNumber;
    }

    public void setInstrumentSerialNumber(String instrumentSerialNumber) {
        this.instrumentSerialNumber = instrumentSerialNumber;
    }

    public String getNanoDropSoftwareVersion() {
        return nanoDropSoftwareVersion;
    }

    public void setNanoDropSoftwareVersion(String nanoDropSoftwareVersion) {
        this.nanoDropSoftwareVersion = nanoDropSoftwareVersion;
    }

    public String getNanoDropFirmwareVersion() {
        return nanoDropFirmwareVersion;
    }

    public void setNanoDropFirmwareVersion(String nanoDropFirmwareVersion) {
        this.nanoDropFirmwareVersion = nanoDropFirmwareVersion;
    }

    /**
     * Returns null when a deserialized body lacked totalSteps; the setter also accepts null,
     * unlike the constructor.
     */
    public Integer getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(Integer totalSteps) {
        this.totalSteps = totalSteps;
    }

    public Integer getCurrentStep() {
        return currentStep;
    }

    /**
     * Accepts null, and nothing checks the value against totalSteps, so currentStep can exceed it.
     */
    public void setCurrentStep(Integer currentStep) {
        this.currentStep = currentStep;
    }

    public String getCurrentStepName() {
        return currentStepName;
    }

    public void setCurrentStepName(String currentStepName) {
        this.currentStepName = currentStepName;
    }
}
