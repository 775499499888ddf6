/*
 * Jackson-mapped alarm summary: two counts plus an alarm list read from the JSON key "alarms",
 * with sortTimeStamp supplying an ordering for that list.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CSMAlarmDetails {
    /**
     * Primitive counts default to 0 when absent and are not derived from the list, so they can
     * differ from its size.
     */
    private int alarmCount;
    private int warningCount;
    @JsonProperty("alarms")
    private List<UltAlarm> ultAlarms;

    public CSMAlarmDetails() {
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public List<UltAlarm> getUltAlarms() {
        return ultAlarms;
    }

    public void setUltAlarms(List<UltAlarm> ultAlarms) {
        this.ultAlarms = ultAlarms;
    }

    @Override
    public String toString() {
        return "CSMAlarmDetails{" + "alarmCount=" + alarmCount + ", warningCount=" + warningCount
                + ", ultAlarms=" + ultAlarms + '}';
    }

    /**
     * Newest first: timestamps are parsed by Joda and compared by epoch millis, o2 before o1, so
     * 11:00 sorts ahead of 10:00; the zone conversion keeps the instant, and an unparseable string
     * makes compare throw.
     */
    public static Comparator<UltAlarm> sortTimeStamp() {
        return new Comparator<UltAlarm>() {

            @Override
            public int compare(UltAlarm o1, UltAlarm o2) {
                Long e2 = new Long(DateTime.parse(o2.getTimestamp()).toDateTime(DateTime.now().getZone()).getMillis());
                Long e1 = new Long(DateTime.parse(o1.getTimestamp()).toDateTime(DateTime.now().getZone()).getMillis());
                return e2.compareTo(e1);
            }
        };

    }
}
