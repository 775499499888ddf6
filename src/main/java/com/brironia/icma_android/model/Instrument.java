/*
 * Describes one instrument for display: id, title, subtitle, detail text, image, type, a raw
 * metadata map, a favourite flag and two view flags, plus a device id, a device status string and
 * an only-status flag. Jackson fills it from JSON and ignores unknown properties, and the
 * ten-argument constructor covers the first ten of these fields. equals and hashCode compare those
 * same ten fields. The device id, device status and only-status flag therefore never affect
 * equality or hashing.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Instrument implements Serializable {
    private String id;
    private String icmaInstrumentDetail;
    private String icmaInstrumentTitle;
    private String icmaInstrumentSubtitle;
    private String icmaInstrumentImage;
    private String instrumentType;
    /**
     * A raw HashMap with no type arguments, so keys and values come back as Object and callers
     * must cast. equals and hashCode rely on HashMap comparing its entries one by one.
     */
    private HashMap metadata;
    private boolean favourite;
    private boolean detailsPresent;
    private boolean secondaryViewPresent;
    private String dlhDeviceId;
    private String  dlhStatus;
    /**
     * Starts true for every new instance, including those built by either constructor, because
     * neither constructor sets it. Only JSON or setOnlyStatus can change it. Jackson sees it as
     * the property onlyStatus through isOnlyStatus and setOnlyStatus.
     */
    private boolean isOnlyStatus = true;

    /**
     * Leaves dlhDeviceId and dlhStatus null and the only-status flag true. It stores the metadata
     * map reference as passed, so later changes to that map show up here.
     */
    public Instrument(String id, String icmaInstrumentDetail, String icmaInstrumentTitle, String icmaInstrumentSubtitle,
                      String icmaInstrumentImage, String instrumentType, HashMap metadata,
                      boolean favourite, boolean detailsPresent, boolean secondaryViewPresent) {
        this.id = id;
        this.icmaInstrumentDetail = icmaInstrumentDetail;
        this.icmaInstrumentTitle = icmaInstrumentTitle;
        this.icmaInstrumentSubtitle = icmaInstrumentSubtitle;
        this.icmaInstrumentImage = icmaInstrumentImage;
        this.instrumentType = instrumentType;
        this.metadata = metadata;
        this.favourite = favourite;
        this.detailsPresent = detailsPresent;
        this.secondaryViewPresent = secondaryViewPresent;
    }

    public boolean isOnlyStatus() {
        return isOnlyStatus;
    }

    public void setOnlyStatus(boolean onlyStatus) {
        isOnlyStatus = onlyStatus;
    }

    public String getDlhDeviceId() {
        return dlhDeviceId;
    }

    public void setDlhDeviceId(String dlhDeviceId) {
        this.dlhDeviceId = dlhDeviceId;
    }

    public String getDlhStatus() {
        return dlhStatus;
    }

    public void setDlhStatus(String dlhStatus) {
        this.dlhStatus = dlhStatus;
    }

    /**
     * Needed by Jackson's default deserialization, which then fills fields through the setters.
     * All strings and the map start null, and the favourite flag and both view flags start false.
     */
    public Instrument() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcmaInstrumentDetail() {
        return icmaInstrumentDetail;
    }

    public void setIcmaInstrumentDetail(String icmaInstrumentDetail) {
        this.icmaInstrumentDetail = icmaInstrumentDetail;
    }

    public String getIcmaInstrumentTitle() {
        return icmaInstrumentTitle;
    }

    public void setIcmaInstrumentTitle(String icmaInstrumentTitle) {
        this.icmaInstrumentTitle = icmaInstrumentTitle;
    }

    public String getIcmaInstrumentSubtitle() {
        return icmaInstrumentSubtitle;
    }

    public void setIcmaInstrumentSubtitle(String icmaInstrumentSubtitle) {
        this.icmaInstrumentSubtitle = icmaInstrumentSubtitle;
    }

    public String getIcmaInstrumentImage() {
        return icmaInstrumentImage;
    }

    public void setIcmaInstrumentImage(String icmaInstrumentImage) {
        this.icmaInstrumentImage = icmaInstrumentImage;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public HashMap getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap metadata) {
        this.metadata = metadata;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isDetailsPresent() {
        return detailsPresent;
    }

    public void setDetailsPresent(boolean detailsPresent) {
        this.detailsPresent = detailsPresent;
    }

    public boolean isSecondaryViewPresent() {
        return secondaryViewPresent;
    }

    public void setSecondaryViewPresent(boolean secondaryViewPresent) {
        this.secondaryViewPresent = secondaryViewPresent;
    }

    /**
     * Two instruments are equal when all ten compared fields match. Strings and metadata compare
     * with equals, and two nulls count as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this uses getClass rather than instanceof, a subclass instance never equals a
        // plain Instrument.
        if (o == null || getClass() != o.getClass()) return false;

        Instrument that = (Instrument) o;

        if (favourite != that.favourite) return false;
        if (detailsPresent != that.detailsPresent) return false;
        if (secondaryViewPresent != that.secondaryViewPresent) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (icmaInstrumentDetail != null ? !icmaInstrumentDetail.equals(that.icmaInstrumentDetail) : that.icmaInstrumentDetail != null)
            return false;
        if (icmaInstrumentTitle != null ? !icmaInstrumentTitle.equals(that.icmaInstrumentTitle) : that.icmaInstrumentTitle != null)
            return false;
        if (icmaInstrumentSubtitle != null ? !icmaInstrumentSubtitle.equals(that.icmaInstrumentSubtitle) : that.icmaInstrumentSubtitle != null)
            return false;
        if (icmaInstrumentImage != null ? !icmaInstrumentImage.equals(that.icmaInstrumentImage) : that.icmaInstrumentImage != null)
            return false;
        if (instrumentType != null ? !instrumentType.equals(that.instrumentType) : that.instrumentType != null)
            return false;
        return metadata != null ? metadata.equals(that.metadata) : that.metadata == null;
    }

    @Override
    public int hashCode() {
        // Combines the same ten fields as equals with the usual multiply-by-31 step, counting a
        // null as 0 and a boolean as 1 or 0. Example: with every string and the map null,
        // favourite true and the other two flags false, the result stays 0 through metadata. It
        // then becomes 31*0+1 = 1, then 31*1+0 = 31, and finally 31*31+0 = 961.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (icmaInstrumentDetail != null ? icmaInstrumentDetail.hashCode() : 0);
        result = 31 * result + (icmaInstrumentTitle != null ? icmaInstrumentTitle.hashCode() : 0);
        result = 31 * result + (icmaInstrumentSubtitle != null ? icmaInstrumentSubtitle.hashCode() : 0);
        result = 31 * result + (icmaInstrumentImage != null ? icmaInstrumentImage.hashCode() : 0);
        result = 31 * result + (instrumentType != null ? instrumentType.hashCode() : 0);
        result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
        // These fields are mutable. Changing any compared field while the instrument sits in a
        // HashSet, or serves as a HashMap key, leaves it filed under its old hash.
        result = 31 * result + (favourite ? 1 : 0);
        result = 31 * result + (detailsPresent ? 1 : 0);
        result = 31 * result + (secondaryViewPresent ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Starts with a bare brace and no class name. It leaves out the device id, the device
        // status and the only-status flag.
        return "{" +
                "id='" + id + '\'' +
                ", icmaInstrumentDetail='" + icmaInstrumentDetail + '\'' +
                ", icmaInstrumentTitle='" + icmaInstrumentTitle + '\'' +
                ", icmaInstrumentSubtitle='" + icmaInstrumentSubtitle + '\'' +
                ", icmaInstrumentImage='" + icmaInstrumentImage + '\'' +
                ", instrumentType='" + instrumentType + '\'' +
                ", metadata=" + metadata +
                ", favourite=" + favourite +
                ", detailsPresent=" + detailsPresent +
                ", secondaryViewPresent=" + secondaryViewPresent +
                '}';
    }
}
