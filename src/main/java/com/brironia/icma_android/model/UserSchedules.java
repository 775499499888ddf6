package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * <h1>UserSchedules class</h1>
 * UserSchedules class is a POJO for holding user schedules data as received from server
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSchedules {

    private List<UserSchedulesInfo> userSchedulesInfoList;

    /**
     * The server's "schedules" array fills this list. Jackson applies the rename to the setter as
     * well.
     */
    @JsonProperty("schedules")
    public List<UserSchedulesInfo> getUserSchedulesInfoList() {
        return userSchedulesInfoList;
    }

    public void setUserSchedulesInfoList(List<UserSchedulesInfo> userSchedulesInfoList) {
        this.userSchedulesInfoList = userSchedulesInfoList;
    }
}
