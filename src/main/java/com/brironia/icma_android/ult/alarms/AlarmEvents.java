package com.brironia.icma_android.ult.alarms;

public enum AlarmEvents {
    HIGH_TEMPERATURE("High temp alarm","ult_high_temp"),
    LOW_TEMPERATURE("Low temp alarm","ult_low_temp"),
    POWER_OUTAGE("Power outage alarm", "ult_power_warning"),
    /**
     * Same title as POWER_OUTAGE, but with an empty image name.
     */
    BATTERY_POWER_ALARM("Power outage alarm", ""),

    DEFAULT("",""),

    /**
     * getEventDetails never returns these two constants; only valueOf or direct reference reaches
     * them.
     */
    lowSignalWarning("Low Signal warning", "ult_wifi"),
    batteryPowerWarning("Power outage warning","ult_power_warning")
    ;

    private final String alarmPrimaryTitle;
    private final String alarmPrimaryImageName;
    public static final String highTempUltAlarmImageName = "highTempUltAlarm";

    AlarmEvents(String alarmPrimaryTitle,String alarmPrimaryImageName){
        this.alarmPrimaryTitle = alarmPrimaryTitle;
        this.alarmPrimaryImageName = alarmPrimaryImageName;
    }

    public String alarmPrimaryTitle(){
        return alarmPrimaryTitle;
    }

    public String alarmPrimaryImageName(){
        return alarmPrimaryImageName;
    }

    /**
     * This method returns the alarm type from the enum
     * mapping the incoming string from response.
     * @param event: name of the event.
     * @return the enum of alarm type otherwise default.
     */
    public static AlarmEvents getEventDetails(String event){
        // Matching is exact and case-sensitive, and unknown names give DEFAULT. A null event
        // throws NullPointerException, because switch on a String dereferences it.
        switch (event){
            case "HIGH_TEMPERATURE": return HIGH_TEMPERATURE;
            case "LOW_TEMPERATURE" : return LOW_TEMPERATURE;
            case "POWER_OUTAGE" : return POWER_OUTAGE;
            case "BATTERY_POWER_ALARM" : return BATTERY_POWER_ALARM;

            default:
                return DEFAULT;
        }
    }
}
