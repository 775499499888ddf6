/*
 * Describes one injection record: ids for the injection, connection and device, dye set, group,
 * timing, status, run module, sample name, dye count, and two nested lists of QC wells and
 * injection wells. Jackson builds it through the no-argument constructor and setters, ignoring
 * unknown keys, while the full constructor lets code build one directly. A static comparator
 * orders records by group name, and toString prints every field for logging.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InjectionList implements Serializable {

    private String injectionId;
    private String connectionId;
    private String deviceId;
    private String dyeSet;
    private String injectionGroup;
    /**
     * The times are longs with no unit defined in this class; both default to 0 when missing.
     */
    private long injectionTime;
    private String status;
    private String runModule;
    private String sampleName;
    /**
     * The nested lists stay null when their keys are absent, and iterating them then throws
     * NullPointerException.
     */
    private List<InRunQcWells> inRunQcWells;
    private long runTime;
    private String injectionType;
    /**
     * The dye count defaults to 0 when missing.
     */
    private int numDyes;
    private List<InjectionWells> injectionWells;

    public InjectionList(){
    }

    /**
     * Takes all fourteen fields in declaration order and stores each argument as given, including
     * the two list references; since most parameters are Strings, swapping two of them still
     * compiles.
     */
    public InjectionList(String injectionId, String connectionId, String deviceId, String dyeSet, String injectionGroup,
                         long injectionTime, String status, String runModule, String sampleName, List<InRunQcWells> inRunQcWells, long runTime, String injectionType, int numDyes, List<InjectionWells> injectionWells) {
        this.injectionId = injectionId;
        this.connectionId =connectionId;
        this.deviceId = deviceId;
        this.dyeSet = dyeSet;
        this.injectionGroup = injectionGroup;
        this.injectionTime = injectionTime;
        this.status = status;
        this.runModule = runModule;
        this.sampleName = sampleName;
        this.inRunQcWells = inRunQcWells;
        this.runTime = runTime;
        this.injectionType = injectionType;
        this.numDyes = numDyes;
        this.injectionWells = injectionWells;
    }

    public String getInjectionGroup() {
        return injectionGroup;
    }

    public void setInjectionGroup(String injectionGroup) {
        this.injectionGroup = injectionGroup;
    }

    public List<InRunQcWells> getInRunQcWells() {
        return inRunQcWells;
    }

    public void setInRunQcWells(List<InRunQcWells> inRunQcWells) {
        this.inRunQcWells = inRunQcWells;
    }

    public long getInjectionTime() {
        return injectionTime;
    }

    public void setInjectionTime(long injectionTime) {
        this.injectionTime = injectionTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getRunTime() {
        return runTime;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    public String getInjectionId() {
        return injectionId;
    }

    public void setInjectionId(String injectionId) {
        this.injectionId = injectionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDyeSet() {
        return dyeSet;
    }

    public void setDyeSet(String dyeSet) {
        this.dyeSet = dyeSet;
    }

    public String getInjectionType() {
        return injectionType;
    }

    public void setInjectionType(String injectionType) {
        this.injectionType = injectionType;
    }

    public int getNumDyes() {
        return numDyes;
    }

    public void setNumDyes(int numDyes) {
        this.numDyes = numDyes;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public List<InjectionWells> getInjectionWells() {
        return injectionWells;
    }

    public void setInjectionWells(List<InjectionWells> injectionWells) {
        this.injectionWells = injectionWells;
    }

    public String getRunModule() {
        return runModule;
    }

    public void setRunModule(String runModule) {
        this.runModule = runModule;
    }

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    /**
     * Returns a new anonymous comparator on each call that orders by injectionGroup with
     * String.compareTo, which is case-sensitive and compares character by character, so "Group10"
     * sorts before "Group2" and uppercase letters sort before lowercase.
     */
    public static Comparator<InjectionList> sortInjectionListByGroupName() {
        return new Comparator<InjectionList>() {
            @Override
            public int compare(InjectionList injectionList1, InjectionList injectionList2) {
                // A null group on the first record throws NullPointerException, and a null on the
                // second throws too, so sorting needs every group set; equal groups return 0, and
                // a stable sort such as Collections.sort keeps their original order.
                return injectionList1.getInjectionGroup().compareTo(injectionList2.getInjectionGroup());
            }
        };
    }

    /**
     * The nested lists print through their elements' own toString, so the InRunQcWells entries
     * expand inline.
     */
    @Override
    public String toString() {
        return "InjectionList{" +
                "injectionId='" + injectionId + '\'' +
                ", connectionId='" + connectionId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", dyeSet='" + dyeSet + '\'' +
                ", injectionGroup='" + injectionGroup + '\'' +
                ", injectionTime=" + injectionTime +
                ", status='" + status + '\'' +
                ", runModule='" + runModule + '\'' +
                ", sampleName='" + sampleName + '\'' +
                ", inRunQcWells=" + inRunQcWells +
                ", runTime=" + runTime +
                ", injectionType='" + injectionType + '\'' +
                ", numDyes=" + numDyes +
                ", injectionWells=" + injectionWells +
                '}';
    }
}
