package com.brironia.icma_android.scheduleinstrument.view;

import java.util.Date;

/**
 * View interface used in the MVP pattern for picking the start and end dates
 * */
public interface PickerView {

    /**
     * This interface method used to show the start date from date picker dialog
     * to the users
     * @param startDate date
     * */
    void setStartDate(Date startDate);

    /**
     * This interface method used to show the end date from date picker dialog
     * to the users
     * @param endDate date
     * */
    void setEndDate(Date endDate);
}
